package com.meltevel.remnants.ballistics.recipe;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** On NeoForge: recipes through its own condition key and remainder hook, items through its melee hook. */
class NeoForgeRecipesTest {

    @TempDir
    static Path gameDir;

    static Launcher game;

    @BeforeAll
    static void start() {
        game = Launcher.start("neoforge", gameDir);
    }

    @Test
    void craftsAndFollowsTheConfig() {
        RecipeChecks.verify(game);
    }

    @Test
    void itemsBehave() {
        ItemChecks.verify(game);
    }
}
