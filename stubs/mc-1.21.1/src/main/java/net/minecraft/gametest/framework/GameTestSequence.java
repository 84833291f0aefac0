// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

/** Steps run on later ticks: a wait step is retried each tick until it stops failing. */
public class GameTestSequence {
    private record Step(Runnable action, boolean retry) {}

    private final GameTestHelper helper;
    private final Deque<Step> steps = new ArrayDeque<>();

    GameTestSequence(GameTestHelper helper) {
        this.helper = helper;
    }

    public GameTestSequence thenWaitUntil(Runnable condition) { steps.add(new Step(condition, true)); return this; }
    public GameTestSequence thenExecute(Runnable action) { steps.add(new Step(action, false)); return this; }
    public void thenSucceed() { steps.add(new Step(helper::succeed, false)); }

    /** Runs the steps that can run this tick. */
    void tick() {
        while (!steps.isEmpty()) {
            Step step = steps.peek();
            try {
                step.action().run();
            } catch (GameTestAssertException e) {
                if (step.retry()) return;
                throw e;
            }
            steps.poll();
        }
    }
}
