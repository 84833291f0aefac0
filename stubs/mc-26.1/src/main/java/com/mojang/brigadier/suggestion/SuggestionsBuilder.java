// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * build() keeps suggestions in the order given, duplicates included; brigadier dedupes them and
 * sorts ignoring case.
 */
public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public int getStart() { return start; }
    public String getRemaining() { return input.substring(start); }
    public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(input, start); }
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) result.add(text);
        return this;
    }
    public Suggestions build() { return new Suggestions(start, List.copyOf(result)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
