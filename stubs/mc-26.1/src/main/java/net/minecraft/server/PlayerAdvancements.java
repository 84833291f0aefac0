// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

/** One player's criteria met, per advancement; done once every criterion is met. */
public class PlayerAdvancements {
    private final Map<AdvancementHolder, Set<String>> progress = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        return advancement.criteria().contains(criterion) && progress.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(AdvancementHolder advancement) {
        return progress.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria());
    }
}
