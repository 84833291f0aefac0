package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.client.Plate;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.network.MobInfoPayload;

import java.nio.file.Path;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the client jobs rest on: ClientState's pending mob info, and Plate.build from a mob's synced state. */
class ClientRulesTest {
    @TempDir
    Path dir;
    private Game game;

    @BeforeEach
    void start() throws Exception { game = Game.start("fabric", dir); }

    @AfterEach
    void stop() { game.stop(); }

    private Zombie zombie(int level, Rank rank, int traits) {
        Zombie zombie = EntityTypes.ZOMBIE.create(game.client().level(), EntitySpawnReason.LOAD);
        game.client().level().addEntity(zombie);
        ClientState.handleMobInfo(new MobInfoPayload(zombie.getId(), level, rank.ordinal(), traits, 0, 1L, 3f, 2f));
        return zombie;
    }

    @Test
    void infoForAMobNotYetLoadedWaitsForIt() {
        Zombie zombie = EntityTypes.ZOMBIE.create(game.client().level(), EntitySpawnReason.LOAD);
        ClientState.handleMobInfo(new MobInfoPayload(zombie.getId(), 7, Rank.ELITE.ordinal(), 0, 0x10000 | 1, 5L, 3f, 2f));
        assertNull(RemnantMob.state(zombie).data);
        game.client().level().addEntity(zombie);
        MobState state = ClientState.state(zombie);
        assertEquals(7, state.data.level());
        assertEquals(Rank.ELITE, state.data.rank());
        // The ward bit travels in the flags and is kept apart from them.
        assertTrue(state.wardUp);
        assertEquals(1, state.data.flags());
        // A level of -1 makes the mob plain again.
        ClientState.handleMobInfo(new MobInfoPayload(zombie.getId(), -1, 0, 0, 0, 0L, 0f, 0f));
        assertNull(ClientState.state(zombie).data);
    }

    @Test
    void plateFollowsTheMobState() {
        // A Remnant carries no rank prefix; three traits show as icons only; 1000 health and more reads in thousands.
        Zombie remnant = zombie(40, Rank.REMNANT, 0b111);
        remnant.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1024);
        remnant.setHealth(1000);
        Plate plate = Plate.build(remnant, 1, 25);
        assertTrue(plate.title.getString().endsWith("40  Zombie"), plate.title.getString());
        assertEquals(3, plate.traits.size());
        assertFalse(plate.traitNames);
        assertEquals("1.0k", plate.healthText);
        assertEquals(1000 / 1024f, plate.health);
        // Beyond the traits distance (12) the traits go, within the full distance (24) the plate stays.
        assertTrue(Plate.build(remnant, 1, 13 * 13).traits.isEmpty());
        // A custom name stands without the rank prefix; two traits show their names.
        Zombie elite = zombie(12, Rank.ELITE, 0b11);
        elite.setCustomName(Component.literal("Bob"));
        plate = Plate.build(elite, 1, 25);
        assertTrue(plate.title.getString().endsWith("12  Bob"), plate.title.getString());
        assertTrue(plate.traitNames);
        // Unranked mobs reach only the common distance (12).
        assertNull(Plate.build(zombie(3, Rank.COMMON, 0), 1, 13 * 13));
    }
}
