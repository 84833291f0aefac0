// Stand-in for Mojang's authlib: only what the mods call.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account identity. */
public record GameProfile(UUID id, String name) {
    public UUID getId() { return id; }
    public String getName() { return name; }
}
