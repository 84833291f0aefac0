// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

/** An id naming an entry of one registry. */
public class ResourceArgument<T> implements ArgumentType<Holder.Reference<T>> {
    private static final DynamicCommandExceptionType UNKNOWN = new DynamicCommandExceptionType(id -> Component.translatableWithFallback("argument.resource.not_found", "Can't find element '%s'", id));
    private static final DynamicCommandExceptionType NOT_SUMMONABLE = new DynamicCommandExceptionType(id -> Component.translatableWithFallback("entity.not_summonable", "Can't summon entity of type %s", id));
    private final Registry<T> registry;

    private ResourceArgument(Registry<T> registry) { this.registry = registry; }

    public static <T> ResourceArgument<T> resource(CommandBuildContext context, ResourceKey<? extends Registry<T>> key) {
        return new ResourceArgument<>(context.lookupOrThrow(key));
    }

    @SuppressWarnings("unchecked")
    public static Holder.Reference<EntityType<?>> getSummonableEntityType(CommandContext<CommandSourceStack> c, String name)
            throws CommandSyntaxException {
        Holder.Reference<EntityType<?>> holder = c.getArgument(name, Holder.Reference.class);
        if (!holder.value().canSummon()) throw NOT_SUMMONABLE.create(holder.key().identifier());
        return holder;
    }

    @Override
    public Holder.Reference<T> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Brigadier's unquoted string stops at ':' and '/', while the game reads a full namespaced
        // id with its own reader.
        String text = reader.readUnquotedString();
        Identifier id = Identifier.tryParse(text);
        if (id == null || registry.get(id).isEmpty()) {
            reader.setCursor(start);
            throw UNKNOWN.createWithContext(reader, text);
        }
        return registry.get(id).get();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(registry.listElements().map(e -> e.key().identifier().toString()), builder);
    }
}
