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
    private static final SimpleCommandExceptionType NOT_FOUND = new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.entity"));
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.translatable("argument.entity.notfound.player"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(Component.translatable("argument.entity.toomany"));
    private static final SimpleCommandExceptionType BAD = new SimpleCommandExceptionType(Component.translatable("argument.entity.invalid"));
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
        if (getEntity(c, name) instanceof ServerPlayer player) return player;
        throw NO_PLAYER.create();
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        String token = reader.readUnquotedString();
        if (!token.startsWith("@")) return new EntitySelector('n', token, null, 1, true);
        if (token.length() < 2 || "spnae".indexOf(token.charAt(1)) < 0) throw BAD.create();
        Identifier type = null;
        int limit = Integer.MAX_VALUE;
        if (token.length() > 2) {
            if (token.charAt(2) != '[' || !token.endsWith("]")) throw BAD.create();
            for (String option : token.substring(3, token.length() - 1).split(",")) {
                String[] kv = option.split("=", 2);
                if (kv.length != 2) throw BAD.create();
                switch (kv[0].trim()) {
                    case "type" -> type = Identifier.tryParse(kv[1].trim());
                    case "limit" -> limit = Integer.parseInt(kv[1].trim());
                    default -> throw BAD.create();
                }
            }
        }
        char kind = token.charAt(1);
        if (single && (kind == 'a' || kind == 'e') && limit != 1) throw TOO_MANY.create();
        if (playersOnly && kind == 'e') throw NO_PLAYER.create();
        return new EntitySelector(kind, null, type, limit, playersOnly);
    }
}
