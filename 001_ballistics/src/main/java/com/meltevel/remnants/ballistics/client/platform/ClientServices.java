package com.meltevel.remnants.ballistics.client.platform;

import com.meltevel.remnants.ballistics.platform.Services;

/** Client-side service entry point, resolved once at class load. */
public final class ClientServices {
    /**
     * Resolved once, on first use of this class.
     */
    public static final IClientPlatform PLATFORM = Services.load(IClientPlatform.class);

    private ClientServices() {
    }
}
