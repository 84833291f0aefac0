// Stand-in for Fabric Loader / Fabric API (Minecraft 1.21.1): only what the mods call.
package net.fabricmc.fabric.api.gametest.v1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import net.minecraft.gametest.framework.GameTestHelper;

/** The {@code fabric-gametest} entrypoint: a class whose {@code @GameTest} instance methods are the tests. */
public interface FabricGameTest {
    default void invokeTestMethod(GameTestHelper context, Method method) {
        try {
            method.invoke(this, context);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to invoke test method (" + method.getName() + ")", e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        }
    }
}
