package com.meltevel.remnants.ballistics.client;

import net.minecraft.client.gui.screens.Screen;

/** Keyboard state queries. */
public final class ClientKeys {

  private ClientKeys() {}

  /** Whether a shift key is held down. */
  public static boolean shiftDown() {
    // Reads live key state rather than queued presses, so it can be polled freely.
    return Screen.hasShiftDown();
  }
}
