/*
 * Runs a client beside the server on each of three loaders and drives both through console
 * commands. Levelled mob info reaches the client when a mob is spawned, when the player starts
 * tracking it and when it is levelled again. Nameplates are drawn in full close by, fade near
 * their edge and go beyond it. The HUD shows the difficulty meter, the threat line while the lens
 * is held, a mob's sheet while it is raised, and the moon. A player whose connection lacks the
 * optional channel gets no mob info. The helpers match server mobs by x, read a mob's state or
 * drawn texts on the client, and run a command then read the HUD.
 */
package com.meltevel.remnants.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.mobs.client.ClientState;
import com.meltevel.remnants.mobs.mob.MobState;
import com.meltevel.remnants.mobs.mob.RemnantMob;
import com.meltevel.remnants.mobs.network.MobInfoPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.meltevel.remnants.stubs.mc261.Client;
import com.meltevel.remnants.stubs.mc261.Console;
import com.meltevel.remnants.stubs.mc261.Game;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The client beside the server on each loader; mob info, nameplates and the HUD. */
class ClientTest {
    @TempDir
    Path dir;

    /**
     * Matches x exactly and skips players, so every mob in the test must stand at its own x; the
     * spawned elite is at 0.
     */
    private static Mob find(Game game, double x) {
        return (Mob) game.server().overworld().getAllEntities().stream()
                .filter(e -> e.getType() != EntityTypes.PLAYER && e.getX() == x).findFirst().orElseThrow();
    }

    /**
     * Looks the mob up in the client level by the same entity id the server uses.
     */
    private static MobState onClient(Client client, Entity mob) {
        return ClientState.state((Mob) client.level().getEntity(mob.getId()));
    }

    /**
     * The texts submitted for this entity in the client's latest frame.
     */
    private static List<SubmitNodeCollector.Text> drawn(Client client, Entity entity) {
        return client.frame().entities().get(entity.getId()).texts();
    }

    /**
     * Runs the command, ticks the given number of times, then joins all HUD texts into one string
     * for contains checks.
     */
    private static String hud(Game game, String command, int ticks) {
        Console.run(game, command);
        game.tick(ticks);
        return game.client().frame().hud().texts().stream().map(GuiGraphicsExtractor.Text::text).toList().toString();
    }

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void mobInfoNameplatesAndHud(String loader) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config/remnant_mobs"));
        // spread 0 and an exclusion for vindicators, so the summoned vindicator is a mob that is
        // never levelled.
        Files.writeString(config.resolve("levels.json"), "{\"spread\": 0, \"mobs\": {\"exclude\": [\"minecraft:vindicator\"]}}");
        Files.writeString(config.resolve("progression.json"), "{\"enabled\": true}");
        Game game = Game.start(loader, dir);
        Client client = game.client();
        // Levelled before it is added to the level (at the console's 0 64 0), a mob never levelled, one out of range.
        Console.run(game, "remnants spawn minecraft:zombie 10 elite vampiric");
        Console.run(game, "summon minecraft:vindicator 3 64 0");
        Console.run(game, "summon minecraft:zombie 300 64 0");
        // Five blocks north of the elite; facing yaw 0 looks along +z toward it, which the later
        // "look 0 0" uses.
        Console.run(game, "tp 0.5 64 -5");
        game.tick(2);
        // The elite at x 0, the vindicator at 3, the far zombie at 300.
        Mob elite = find(game, 0), plain = find(game, 3), far = find(game, 300);

        // The spawned mob's info reaches the client; the far one's when the player starts tracking it.
        assertEquals(10, onClient(client, elite).data.level());
        // The far zombie is not yet tracked, so it is absent from the client level.
        assertNull(client.level().getEntity(far.getId()));
        Console.run(game, "tp 290 64 0");
        game.tick();
        // The far zombie was levelled on the server, and its data matches on the client once the
        // player is 10 blocks from it.
        assertEquals(RemnantMob.data(far).level(), onClient(client, far).data.level());
        // From 290 blocks away the elite has left the client level.
        assertNull(client.level().getEntity(elite.getId()));

        // Level, rank and name, health, traits; nothing over a plain mob; fading near the edge, gone beyond.
        Console.run(game, "tp 0.5 64 -5");
        game.tick();
        List<String> plate = drawn(client, elite).stream().map(SubmitNodeCollector.Text::text).toList();
        assertTrue(plate.getFirst().endsWith("10  Elite Zombie"), plate.toString());
        // The second line is the health rounded up to a whole number.
        assertEquals(String.valueOf((int) Math.ceil(elite.getHealth())), plate.get(1));
        assertTrue(plate.get(2).endsWith("Vampiric"), plate.toString());
        assertTrue(drawn(client, plain).isEmpty());
        // The top byte of the ARGB colour is the alpha, and 0xFF is fully opaque at 5 blocks.
        assertEquals(0xFF, drawn(client, elite).getFirst().color() >>> 24);
        // At 22 blocks the alpha lies strictly between 0 and 0xFF, and at 26 nothing is drawn, so
        // the fade ends between the two.
        Console.run(game, "tp 0.5 64 -22");
        game.tick();
        int faded = drawn(client, elite).getFirst().color() >>> 24;
        assertTrue(faded > 0 && faded < 0xFF, "alpha " + faded);
        Console.run(game, "tp 0.5 64 -26");
        game.tick();
        assertTrue(drawn(client, elite).isEmpty());

        // The difficulty meter; the lens held shows the threat line, raised at the mob its sheet; the moon icon.
        Console.run(game, "tp 0.5 64 -5");
        // Twenty ticks after the lens is given, the meter text carries a percent sign.
        assertTrue(hud(game, "give remnant_mobs:hunters_lens", 20).contains("%"), "meter");
        assertTrue(ClientState.difficulty().percent() >= 0);
        // With yaw 0 and pitch 0 the player faces the elite, but only holding the lens shows the
        // threat line and no sheet.
        String held = hud(game, "look 0 0", 1);
        assertTrue(held.contains("Threat") && !held.contains("Lv. 10"), held);
        // Once the lens is raised at the elite the sheet replaces the threat line and shows its
        // level and trait.
        String sheet = hud(game, "key use 5", 2);
        assertTrue(sheet.contains("Lv. 10") && sheet.contains("Vampiric") && !sheet.contains("Threat"), sheet);
        assertFalse(sheet.contains("Hunter's Moon"));
        assertTrue(hud(game, "remnants moon start", 1).contains("Hunter's Moon"));
        // A tracked mob levelled again reaches the client at once.
        Console.run(game, "remnants set @e[type=minecraft:zombie] level 20");
        game.tick();
        assertEquals(20, onClient(client, elite).data.level());
        // A client without the optional channel is sent no mob info.
        ServerPlayer bare = game.join("Bare");
        // With its remote channels cleared, this connection has none for the mod's optional
        // payload.
        bare.connection.getConnection().remoteChannels().clear();
        game.tick();
        Console.run(game, "remnants set @e[type=minecraft:zombie] level 30");
        game.tick();
        // After the re-level, no custom payload sent to Bare is a MobInfoPayload.
        assertTrue(Arena.sent(bare, ClientboundCustomPayloadPacket.class).stream().noneMatch(p -> p.payload() instanceof MobInfoPayload));
        game.stop();
    }
}
