// Stand-in for the real authlib class: only the members the mods call.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {}
