package com.meltevel.remnants.mobs.mob;

import com.meltevel.remnants.mobs.RemnantMobs;
import com.meltevel.remnants.mobs.config.LevelsConfig;
import com.meltevel.remnants.mobs.config.RanksConfig;
import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.config.TraitsConfig;
import com.meltevel.remnants.mobs.content.Trait;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Applies level, rank and trait scaling onto a mob's attributes as modifiers under Remnants' own
 * ids, and keeps health proportional across every change.
 */
public final class Stats {
    public static final Identifier LEVEL = RemnantMobs.id("level");
    public static final Identifier RANK = RemnantMobs.id("rank");
    public static final Identifier SWIFT = RemnantMobs.id("trait/swift");
    public static final Identifier JUGGERNAUT = RemnantMobs.id("trait/juggernaut");
    public static final Identifier WARDED = RemnantMobs.id("trait/warded");
    public static final Identifier BERSERK = RemnantMobs.id("trait/berserk");

    // Modifier id of the older leveling mod; removed together with our own ids.
    public static final Identifier LEGACY = Identifier.fromNamespaceAndPath("rpgmoblevelingsystem", "level");

    private static final List<Identifier> ALL = List.of(
            LEVEL, RANK, SWIFT, JUGGERNAUT, WARDED, BERSERK, LEGACY);

    private Stats() {
    }

    public static void apply(Mob mob, MobData data) {
        // Capture the health fraction before clear() runs, because removing the modifiers changes
        // max health. It is clamped to [0, 1], and a max health of zero counts as full health.
        float ratio = mob.getMaxHealth() > 0F
                ? Math.max(0F, Math.min(1F, mob.getHealth() / mob.getMaxHealth()))
                : 1F;
        // Every owned id is removed first, so calling apply again rebuilds the modifiers instead
        // of stacking a second copy on top.
        clear(mob);

        LevelsConfig levels = RemnantsConfig.levels();
        // Boss rule (BOSS flag): level and rank scaling are skipped unless bossStats enables them.
        // Traits still apply.
        if (!data.flag(MobData.BOSS) || levels.bossStats) {
            for (LevelsConfig.AttributeRule rule : levels.attributes) {
                Optional<Holder<Attribute>> holder = attribute(rule.attribute());
                if (holder.isEmpty()) {
                    continue; // unknown attribute id — skipped silently
                }
                AttributeInstance instance = mob.getAttribute(holder.get());
                if (instance == null) {
                    continue;
                }
                double amount = amount(rule, data.level());
                // A zero amount adds no modifier, so a rule that scales to nothing leaves the
                // attribute untouched.
                if (amount != 0D) {
                    // A further rule for the same attribute takes the next free id (level_1,
                    // level_2, ...), so every rule applies.
                    Identifier id = LEVEL;
                    for (int n = 1; instance.getModifier(id) != null; n++) {
                        id = RemnantMobs.id("level_" + n);
                    }
                    instance.addPermanentModifier(new AttributeModifier(id, amount, operation(rule)));
                }
            }

            if (data.ranked()) {
                RanksConfig.Stats rank = RemnantsConfig.ranks().stats(data.rank());
                // Rank health and damage are configured as factors. Subtracting 1 turns them into
                // the fraction ADD_MULTIPLIED_TOTAL expects: 1.5 becomes 0.5, which is +50%. A
                // factor of 1 becomes 0 and add() skips it.
                add(mob, Attributes.MAX_HEALTH, RANK, rank.health() - 1D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                add(mob, Attributes.ATTACK_DAMAGE, RANK, rank.damage() - 1D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
                add(mob, Attributes.ARMOR, RANK, rank.armor(), AttributeModifier.Operation.ADD_VALUE);
            }
        }

        TraitsConfig traits = RemnantsConfig.traits();
        if (data.has(Trait.SWIFT)) {
            add(mob, Attributes.MOVEMENT_SPEED, SWIFT, traits.value(Trait.SWIFT, "speed_bonus"),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        if (data.has(Trait.JUGGERNAUT)) {
            add(mob, Attributes.KNOCKBACK_RESISTANCE, JUGGERNAUT, 1D, AttributeModifier.Operation.ADD_VALUE);
            add(mob, Attributes.MAX_HEALTH, JUGGERNAUT, traits.value(Trait.JUGGERNAUT, "health_bonus"),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
            add(mob, Attributes.ARMOR, JUGGERNAUT, traits.value(Trait.JUGGERNAUT, "armor"),
                    AttributeModifier.Operation.ADD_VALUE);
            // The penalty is configured as a positive number and negated here, so 0.2 slows the
            // mob by 20%.
            add(mob, Attributes.MOVEMENT_SPEED, JUGGERNAUT, -traits.value(Trait.JUGGERNAUT, "speed_penalty"),
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }

        // Keep the same FRACTION of max health the mob had before any of the above.
        if (mob.isAlive()) {
            // Health never drops below 1 here, so rescaling cannot kill a living mob. At a ratio
            // of 0.5 and a new max of 40, health becomes 20.
            mob.setHealth(Math.max(1F, ratio * mob.getMaxHealth()));
        }

        // Runtime trait state is reset; the ward is granted last, after health is restored.
        MobState state = RemnantMob.state(mob);
        state.berserk = false;
        state.wardUp = false;
        if (data.has(Trait.WARDED)) {
            // The shield is a fraction of the final, fully scaled max health: 0.25 of 40 gives 10.
            float shield = (float) (traits.value(Trait.WARDED, "shield_fraction") * mob.getMaxHealth());
            // Max absorption is raised first so that the absorption set on the next line is not
            // capped below the shield.
            add(mob, Attributes.MAX_ABSORPTION, WARDED, shield, AttributeModifier.Operation.ADD_VALUE);
            mob.setAbsorptionAmount(shield);
            // A zero or negative shield_fraction leaves the ward down.
            state.wardUp = shield > 0F;
        }
    }

    /** Removes every modifier this mod ever owns (including the legacy id). */
    public static void clear(Mob mob) {
        // Every registered attribute is walked because level rules can target any attribute id.
        // Removing an id that is not present does nothing.
        BuiltInRegistries.ATTRIBUTE.listElements().forEach(holder -> {
            AttributeInstance instance = mob.getAttribute(holder);
            if (instance == null) {
                return;
            }
            for (Identifier id : ALL) {
                instance.removeModifier(id);
            }
            // The ids further level rules took, in order, until the first one missing.
            for (int n = 1; instance.removeModifier(RemnantMobs.id("level_" + n)); n++) {
                // Removed.
            }
        });
    }

    /**
     * Adds or removes the berserk damage and speed bonuses as transient
     * {@code ADD_MULTIPLIED_TOTAL} modifiers.
     */
    public static void berserk(Mob mob, boolean on) {
        AttributeInstance damage = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        AttributeInstance speed = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (on) {
            TraitsConfig traits = RemnantsConfig.traits();
            if (damage != null) {
                // Transient modifiers are not saved with the mob. addOrUpdate replaces any
                // existing bonus, so repeated calls with on set to true do not stack.
                damage.addOrUpdateTransientModifier(new AttributeModifier(
                        BERSERK, traits.value(Trait.BERSERK, "damage_bonus"),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
            if (speed != null) {
                speed.addOrUpdateTransientModifier(new AttributeModifier(
                        BERSERK, traits.value(Trait.BERSERK, "speed_bonus"),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        } else {
            if (damage != null) {
                damage.removeModifier(BERSERK);
            }
            if (speed != null) {
                speed.removeModifier(BERSERK);
            }
        }
    }

    /**
     * The attack-damage multiplier implied by the configured level rules, the rank and the berserk
     * state. {@code ADD_VALUE} rules count relative to the instance's base value (at least 0.5),
     * or 2 when the mob has no attack-damage attribute.
     */
    public static double damageFactor(Mob mob, MobData data) {
        double factor = 1D;
        // This uses the same boss rule as apply(), so the factor matches what apply() put on the
        // mob.
        if (!data.flag(MobData.BOSS) || RemnantsConfig.levels().bossStats) {
            for (LevelsConfig.AttributeRule rule : RemnantsConfig.levels().attributes) {
                if ("minecraft:attack_damage".equals(normalize(rule.attribute()))) {
                    double amount = amount(rule, data.level());
                    factor *= switch (operation(rule)) {
                        case ADD_VALUE -> {
                            AttributeInstance instance = mob.getAttribute(Attributes.ATTACK_DAMAGE);
                            // Example: a base of 4 with +2 gives 6 / 4 = 1.5. The 0.5 floor keeps
                            // a zero or tiny base from dividing into an extreme factor.
                            double base = instance != null ? Math.max(0.5D, instance.getBaseValue()) : 2D;
                            yield (base + amount) / base;
                        }
                        // Both multiplying modes count here as 1 + amount.
                        default -> 1D + amount;
                    };
                }
            }
            // The rank damage is used as a factor directly; apply() uses the same value minus 1 as
            // a fraction.
            factor *= RemnantsConfig.ranks().stats(data.rank()).damage();
        }
        if (RemnantMob.state(mob).berserk) {
            factor *= 1D + RemnantsConfig.traits().value(Trait.BERSERK, "damage_bonus");
        }
        // The factor is floored at 0, so large negative level rules never produce a negative
        // damage factor.
        return Math.max(0D, factor);
    }

    /** Modifier amount for a rule at a level; the multiplying modes yield fractions. */
    static double amount(LevelsConfig.AttributeRule rule, int level) {
        // The sign of max is ignored. A max of 0 means the amount is unbounded (see clamp).
        double max = Math.abs(rule.max());
        return switch (rule.mode()) {
            case "additive" -> clamp(rule.perLevel() * level, max);
            // Compounded per level, with max read as a percent. With perLevel 10 at level 3, 1.1^3
            // - 1 = 0.331. A max of 25 caps it at 0.25.
            case "multiplicative" -> clamp(Math.pow(1D + rule.perLevel() / 100D, level) - 1D, max / 100D);
            // Every other mode is percent per level: perLevel 5 at level 4 gives 20, which becomes
            // 0.2.
            default -> clamp(rule.perLevel() * level, max) / 100D; // percent → fraction
        };
    }

    private static AttributeModifier.Operation operation(LevelsConfig.AttributeRule rule) {
        return switch (rule.mode()) {
            case "additive" -> AttributeModifier.Operation.ADD_VALUE;
            case "multiplicative" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
        };
    }

    private static double clamp(double value, double max) {
        // When max is 0 or less the value passes through unclamped, and negative values are kept.
        return max <= 0D ? value : Math.max(-max, Math.min(max, value));
    }

    private static void add(Mob mob, Holder<Attribute> attribute, Identifier id, double amount,
                            AttributeModifier.Operation operation) {
        AttributeInstance instance = mob.getAttribute(attribute);
        if (instance != null && amount != 0D) {
            // The existing modifier is removed before the add, so the new amount replaces one
            // already stored under the same id on that attribute.
            instance.removeModifier(id);
            instance.addPermanentModifier(new AttributeModifier(id, amount, operation));
        }
    }

    /** "health" → "minecraft:health"; the legacy path prefixes ("generic.", "player.", "zombie.")
     *  are stripped so configs carrying the old names still match the renamed attributes. */
    public static String normalize(String id) {
        // Example: " Generic.Max_Health" becomes "minecraft:max_health".
        String value = id.trim().toLowerCase(Locale.ROOT);
        if (!value.contains(":")) {
            value = "minecraft:" + value;
        }
        // Path-only strip: a "generic." prefix inside a NAMESPACE is data, not a legacy tag.
        int colon = value.indexOf(':');
        String path = value.substring(colon + 1);
        for (String legacy : new String[]{"generic.", "player.", "zombie."}) {
            if (path.startsWith(legacy)) {
                path = path.substring(legacy.length());
            }
        }
        return value.substring(0, colon) + ':' + path;
    }

    public static Optional<Holder<Attribute>> attribute(String id) {
        // An id that cannot be parsed, or is not registered, gives an empty result instead of an
        // exception.
        Identifier key = Identifier.tryParse(normalize(id));
        return key == null
                ? Optional.empty()
                : BuiltInRegistries.ATTRIBUTE.get(key).map(ref -> ref);
    }
}
