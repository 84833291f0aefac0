/*
 * Registers the /remnants Brigadier command tree and its /rml alias, and implements each
 * subcommand as a static handler whose int return becomes the command's result. Handlers read
 * settings through RemnantsConfig, report level breakdowns from Threat.at, and read or write
 * per-mob MobData through RemnantMob and MobLeveler. The set branch sends every level, rank or
 * traits edit through one Change function that is applied to each target's data in turn. The
 * parsing helpers rank, traits, lookedAt and mob turn bad input into the translatable exceptions
 * declared at the top of the class, which Brigadier shows to the sender. register has to add the
 * "remnants" node before the alias, because the alias redirect looks that node up by name.
 */
package com.meltevel.remnants.mobs.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.compat.RasBridge;
import com.meltevel.remnants.mobs.config.EventsConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.content.Trait;
import com.meltevel.remnants.mobs.difficulty.Difficulty;
import com.meltevel.remnants.mobs.event.EventNights;
import com.meltevel.remnants.mobs.event.HuntersMoon;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.MobLeveler;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.mob.Threat;
import com.meltevel.remnants.mobs.mob.Titles;
import com.meltevel.remnants.mobs.mob.WorldTime;
import com.meltevel.remnants.mobs.network.Network;
import com.meltevel.remnants.mobs.progression.Hearts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * {@code /remnants} (short: {@code /rml}). {@code spawn}, {@code set} and
 * {@code reload}, starting or stopping the moon and event nights, and naming a
 * target for {@code inspect}, {@code difficulty} or {@code hearts} need OP; the
 * rest anyone may use.
 *
 * <pre>
 *   remnants threat                 why a monster is how hard, here and now
 *   remnants inspect [mob]          stats and traits of what you look at
 *   remnants spawn &lt;type&gt; &lt;lvl&gt; [rank] [traits]   summon a finished mob
 *   remnants set &lt;mobs&gt; level|rank|traits ...   change mobs
 *   remnants set &lt;mobs&gt; reroll     give mobs a fresh level and traits
 *   remnants set &lt;mobs&gt; clear      back to vanilla
 *   remnants moon [start|stop]      the Hunter's Moon
 *   remnants event [list|start|stop]  special event nights (events.json)
 *   remnants difficulty [player]    where a player stands as a threat right now
 *   remnants hearts [player [set &lt;n&gt;]]  extra hearts from Vital Embers
 *   remnants reload                 re-read the configs
 * </pre>
 */
public final class RemnantsCommand {
    /**
     * Thrown by lookedAt when the 32-block look ray hits no living mob.
     */
    private static final SimpleCommandExceptionType NO_TARGET = new SimpleCommandExceptionType(
            Component.translatable("commands.remnant_mobs.inspect.none"));
    /**
     * Filled with the entity's display name by mob(), or with the entity type's description by
     * spawn when the created entity is not a Mob.
     */
    private static final DynamicCommandExceptionType NOT_A_MOB = new DynamicCommandExceptionType(name ->
            Component.translatable("commands.remnant_mobs.not_a_mob", name));
    /**
     * Carries the raw word the sender typed, exactly as rank() received it.
     */
    private static final DynamicCommandExceptionType UNKNOWN_RANK = new DynamicCommandExceptionType(key ->
            Component.translatable("commands.remnant_mobs.unknown_rank", key));
    /**
     * Carries the single offending key from the split trait list, not the whole argument string.
     */
    private static final DynamicCommandExceptionType UNKNOWN_TRAIT = new DynamicCommandExceptionType(key ->
            Component.translatable("commands.remnant_mobs.unknown_trait", key));
    /**
     * Unlike the other exceptions, this one has an English fallback, so the message still reads
     * when the language file has no entry for it.
     */
    private static final DynamicCommandExceptionType UNKNOWN_EVENT = new DynamicCommandExceptionType(id ->
            Component.translatableWithFallback("commands.remnant_mobs.event.unknown",
                    "Unknown event: %s", id));

    /**
     * Reads the event ids from the config each time suggestions are asked for, so ids added by a
     * reload show up without re-registering the command.
     */
    private static final SuggestionProvider<CommandSourceStack> EVENTS = (c, b) ->
            SharedSuggestionProvider.suggest(RemnantsConfig.events().events.keySet(), b);

    private static final SuggestionProvider<CommandSourceStack> RANKS = (c, b) ->
            SharedSuggestionProvider.suggest(Arrays.stream(Rank.values()).map(Rank::key), b);

    /** Traits may be given as a comma- or space-separated list; completes the last word. */
    private static final SuggestionProvider<CommandSourceStack> TRAITS = (c, b) -> {
        // The trait argument is greedy, so the remaining text can hold several words and only the
        // last one is completed.
        String remaining = b.getRemaining();
        int space = remaining.lastIndexOf(' ');
        // Moves the suggestion start to just after the last space. For "tough fa", lastIndexOf
        // gives 5, so the offset is start+6 and only "fa" is replaced. With no space, lastIndexOf
        // is -1 and the offset is start+0, so the whole text is replaced.
        SuggestionsBuilder sub = b.createOffset(b.getStart() + space + 1);
        List<String> options = new ArrayList<>(Arrays.stream(Trait.values()).map(Trait::key).toList());
        // "none" is offered because traits() accepts it as a word that adds nothing, which lets a
        // sender ask for an explicitly empty trait set.
        options.add("none");
        return SharedSuggestionProvider.suggest(options, sub);
    };

    /**
     * Holds only static members and is never instantiated.
     */
    private RemnantsCommand() {}

    /**
     * Builds the whole tree once and registers it with the dispatcher; each handler is looked up
     * again only when a command runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        // Attached with requires() to each privileged node, so senders below gamemaster level can
        // neither run those branches nor see them suggested.
        Predicate<CommandSourceStack> op = Commands.hasPermission(Commands.LEVEL_GAMEMASTERS);

        // Under inspect, the bare form uses the sender's own line of sight, and only the form that
        // names a target needs op. Brigadier enforces the level bounds of 0 to 10000 while
        // parsing, so out-of-range values never reach spawn or set.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("remnants")
                .then(Commands.literal("threat")
                        .executes(RemnantsCommand::threat))
                .then(Commands.literal("inspect")
                        .executes(c -> inspect(c, lookedAt(c.getSource())))
                        .then(Commands.argument("target", EntityArgument.entity())
                                .requires(op)
                                .executes(c -> inspect(c, mob(EntityArgument.getEntity(c, "target"))))))
                .then(Commands.literal("spawn").requires(op)
                        .then(Commands.argument("entity", ResourceArgument.resource(context, Registries.ENTITY_TYPE))
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 10000))
                                        .executes(c -> spawn(c, null, ""))
                                        .then(Commands.argument("rank", StringArgumentType.word())
                                                .suggests(RANKS)
                                                .executes(c -> spawn(c, rank(StringArgumentType.getString(c, "rank")), ""))
                                                .then(Commands.argument("traits", StringArgumentType.greedyString())
                                                        .suggests(TRAITS)
                                                        .executes(c -> spawn(c,
                                                                rank(StringArgumentType.getString(c, "rank")),
                                                                StringArgumentType.getString(c, "traits"))))))))
                .then(Commands.literal("set").requires(op)
                        .then(Commands.argument("targets", EntityArgument.entities())
                        .then(Commands.literal("level")
                                .then(Commands.argument("level", IntegerArgumentType.integer(0, 10000))
                                        .executes(c -> set(c, data -> data.withLevel(
                                                IntegerArgumentType.getInteger(c, "level"))))))
                        .then(Commands.literal("rank")
                                .then(Commands.argument("rank", StringArgumentType.word())
                                        .suggests(RANKS)
                                        .executes(c -> {
                                            // The rank is parsed before set() is called, so an
                                            // unknown key fails once, before any mob is touched,
                                            // rather than once for each target.
                                            Rank rank = rank(StringArgumentType.getString(c, "rank"));
                                            return set(c, data -> data.withRank(rank));
                                        })))
                        .then(Commands.literal("traits")
                                .then(Commands.argument("traits", StringArgumentType.greedyString())
                                        .suggests(TRAITS)
                                        .executes(c -> {
                                            // Traits are parsed here for the same reason. Parsing
                                            // also drops conflicting entries, so every target
                                            // receives the same already-cleaned set.
                                            var traits = traits(StringArgumentType.getString(c, "traits"));
                                            return set(c, data -> data.withTraits(traits));
                                        })))
                        .then(Commands.literal("reroll").executes(RemnantsCommand::reroll))
                        .then(Commands.literal("clear").executes(RemnantsCommand::clear))))
                .then(Commands.literal("moon")
                        .executes(RemnantsCommand::moonStatus)
                        .then(Commands.literal("start").requires(op)
                                .executes(c -> {
                                    HuntersMoon.start(c.getSource().getServer());
                                    c.getSource().sendSuccess(() ->
                                            Component.translatable("commands.remnant_mobs.moon.started"), true);
                                    return 1;
                                }))
                        .then(Commands.literal("stop").requires(op)
                                .executes(c -> {
                                    // Stops the moon without checking whether one is running, so
                                    // the reply always claims it has stopped.
                                    HuntersMoon.stop(c.getSource().getServer(), true);
                                    c.getSource().sendSuccess(() ->
                                            Component.translatable("commands.remnant_mobs.moon.stopped"), true);
                                    return 1;
                                })))
                .then(Commands.literal("difficulty")
                        .executes(c -> difficulty(c, c.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .requires(op)
                                .executes(c -> difficulty(c, EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("hearts")
                        .executes(c -> hearts(c, c.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .requires(op)
                                .executes(c -> hearts(c, EntityArgument.getPlayer(c, "player")))
                                .then(Commands.literal("set")
                                        .then(Commands.argument("hearts", IntegerArgumentType.integer(0, 100))
                                                .executes(c -> {
                                                    ServerPlayer player =
                                                            EntityArgument.getPlayer(c, "player");
                                                    // Brigadier bounds the value to 0 to 100. The reply
                                                    // calls hearts() again, so it shows the value read
                                                    // back after the write.
                                                    Hearts.set(player, IntegerArgumentType.getInteger(c, "hearts"));
                                                    return hearts(c, player);
                                                })))))
                .then(Commands.literal("event")
                        .executes(RemnantsCommand::eventStatus)
                        .then(Commands.literal("list").executes(RemnantsCommand::eventList))
                        .then(Commands.literal("start").requires(op)
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .suggests(EVENTS)
                                        .executes(c -> eventStart(c, StringArgumentType.getString(c, "id")))))
                        .then(Commands.literal("stop").requires(op)
                                .executes(c -> {
                                    // The state is read before stop() is called, so that both the
                                    // reply and the 0 or 1 result show whether a night was
                                    // actually ended.
                                    boolean running = EventNights.active() != null;
                                    EventNights.stop(c.getSource().getServer(), false);
                                    c.getSource().sendSuccess(() -> running
                                            ? Component.translatableWithFallback(
                                                    "commands.remnant_mobs.event.stopped", "The event night is over")
                                            : Component.translatableWithFallback(
                                                    "commands.remnant_mobs.event.none", "No event night is running"),
                                            true);
                                    return running ? 1 : 0;
                                })))
                .then(Commands.literal("reload").requires(op)
                        .executes(RemnantsCommand::reload));

        // Registered first, because the alias below looks this node up by name.
        dispatcher.register(root);
        // The redirect forwards everything after "rml" to the remnants node, so for example "/rml
        // set @e level 5" runs the same handler as the long form.
        dispatcher.register(Commands.literal("rml").redirect(dispatcher.getRoot().getChild("remnants")));
    }

    // ---- Commands, everyone's ----

    private static int threat(CommandContext<CommandSourceStack> c) {
        CommandSourceStack source = c.getSource();
        ServerLevel level = source.getLevel();
        // Floors the sender's exact position to a block, so a command block or console source is
        // measured at its own position rather than at a player.
        BlockPos pos = BlockPos.containing(source.getPosition());
        var t = Threat.at(level, pos, true);
        // The spread is read at call time, so values changed by a reload take effect right away.
        int spread = RemnantsConfig.levels().spread;

        source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.header",
                Component.literal(String.valueOf(t.level())).withStyle(ChatFormatting.GOLD),
                Component.literal(level.dimension().identifier().toString()).withStyle(ChatFormatting.GRAY),
                t.min(), t.max()), false);
        // The base, distance, days, depth and moon parts that make up the threat level; one()
        // rounds each fractional part to one decimal place.
        MutableComponent parts = Component.translatable("commands.remnant_mobs.threat.parts",
                t.min(), one(t.distance()), one(t.days()), one(t.depth()), t.moon())
                .withStyle(ChatFormatting.GRAY);
        source.sendSuccess(() -> parts, false);

        // A structure line appears only when Threat found a structure id at this position.
        if (t.structureId() != null) {
            source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.structure",
                    t.structureId(), t.structure())
                    .withStyle(ChatFormatting.GRAY), false);
        }
        // When no players were counted, a hint appears instead, but only if the config asks for
        // the "ras" player source and RasBridge is absent.
        if (t.players() > 0) {
            source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.players",
                    t.players(), one(t.playerLevel()), Math.round(t.weight() * 100))
                    .withStyle(ChatFormatting.GRAY), false);
        } else if (!RasBridge.present()
                && "ras".equals(RemnantsConfig.levels().playerSource)) {
            source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.no_ras")
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }
        // Clamps level ± spread into the allowed band. For level 12, spread 3 and a 1 to 100 band,
        // the result is 9 to 15. For level 2, max(1, -1) gives a low end of 1.
        source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.range",
                Math.max(t.min(), t.level() - spread), Math.min(t.max(), t.level() + spread)), false);
        // Returning the level lets /execute store capture it.
        return t.level();
    }

    private static int difficulty(CommandContext<CommandSourceStack> c, ServerPlayer player) {
        CommandSourceStack source = c.getSource();
        ServerLevel level = player.level();
        var t = Threat.at(level, player.blockPosition(), true, true);
        // Rounds the fraction to a whole percent, which also picks the color. A fraction of 0.746
        // gives 75, so the text is dark red; 0.24 gives 24, so it is green.
        int percent = (int) Math.round(t.fraction() * 100);
        ChatFormatting color = percent >= 75 ? ChatFormatting.DARK_RED
                : percent >= 50 ? ChatFormatting.RED
                : percent >= 25 ? ChatFormatting.GOLD : ChatFormatting.GREEN;

        source.sendSuccess(() -> Component.translatableWithFallback(
                "commands.remnant_mobs.difficulty.header",
                "Difficulty for %s: %s  (level %s of %s-%s, %s)",
                player.getDisplayName(),
                Component.literal(percent + "%").withStyle(color),
                t.level(), t.min(), t.max(), level.dimension().identifier().toString())
                .withStyle(ChatFormatting.GOLD), false);

        // When the engine is on, a six-part breakdown is shown. When it is off, the same parts
        // line as threat is shown, followed by a note.
        if (t.engine()) {
            source.sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.difficulty.parts",
                    "  base %s + distance %s + days %s + depth %s + played %s + gear %s",
                    t.min(), one(t.distance()), one(t.days()), one(t.depth()), one(t.played()), one(t.gear()))
                    .withStyle(ChatFormatting.GRAY), false);
            // The dimension line is shown only when the dimension's multiplier or offset differs
            // from 1 and 0. The sign is printed separately, so an offset of -2.5 reads "- 2.5".
            if (t.multiplier() != 1 || t.offset() != 0) {
                source.sendSuccess(() -> Component.translatableWithFallback(
                        "commands.remnant_mobs.difficulty.dimension",
                        "  x %s %s this dimension",
                        one(t.multiplier()),
                        (t.offset() >= 0 ? "+ " : "- ") + one(Math.abs(t.offset())))
                        .withStyle(ChatFormatting.GRAY), false);
            }
            // The shown odds are the product of the difficulty multiplier for this fraction and
            // the event-night multiplier. For example, 1.5 times 2.0 prints "3.0".
            double odds = Difficulty.rankMultiplier(
                    RemnantsConfig.difficulty(), t.fraction())
                    * EventNights.rankMultiplier(level);
            source.sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.difficulty.ranks",
                    "  rank odds x%s", one(odds)).withStyle(ChatFormatting.GRAY), false);
        } else {
            source.sendSuccess(() -> Component.translatable(
                    "commands.remnant_mobs.threat.parts",
                    t.min(), one(t.distance()), one(t.days()), one(t.depth()), t.moon())
                    .withStyle(ChatFormatting.GRAY), false);
            source.sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.difficulty.off",
                    "  (the difficulty engine is off here: see difficulty.json)")
                    .withStyle(ChatFormatting.DARK_GRAY), false);
        }
        // The moon bonus and the event bonus are summed into one "tonight" figure, and the line is
        // shown when either is positive.
        if (t.moon() > 0 || t.event() > 0) {
            source.sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.difficulty.night",
                    "  tonight: +%s levels", t.moon() + t.event())
                    .withStyle(ChatFormatting.RED), false);
        }
        if (t.structureId() != null) {
            source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.structure",
                    t.structureId(), t.structure())
                    .withStyle(ChatFormatting.GRAY), false);
        }
        if (t.players() > 0) {
            source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.threat.players",
                    t.players(), one(t.playerLevel()), Math.round(t.weight() * 100))
                    .withStyle(ChatFormatting.GRAY), false);
        }
        // Returns the percent, not the level, so a stored result ranges from 0 to 100 for
        // fractions in that range.
        return percent;
    }

    private static int hearts(CommandContext<CommandSourceStack> c, ServerPlayer player) {
        // Reads the stored bonus count. The configured maximum below is only displayed here, not
        // enforced.
        int hearts = Hearts.get(player);
        int max = RemnantsConfig.progression().maxBonusHearts;
        c.getSource().sendSuccess(() -> Component.translatableWithFallback(
                "commands.remnant_mobs.hearts",
                "%s has %s of %s extra hearts from Vital Embers",
                player.getDisplayName(), hearts, max), false);
        // Returns the current count, so /execute store can capture it.
        return hearts;
    }

    // ---- Event nights ----

    private static int eventStatus(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        String id = EventNights.active();
        if (id != null) {
            var event = EventNights.activeEvent();
            // Converts ticks to whole seconds by dividing by 20, which drops leftover ticks. For
            // example, 2500 ticks become 125 seconds, shown as "2 min 5 s".
            long seconds = EventNights.remaining(server) / 20;
            // Falls back to 0 waves if the active event cannot be resolved even though an id is
            // set.
            int waves = event != null ? event.hunters().waves() : 0;
            c.getSource().sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.event.active",
                    "%s is running: wave %s/%s, %s min %s s until dawn",
                    eventName(id), EventNights.wavesSent(), waves,
                    seconds / 60, seconds % 60).withStyle(ChatFormatting.RED), false);
            return 1;
        }
        // Chooses between "none running" and "turned off", so the sender can tell why nothing is
        // active.
        boolean enabled = RemnantsConfig.events().enabled;
        c.getSource().sendSuccess(() -> enabled
                ? Component.translatableWithFallback(
                        "commands.remnant_mobs.event.none", "No event night is running")
                : Component.translatableWithFallback(
                        "commands.remnant_mobs.event.disabled", "Event nights are turned off in events.json"),
                false);
        return 0;
    }

    private static int eventList(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        // Counts days from the overworld's clock, so the "next chance" days are the same whichever
        // dimension the sender is in.
        long day = WorldTime.dayIndex(server.overworld());

        // The doubled %% prints a literal percent sign. A moon chance of 0.125 rounds to "13%".
        c.getSource().sendSuccess(() -> Component.translatableWithFallback(
                "commands.remnant_mobs.event.list_moon",
                " \u25c6 Hunter's Moon (levels.json): %s, %s%% on full moons",
                RemnantsConfig.levels().moonEnabled ? "on" : "off",
                Math.round(RemnantsConfig.levels().moonChance * 100)), false);
        // Lists events in the order the config map iterates them, one line each.
        for (EventsConfig.Event event : RemnantsConfig.events().events.values()) {
            var t = event.trigger();
            long next = EventNights.nextDay(t, day);
            c.getSource().sendSuccess(() -> Component.translatableWithFallback(
                    "commands.remnant_mobs.event.list_entry",
                    " \u25c6 %s (%s): %s, %s%% every %s nights from day %s; next chance on day %s",
                    eventName(event.id()), event.id(),
                    event.enabled() && RemnantsConfig.events().enabled ? "on" : "off",
                    Math.round(t.chance() * 100), t.everyDays(), t.firstDay(), next), false);
        }
        // Returns the number of configured events, whether or not they are enabled.
        return RemnantsConfig.events().events.size();
    }

    private static int eventStart(CommandContext<CommandSourceStack> c, String id)
            throws CommandSyntaxException {
        // Matches the id exactly as typed, with no case folding, against the config's keys.
        var event = RemnantsConfig.events().events.get(id);
        if (event == null) throw UNKNOWN_EVENT.create(id);
        EventNights.start(c.getSource().getServer(), event, true);
        c.getSource().sendSuccess(() -> Component.translatableWithFallback(
                "commands.remnant_mobs.event.started",
                "%s begins and lasts until dawn", eventName(id)), true);
        return 1;
    }

    private static Component eventName(String id) {
        // Uses the translated title when one exists, and otherwise the name EventNights.pretty
        // builds from the id.
        return Component.translatableWithFallback("event.remnant_mobs." + id + ".title",
                EventNights.pretty(id));
    }

    private static String one(double value) {
        // Locale.ROOT keeps the decimal point a dot whatever the server's locale is. For example,
        // 3.14159 becomes "3.1".
        return String.format(Locale.ROOT, "%.1f", value);
    }

    // ---- Inspect ----

    private static Mob lookedAt(CommandSourceStack source) throws CommandSyntaxException {
        // Throws for sources that are not entities, such as the console, so a bare inspect needs
        // an entity sender.
        Entity entity = source.getEntityOrException();
        Vec3 eye = entity.getEyePosition();
        // The ray starts at the eye and ends 32 blocks along the look direction.
        Vec3 end = eye.add(entity.getLookAngle().scale(32));

        Mob best = null;
        double bestDistance = Double.MAX_VALUE;
        // Searches only the box spanned by the ray, grown by 1 block. It skips dead mobs and the
        // looker itself.
        for (Mob mob : source.getLevel().getEntitiesOfClass(Mob.class,
                new AABB(eye, end).inflate(1), m -> m.isAlive() && m != entity)) {
            // Each mob's box is grown by 0.3 so that thin mobs are easier to hit. clip returns the
            // point where the ray enters the box.
            var hit = mob.getBoundingBox().inflate(0.3).clip(eye, end);
            // Keeps the mob with the nearest entry point, so a mob hidden behind another along the
            // ray is never chosen.
            if (hit.isPresent() && eye.distanceToSqr(hit.get()) < bestDistance) {
                bestDistance = eye.distanceToSqr(hit.get());
                best = mob;
            }
        }
        if (best == null) throw NO_TARGET.create();
        return best;
    }

    private static Mob mob(Entity entity) throws CommandSyntaxException {
        // Rejects non-mob entities such as items and armor stands, because only a Mob can carry
        // MobData.
        if (entity instanceof Mob mob) return mob;
        throw NOT_A_MOB.create(entity.getDisplayName());
    }

    private static int inspect(CommandContext<CommandSourceStack> c, Mob mob) {
        CommandSourceStack source = c.getSource();
        MobData data = RemnantMob.data(mob);
        // Mobs without leveled data get a single line and a 0 result, which sets them apart from
        // any leveled mob.
        if (data == null) {
            source.sendSuccess(() -> Component.translatable(
                    "commands.remnant_mobs.inspect.unleveled", mob.getDisplayName()), false);
            return 0;
        }

        Component rank = Component.translatable(data.rank().translationKey())
                .withStyle(s -> s.withColor(data.rank().color()));
        source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.inspect.header",
                mob.getDisplayName(), data.level(), rank).withStyle(ChatFormatting.GOLD), false);

        // Uses 0 when the mob has no attack-damage attribute at all.
        double damage = mob.getAttribute(Attributes.ATTACK_DAMAGE) != null
                ? mob.getAttributeValue(Attributes.ATTACK_DAMAGE) : 0;
        var speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // Shows speed as a percentage above or below base. For base 0.23 and current 0.276, the
        // ratio is 1.2, shown as "+20%". A base of 0 or less, or a missing attribute, gives 0,
        // which avoids dividing by zero.
        long speedBonus = speed != null && speed.getBaseValue() > 0
                ? Math.round((speed.getValue() / speed.getBaseValue() - 1) * 100) : 0;
        source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.inspect.stats",
                one(mob.getHealth()), one(mob.getMaxHealth()), one(damage),
                one(mob.getArmorValue()),
                (speedBonus >= 0 ? "+" : "") + speedBonus + "%"), false);

        if (!data.traits().isEmpty()) {
            // Prints one colored line per trait, in the order traitList returns them.
            for (Trait trait : data.traitList()) {
                source.sendSuccess(() -> Component.literal(" \u25c6 ")
                        .withStyle(s -> s.withColor(trait.color()))
                        .append(Component.translatable(trait.translationKey())
                                .withStyle(s -> s.withColor(trait.color())))
                        .append(Component.literal(" \u2014 ").withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.translatable(trait.descriptionKey())
                                .withStyle(ChatFormatting.GRAY)), false);
            }
        }

        // The flags are checked in a fixed order and joined with a middle dot, so the same flags
        // always read the same way.
        List<String> flags = new ArrayList<>();
        if (data.flag(MobData.BRANDED)) flags.add("branded");
        if (data.flag(MobData.MOONLIT)) flags.add("moonlit");
        if (data.flag(MobData.SPAWNER)) flags.add("spawner");
        if (data.flag(MobData.MINION)) flags.add("minion");
        if (data.flag(MobData.BOSS)) flags.add("boss");
        if (!flags.isEmpty()) {
            MutableComponent line = Component.empty();
            for (int i = 0; i < flags.size(); i++) {
                if (i > 0) line.append(Component.literal(" \u00b7 "));
                line.append(Component.translatable("commands.remnant_mobs.inspect.flag." + flags.get(i)));
            }
            source.sendSuccess(() -> line.withStyle(ChatFormatting.DARK_AQUA), false);
        }
        // Returns the mob's level for /execute store.
        return data.level();
    }

    // ---- Set / spawn ----

    private static Rank rank(String key) throws CommandSyntaxException {
        Rank rank = Rank.byKey(key);
        // Rank.byKey returns null for an unknown key, and that is turned into a syntax error
        // showing the key.
        if (rank == null) throw UNKNOWN_RANK.create(key);
        return rank;
    }

    private static Set<Trait> traits(String text) throws CommandSyntaxException {
        EnumSet<Trait> traits = EnumSet.noneOf(Trait.class);
        // Trims the text, then splits on any run of spaces or commas. For example, "tough, fast
        // none" gives tough, fast and none. Blank text splits into one empty string, which the
        // next line skips.
        for (String key : text.trim().split("[\\s,]+")) {
            if (key.isEmpty() || key.equalsIgnoreCase("none")) continue;
            Trait trait = Trait.byKey(key);
            if (trait == null) throw UNKNOWN_TRAIT.create(key);
            // A trait that conflicts with one already accepted is dropped without an error, so the
            // earlier word wins. If A conflicts with B, "A B" yields only A.
            if (traits.stream().noneMatch(trait::conflictsWith)) traits.add(trait);
        }
        return traits;
    }

    private static int spawn(CommandContext<CommandSourceStack> c, @Nullable Rank rank, String traitText)
            throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        // Rejects entity types that cannot be summoned while the command is being run.
        EntityType<?> type = ResourceArgument.getSummonableEntityType(c, "entity").value();
        int level = IntegerArgumentType.getInteger(c, "level");
        // Traits are parsed before the entity is created, so a bad trait key fails without
        // creating anything.
        var traits = traits(traitText);

        ServerLevel world = source.getLevel();
        Entity created = type.create(world, EntitySpawnReason.COMMAND);
        // The instanceof test also catches a null result from create().
        if (!(created instanceof Mob mob)) throw NOT_A_MOB.create(type.getDescription());

        Vec3 pos = source.getPosition();
        // Places the mob at the sender's exact position, facing the sender's yaw, with pitch 0.
        mob.snapTo(pos.x, pos.y, pos.z, source.getRotation().y, 0);
        // Runs vanilla spawn finalization with the local difficulty before any level data is
        // attached.
        mob.finalizeSpawn(world, world.getCurrentDifficultyAt(mob.blockPosition()),
                EntitySpawnReason.COMMAND, null);

        var kind = MobLeveler.kind(mob);
        // An explicit rank always wins. Without one, only hostile mobs roll a rank from the level,
        // and every other kind stays COMMON.
        Rank finalRank = rank != null ? rank : Rank.COMMON;
        if (rank == null && kind == MobLeveler.Kind.HOSTILE) {
            finalRank = MobLeveler.rollRank(mob.getRandom(), level, false, false);
        }
        // Traits are rolled only when no trait text was given and the rank is above COMMON. Typing
        // "none" makes the text non-blank, so the empty set from traits() is kept.
        if (traitText.isBlank() && finalRank != Rank.COMMON) {
            var ranks = RemnantsConfig.ranks();
            traits = MobLeveler.rollTraits(mob.getRandom(), type, finalRank,
                    ranks.stats(finalRank).traits());
        }

        // 16 marks a boss, 64 a passive mob
        int flags = kind == MobLeveler.Kind.BOSS ? MobData.BOSS
                : kind == MobLeveler.Kind.PASSIVE ? MobData.PASSIVE : 0;
        // Each spawned mob gets a fresh random seed from its own random source.
        MobData data = new MobData(level, finalRank, traits, mob.getRandom().nextLong(), flags);
        MobLeveler.set(mob, data);
        // Heals the mob to the max health it has after its data is set, so it starts at full
        // health.
        mob.setHealth(mob.getMaxHealth());

        // Added to the world only after its data and health are in place, together with any
        // passengers.
        world.addFreshEntityWithPassengers(mob);

        Component rankName = Component.translatable(finalRank.translationKey())
                .withStyle(s -> s.withColor(data.rank().color()));
        source.sendSuccess(() -> Component.translatable("commands.remnant_mobs.spawn",
                mob.getDisplayName(), level, rankName), true);
        return 1;
    }

    private static int set(CommandContext<CommandSourceStack> c, Change change) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(c, "targets");
        int changed = 0;
        for (Entity entity : targets) {
            // Entities that are not mobs are skipped and do not count toward the reported total.
            if (entity instanceof Mob mob) {
                MobData data = RemnantMob.data(mob);
                // A mob with no data starts from level 1, COMMON, no traits and no flags, so a
                // level, rank or traits change always has a base to apply to.
                if (data == null) {
                    data = new MobData(1, Rank.COMMON, EnumSet.noneOf(Trait.class),
                            mob.getRandom().nextLong(), 0);
                }
                MobData updated = change.apply(data);
                // Only a mob newly raised to REMNANT that has no custom name gets a title built
                // from its seed. Mobs that were already REMNANT, or that already have a name, keep
                // their names.
                if (updated.rank() == Rank.REMNANT && data.rank() != Rank.REMNANT && !mob.hasCustomName()) {
                    mob.setCustomName(Component.literal(Titles.of(updated.seed())));
                }
                MobLeveler.set(mob, updated);
                changed++;
            }
        }
        // Copied into a final local so the message lambda can capture it.
        int count = changed;
        c.getSource().sendSuccess(() -> Component.translatable("commands.remnant_mobs.set", count), true);
        return count;
    }

    private static int reroll(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        int changed = 0;
        for (Entity entity : EntityArgument.getEntities(c, "targets")) {
            // Rolling needs the mob's ServerLevel. Mobs whose level is not a ServerLevel are
            // skipped.
            if (entity instanceof Mob mob && entity.level() instanceof ServerLevel level) {
                MobLeveler.Kind kind = MobLeveler.kind(mob);
                // Mobs of kind NONE are skipped and do not count toward the total.
                if (kind == MobLeveler.Kind.NONE) continue;
                // Replaces the mob's data with a freshly rolled level, rank and traits for its
                // kind.
                MobLeveler.set(mob, MobLeveler.roll(level, mob, kind, false));
                changed++;
            }
        }
        int count = changed;
        c.getSource().sendSuccess(() -> Component.translatable("commands.remnant_mobs.set", count), true);
        return count;
    }

    private static int clear(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        int changed = 0;
        for (Entity entity : EntityArgument.getEntities(c, "targets")) {
            if (entity instanceof Mob mob) {
                // Every mob is reset and counted, including mobs that never had data.
                MobLeveler.reset(mob);
                changed++;
            }
        }
        int count = changed;
        c.getSource().sendSuccess(() -> Component.translatable("commands.remnant_mobs.cleared", count), true);
        return count;
    }

    // ---- Moon / reload ----

    private static int moonStatus(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        if (HuntersMoon.active()) {
            // Converts the remaining ticks to seconds by dividing by 20, then splits them into
            // minutes and seconds, as in eventStatus.
            long seconds = HuntersMoon.remaining(server) / 20;
            c.getSource().sendSuccess(() -> Component.translatable(
                    "commands.remnant_mobs.moon.active", seconds / 60, seconds % 60).withStyle(ChatFormatting.RED),
                    false);
        } else {
            // Chooses between "not active" and "turned off in config", based on the moon setting.
            c.getSource().sendSuccess(() -> Component.translatable(RemnantsConfig.levels().moonEnabled
                    ? "commands.remnant_mobs.moon.inactive" : "commands.remnant_mobs.moon.disabled"), false);
        }
        // Checks the moon's state again for the result, rather than reusing the check at the top.
        return HuntersMoon.active() ? 1 : 0;
    }

    private static int reload(CommandContext<CommandSourceStack> c) {
        // Reloads every config from the platform's config directory. Suggestion providers and
        // handlers then read the new values on their next use.
        RemnantsConfig.load(RemnantMobs.platform().configDir());
        // Clears the network state before syncing players, so the sync happens after the freshly
        // loaded config is in place.
        Network.clear();
        Network.syncPlayers(c.getSource().getServer());
        c.getSource().sendSuccess(() -> Component.translatable("commands.remnant_mobs.reload"), true);
        return 1;
    }

    /**
     * Maps a mob's current data to its replacement. The set branch passes lambdas that capture
     * arguments already parsed, so apply itself cannot fail on input.
     */
    private interface Change {
        MobData apply(MobData data);
    }
}
