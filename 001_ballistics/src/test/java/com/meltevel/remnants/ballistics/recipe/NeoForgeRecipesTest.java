package com.meltevel.remnants.ballistics.recipe;

import com.meltevel.remnants.stubs.mc1211.Launcher;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B12 on NeoForge: recipes through its own condition key and crafting remainder hook. */
class NeoForgeRecipesTest {

    @TempDir
    Path gameDir;

    @Test
    void craftsAndFollowsTheConfig() {
        RecipeChecks.verify(Launcher.start("neoforge", gameDir));
    }
}
