// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A mob's goals by priority (lower first). Each tick: running goals that cannot go on stop; idle goals that
 * can start take their flags, stopping interruptable goals of lower priority that held them; running goals tick.
 */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) stop(e);
        for (Entry e : goals) {
            if (e.running || !flagsFree(e) || !e.goal.canUse()) continue;
            for (Goal.Flag flag : e.goal.getFlags()) {
                Entry old = locks.put(flag, e);
                if (old != null) stop(old);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) if (e.running) e.goal.tick();
    }

    private boolean flagsFree(Entry e) {
        for (Goal.Flag flag : e.goal.getFlags()) {
            Entry holder = locks.get(flag);
            if (holder != null && (!holder.goal.isInterruptable() || holder.priority <= e.priority)) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        if (!e.running) return;
        e.running = false;
        e.goal.stop();
        locks.values().removeIf(held -> held == e);
    }
}
