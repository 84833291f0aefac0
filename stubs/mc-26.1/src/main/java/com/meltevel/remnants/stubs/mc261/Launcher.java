// Part of the stand-in: the launcher that does what the loaders and the game do to start a mod.
package com.meltevel.remnants.stubs.mc261;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.network.chat.Component;

/**
 * Starts a mod as its loader would: {@code java -javaagent:mixin-agent.jar=loader=L -cp ... com.meltevel.remnants.stubs.mc261.Launcher L}.
 * The game folder is target/run (or -Dgame.dir). Runs 20 ticks a second; the console runs each line of
 * standard input as a console or server command (see Console), and stops on "stop" or at the end of the input.
 */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : System.getProperty("loader");
        if (loader == null) throw new IllegalArgumentException("Name a loader: fabric, forge or neoforge");
        Game game = Game.start(loader, Path.of(System.getProperty("game.dir", "target/run")));
        game.server().sendSystemMessage(Component.literal("Started on " + loader + " with " + game.modIds()
                + " in " + game.gameDir() + "; type a command, or stop"));
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) lines.add(line.strip());
            } catch (IOException ignored) {
                // The console closed; stop below.
            }
            lines.add("stop");
        }, "console");
        console.setDaemon(true);
        console.start();
        while (game.server().isRunning()) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null && game.server().isRunning(); ) Console.run(game, line);
            if (!game.server().isRunning()) break;
            game.tick();
            TimeUnit.NANOSECONDS.sleep(Math.max(0, next - System.nanoTime()));
        }
        game.stop();
    }
}
