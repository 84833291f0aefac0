// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.notfound.entity", "No entity was found"));
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.notfound.player", "No player was found"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.toomany", "Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType BAD = new SimpleCommandExceptionType(Component.translatableWithFallback("argument.entity.invalid", "Invalid entity selector"));
    private final boolean single;
    private final boolean playersOnly;

    private EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() { return new EntityArgument(true, false); }
    public static EntityArgument entities() { return new EntityArgument(false, false); }
    public static EntityArgument player() { return new EntityArgument(true, true); }

    public static Entity getEntity(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        List<Entity> found = c.getArgument(name, EntitySelector.class).findEntities(c.getSource());
        if (found.isEmpty()) throw NOT_FOUND.create();
        if (found.size() > 1) throw TOO_MANY.create();
        return found.get(0);
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        List<Entity> found = c.getArgument(name, EntitySelector.class).findEntities(c.getSource());
        if (found.isEmpty()) throw NOT_FOUND.create();
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        List<Entity> found = c.getArgument(name, EntitySelector.class).findEntities(c.getSource());
        if (found.size() > 1) throw TOO_MANY.create();
        if (!found.isEmpty() && found.get(0) instanceof ServerPlayer player) return player;
        throw NO_PLAYER.create();
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // A bare word is taken as a player name only; the game also accepts an entity UUID here.
        if (!reader.canRead() || reader.peek() != '@') return new EntitySelector('n', reader.readUnquotedString(), null, 1, true);
        reader.skip();
        char kind = reader.canRead() ? reader.read() : ' ';
        // The game also has @r for a random player, which is rejected here.
        if ("spnae".indexOf(kind) < 0) throw bad(reader, start);
        Identifier type = null;
        int limit = Integer.MAX_VALUE;
        if (reader.canRead() && reader.peek() == '[') {
            int end = reader.getString().indexOf(']', reader.getCursor());
            if (end < 0) throw bad(reader, start);
            String options = reader.getString().substring(reader.getCursor() + 1, end);
            reader.setCursor(end + 1);
            for (String option : options.isBlank() ? new String[0] : options.split(",")) {
                String[] kv = option.split("=", 2);
                if (kv.length != 2) throw bad(reader, start);
                String value = kv[1].trim();
                switch (kv[0].trim()) {
                    // An id that does not parse leaves the type filter off, so every type matches;
                    // the game rejects an unknown type and also allows negated and tag forms.
                    case "type" -> type = Identifier.tryParse(value);
                    case "limit" -> {
                        try {
                            // Any int is taken here; the game rejects a limit below 1.
                            limit = Integer.parseInt(value);
                        } catch (NumberFormatException e) {
                            throw bad(reader, start);
                        }
                    }
                    default -> throw bad(reader, start);
                }
            }
        }
        if (single && (kind == 'a' || kind == 'e') && limit != 1) throw bad(reader, start, TOO_MANY);
        // Any @e is refused for a player argument here, while the game accepts @e[type=player].
        if (playersOnly && kind == 'e') throw bad(reader, start, NO_PLAYER);
        return new EntitySelector(kind, null, type, limit, playersOnly);
    }

    private static CommandSyntaxException bad(StringReader reader, int start) { return bad(reader, start, BAD); }

    private static CommandSyntaxException bad(StringReader reader, int start, SimpleCommandExceptionType type) {
        reader.setCursor(start);
        return type.createWithContext(reader);
    }
}
