/*
 * Declares every sound event of the mod and keeps lookups for them. Each `register` call queues a
 * deferred entry with `Registrar` and records the same holder in `BY_NAME`; the fire sounds also
 * go into `FIRE`, keyed by `SoundProfile`. All of this runs once, in the static block, the first
 * time the class is touched. `Registrar.bootstrap` triggers that through the empty `init()`. The
 * accessors only read the two maps, and they throw until the registry has bound a value into each
 * holder.
 */
package com.meltevel.remnants.ballistics.registry;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.weapon.SoundProfile;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

/** All sounds of the mod. */
public final class ModSounds {

    /**
     * These two maps must stay declared above the static block, because static initializers run in
     * source order and `register` writes into `BY_NAME`. Being a `LinkedHashMap`, it keeps
     * registration order.
     */
    private static final Map<String, RegistryHolder<SoundEvent>> BY_NAME = new LinkedHashMap<>();
    /**
     * Holds one entry per `SoundProfile` constant, filled by the loop at the top of the static
     * block.
     */
    private static final Map<SoundProfile, RegistryHolder<SoundEvent>> FIRE = new EnumMap<>(SoundProfile.class);

    public static final RegistryHolder<SoundEvent> SUPPRESSED_FIRE;
    public static final RegistryHolder<SoundEvent> DISTANT_FIRE;
    public static final RegistryHolder<SoundEvent> RAILGUN_CHARGE;
    public static final RegistryHolder<SoundEvent> DRY_FIRE;
    public static final RegistryHolder<SoundEvent> FIRE_MODE;
    public static final RegistryHolder<SoundEvent> EQUIP;
    public static final RegistryHolder<SoundEvent> AIM_IN;
    public static final RegistryHolder<SoundEvent> AIM_OUT;
    public static final RegistryHolder<SoundEvent> MAG_OUT;
    public static final RegistryHolder<SoundEvent> MAG_IN;
    public static final RegistryHolder<SoundEvent> SLIDE_BACK;
    public static final RegistryHolder<SoundEvent> SLIDE_RELEASE;
    public static final RegistryHolder<SoundEvent> BOLT_OPEN;
    public static final RegistryHolder<SoundEvent> BOLT_CLOSE;
    public static final RegistryHolder<SoundEvent> PUMP_BACK;
    public static final RegistryHolder<SoundEvent> PUMP_FORWARD;
    public static final RegistryHolder<SoundEvent> SHELL_INSERT;
    public static final RegistryHolder<SoundEvent> CYLINDER_OPEN;
    public static final RegistryHolder<SoundEvent> CYLINDER_CLOSE;
    public static final RegistryHolder<SoundEvent> CELL_OUT;
    public static final RegistryHolder<SoundEvent> CELL_IN;
    public static final RegistryHolder<SoundEvent> COVER_OPEN;
    public static final RegistryHolder<SoundEvent> COVER_CLOSE;
    public static final RegistryHolder<SoundEvent> CASING_DROP;
    public static final RegistryHolder<SoundEvent> SHELL_DROP;
    public static final RegistryHolder<SoundEvent> INSPECT;
    public static final RegistryHolder<SoundEvent> JAMMED;

    public static final RegistryHolder<SoundEvent> IMPACT_STONE;
    public static final RegistryHolder<SoundEvent> IMPACT_METAL;
    public static final RegistryHolder<SoundEvent> IMPACT_WOOD;
    public static final RegistryHolder<SoundEvent> IMPACT_GLASS;
    public static final RegistryHolder<SoundEvent> IMPACT_DIRT;
    public static final RegistryHolder<SoundEvent> IMPACT_WATER;
    public static final RegistryHolder<SoundEvent> IMPACT_FLESH;
    public static final RegistryHolder<SoundEvent> IMPACT_ENERGY;
    public static final RegistryHolder<SoundEvent> RICOCHET;
    public static final RegistryHolder<SoundEvent> WHIZ;

    public static final RegistryHolder<SoundEvent> HITMARKER;
    public static final RegistryHolder<SoundEvent> HEADSHOT;
    public static final RegistryHolder<SoundEvent> KILL;

    public static final RegistryHolder<SoundEvent> GUNSMITH_USE;
    public static final RegistryHolder<SoundEvent> AMMO_PRESS_USE;
    public static final RegistryHolder<SoundEvent> VOID_ORB_HUM;

    static {
        // Builds each fire sound's name from `profile.id()` as `gun.<id>.fire`, so a new
        // `SoundProfile` constant gets its own fire sound with no other change here. Its asset
        // must then exist under that name.
        for (SoundProfile profile : SoundProfile.values()) {
            FIRE.put(profile, register("gun." + profile.id() + ".fire"));
        }
        // The remaining sounds are grouped by their name prefix (`gun`, `impact`, `ui`, `block`,
        // `entity`). That name is both the registry path and the `byName` key.
        SUPPRESSED_FIRE = register("gun.suppressed.fire");
        DISTANT_FIRE = register("gun.distant.fire");
        RAILGUN_CHARGE = register("gun.railgun.charge");
        DRY_FIRE = register("gun.dry_fire");
        FIRE_MODE = register("gun.fire_mode");
        EQUIP = register("gun.equip");
        AIM_IN = register("gun.aim_in");
        AIM_OUT = register("gun.aim_out");
        MAG_OUT = register("gun.mag_out");
        MAG_IN = register("gun.mag_in");
        SLIDE_BACK = register("gun.slide_back");
        SLIDE_RELEASE = register("gun.slide_release");
        BOLT_OPEN = register("gun.bolt_open");
        BOLT_CLOSE = register("gun.bolt_close");
        PUMP_BACK = register("gun.pump_back");
        PUMP_FORWARD = register("gun.pump_forward");
        SHELL_INSERT = register("gun.shell_insert");
        CYLINDER_OPEN = register("gun.cylinder_open");
        CYLINDER_CLOSE = register("gun.cylinder_close");
        CELL_OUT = register("gun.cell_out");
        CELL_IN = register("gun.cell_in");
        COVER_OPEN = register("gun.cover_open");
        COVER_CLOSE = register("gun.cover_close");
        CASING_DROP = register("gun.casing_drop");
        SHELL_DROP = register("gun.shell_drop");
        INSPECT = register("gun.inspect");
        JAMMED = register("gun.jammed");

        IMPACT_STONE = register("impact.stone");
        IMPACT_METAL = register("impact.metal");
        IMPACT_WOOD = register("impact.wood");
        IMPACT_GLASS = register("impact.glass");
        IMPACT_DIRT = register("impact.dirt");
        IMPACT_WATER = register("impact.water");
        IMPACT_FLESH = register("impact.flesh");
        IMPACT_ENERGY = register("impact.energy");
        RICOCHET = register("impact.ricochet");
        WHIZ = register("impact.whiz");

        HITMARKER = register("ui.hitmarker");
        HEADSHOT = register("ui.headshot");
        KILL = register("ui.kill");

        GUNSMITH_USE = register("block.gunsmith.use");
        AMMO_PRESS_USE = register("block.ammo_press.use");
        VOID_ORB_HUM = register("entity.void_orb.hum");
    }

    private ModSounds() {}

    /**
     * Empty on purpose: calling it loads the class and runs the static block, so every sound is
     * queued before `Registrar` hands out its entries.
     */
    static void init() {}

    private static RegistryHolder<SoundEvent> register(String name) {
        // The supplier defers creating the `SoundEvent` until the registry asks for it. A
        // variable-range event scales how far it can be heard with the volume it is played at.
        RegistryHolder<SoundEvent> holder = Registrar.register(Registries.SOUND_EVENT, name,
                () -> SoundEvent.createVariableRangeEvent(RemnantsBallistics.id(name)));
        // Recording the holder under the plain, unprefixed name is what makes `byName` and `all`
        // work. Registering a name twice would leave the later holder in this map.
        BY_NAME.put(name, holder);
        return holder;
    }

    /**
     * Has an entry for every profile, so for a known profile it fails only when called before
     * binding, with `RegistryHolder`'s descriptive error. A null profile yields a null holder and
     * a `NullPointerException`.
     */
    public static SoundEvent fire(SoundProfile profile) { return FIRE.get(profile).get(); }

    /** Looks up a sound by its registered name, e.g. {@code impact.metal}; null if unknown. */
    public static SoundEvent byName(String name) {
        RegistryHolder<SoundEvent> holder = BY_NAME.get(name);
        // Only an unknown name gives null. A known name that is not yet bound throws instead.
        return holder == null ? null : holder.get();
    }

    public static Map<String, RegistryHolder<SoundEvent>> all() {
        // Returns a read-only live view whose order is the registration order: the fire sounds in
        // `SoundProfile` order first, then the rest as listed.
        return Collections.unmodifiableMap(BY_NAME);
    }
}
