/*
 * Puts a levelled Remnant zombie's death through each loader's death hook and checks the payout:
 * experience, extra loot, shards, one vital ember, four advancements and the slain sound. It then
 * ticks through the volatile trait's fuse, expecting the blast to hurt the player but leave the
 * drops. A second case registers a Forge LivingDeathEvent listener and expects the zombie to live,
 * with nothing paid and no blast. The count helper adds up stack sizes, so one entity holding
 * three items counts as three.
 */
package com.meltevel.remnants.mobs;

import static com.meltevel.remnants.mobs.content.Trait.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.config.RemnantsConfig;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;

import java.nio.file.Path;
import java.util.List;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** A levelled mob's death, and the volatile trait's blast, through each loader's death hook. */
class DeathRewardsTest {
    /**
     * Sets the ember's remnant drop chance to 1.0, so the test can assert exactly one ember
     * instead of depending on a roll.
     */
    private static final String EMBER_ALWAYS = "{\"drops\": {\"vital_ember\": {\"remnant\": 1.0}}}";

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void remnantKilledByThePlayerPaysOutThenExplodes(String loader) throws Exception {
        Game game = Arena.start(loader, dir, "progression.json", EMBER_ALWAYS);
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player();
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 3, Rank.REMNANT, VOLATILE, SWIFT, JUGGERNAUT, REGENERATING);

        // The 1000 damage is credited to the player's attack, so the kill counts as the player's,
        // and the player-kill progression drop and advancements apply.
        zombie.hurtServer(level, level.damageSources().playerAttack(player), 1000);

        assertFalse(zombie.isAlive());
        // Monsters give 5; x (1 + level x per_level) x the rank's multiplier.
        double scale = (1 + 10 * RemnantsConfig.rewards().experiencePerLevel) * RemnantsConfig.ranks().stats(Rank.REMNANT).experience();
        assertEquals(Math.round(5 * scale), player.totalExperience);
        // The tests' zombie table drops one rotten flesh a roll: the vanilla roll and a Remnant's three extra, scaled up by difficulty.
        assertTrue(count(level, Items.ROTTEN_FLESH) >= 4, "extra loot rolls");
        assertTrue(count(level, ModContent.REMNANT_SHARD.get()) > 0, "shards");
        assertEquals(1, count(level, ModContent.VITAL_EMBER.get()), "a progression drop for the player's kill");
        for (String id : List.of("remnants_end", "champions_bane", "proven_hunter", "nothing_left_to_hide")) {
            assertTrue(player.getAdvancements().isDone(game.server().getAdvancements().get(RemnantMobs.id(id))), id);
        }
        assertTrue(Arena.sent(player, ClientboundSoundPacket.class).stream().anyMatch(s -> s.sound() == ModContent.REMNANT_SLAIN.get()));

        // The beam is checked after 6 ticks and the blast only after 30 more. The health check at
        // 20 in between shows the fuse has not yet run out.
        game.tick(6);
        assertTrue(Arena.sent(player, ClientboundLevelParticlesPacket.class).stream().anyMatch(p -> p.particle() instanceof DustParticleOptions d && d.color() == 0x55FFFF),
                "an aqua loot beam over the rare ember");
        assertEquals(20, player.getHealth());
        game.tick(30);
        assertTrue(player.getHealth() < 20, "the volatile blast after its fuse");
        // The ember count is taken again after the blast, so a blast that destroyed item entities
        // would fail here.
        assertEquals(1, count(level, ModContent.VITAL_EMBER.get()), "the blast spares the drops");
        game.stop();
    }

    @Test
    void aDeathThatForgeCancelsPaysNothing() throws Exception {
        Game game = Arena.start("forge", dir, "progression.json", EMBER_ALWAYS);
        // The test expects this registration alone to leave the death cancelled, so that the
        // zombie stays alive and every reward and the blast are skipped.
        LivingDeathEvent.BUS.addListener((byte) 0, true, event -> {});
        ServerLevel level = game.server().overworld();
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 3, Rank.REMNANT, VOLATILE);

        zombie.hurtServer(level, level.damageSources().playerAttack(game.player()), 1000);
        // Forty ticks is more than the 6 + 30 the first case waits for its blast, so the missing
        // blast is not due to too short a wait.
        game.tick(40);

        assertTrue(zombie.isAlive());
        assertEquals(0, count(level, ModContent.VITAL_EMBER.get()) + count(level, ModContent.REMNANT_SHARD.get()));
        assertFalse(game.player().getAdvancements().isDone(game.server().getAdvancements().get(RemnantMobs.id("remnants_end"))));
        assertEquals(20, game.player().getHealth(), "no blast");
        game.stop();
    }

    /**
     * Scans every entity in the level and adds up the stack counts of item entities holding the
     * given item.
     */
    private static int count(ServerLevel level, Item item) {
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }
}
