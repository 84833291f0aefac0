// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Parses the word up to a space with Double.parseDouble and throws without a position, unlike
 * brigadier's readDouble.
 */
public final class DoubleArgumentType implements ArgumentType<Double> {
    private static final SimpleCommandExceptionType EXPECTED = new SimpleCommandExceptionType(() -> "Expected double");

    private DoubleArgumentType() {}

    public static DoubleArgumentType doubleArg() { return new DoubleArgumentType(); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        try {
            return Double.parseDouble(reader.readUnquotedString());
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw EXPECTED.create();
        }
    }
}
