package com.meltevel.remnants.ballistics.platform;

import com.meltevel.remnants.ballistics.platform.services.INetworkHelper;
import com.meltevel.remnants.ballistics.platform.services.IPlatformHelper;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

/**
 * Loader-specific services, found through {@link ServiceLoader} in {@code META-INF/services}.
 */
public final class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);
    public static final INetworkHelper NETWORK = load(INetworkHelper.class);

    private Services() {}

    /**
     * The first listed implementation that can be made. An implementation for a loader that is not running
     * fails while it is made and is passed over, so one list can name each loader's implementation.
     */
    public static <T> T load(Class<T> type) {
        for (ServiceLoader.Provider<T> provider : ServiceLoader.load(type, Services.class.getClassLoader()).stream().toList()) {
            try {
                return provider.get();
            } catch (ServiceConfigurationError | IllegalStateException | LinkageError e) {
                // That implementation's loader is not running.
            }
        }
        throw new IllegalStateException("No implementation of " + type.getName() + " for the running loader");
    }
}
