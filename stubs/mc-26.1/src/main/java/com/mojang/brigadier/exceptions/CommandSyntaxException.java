// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

import org.jspecify.annotations.Nullable;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final @Nullable String input;
    private final int cursor;

    public CommandSyntaxException(Message message) { this(message, null, -1); }

    public CommandSyntaxException(Message message, @Nullable String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public Message getRawMessage() { return message; }
    public @Nullable String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** Where in the input the error lies: up to ten characters before it, the rest, and a marker; null without input. */
    public @Nullable String getContext() {
        if (input == null) return null;
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10)) + "<--[HERE]";
    }
}
