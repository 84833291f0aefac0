// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses input against the command tree and runs the command reached. At each node a word that names
 * a literal child is read as that literal alone, anything else by the argument children; nodes the
 * source may not use are skipped. A failure deeper down is the error of the branch it happened in.
 */
public class CommandDispatcher<S> {
    /**
     * At a redirect the arguments parsed so far are carried into the target's branch, so a command
     * reached through it can read them; brigadier parses the target in a fresh child context that
     * holds none of them.
     */
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private static final SimpleCommandExceptionType SEPARATOR = new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");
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

    /** What may follow the input's last word, for a source: literals, and the argument's own or custom suggestions. */
    public Suggestions getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        descend:
        while (true) {
            int start = reader.getCursor();
            for (CommandNode<S> child : relevant(node, reader)) {
                if (!child.canUse(source)) continue;
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() == ' ') {
                        reader.skip();
                        if (value != null) arguments.put(child.getName(), value);
                        node = child.getRedirect() != null ? child.getRedirect() : child;
                        continue descend;
                    }
                } catch (CommandSyntaxException ignored) {
                    // Not this child: the word is still being typed.
                }
                reader.setCursor(start);
            }
            List<String> found = new ArrayList<>();
            int from = start;
            CommandContext<S> context = new CommandContext<>(source, input, arguments);
            String typed = input.substring(start).toLowerCase(Locale.ROOT);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof LiteralCommandNode<S> literal) {
                    // The typed text is lower-cased but the literal's name is not, unlike
                    // brigadier, which lower-cases both, so a name with capitals is offered only
                    // before anything is typed.
                    if (literal.getName().startsWith(typed) && !literal.getName().equals(typed)) found.add(literal.getName());
                    continue;
                }
                ArgumentCommandNode<S, ?> argument = (ArgumentCommandNode<S, ?>) child;
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                try {
                    Suggestions listed = (argument.getCustomSuggestions() != null
                            ? argument.getCustomSuggestions().getSuggestions(context, builder)
                            : argument.getType().listSuggestions(context, builder)).join();
                    if (!listed.list().isEmpty()) from = listed.start();
                    found.addAll(listed.list());
                } catch (CommandSyntaxException ignored) {
                    // A provider that fails offers nothing.
                }
            }
            // The list keeps the children's order and any duplicates, and it starts where the last
            // provider that offered something starts; brigadier sorts and dedupes merged
            // suggestions and widens their range to cover all.
            return new Suggestions(from, List.copyOf(found));
        }
    }

    private record Parsed<S>(Command<S> command, Map<String, Object> arguments) {}

    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        List<CommandSyntaxException> errors = new ArrayList<>();
        int start = reader.getCursor();
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw SEPARATOR.createWithContext(reader);
                Map<String, Object> args = new HashMap<>(arguments);
                if (value != null) args.put(child.getName(), value);
                if (!reader.canRead()) {
                    if (child.getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(reader);
                    return new Parsed<>(child.getCommand(), args);
                }
                reader.skip();
                return parse(child.getRedirect() != null ? child.getRedirect() : child, reader, source, args);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                reader.setCursor(start);
            }
        }
        if (errors.size() == 1) throw errors.get(0);
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
    }

    /** The literal child named by the next word, or else every argument child. */
    private Collection<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        int start = reader.getCursor();
        CommandNode<S> literal = node.getChild(reader.readUnquotedString());
        reader.setCursor(start);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        return node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
    }
}
