// Part of the Minecraft 1.21.1 stand-in: reads data files from the class path, as the game reads data packs.
package com.meltevel.remnants.stubs.mc1211;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class DataFiles {
    private DataFiles() {}

    static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : DataFiles.class.getClassLoader();
    }

    /** Every class-path copy of one resource, parsed as JSON. */
    public static List<JsonElement> readAll(String path) {
        List<JsonElement> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader().getResources(path))) {
                try (InputStream in = url.openStream()) {
                    out.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** All {@code data/<ns>/<folder>/<path>.json} on the class path, by {@code ns:path}. */
    public static Map<ResourceLocation, JsonElement> list(String folder) {
        return list("data", folder);
    }

    /** All {@code <root>/<ns>/<folder>/<path>.json} on the class path, by {@code ns:path}. */
    public static Map<ResourceLocation, JsonElement> list(String root, String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (String name : names(root + "/")) {
            String[] parts = name.split("/", 3);
            if (parts.length == 3 && parts[2].startsWith(folder + "/") && name.endsWith(".json")) {
                String path = parts[2].substring(folder.length() + 1, parts[2].length() - 5);
                try (InputStream in = loader().getResourceAsStream(name)) {
                    out.put(ResourceLocation.fromNamespaceAndPath(parts[1], path),
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return out;
    }

    /** Resource names under a prefix, from every class-path directory and jar holding that prefix. */
    static List<String> names(String prefix) {
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader().getResources(prefix);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    Path base = dir;
                    for (String ignored : prefix.split("/")) base = base.getParent();
                    Path root = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(f -> out.add(root.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    String file = url.getPath().substring(5, url.getPath().indexOf('!'));
                    try (JarFile jar = new JarFile(Paths.get(new URL("file:" + file).toURI()).toFile())) {
                        jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix) && !n.endsWith("/")).forEach(out::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
