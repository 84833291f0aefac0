/*
 * Drives each mod item through its own use or interact method on a started Fabric game, then reads
 * back the player, the mob and the advancements. Every test gets a fresh game in its own temporary
 * folder. That game has progression.json capping bonus hearts at one, and it is stopped after the
 * test. use puts a stack in the main hand and calls the item's use. done looks a mod advancement
 * up on the server by id and asks whether the player has completed it.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.item.HuntersDraughtItem;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.progression.Hearts;

import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each item does what its class says when the player uses it (no RPG Attribute System: shards give experience). */
class ItemUseTest {
    /**
     * JUnit makes a new directory for each test and deletes it afterwards, so config written by
     * one test never reaches the next.
     */
    @TempDir
    Path dir;
    Game game;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        // The cap of one bonus heart is what makes the second Vital Ember use in shardsAndEmbers
        // return FAIL.
        game = Arena.start("fabric", dir, "progression.json", "{\"hearts\": {\"max_bonus_hearts\": 1}}");
        level = game.server().overworld();
        player = game.player();
    }

    @AfterEach
    void stop() {
        game.stop();
    }

    private InteractionResult use(Item item, int count) {
        // The stack has to be in the hand before use runs, because the assertions read what was
        // consumed from the main hand, not from the stack built here.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return item.use(level, player, InteractionHand.MAIN_HAND);
    }

    private boolean done(String id) {
        return player.getAdvancements().isDone(game.server().getAdvancements().get(RemnantMobs.id(id)));
    }

    @Test
    void shardsAndEmbers() {
        // Sneaking is switched on first so that one use takes all three shards, and the experience
        // is then three times the configured amount per shard.
        player.setShiftKeyDown(true);
        use(ModContent.REMNANT_SHARD.get(), 3);
        assertTrue(player.getMainHandItem().isEmpty(), "sneaking absorbs the whole stack");
        assertEquals(3 * RemnantsConfig.rewards().shardExperience, player.totalExperience);
        // The cooldown is checked on a fresh stack of the same item, so it still shows after the
        // hand has emptied.
        assertTrue(player.getCooldowns().isOnCooldown(new ItemStack(ModContent.REMNANT_SHARD.get())), "kept though the stack emptied");
        assertTrue(done("taste_of_valor"));

        // At 10 of 20 health, one bonus heart raises the maximum to 22 and the current health to
        // 12, so the ember also grants the two points it adds.
        player.setHealth(10);
        assertEquals(InteractionResult.CONSUME, use(ModContent.VITAL_EMBER.get(), 2));
        assertEquals(1, Hearts.get(player));
        assertEquals(22, player.getMaxHealth());
        assertEquals(12, player.getHealth());
        assertTrue(done("kindled"));
        // Hearts already sit at the cap of one, so this use fails, and the count of 1 shows that
        // only the first use took an ember.
        assertEquals(InteractionResult.FAIL, ModContent.VITAL_EMBER.get().use(level, player, InteractionHand.MAIN_HAND), "no room left");
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void brandRaisesAMobOnce() {
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 4, Rank.VETERAN);
        // Health is lowered first so that the full-health check below shows the brand restoring
        // the mob to its new, higher maximum.
        zombie.setHealth(5);
        ItemStack brand = new ItemStack(ModContent.BRAND_OF_CHALLENGE.get(), 2);

        ModContent.BRAND_OF_CHALLENGE.get().interactLivingEntity(brand, player, zombie, InteractionHand.MAIN_HAND);

        MobData data = RemnantMob.data(zombie);
        assertEquals(Rank.ELITE, data.rank());
        assertEquals(15, data.level());
        assertTrue(data.flag(MobData.BRANDED) && !data.traits().isEmpty());
        assertEquals(zombie.getMaxHealth(), zombie.getHealth());
        assertTrue(zombie.getTarget() == player && zombie.getEffect(MobEffects.GLOWING) != null);
        assertTrue(done("accept_the_challenge"));
        // The same mob is already branded, so the second use fails, and the stack going from 2 to
        // 1 shows that only the first use spent a brand.
        assertEquals(InteractionResult.FAIL, ModContent.BRAND_OF_CHALLENGE.get().interactLivingEntity(brand, player, zombie, InteractionHand.MAIN_HAND));
        assertEquals(1, brand.getCount());
    }

    @Test
    void lensSalveAndDraught() {
        // A levelled common zombie is placed at ground height 6 blocks along z, where the raised
        // lens should find it during the ten ticks below.
        Arena.mob(game, EntityTypes.ZOMBIE, 0, Rank.COMMON).snapTo(0.5, ServerLevel.GROUND_Y, 6.5, 0, 0);
        use(ModContent.HUNTERS_LENS.get(), 1);
        assertTrue(player.isUsingItem() && player.getUseItem().is(ModContent.HUNTERS_LENS.get()), "raised");
        game.tick(10);
        assertTrue(done("know_thy_enemy"), "a levelled mob seen through the lens");
        // The lens is lowered so that the salve and the draught are not blocked by an item that is
        // still in use.
        player.stopUsingItem();

        player.setHealth(10);
        use(ModContent.MENDING_SALVE.get(), 1);
        assertTrue(player.getMainHandItem().isEmpty());
        // 60 ticks are 3 seconds at 20 ticks a second, and health goes from 10 to 16.
        game.tick(60);
        assertEquals(16, player.getHealth(), 1e-4, "6 health over 3 seconds");
        assertTrue(player.getCooldowns().isOnCooldown(new ItemStack(ModContent.MENDING_SALVE.get())));

        player.setHealth(4);
        use(ModContent.HUNTERS_DRAUGHT.get(), 2);
        // One tick short of DRINK_TICKS the health has not changed, so the heal lands exactly on
        // the last drink tick: 4 plus 40 % of 20 gives 12.
        game.tick(HuntersDraughtItem.DRINK_TICKS - 1);
        assertEquals(4, player.getHealth(), "still drinking");
        game.tick();
        assertEquals(12, player.getHealth(), 1e-4, "40 % of max health");
        assertTrue(player.getEffect(MobEffects.REGENERATION) != null);
        assertEquals(1, player.getMainHandItem().getCount());
    }
}
