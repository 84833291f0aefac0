// Part of the Minecraft 1.21.1 stand-in: the game-test runner and the structure files it places, as the game reads them.
package com.meltevel.remnants.stubs.mc1211;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Runs each registered test in its own copy of its structure, tick by tick until it succeeds, fails or times out. */
public final class GameTests {
    private GameTests() {}

    /** A test as a loader registers it: its name, the structure it runs in, its tick budget and its body. */
    public record Test(String name, ResourceLocation template, int timeoutTicks, Consumer<GameTestHelper> body) {}

    /** Runs every test of the loader; one line per test, then {@code N passed, N failed}. */
    public static String runAll(Launcher game) {
        List<String> lines = new ArrayList<>();
        int passed = 0, failed = 0, column = 0;
        for (Test test : game.loader().gameTests()) {
            // Tests here run one after another, each ticked to its end before the next one is
            // placed, at origins 32 blocks apart along x. The game's runner instead places a batch
            // of tests and ticks them together.
            String error = run(game, test, new BlockPos(64 + 32 * column++, 0, 64));
            if (error == null) passed++;
            else failed++;
            lines.add((error == null ? "passed " : "FAILED ") + test.name() + (error == null ? "" : ": " + error));
        }
        lines.add(passed + " passed, " + failed + " failed");
        return String.join("\n", lines);
    }

    /** The failure message, or null when the test passed. */
    private static String run(Launcher game, Test test, BlockPos origin) {
        ServerLevel level = game.level();
        Map<?, ?> structure = game.loader().structure(test.template());
        if (structure == null) return "no structure " + test.template();
        List<?> size = (List<?>) structure.get("size");
        BlockPos extent = new BlockPos(integer(size.get(0)), integer(size.get(1)), integer(size.get(2)));
        for (int x = 0; x < extent.getX(); x++) for (int y = 0; y < extent.getY(); y++) for (int z = 0; z < extent.getZ(); z++) {
            level.setBlockAndUpdate(origin.offset(x, y, z), Blocks.AIR.defaultBlockState());
        }
        List<?> palette = (List<?>) structure.get("palette");
        for (Object entry : (List<?>) structure.get("blocks")) {
            Map<?, ?> block = (Map<?, ?>) entry;
            List<?> pos = (List<?>) block.get("pos");
            // Only the block name of the palette entry is read, and its default state is placed.
            // The game also applies the entry's Properties and the structure's block entity data.
            Block type = BuiltInRegistries.BLOCK.get(ResourceLocation.parse((String) ((Map<?, ?>) palette.get(integer(block.get("state")))).get("Name")));
            level.setBlockAndUpdate(origin.offset(integer(pos.get(0)), integer(pos.get(1)), integer(pos.get(2))), type.defaultBlockState());
        }
        GameTestHelper helper = new GameTestHelper(level, origin, extent);
        try {
            test.body().accept(helper);
            for (int tick = 0; tick < test.timeoutTicks() && !helper.hasSucceeded(); tick++) {
                game.tick(1);
                helper.tick();
            }
        } catch (GameTestAssertException e) {
            return e.getMessage();
        } catch (RuntimeException e) {
            return e.toString();
        } finally {
            // What the test spawned goes with it, so the world keeps (and saves) none of it.
            level.getEntities(null, new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + extent.getX(), origin.getY() + extent.getY(), origin.getZ() + extent.getZ()).inflate(16),
                    e -> !(e instanceof Player)).forEach(Entity::discard);
        }
        return helper.hasSucceeded() ? null : "timed out after " + test.timeoutTicks() + " ticks";
    }

    private static int integer(Object value) { return ((Number) value).intValue(); }

    /** A structure file in the game's binary form: gzip-compressed named tags. */
    static Map<?, ?> readNbt(InputStream file) {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(file))) {
            byte type = in.readByte();
            in.readUTF();
            return (Map<?, ?>) tag(in, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Object tag(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 8: return in.readUTF();
            case 9:
                byte elements = in.readByte();
                List<Object> list = new ArrayList<>();
                for (int n = in.readInt(); n > 0; n--) list.add(tag(in, elements));
                return list;
            case 10:
                Map<String, Object> compound = new LinkedHashMap<>();
                for (byte t; (t = in.readByte()) != 0; ) compound.put(in.readUTF(), tag(in, t));
                return compound;
            // Any other tag type throws here, whereas the game's reader also reads shorts, longs,
            // floats, doubles and arrays.
            default: throw new IOException("Unsupported tag type " + type);
        }
    }

    /** A structure file in text form (SNBT): {@code {key: value}}, {@code [values]}, numbers with an optional type letter, strings. */
    static Map<?, ?> readSnbt(InputStream file) {
        try (file) {
            return (Map<?, ?>) new Snbt(new String(file.readAllBytes(), StandardCharsets.UTF_8)).value();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Snbt {
        private final String text;
        private int at;

        Snbt(String text) { this.text = text; }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                at++;
                Map<String, Object> compound = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                while (next() != (c == '{' ? '}' : ']')) {
                    if (c == '{') {
                        String key = word();
                        expect(':');
                        compound.put(key, value());
                    } else list.add(value());
                    if (next() == ',') at++;
                }
                at++;
                return c == '{' ? compound : list;
            }
            if (c == '"') {
                // A quoted string ends at the next double quote with no escape handling, and
                // single quotes are not read as quotes, unlike the game's text reader.
                int end = text.indexOf('"', at + 1);
                String s = text.substring(at + 1, end);
                at = end + 1;
                return s;
            }
            String word = word();
            try {
                // A b, s or l suffix is dropped and the value returned as an Integer, and f or d
                // numbers become a Double. The game keeps byte, short, long and float as their own
                // types.
                return Integer.parseInt(word.replaceAll("[bBsSlL]$", ""));
            } catch (NumberFormatException e) {
                return word.matches("-?[0-9.]+[fFdD]?") ? Double.parseDouble(word) : word;
            }
        }

        private char next() {
            while (Character.isWhitespace(text.charAt(at))) at++;
            return text.charAt(at);
        }

        private String word() {
            next();
            int start = at;
            while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.+".indexOf(text.charAt(at)) >= 0)) at++;
            return text.substring(start, at);
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("Expected " + c + " at " + at + " in structure text");
            at++;
        }
    }
}
