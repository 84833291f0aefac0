// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.function.Predicate;

import org.jspecify.annotations.Nullable;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final @Nullable SuggestionProvider<S> suggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
                               CommandNode<S> redirect, @Nullable SuggestionProvider<S> suggestions) {
        super(command, requirement, redirect);
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
    }

    @Override public String getName() { return name; }
    public ArgumentType<T> getType() { return type; }
    public @Nullable SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    /**
     * Here parse hands back the value and records nothing, unlike brigadier, which adds the parsed
     * argument to a context builder.
     */
    @Override public T parse(StringReader reader) throws CommandSyntaxException { return type.parse(reader); }
}
