// Stand-in for the real brigadier library: only the members the mods call, with plain behaviour.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(int start, List<String> list) {}
