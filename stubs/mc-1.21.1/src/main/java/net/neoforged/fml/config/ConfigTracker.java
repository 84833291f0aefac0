// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The registered configs; loading one writes missing or invalid values back to its file as defaults. */
public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {}

    public synchronized void trackConfig(ModConfig config) { configs.add(config); }

    public synchronized List<ModConfig> configs() { return List.copyOf(configs); }

    /** Reads (or first writes) every config of this type from the folder. */
    public synchronized void loadConfigs(ModConfig.Type type, Path folder) {
        for (ModConfig config : configs) if (config.type() == type) load(config, folder);
    }

    public static void load(ModConfig config, Path folder) {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Path file = folder.resolve(config.fileName());
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        if (existed) data.load();
        if (config.spec().correct(data) || !existed) data.save();
        config.spec().acceptConfig(data);
    }
}
