// Stand-in for DataFixerUpper: only what the mods call.
package com.mojang.datafixers.kinds;

/** A value of type {@code A} built in the context {@code F}. */
public interface App<F, A> {}
