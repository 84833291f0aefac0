package com.meltevel.remnants.ballistics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltevel.remnants.ballistics.RemnantsBallistics;
import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.GunAttachments;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.render.GunModels;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.client.render.VoidOrbRenderer;
import com.meltevel.remnants.ballistics.client.screen.AmmoPressScreen;
import com.meltevel.remnants.ballistics.client.screen.GunsmithScreen;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.registry.ModBlocks;
import com.meltevel.remnants.ballistics.registry.ModEntities;
import com.meltevel.remnants.ballistics.registry.ModItems;
import com.meltevel.remnants.ballistics.registry.ModMenus;
import com.meltevel.remnants.ballistics.registry.ModParticles;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;
import com.meltevel.remnants.ballistics.weapon.Weapons;
import com.meltevel.remnants.stubs.mc1211.Frame;
import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client jobs, run the same way on each loader: a subclass per loader starts the game. */
abstract class ClientChecks {

    @TempDir
    static Path gameDir;
    static Launcher game;

    /** Starts the game with a client config that sets the crosshair green. */
    static Launcher start(String loader, Path dir) {
        try {
            Path file = dir.resolve("config/remnants_ballistics-client.toml");
            Files.createDirectories(file.getParent());
            Files.writeString(file, "[hud]\n\tcrosshairColor = 65280\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Launcher.start(loader, dir);
    }

    /** The client entry registered its config, keys, receivers, particles, renderer, screens, models and listeners. */
    @Test
    void clientLoads() throws IOException {
        Minecraft mc = game.client();
        assertEquals(0x00FF00, ClientConfig.get(ClientConfig.CROSSHAIR_COLOR));
        assertTrue(Files.readString(gameDir.resolve("config/remnants_ballistics-client.toml")).contains("dynamicCrosshair = true"));
        List<String> keys = Arrays.stream(mc.options.keyMappings).map(KeyMapping::getName).toList();
        assertTrue(keys.containsAll(List.of("key.remnants_ballistics.reload", "key.remnants_ballistics.fire_mode",
                "key.remnants_ballistics.inspect")), keys.toString());
        for (var type : List.of(ModParticles.SPARK, ModParticles.MUZZLE_SMOKE, ModParticles.CASING, ModParticles.SHOTGUN_SHELL,
                ModParticles.VOID_SPARK, ModParticles.RAIL_SPARK, ModParticles.IMPACT_DUST)) {
            assertTrue(mc.particleEngine.hasProvider(type.get()));
        }
        assertInstanceOf(VoidOrbRenderer.class, mc.getEntityRenderDispatcher().getRenderer(ModEntities.VOID_ORB.get().create(mc.level)));
        assertTrue(MenuScreens.has(ModMenus.GUNSMITH.get()) && MenuScreens.has(ModMenus.AMMO_PRESS.get()));
        var models = mc.getModelManager();
        GunModels.standaloneModels().forEach(id -> assertNotEquals(models.getMissingModel(), models.getModel(id), id.toString()));
        assertNotNull(GunAnimations.INSTANCE.get(RemnantsBallistics.id("rifle"), "reload"));
        Weapons.all().forEach(def -> assertTrue(GunVisualsLoader.INSTANCE.has(def), def.name()));
        game.tick(2);
        assertTrue(ClientWeaponState.INSTANCE.hasSeed);
    }

    /** The HUD shows the held gun's name, ammo, reserve and fire mode; aiming through a scope draws its mask. */
    @Test
    void hudShowsTheGun() {
        game.player().getInventory().clearContent();
        hold(game, 1, Weapons.ARX_16, 17, GunAttachments.EMPTY);
        game.player().getInventory().setItem(20, new ItemStack(ModItems.ammo(AmmoType.RIFLE_556), 60));
        List<String> hud = watch(game, 2, f -> f.hud);
        for (String shown : List.of("\"Arx 16\"", "\"17\"", "\"/ 60\"", "\"Auto\"", "color d800ff00")) {
            assertTrue(hud.stream().anyMatch(l -> l.contains(shown)), shown + " in " + hud);
        }
        hold(game, 2, Weapons.ECLIPSE_RAILGUN, 5, GunAttachments.EMPTY);
        game.run("key use 40");
        assertTrue(watch(game, 40, f -> f.hud).contains(scopeLine(game)));
    }

    /** The ammo count is red when empty and amber at a quarter of the magazine; an empty gun asks for a reload only with a reserve. */
    @Test
    void hudWarnsOfLowAmmo() {
        game.player().getInventory().clearContent();
        hold(game, 1, Weapons.ARX_16, 0, GunAttachments.EMPTY);
        List<String> hud = watch(game, 1, f -> f.hud);
        assertTrue(hud.stream().anyMatch(l -> l.startsWith("text \"0\" ") && l.endsWith("color d8ff4040")), hud.toString());
        assertTrue(hud.stream().anyMatch(l -> l.startsWith("text \"No ammo\" ")), hud.toString());
        game.player().getInventory().setItem(20, new ItemStack(ModItems.ammo(AmmoType.RIFLE_556), 1));
        assertTrue(watch(game, 1, f -> f.hud).stream().anyMatch(l -> l.startsWith("text \"Press R to reload\" ")));
        hold(game, 1, Weapons.ARX_16, 7, GunAttachments.EMPTY);
        assertTrue(watch(game, 1, f -> f.hud).stream().anyMatch(l -> l.startsWith("text \"7\" ") && l.endsWith("color d8ffb040")));
    }

    private static String scopeLine(Launcher game) {
        int w = game.client().getWindow().getGuiScaledWidth(), h = game.client().getWindow().getGuiScaledHeight();
        int size = Math.min(w, h);
        return "sprite remnants_ballistics:hud/scope at " + (w - size) / 2 + "," + (h - size) / 2 + " to " + (w + size) / 2 + "," + (h + size) / 2;
    }

    /** Both screens open from their blocks; the gunsmith's stat rows change while an attachment is carried. */
    @Test
    void screensOpenFromTheirBlocks() {
        game.player().getInventory().clearContent();
        hold(game, 3, Weapons.ARX_16, 10, GunAttachments.EMPTY);
        game.player().getInventory().setItem(3, new ItemStack(ModItems.attachment("extended_mag")));
        // The bench is used with an empty hand: a held gun takes the use key for aiming.
        game.run("slot 9");
        useBlock(game, ModBlocks.GUNSMITH_WORKBENCH.get());
        assertInstanceOf(GunsmithScreen.class, game.client().screen);
        assertTrue(Frame.last().screen.stream().anyMatch(l -> l.contains("Insert a weapon")), Frame.last().screen.toString());
        // Hotbar slot n is menu slot 34 + n: the gun goes into the weapon slot, then the magazine is picked up.
        game.run("click 37");
        game.run("click 0");
        List<String> fitted = watch(game, 1, f -> f.screen);
        assertTrue(fitted.contains("text \"Magazine\" at 245,111 color b0b0b0") && fitted.contains("text \"30\" at 314,111 color ffffff"), fitted.toString());
        assertFalse(fitted.stream().anyMatch(l -> l.startsWith("text \"▲")));
        game.run("click 38");
        assertTrue(watch(game, 1, f -> f.screen).contains("text \"▲50%\" at 326,111 color ffffff"));
        game.run("click 38");
        game.run("close");
        assertTrue(game.player().getInventory().items.stream().anyMatch(s -> s.is(ModItems.gun(Weapons.ARX_16))));
        useBlock(game, ModBlocks.AMMO_PRESS.get());
        assertInstanceOf(AmmoPressScreen.class, game.client().screen);
        assertTrue(Frame.last().screen.stream().anyMatch(l -> l.startsWith("text \"Ammo Press\" ")), Frame.last().screen.toString());
        game.run("close");
    }

    /** The held gun draws its parts and fitted attachments; in third person the arm pose follows aiming. */
    @Test
    void gunIsDrawn() {
        hold(game, 5, Weapons.ARX_16, 10, GunAttachments.EMPTY.with(AttachmentSlot.MUZZLE, "suppressor"));
        List<String> world = watch(game, 1, f -> f.world);
        assertTrue(world.stream().anyMatch(l -> l.startsWith("model remnants_ballistics:gun/arx_16/body ")), world.toString());
        assertTrue(world.stream().anyMatch(l -> l.startsWith("model remnants_ballistics:attachment/suppressor ")));
        assertFalse(world.stream().anyMatch(l -> l.startsWith("model remnants_ballistics:gun/arx_16/muzzle ")));
        // Another player nearby, drawn with the pose their gun gives them.
        ServerPlayer other = new ServerPlayer(game.server(), game.level(), new GameProfile(UUID.randomUUID(), "Other"));
        other.moveTo(4.5, 1, 6.5, 0, 0);
        other.getInventory().setItem(0, new ItemStack(ModItems.gun(Weapons.R9_SIDEARM)));
        game.server().getPlayerList().placeNewPlayer(other);
        assertTrue(watch(game, 2, f -> f.world).contains("player Other arms ITEM EMPTY"));
        game.run("key togglePerspective");
        assertTrue(watch(game, 1, f -> f.world).contains("player Player arms CROSSBOW_HOLD EMPTY"));
        game.run("key use 5");
        assertTrue(watch(game, 3, f -> f.world).contains("player Player arms BOW_AND_ARROW EMPTY"));
        game.run("key togglePerspective");
        game.tick(1);
        game.run("key togglePerspective");
        game.tick(6);
    }

    /** A reload plays the clip's sound cues from the gun's animation set (the clip runs by the clock). */
    @Test
    void reloadPlaysItsClip() {
        game.player().getInventory().clearContent();
        hold(game, 6, Weapons.ARX_16, 5, GunAttachments.EMPTY);
        game.player().getInventory().setItem(21, new ItemStack(ModItems.ammo(AmmoType.RIFLE_556), 60));
        game.run("key reload");
        List<String> world = watch(game, 75, f -> f.world);
        for (String cue : List.of("sound remnants_ballistics:gun.mag_out ", "sound remnants_ballistics:gun.mag_in ")) {
            assertTrue(world.stream().anyMatch(l -> l.startsWith(cue)), cue);
        }
        // A full magazine and the round left in the chamber.
        assertEquals(31, GunData.ammo(game.player().getMainHandItem()));
    }

    /** A shot leaves a tracer, an impact and a bullet hole; a fired void orb is drawn. */
    @Test
    void shotsLeaveEffects() throws InterruptedException {
        wall(game, Blocks.STONE);
        hold(game, 7, Weapons.ARX_16, 10, GunAttachments.EMPTY);
        game.run("key attack 1");
        List<String> world = watch(game, 2, f -> f.world);
        // A tracer flies by the clock and goes in the tick after it has flown its path: a shot up into the open flies its
        // whole range (0.4 s), and a frame drawn a few ms into that shot's tick, as the game draws several a tick, shows it.
        game.run("look 0 -30");
        game.run("key attack 1");
        game.tick(1);
        Thread.sleep(5);
        game.client().renderFrame();
        world.addAll(Frame.last().world);
        for (String drawn : List.of("quad lightning", "particle remnants_ballistics:impact_dust",
                "quad entity_translucent(remnants_ballistics:textures/fx/bullet_hole.png)")) {
            assertTrue(world.stream().anyMatch(l -> l.startsWith(drawn)), drawn + " in " + world);
        }
        wall(game, Blocks.AIR);
        game.run("look 0 0");
        hold(game, 8, Weapons.VOIDCASTER, 10, GunAttachments.EMPTY);
        game.run("key attack 1");
        assertTrue(watch(game, 6, f -> f.world).stream()
                .anyMatch(l -> l.startsWith("quad eyes(remnants_ballistics:textures/entity/void_orb.png)")));
    }

    /** A 3 x 3 wall 16 blocks ahead, wide enough for the hip spread. */
    private static void wall(Launcher game, Block block) {
        for (int x = -1; x <= 1; x++) for (int y = 1; y <= 3; y++) game.level().setBlockAndUpdate(new BlockPos(x, y, 16), block.defaultBlockState());
    }

    /** Puts a gun in a hotbar slot (1-9 from the left, as the console counts) and selects it. */
    private static void hold(Launcher game, int slot, WeaponDefinition def, int ammo, GunAttachments attachments) {
        ItemStack gun = new ItemStack(ModItems.gun(def));
        GunData.setAmmo(gun, ammo);
        GunData.setAttachments(gun, attachments);
        game.player().getInventory().setItem(slot - 1, gun);
        game.run("slot " + slot);
        game.tick(12);
    }

    /** Places the block two ahead and uses it. */
    private static void useBlock(Launcher game, Block block) {
        game.level().setBlockAndUpdate(new BlockPos(0, 1, 2), block.defaultBlockState());
        game.run("look 0 30");
        game.run("key use");
        game.tick(2);
        game.run("look 0 0");
    }

    /** Ticks one by one and gathers what each frame drew in one part. */
    static List<String> watch(Launcher game, int ticks, Function<Frame, List<String>> part) {
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < ticks; i++) {
            // Effects age by the clock, so frames come some milliseconds apart, as in the game.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            game.tick(1);
            seen.addAll(part.apply(Frame.last()));
        }
        return seen;
    }
}
