/*
 * Registers the mod's six items and eleven sound events through the given Registrar and keeps the
 * returned suppliers in static fields for other code to read. register() must run before any field
 * is used, since every field is null until it assigns them. Stack sizes and rarities are set here.
 * item() gives each item's properties the same id the registrar passes in, and sound() registers a
 * sound event from a path alone.
 */
package com.meltevel.remnants.mobs.content;

import com.meltevel.remnants.mobs.item.BrandOfChallengeItem;
import com.meltevel.remnants.mobs.item.HuntersDraughtItem;
import com.meltevel.remnants.mobs.item.HuntersLensItem;
import com.meltevel.remnants.mobs.item.MendingSalveItem;
import com.meltevel.remnants.mobs.item.RemnantShardItem;
import com.meltevel.remnants.mobs.item.VitalEmberItem;
import com.meltevel.remnants.mobs.platform.Registrar;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/** All items and sounds of the content module. */
public final class ModContent {

    /**
     * Null until register() assigns it; the same holds for every supplier field below.
     */
    public static Supplier<Item> REMNANT_SHARD;
    public static Supplier<Item> HUNTERS_LENS;
    public static Supplier<Item> BRAND_OF_CHALLENGE;
    public static Supplier<Item> VITAL_EMBER;
    public static Supplier<Item> MENDING_SALVE;
    public static Supplier<Item> HUNTERS_DRAUGHT;

    public static Supplier<SoundEvent> SHARD_ABSORB;
    public static Supplier<SoundEvent> BRAND_APPLY;
    public static Supplier<SoundEvent> REMNANT_HORN;
    public static Supplier<SoundEvent> REMNANT_SLAIN;
    public static Supplier<SoundEvent> MOON_RISE;
    public static Supplier<SoundEvent> BLINK;
    public static Supplier<SoundEvent> WARD_BREAK;
    public static Supplier<SoundEvent> WARD_RESTORE;
    public static Supplier<SoundEvent> PACK_CALL;
    public static Supplier<SoundEvent> VOLATILE_FUSE;
    public static Supplier<SoundEvent> RANK_SLAIN;

    private ModContent() {}

    public static void register(Registrar r) {
        // The shard keeps the default stack size of Item.Properties; only its rarity is raised.
        REMNANT_SHARD = r.register(Registries.ITEM, "remnant_shard",
                id -> new RemnantShardItem(item(id).rarity(Rarity.UNCOMMON)));
        HUNTERS_LENS = r.register(Registries.ITEM, "hunters_lens",
                id -> new HuntersLensItem(item(id).stacksTo(1).rarity(Rarity.UNCOMMON)));
        BRAND_OF_CHALLENGE = r.register(Registries.ITEM, "brand_of_challenge",
                id -> new BrandOfChallengeItem(item(id).stacksTo(16).rarity(Rarity.RARE)));
        VITAL_EMBER = r.register(Registries.ITEM, "vital_ember",
                id -> new VitalEmberItem(item(id).stacksTo(16).rarity(Rarity.RARE)));
        MENDING_SALVE = r.register(Registries.ITEM, "mending_salve",
                id -> new MendingSalveItem(item(id).stacksTo(16)));
        HUNTERS_DRAUGHT = r.register(Registries.ITEM, "hunters_draught",
                id -> new HuntersDraughtItem(item(id).stacksTo(4).rarity(Rarity.UNCOMMON)));

        // Each dotted path becomes the registry path of its sound event, so it must match the name
        // used where the sound is defined.
        SHARD_ABSORB = sound(r, "item.shard.absorb");
        BRAND_APPLY = sound(r, "item.brand.apply");
        REMNANT_HORN = sound(r, "mob.remnant.horn");
        REMNANT_SLAIN = sound(r, "mob.remnant.slain");
        MOON_RISE = sound(r, "event.hunters_moon");
        BLINK = sound(r, "trait.blink");
        WARD_BREAK = sound(r, "trait.ward_break");
        WARD_RESTORE = sound(r, "trait.ward_restore");
        PACK_CALL = sound(r, "trait.pack_call");
        VOLATILE_FUSE = sound(r, "trait.volatile_fuse");
        RANK_SLAIN = sound(r, "mob.rank_slain");
    }

    /**
     * The properties carry a resource key built from the same id, so each item is constructed with
     * the id it is registered under.
     */
    private static Item.Properties item(Identifier id) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
    }

    private static Supplier<SoundEvent> sound(Registrar r, String path) {
        // A variable-range event's hearing distance follows the volume it is played at rather than
        // a fixed range.
        return r.register(Registries.SOUND_EVENT, path, SoundEvent::createVariableRangeEvent);
    }
}
