// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/** Parses input against the command tree (depth first, backtracking) and runs the command reached. */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parsed<S> parsed = parse(root, reader, source, new HashMap<>());
        return parsed.command.run(new CommandContext<>(source, input, parsed.arguments));
    }

    private record Parsed<S>(Command<S> command, Map<String, Object> arguments) {}

    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            int start = reader.getCursor();
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw UNKNOWN.create();
                Map<String, Object> args = new HashMap<>(arguments);
                if (value != null) args.put(child.getName(), value);
                if (!reader.canRead()) {
                    if (child.getCommand() == null) throw UNKNOWN.create();
                    return new Parsed<>(child.getCommand(), args);
                }
                reader.skip();
                return parse(child.getRedirect() != null ? child.getRedirect() : child, reader, source, args);
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
            }
        }
        throw error != null ? error : UNKNOWN.create();
    }
}
