/*
 * Stages fights between the fake player and zombies of fixed rank and traits. Attacker traits go
 * through the player's hurtServer, defender traits through the zombie's hurtServer, and passive
 * and stat traits through ticks and attribute values. A plain mob of the same rank serves as the
 * control each time. Each test starts its own Fabric game, and stop closes it afterwards.
 */
package com.meltevel.remnants.mobs;

import static com.meltevel.remnants.mobs.content.Trait.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.content.ModContent;
import com.meltevel.remnants.mobs.content.Rank;
import com.meltevel.remnants.mobs.mob.MobData;
import com.meltevel.remnants.mobs.mob.RemnantMob;

import java.nio.file.Path;
import java.util.List;

import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The traits in a fight, through the mixin's hurtServer and tick hooks. */
class TraitCombatTest {
    @TempDir
    Path dir;
    Game game;

    @AfterEach
    void stop() {
        game.stop();
    }

    @Test
    void attackerTraitsMarkTheVictimAndCrushTheShield() throws Exception {
        game = Arena.start("fabric", dir);
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player();
        // A Champion with no traits is the control: a shield blocks its hit, which shows that any
        // damage from the second zombie comes from its traits.
        Zombie plain = Arena.mob(game, EntityTypes.ZOMBIE, -2, Rank.CHAMPION);
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 2, Rank.CHAMPION, VAMPIRIC, FROSTBITE, INFERNAL, VENOMOUS, WITHERING, CRUSHING);
        zombie.setHealth(10);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        // The shield is raised before both hits, so the plain hit is blocked and only Crushing can
        // let the second hit through.
        player.startUsingItem(InteractionHand.MAIN_HAND);

        assertFalse(player.hurtServer(level, level.damageSources().mobAttack(plain), 4), "a raised shield stops a plain hit");
        assertTrue(player.hurtServer(level, level.damageSources().mobAttack(zombie), 4));

        // Crushing lowered the shield for 3 s, so the hit landed in full.
        assertFalse(player.isBlocking());
        assertTrue(player.getCooldowns().isOnCooldown(new ItemStack(Items.SHIELD)));
        // 20 minus the full 4 damage gives 16, so no part of the hit was blocked.
        assertEquals(16, player.getHealth(), 1e-4);
        // 10 health plus 30 % of 4 damage gives 11.2.
        assertEquals(10 + 4 * 0.3, zombie.getHealth(), 1e-4, "vampiric heals 30 % of the damage dealt");
        assertEquals(1, player.getEffect(MobEffects.POISON).getAmplifier(), "Poison II from Champion");
        assertEquals(60, player.getEffect(MobEffects.WITHER).getDuration());
        assertEquals(1, player.getEffect(MobEffects.SLOWNESS).getAmplifier(), "no freezing effect, so Slowness II");
        // 100 frozen ticks and 80 fire ticks (4 seconds) come from Frostbite and Infernal.
        assertEquals(100, player.getTicksFrozen());
        assertEquals(80, player.getRemainingFireTicks());
        assertTrue(player.getDeltaMovement().x < -1, "knocked back away from the zombie");

        game.tick(40);
        // After two more seconds, poison, wither and fire have taken the player below the 14
        // expected from those effects alone.
        assertTrue(player.getHealth() < 14, "poison, wither and fire keep hurting: " + player.getHealth());
    }

    @Test
    void defenderTraitsAnswerTheHit() throws Exception {
        // The blink chance is forced to 1 so that the teleport always happens on the hit.
        game = Arena.start("fabric", dir, "traits.json", "{\"blinking\": {\"chance\": 1.0}}");
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player();
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 2, Rank.ELITE, THORNSKIN, BLINKING, PACKLEADER, WARDED, VENOMOUS);
        float max = zombie.getMaxHealth();
        // The Warded barrier is absorption equal to a quarter of the maximum health, given when
        // the mob is created.
        assertEquals(max * 0.25, zombie.getAbsorptionAmount(), 1e-3, "the ward is up");

        zombie.hurtServer(level, level.damageSources().playerAttack(player), max * 0.8F);

        // Before the hit the mob's pool was its full health plus a ward of 0.25 of max, so
        // whatever is missing from 1.25 max is the damage actually taken after armour.
        float dealt = max * 1.25F - zombie.getHealth();
        assertEquals(0, zombie.getAbsorptionAmount());
        assertTrue(Arena.sent(player, ClientboundSoundPacket.class).stream().anyMatch(s -> s.sound() == ModContent.WARD_BREAK.get()));
        // The reflection is a quarter of the damage actually dealt, not of the 0.8 max swung, so
        // the player's loss follows from dealt.
        assertEquals(20 - dealt * 0.25, player.getHealth(), 1e-3, "thornskin reflects a quarter");
        assertNull(player.getEffect(MobEffects.POISON), "the reflected damage is no bite");
        assertEquals(-1.5, zombie.getZ(), 1e-9, "blinked two blocks behind the player");
        assertEquals(0.5, zombie.getX(), 1e-9);
        List<Zombie> pack = level.getEntitiesOfClass(Zombie.class, zombie.getBoundingBox().inflate(4), z -> z != zombie);
        // The hit takes the leader below 60 % of its health, so exactly two minions appear within
        // 4 blocks.
        assertEquals(2, pack.size(), "below 60 % the leader calls two minions");
        for (Zombie minion : pack) {
            MobData data = RemnantMob.data(minion);
            assertEquals(5, data.level());
            assertTrue(data.flag(MobData.MINION) && data.traits().isEmpty() && minion.getTarget() == player);
        }

        // 100 ticks give the server time to send the minions' data to the client level.
        game.tick(100);
        for (Zombie minion : pack) {
            assertEquals(5, ClientState.state((Zombie) game.client().level().getEntity(minion.getId())).data.level(), "synced once in the level");
        }
        zombie.hurtServer(level, level.damageSources().playerAttack(player), 1);
        // The count within 40 blocks is still 3 (the leader plus two minions), so a second hit
        // below 60 % calls no new pack.
        assertEquals(3, level.getEntitiesOfClass(Zombie.class, zombie.getBoundingBox().inflate(40), z -> true).size(), "the pack is called once");
        assertEquals(0, zombie.getAbsorptionAmount());
        // 160 ticks are 8 seconds, enough margin past the six seconds the ward needs after the
        // last hit.
        game.tick(7 * 20 + 20);
        assertEquals(zombie.getMaxHealth() * 0.25, zombie.getAbsorptionAmount(), 1e-3, "regrown six seconds after the last hit");
    }

    @Test
    void deflectingPassiveAndStatTraits() throws Exception {
        game = Arena.start("fabric", dir);
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player();
        Zombie plain = Arena.mob(game, EntityTypes.ZOMBIE, 3, Rank.VETERAN);
        Zombie deflecting = Arena.mob(game, EntityTypes.ZOMBIE, -3, Rank.VETERAN, DEFLECTING);
        Zombie zombie = Arena.mob(game, EntityTypes.ZOMBIE, 6, Rank.VETERAN, BERSERK, REGENERATING, SWIFT, JUGGERNAUT, FROSTBITE);

        plain.hurtServer(level, level.damageSources().arrow(player, player), 4);
        deflecting.hurtServer(level, level.damageSources().arrow(player, player), 10);
        // An arrow of 10 with 60 % deflected does 4, the same as the plain mob's arrow of 4, so
        // both mobs lose the same health.
        assertEquals(plain.getMaxHealth() - plain.getHealth(), deflecting.getMaxHealth() - deflecting.getHealth(), 1e-4, "60 % of an arrow deflected");

        assertTrue(zombie.getAttributeValue(Attributes.MOVEMENT_SPEED) > plain.getAttributeValue(Attributes.MOVEMENT_SPEED), "swift");
        zombie.knockback(2, 1, 0, level.damageSources().playerAttack(player), 1);
        // Juggernaut cancels the knockback completely, so no velocity is left.
        assertEquals(0, zombie.getDeltaMovement().lengthSqr(), "juggernaut stands");
        assertFalse(zombie.canFreeze(), "frostbite");

        double damage = zombie.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // 40 % of maximum health is below half, which lets Berserk raise attack damage within the
        // next five ticks.
        zombie.setHealth(zombie.getMaxHealth() * 0.4F);
        game.tick(5);
        assertTrue(zombie.getAttributeValue(Attributes.ATTACK_DAMAGE) > damage, "berserk below half health");
        float low = zombie.getHealth();
        game.tick(20);
        // One second with no hits heals 2 % of the maximum health.
        assertEquals(low + zombie.getMaxHealth() * 0.02, zombie.getHealth(), 1e-3, "regenerating, out of combat");
    }
}
