// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** One mod loader: how it finds and starts mods, and how it hands the game's events to them. */
public abstract class Loader {
    public static Loader current() { return Game.current().loader(); }

    /** The metadata file that marks a mod for this loader. */
    protected abstract String metadataFile();

    /** The mod ids one metadata file declares. */
    protected abstract List<String> modIds(String metadata);

    /** Forgets listeners of an earlier start in this process. */
    protected abstract void reset();

    /** Constructs the mods and fires the registration events. */
    protected abstract void load(Game game) throws ReflectiveOperationException;

    /** The mods' client parts: client entry points, payload handlers and HUD layers. */
    protected abstract void loadClient(Game game) throws ReflectiveOperationException;

    /** Draws the HUD layers, the game's and those the mods added. */
    protected abstract void renderHud(GuiGraphicsExtractor graphics);

    /** A player's client starts seeing an entity. */
    protected abstract void startTracking(ServerPlayer player, Entity entity);

    /** The client leaves the world. */
    protected abstract void clientDisconnect();

    protected abstract void buildTab(ResourceKey<CreativeModeTab> tab, List<ItemStack> entries);
    protected abstract void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context);
    protected abstract void serverStarted(MinecraftServer server);
    protected abstract void serverStopping(MinecraftServer server);
    protected abstract void endTick(MinecraftServer server);
    protected abstract void playerJoin(ServerPlayer player);
    protected abstract void playerLeave(ServerPlayer player);

    /** Before the drops; false when a listener cancelled the death. */
    public abstract boolean livingDeath(LivingEntity entity, DamageSource source);

    /** After the drops. */
    public abstract void afterDeath(LivingEntity entity, DamageSource source);

    /** A player copied into a new entity; alive is false on a respawn after death. */
    public abstract void playerClone(ServerPlayer from, ServerPlayer to, boolean alive);

    /** Ids from the metadata on the class path and in the game folder's mods/ (folders or jars). */
    Set<String> findModIds(Path gameDir) throws IOException {
        Set<String> ids = new LinkedHashSet<>();
        for (URL url : Collections.list(Loader.class.getClassLoader().getResources(metadataFile()))) {
            try (InputStream in = url.openStream()) {
                ids.addAll(modIds(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        Path mods = gameDir.resolve("mods");
        if (Files.isDirectory(mods)) {
            try (Stream<Path> entries = Files.list(mods)) {
                for (Path entry : entries.sorted().toList()) {
                    if (Files.isDirectory(entry) && Files.exists(entry.resolve(metadataFile()))) {
                        ids.addAll(modIds(Files.readString(entry.resolve(metadataFile()))));
                    } else if (entry.toString().endsWith(".jar")) {
                        try (JarFile jar = new JarFile(entry.toFile())) {
                            var metadata = jar.getJarEntry(metadataFile());
                            if (metadata != null) ids.addAll(modIds(new String(jar.getInputStream(metadata).readAllBytes(), StandardCharsets.UTF_8)));
                        }
                    }
                }
            }
        }
        return ids;
    }

    /** The classes, in the class path entries that hold this loader's metadata, carrying the given annotation. */
    protected List<Class<?>> annotatedClasses(Class<?> annotation) throws ClassNotFoundException {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Loader.class.getClassLoader().getResources(metadataFile()))) {
                List<byte[]> classes = new ArrayList<>();
                if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.getPath().substring(0, url.getPath().length() - metadataFile().length()));
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(file));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    String jarPath = url.getPath().substring("file:".length(), url.getPath().indexOf("!/"));
                    try (JarFile jar = new JarFile(jarPath)) {
                        for (var entry : Collections.list(jar.entries())) {
                            if (entry.getName().endsWith(".class")) classes.add(jar.getInputStream(entry).readAllBytes());
                        }
                    }
                }
                for (byte[] bytes : classes) {
                    ClassReader reader = new ClassReader(bytes);
                    boolean[] found = {false};
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (desc.equals(descriptor)) found[0] = true;
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    if (found[0]) out.add(Class.forName(reader.getClassName().replace('/', '.')));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not scan the mods' classes", e);
        }
        return out;
    }

    /** The [[mods]] modId entries of a mods.toml. */
    protected static List<String> tomlModIds(String text) {
        List<String> ids = new ArrayList<>();
        List<com.electronwill.nightconfig.core.Config> mods = new com.electronwill.nightconfig.toml.TomlParser().parse(text).get("mods");
        if (mods != null) for (var mod : mods) ids.add(mod.get("modId"));
        return ids;
    }
}
