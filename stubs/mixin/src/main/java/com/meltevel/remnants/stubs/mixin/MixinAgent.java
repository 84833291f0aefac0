// Part of the stand-in: a mixin agent replacing the loaders' mixin bootstrap.
// Boots Mixin with the configs that the loader metadata on the class path names, then mixes classes as they load.
package com.meltevel.remnants.stubs.mixin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    /** Where each loader's metadata names its mixin configs (Forge: the jar manifest's MixinConfigs). */
    private static final Map<String, String> METADATA = Map.of(
            "fabric", "fabric.mod.json", "neoforge", "META-INF/neoforge.mods.toml", "forge", "META-INF/MANIFEST.MF");
    /** Packages never mixed: the JDK, Mixin and what it runs on, this agent, the test runners. */
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/", "com/llamalad7/mixinextras/",
            "com/electronwill/", "com/meltevel/remnants/stubs/mixin/", "org/junit/", "org/apache/maven/");
    /** A class file cut short: the JVM refuses it, so a class that failed to mix never loads unmixed. */
    private static final byte[] BROKEN = {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE};

    static Instrumentation instrumentation;
    private static Method defineClass;

    private final AgentService service;
    private final IMixinTransformer transformer;
    private final ILogger log;
    private final Set<String> checkedReferences = ConcurrentHashMap.newKeySet();

    private MixinAgent(AgentService service, IMixinTransformer transformer) {
        this.service = service;
        this.transformer = transformer;
        this.log = service.getLogger("mixin");
    }

    /** Agent argument {@code loader=fabric|forge|neoforge} reads only that loader's metadata; without it, all. */
    public static void premain(String args, Instrumentation inst) throws Exception {
        Set<String> configs = new LinkedHashSet<>();
        String loader = args == null || args.isBlank() ? null : args.strip().replaceFirst("^loader=", "");
        if (loader != null && !METADATA.containsKey(loader)) throw new IllegalArgumentException("Unknown loader: " + args);
        for (Map.Entry<String, String> metadata : METADATA.entrySet())
            if (loader == null || loader.equals(metadata.getKey())) readConfigNames(metadata.getValue(), configs);
        if (configs.isEmpty()) return;

        instrumentation = inst;
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);

        System.setProperty("mixin.service", AgentService.class.getName());
        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        Mixins.getConfigs().forEach(config -> configs.remove(config.getName()));
        if (!configs.isEmpty()) throw new IllegalStateException("Mixin configs missing or unreadable: " + configs);
        AgentService service = (AgentService) MixinService.getService();
        IMixinTransformer transformer = service.createTransformer();
        MixinExtrasBootstrap.init();
        AgentService.phases.accept(MixinEnvironment.Phase.INIT);
        AgentService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        // Prepares every config now, so that config and mixin errors stop the start.
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), "prepare");
        inst.addTransformer(new MixinAgent(service, transformer));
    }

    /** Adds the mixin configs that each copy of a loader metadata file on the class path names. */
    private static void readConfigNames(String file, Set<String> configs) throws IOException {
        for (URL url : Collections.list(ClassLoader.getSystemResources(file))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                if (file.endsWith(".MF")) {
                    String names = new Manifest(url.openStream()).getMainAttributes().getValue("MixinConfigs");
                    if (names != null) for (String name : names.split(",")) configs.add(name.strip());
                } else if (file.endsWith(".json")) {
                    JsonElement mixins = JsonParser.parseReader(reader).getAsJsonObject().get("mixins");
                    // Object entries keep only their config field. Fabric Loader uses an entry's
                    // environment field to load that config on one side only; here that field is
                    // ignored, so every listed config is loaded.
                    if (mixins != null) for (JsonElement entry : mixins.getAsJsonArray())
                        configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                } else {
                    List<Config> mixins = new TomlParser().parse(reader).get("mixins");
                    if (mixins != null) for (Config entry : mixins) configs.add(entry.get("config"));
                }
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) return null;
        try {
            if (service.invalidClasses.contains(name)) throw new IllegalStateException(name + " is a mixin, not a class to load");
            String dotted = name.replace('/', '.');
            byte[] mixed = transformer.transformClassBytes(dotted, dotted, bytes);
            if (mixed == bytes) return null;
            defineGeneratedClasses(loader, mixed);
            return mixed;
        } catch (Throwable t) {
            log.error("Mixin failed on " + name + ", so it does not load", t);
            return BROKEN;
        }
    }

    /** Defines the classes that Mixin generates (argument bundles, copied inner classes) which a mixed class uses. */
    private void defineGeneratedClasses(ClassLoader loader, byte[] mixed) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(mixed);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || mixed[offset - 1] != 7) continue; // not a CONSTANT_Class entry
            String reference = reader.readUTF8(offset, buffer);
            if (reference.startsWith("[") || !checkedReferences.add(reference) || loader.getResource(reference + ".class") != null) continue;
            String dotted = reference.replace('/', '.');
            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), dotted);
            if (generated != null) defineClass.invoke(loader, dotted, generated, 0, generated.length);
        }
    }
}
