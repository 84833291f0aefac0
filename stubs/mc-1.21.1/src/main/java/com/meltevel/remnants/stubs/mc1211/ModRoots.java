// Part of the Minecraft 1.21.1 stand-in: finds mods by their metadata file and lists their classes.
package com.meltevel.remnants.stubs.mc1211;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** The class-path root (folder or jar, as a file system path) of each copy of a metadata file. */
final class ModRoots {
    private ModRoots() {}

    /**
     * Mods are found only as copies of their metadata file on the class path, while FML and Fabric
     * Loader also discover mod jars in the game's mods folder.
     */
    static List<Path> find(String metadata) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(DataFiles.loader().getResources(metadata))) roots.add(root(url, metadata));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return roots;
    }

    private static Path root(URL url, String metadata) throws IOException {
        try {
            if (url.getProtocol().equals("jar")) {
                String jar = url.getPath().substring(0, url.getPath().indexOf('!'));
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(Paths.get(new URL(jar).toURI()), Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(url.toURI());
                }
                return fs.getPath("/");
            }
            Path file = Paths.get(url.toURI());
            for (String ignored : metadata.split("/")) file = file.getParent();
            return file;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The binary names of the classes under a root. */
    static List<String> classNames(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(f -> f.toString().endsWith(".class") && !f.getFileName().toString().equals("module-info.class"))
                    .map(f -> root.relativize(f).toString().replace('\\', '/'))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
