// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.neoforge.common.ModConfigSpec;

/** One config file of a mod. */
public record ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
    public Type getType() { return type; }
    public String getFileName() { return fileName; }

    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}
