// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> options, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        // Prefix match only; the game also matches from just after each underscore in an option.
        for (String option : options) if (option.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(option);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> options, SuggestionsBuilder builder) {
        return suggest(options::iterator, builder);
    }
}
