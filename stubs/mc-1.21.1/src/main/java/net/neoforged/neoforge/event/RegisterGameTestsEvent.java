// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.event;

import java.util.Set;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on each mod bus to gather the game-test classes; it starts with the {@code @GameTestHolder} classes found. */
public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<Class<?>> testClasses;

    public RegisterGameTestsEvent(Set<Class<?>> testClasses) {
        this.testClasses = testClasses;
    }

    public void register(Class<?> testClass) { testClasses.add(testClass); }
}
