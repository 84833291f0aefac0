/*
 * Turns the local player's input into predicted gun actions. The pre-tick hook drains vanilla
 * attack and use clicks into shared state. The post-tick hook detects weapon switches, handles gun
 * keys, ramps aim and sprint, then runs the trigger logic for the current fire mode or charge.
 * Each fired round predicts the magazine drop, spread, recoil and effects, and sends the input to
 * the server; predicted reloads are later corrected by server phase events. `onFrameStart` applies
 * the accumulated recoil to the camera every frame, and the read-out methods (FOV, sensitivity,
 * shake, crosshair) read the same static state.
 */
package com.meltevel.remnants.ballistics.client;

import com.meltevel.remnants.ballistics.ammo.AmmoInventory;
import com.meltevel.remnants.ballistics.client.anim.AnimationPlayer;
import com.meltevel.remnants.ballistics.client.anim.GunAnimations;
import com.meltevel.remnants.ballistics.client.fx.ClientEffects;
import com.meltevel.remnants.ballistics.client.render.GunVisuals;
import com.meltevel.remnants.ballistics.client.render.GunVisualsLoader;
import com.meltevel.remnants.ballistics.combat.ReloadPhase;
import com.meltevel.remnants.ballistics.combat.ServerWeaponHandler;
import com.meltevel.remnants.ballistics.config.ClientConfig;
import com.meltevel.remnants.ballistics.config.ServerConfig;
import com.meltevel.remnants.ballistics.core.RecoilModel;
import com.meltevel.remnants.ballistics.core.ReloadMath;
import com.meltevel.remnants.ballistics.core.ShotRandom;
import com.meltevel.remnants.ballistics.core.SpreadModel;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;
import com.meltevel.remnants.ballistics.network.FireWeaponPayload;
import com.meltevel.remnants.ballistics.network.WeaponActionPayload;
import com.meltevel.remnants.ballistics.platform.Services;
import com.meltevel.remnants.ballistics.registry.ModSounds;
import com.meltevel.remnants.ballistics.weapon.ActionType;
import com.meltevel.remnants.ballistics.weapon.FireMode;
import com.meltevel.remnants.ballistics.weapon.GunData;
import com.meltevel.remnants.ballistics.weapon.GunItem;
import com.meltevel.remnants.ballistics.weapon.ReloadType;
import com.meltevel.remnants.ballistics.weapon.WeaponDefinition;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side gun input with prediction.
 *
 * <p>Shots, reloads and charges are predicted locally the moment input allows and sent to the
 * server, whose phase events and syncs correct the prediction.
 */
public final class ClientGunHandler {

  /**
   * Single shared weapon state for the local player; every tick, frame and read-out method here
   * reads or mutates it, so a value set by one step is seen by the next.
   */
  private static final ClientWeaponState state = ClientWeaponState.INSTANCE;
  /**
   * Zero means no frame has been measured yet, which makes the first frame's delta zero.
   */
  private static long lastFrameNanos;
  /**
   * Camera shake amount: raised on each shot up to 1.5, decayed in onFrameStart and read by
   * shakeRoll and shakePitch.
   */
  private static float shake;

  private ClientGunHandler() {}

  /** Pre-tick: drains the vanilla attack and use key presses while a gun is held. */
  public static void onClientTickPre() {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    // With no gun in hand the vanilla clicks are left untouched for vanilla handling.
    if (player == null || !(player.getMainHandItem().getItem() instanceof GunItem)) {
      return;
    }
    // Several clicks queued in one tick collapse into a single pending click.
    while (mc.options.keyAttack.consumeClick()) {
      // The trigger itself is held-state; queue a click so semi-auto / burst never miss one.
      state.pendingClick = true;
    }
    // Use presses are always consumed while a gun is held; with toggle aiming off they are
    // discarded and aiming reads the held key state instead. Two presses in one tick flip the
    // toggle back.
    while (mc.options.keyUse.consumeClick()) {
      if (ClientConfig.get(ClientConfig.TOGGLE_AIM)) {
        state.aimToggled = !state.aimToggled;
      }
    }
  }

  /** Whether the held item is a gun, in which case vanilla interaction is blocked. */
  public static boolean blocksVanillaInteraction() {
    LocalPlayer player = Minecraft.getInstance().player;
    return player != null && player.getMainHandItem().getItem() instanceof GunItem;
  }

  /** Post-tick: weapon switching, key handling, aim and trigger processing. */
  public static void onClientTickPost() {
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    var level = mc.level;
    if (player == null || level == null) {
      return;
    }
    // Game time is the clock for shot scheduling, equip readiness and charge timing.
    long tick = level.getGameTime();
    // Previous values are saved before this tick's update so the read-outs can interpolate between
    // ticks with a partial tick.
    state.prevAdsProgress = state.adsProgress;
    state.prevSprintProgress = state.sprintProgress;

    ItemStack held = player.getMainHandItem();
    // A change of slot or of item counts as a switch, so the same item moved to another slot
    // resets the weapon too.
    if (player.getInventory().selected != state.slot || held.getItem() != state.item) {
      onWeaponSwitched(player, held, tick);
    }
    // Animation sounds tick whatever is held.
    state.action.tickSounds(player, true);
    state.fire.tickSounds(player, true);

    if (!(held.getItem() instanceof GunItem gun)) {
      // Aim ramps out at 0.25 per tick, so a full aim clears in four ticks.
      state.adsProgress = Math.max(0, state.adsProgress - 0.25f);
      state.sprintProgress = 0f;
      // Gun key presses made without a gun are dropped, so none acts on the next gun drawn.
      while (Keybinds.RELOAD.consumeClick() || Keybinds.FIRE_MODE.consumeClick()
          || Keybinds.INSPECT.consumeClick()) {
        // Dropped.
      }
      return;
    }
    WeaponDefinition def = gun.definition();
    WeaponStats stats = GunData.stats(held, def);
    GunVisuals visuals = GunVisualsLoader.INSTANCE.get(def);

    // Outside the idle world (a screen open, dead or spectating), gun keys are still drained but
    // ignored, so presses never queue up for later.
    boolean idleWorld = mc.screen == null && player.isAlive() && !player.isSpectator();

    // Single-press inputs.
    while (Keybinds.RELOAD.consumeClick()) {
      if (idleWorld) {
        requestReload(player, held, def, stats, visuals);
      }
    }
    while (Keybinds.FIRE_MODE.consumeClick()) {
      if (idleWorld) {
        cycleFireMode(player, held, def);
      }
    }
    while (Keybinds.INSPECT.consumeClick()) {
      if (idleWorld) {
        inspect(player, visuals);
      }
    }

    // Aim follows the toggle state or the held use key, depending on the option.
    boolean wantAim = idleWorld
        && (ClientConfig.get(ClientConfig.TOGGLE_AIM) ? state.aimToggled : mc.options.keyUse.isDown());
    // Sprinting, a magazine reload and inspecting block aiming.
    boolean blockAim = player.isSprinting() || state.reloadPhase == ReloadPhase.MAGAZINE
        || state.action.isPlaying("inspect");
    // Only a change of aim sends a network action, so calling this every tick is cheap.
    setAiming(player, wantAim && !blockAim);
    // Step is 1 / ADS_TIME per tick: an ADS_TIME of 5 reaches full aim in five ticks, and values
    // below 1 clamp to a single tick.
    state.adsProgress = approach(
        state.adsProgress, state.aiming ? 1f : 0f, 1f / Math.max(1f, stats.get(Stat.ADS_TIME)));
    state.sprintProgress = approach(
        state.sprintProgress, player.isSprinting() && !state.aiming ? 1f : 0f, 0.25f);

    boolean triggerDown = idleWorld && mc.options.keyAttack.isDown();
    // The pending click is cleared every tick, so a click made while a screen is open is lost
    // rather than fired later.
    boolean clicked = state.pendingClick && idleWorld;
    state.pendingClick = false;

    // triggerWasDown is updated only after the trigger runs, so handleCharge can still tell a
    // fresh press from a held one.
    handleTrigger(player, held, def, stats, visuals, triggerDown, clicked, tick);
    state.triggerWasDown = triggerDown;

    // Restart the idle loop if playback ran out.
    if (!state.idle.isActive()) {
      // The idle clip restarts from the start whenever playback has ended.
      state.idle.play(visuals.animations(), "idle", 0f);
    }
  }

  /**
   * Order matters: aim is dropped and a running charge cancelled before resetWeapon clears the
   * flags those checks read.
   */
  private static void onWeaponSwitched(LocalPlayer player, ItemStack held, long tick) {
    if (state.aiming) {
      setAiming(player, false);
    }
    if (state.chargeStartTick >= 0) {
      // A charge in progress while swapping away is cancelled, not released.
      sendAction(WeaponActionPayload.Action.CHARGE, false);
    }
    state.resetWeapon();
    state.slot = player.getInventory().selected;
    state.item = held.getItem();
    // Firing and charging are refused for 8 ticks after a switch.
    state.equipReadyTick = tick + 8;
    // The shot clock restarts at the current tick instead of carrying over the previous weapon's
    // schedule.
    state.nextShotTick = tick;
    if (held.getItem() instanceof GunItem gun) {
      GunVisuals visuals = GunVisualsLoader.INSTANCE.get(gun.definition());
      state.idle.play(visuals.animations(), "idle", 0f);
      // The equip clip is played over 10/25 = 0.4 seconds.
      state.action.play(visuals.animations(), "equip", 10 / 25f);
      playLocal(player, ModSounds.EQUIP.get(), 0.6f, 1f, true);
    } else {
      state.idle.stop();
    }
  }

  private static void handleTrigger(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals, boolean triggerDown, boolean clicked, long tick) {

    // Charged weapons skip fire modes entirely.
    if (def.isCharged()) {
      handleCharge(player, held, def, stats, visuals, triggerDown, tick);
      return;
    }

    FireMode mode = GunData.fireMode(held, def);
    // Don't let the shot clock fall behind while the trigger was idle.
    if (state.nextShotTick < tick - 1) {
      state.nextShotTick = tick;
    }

    switch (mode) {
      case SEMI -> {
        if (clicked) {
          tryFire(player, held, def, stats, visuals, tick, true);
        }
      }
      case AUTO -> {
        // Fixed 50ms ticks force fast weapons into multiple shots per tick; cap the catch-up so a
        // hitch can't cause a burst of predicted shots.
        int safety = 0;
        // Shots fire while the clock is due, at most four per tick: with a ticksPerShot of 0.5 at
        // tick 10, shots at 10 and 10.5 fire and 11 waits for the next tick.
        while (triggerDown && safety++ < 4 && state.nextShotTick <= tick + 1e-6) {
          // Only the first attempt of a fresh click counts as fresh, so the dry-fire or jam sound
          // plays once per press, not every held tick.
          if (!fireOnce(player, held, def, stats, visuals, tick, clicked && safety == 1)) {
            break;
          }
          state.nextShotTick += stats.ticksPerShot();
        }
      }
      case BURST -> {
        // A burst only starts on a click, when no burst is running and the clock is due.
        if (clicked && state.burstRemaining == 0 && state.nextShotTick <= tick + 1e-6) {
          state.burstRemaining = def.burstCount();
        }
        int safety = 0;
        while (state.burstRemaining > 0 && safety++ < 4 && state.nextShotTick <= tick + 1e-6) {
          if (!fireOnce(player, held, def, stats, visuals, tick, clicked && safety == 1)) {
            // Any refused shot ends the whole burst.
            state.burstRemaining = 0;
            break;
          }
          state.burstRemaining--;
          state.nextShotTick += stats.ticksPerShot();
          if (state.burstRemaining == 0) {
            // Example: burst of 3, ticksPerShot 2, cooldown 6: shots at ticks 0, 2 and 4, and the
            // next burst is ready at 4 + 2 + 6 = 12.
            state.nextShotTick += def.burstCooldownTicks();
          }
        }
      }
      default -> {
      }
    }
  }

  private static void tryFire(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals, long tick, boolean freshClick) {
    // The epsilon keeps a fractional clock from missing a shot due by a rounding error.
    if (state.nextShotTick > tick + 1e-6) {
      return;
    }
    // The clock advances only on a successful shot, so a refused attempt does not delay the next
    // one.
    if (fireOnce(player, held, def, stats, visuals, tick, freshClick)) {
      state.nextShotTick += stats.ticksPerShot();
    }
  }

  /** Hold-to-charge: fires once the trigger has been held for the charge time. */
  private static void handleCharge(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals, boolean triggerDown, long tick) {
    // Charge time is rounded to whole ticks.
    int chargeTicks = Math.round(stats.get(Stat.CHARGE_TIME));
    boolean canCharge = triggerDown && GunData.ammo(held) > 0 && state.reloadPhase == null
        && tick >= state.equipReadyTick && state.nextShotTick <= tick;
    if (canCharge) {
      // The first qualifying tick starts the charge: it records the start, tells the server, and
      // plays the sound and a charge clip lasting the charge time.
      if (state.chargeStartTick < 0) {
        state.chargeStartTick = tick;
        sendAction(WeaponActionPayload.Action.CHARGE, true);
        playLocal(player, ModSounds.RAILGUN_CHARGE.get(), 1f, 1f, false);
        state.action.play(visuals.animations(), "charge", chargeTicks / 20f);
      } else if (tick - state.chargeStartTick >= chargeTicks) {
        if (fireOnce(player, held, def, stats, visuals, tick, true)) {
          state.nextShotTick = tick + stats.ticksPerShot();
        }
        state.chargeStartTick = -1;
      }
    } else if (state.chargeStartTick >= 0) {
      // Releasing early or losing any charge condition cancels the charge.
      state.chargeStartTick = -1;
      sendAction(WeaponActionPayload.Action.CHARGE, false);
      if (state.action.isPlaying("charge")) {
        state.action.stop();
      }
    } else if (triggerDown && !state.triggerWasDown && GunData.ammo(held) <= 0) {
      // Fresh press on an empty magazine.
      dryFire(player, held, def, stats, visuals, tick);
    }
  }

  /** Predicts and fires one round, sending the input to the server. Returns false when nothing fired. */
  private static boolean fireOnce(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals, long tick, boolean freshClick) {
    int ammo = GunData.ammo(held);
    // Checks run in order: reload, equip delay and config, breakage, ammo, sprint; the first
    // failing check refuses the shot.
    if (state.reloadPhase != null) {
      // A shell-by-shell reload stops as soon as there is something to fire.
      if (def.reloadType() == ReloadType.SINGLE && ammo > 0) {
        // Clears the predicted phase and stops the reload clip locally so the round can fire.
        state.reloadPhase = null;
        state.action.stop();
      } else {
        return false;
      }
    }
    if (tick < state.equipReadyTick || !ServerConfig.isEnabled(def)) {
      return false;
    }
    // The jam sound plays only on a fresh click.
    if (ServerConfig.get(ServerConfig.USE_DURABILITY) && GunData.isBroken(held)) {
      if (freshClick) {
        playLocal(player, ModSounds.JAMMED.get(), 0.8f, 1f, true);
      }
      return false;
    }
    if (ammo <= 0) {
      if (freshClick) {
        // dryFire also requests a reload.
        dryFire(player, held, def, stats, visuals, tick);
      }
      return false;
    }
    if (player.isSprinting() && !ServerConfig.get(ServerConfig.ALLOW_SPRINT_FIRING)) {
      // Firing stops the sprint and swallows this shot.
      player.setSprinting(false);
      return false;
    }
    // From a full sprint the progress falls 0.25 per tick, so shots resume once it has dropped to
    // 0.25, three ticks after the sprint stops.
    if (state.sprintProgress > 0.35f && !ServerConfig.get(ServerConfig.ALLOW_SPRINT_FIRING)) {
      return false; // Still ramping out of a sprint.
    }

    // The sequence numbers each fired round in the payload and seeds the recoil random, so a seed
    // and sequence always give the same kick.
    int sequence = state.nextSequence++;

    // Recover bloom and track the spray count before the spread of this shot is computed.
    float deltaTime = (tick - state.lastShotTick) / 20f;
    state.bloom = SpreadModel.recoverBloom(stats, state.bloom, deltaTime);
    state.sprayCount = deltaTime > 0.35f ? 0 : state.sprayCount + 1;

    // Uses the current tick's smoothed aim value, not an interpolated one.
    float ads = adsProgress(1f);
    // Spread uses the bloom before this shot adds its own, so a first shot after a pause uses the
    // recovered bloom.
    float spread = SpreadModel.spread(
        stats, ads, ServerWeaponHandler.movement(player), state.bloom, 1f);
    state.bloom = SpreadModel.addBloom(stats, state.bloom);

    // Aim angles are captured before recoil, which is only applied later by onFrameStart.
    float yaw = player.getYRot();
    float pitch = player.getXRot();
    Services.NETWORK.sendToServer(
        new FireWeaponPayload(player.getInventory().selected, sequence, yaw, pitch, spread));

    // Predicted magazine drop; the server's sync is authoritative.
    GunData.setAmmo(held, ammo - 1);
    // Wear is skipped in creative mode.
    if (ServerConfig.get(ServerConfig.USE_DURABILITY) && !player.getAbilities().instabuild) {
      GunData.wear(held, 1);
    }

    // Procedural recoil.
    var kick = RecoilModel.kick(
        stats, state.sprayCount, ads, player.isCrouching(),
        new ShotRandom(ShotRandom.mix(state.seed + sequence * 7919L)), 1f);
    // Pending pitch and yaw are spent by onFrameStart; the RECOIL_RECOVERY share of the pitch is
    // later turned back once firing stops.
    state.pendingPitch += kick.pitch();
    state.pendingYaw += kick.yaw();
    state.recoveryPitch += kick.pitch() * stats.get(Stat.RECOIL_RECOVERY);
    // Full aim cuts the kick impulse by 40 percent: a KICK of 1 adds 9 unaimed and 5.4 fully
    // aimed.
    state.kickVelocity += stats.get(Stat.KICK) * (1f - 0.4f * ads) * 9f;
    shake = Math.min(1.5f, shake + stats.get(Stat.RECOIL_VERTICAL) * 0.15f);

    state.lastShotTick = tick;
    state.lastShotNanos = System.nanoTime();

    ClientEffects.predictShot(player, held, def, stats, visuals, sequence, spread, yaw, pitch);

    // Fire animation, using the dedicated last-round clip when there is one.
    boolean lastRound = ammo - 1 == 0;
    state.fire.play(
        visuals.animations(),
        lastRound && hasClip(visuals.animations(), "fire_last") ? "fire_last" : "fire",
        0f);
    // The cycle clip takes 90 percent of the shot interval: a ticksPerShot of 20 plays it over 0.9
    // seconds.
    if (!lastRound && (def.action() == ActionType.PUMP || def.action() == ActionType.BOLT)) {
      // Pump and bolt actions cycle over most of the time between shots.
      state.action.play(visuals.animations(), "cycle",
          (float) (stats.ticksPerShot() / 20.0) * 0.9f);
    }
    return true;
  }

  private static void dryFire(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals, long tick) {
    // The dry fire is recorded before the reload request, which may still refuse.
    state.lastDryFireTick = tick;
    playLocal(player, ModSounds.DRY_FIRE.get(), 0.8f, 1f, true);
    requestReload(player, held, def, stats, visuals);
  }

  /** Predicted reload (the server's phase events correct it), then the server action. */
  public static void requestReload(
      LocalPlayer player, ItemStack held, WeaponDefinition def, WeaponStats stats,
      GunVisuals visuals) {
    // No reload starts while one is running or a charge is held.
    if (state.reloadPhase != null || state.chargeStartTick >= 0) {
      return;
    }
    int ammo = GunData.ammo(held);
    int reserve = AmmoInventory.count(player, def.ammo());
    if (!ReloadMath.canReload(ammo, stats.getInt(Stat.MAGAZINE), def.chamber(), reserve)) {
      return;
    }
    boolean empty = ammo == 0;
    // Reloading cancels any remaining burst.
    state.burstRemaining = 0;
    if (def.reloadType() == ReloadType.MAGAZINE) {
      state.reloadPhase = ReloadPhase.MAGAZINE;
      // A fully empty magazine uses the empty reload time and the reload_empty clip, falling back
      // to the plain reload clip when it is missing.
      int time = stats.getInt(empty ? Stat.EMPTY_RELOAD_TIME : Stat.RELOAD_TIME);
      playClip(state.action, visuals.animations(),
          empty ? "reload_empty" : "reload", "reload", time / 20f);
    } else {
      state.reloadPhase = ReloadPhase.START;
      // The start phase takes half the empty reload time with integer division: 25 ticks gives 12,
      // played over 0.6 seconds.
      playClip(state.action, visuals.animations(), "reload_start", "reload",
          stats.getInt(Stat.EMPTY_RELOAD_TIME) / 2 / 20f);
    }
    // Marks the phase as predicted until the server's first phase event arrives.
    state.reloadPredicted = true;
    sendAction(WeaponActionPayload.Action.RELOAD, false);
  }

  /**
   * Server reload phase event.
   *
   * <p>A predicted reload keeps its already playing clip when the server confirms it; otherwise the
   * phase's clip is played. {@code DONE} and {@code CANCEL} clear the phase.
   */
  public static void onReloadPhase(ReloadPhase phase, int durationTicks, boolean empty) {
    LocalPlayer player = Minecraft.getInstance().player;
    // Without a gun in hand there is no clip to play; only the phase is cleared.
    if (player == null || !(player.getMainHandItem().getItem() instanceof GunItem gun)) {
      state.reloadPhase = null;
      return;
    }
    ResourceLocation anims = GunVisualsLoader.INSTANCE.get(gun.definition()).animations();
    float seconds = durationTicks / 20f;
    switch (phase) {
      case MAGAZINE, START -> {
        // A confirmed prediction keeps its clip; it is replayed when nothing was predicted or the
        // predicted phase was cleared, for example when a shell reload was interrupted by firing.
        if (!state.reloadPredicted || state.reloadPhase == null) {
          if (phase == ReloadPhase.MAGAZINE) {
            playClip(state.action, anims, empty ? "reload_empty" : "reload",
                "reload", seconds);
          } else {
            playClip(state.action, anims, "reload_start", "reload", seconds);
          }
        }
        state.reloadPhase = phase;
        // The server has confirmed the reload.
        state.reloadPredicted = false;
      }
      case INSERT -> {
        state.reloadPhase = phase;
        // Insert and end phases always replay their clip, sized to the server's duration.
        playClip(state.action, anims, "reload_insert", "reload", seconds);
      }
      case END -> {
        state.reloadPhase = phase;
        playClip(state.action, anims, "reload_end", "reload", seconds);
      }
      case DONE -> {
        state.reloadPhase = null;
        state.reloadPredicted = false;
        // Only a held pose is stopped; other clips play out.
        if (state.action.isHolding()) {
          state.action.stop();
        }
      }
      case CANCEL -> {
        state.reloadPhase = null;
        state.reloadPredicted = false;
        // The equip clip is left running, so a cancel caused by switching weapons does not cut it
        // short.
        if (!state.action.isPlaying("equip")) {
          state.action.stop();
        }
      }
      default -> {
      }
    }
  }

  private static void cycleFireMode(LocalPlayer player, ItemStack held, WeaponDefinition def) {
    // Weapons with fewer than two modes have nothing to cycle.
    if (def.fireModes().size() < 2) {
      return;
    }
    FireMode current = GunData.fireMode(held, def);
    // Wraps to the start: modes [SEMI, BURST, AUTO] from AUTO gives index 0, SEMI. A mode missing
    // from the list gives index -1 + 1 = 0.
    int next = (def.fireModes().indexOf(current) + 1) % def.fireModes().size();
    GunData.setFireMode(held, def.fireModes().get(next));
    // The mode is changed locally at once and reported to the server after; any burst in progress
    // is dropped.
    state.burstRemaining = 0;
    playLocal(player, ModSounds.FIRE_MODE.get(), 0.7f, 1f, true);
    sendAction(WeaponActionPayload.Action.CYCLE_FIRE_MODE, false);
  }

  private static void inspect(LocalPlayer player, GunVisuals visuals) {
    // Inspecting needs no aim, no reload and no active action clip.
    if (state.aiming || state.reloadPhase != null || state.action.isActive()) {
      return;
    }
    state.action.play(visuals.animations(), "inspect", 0f);
    playLocal(player, ModSounds.INSPECT.get(), 0.6f, 1f, true);
  }

  private static void setAiming(LocalPlayer player, boolean aiming) {
    if (state.aiming == aiming) {
      return;
    }
    state.aiming = aiming;
    // Network action and sound happen once per transition because unchanged calls return early.
    sendAction(WeaponActionPayload.Action.AIM, aiming);
    playLocal(player, aiming ? ModSounds.AIM_IN.get() : ModSounds.AIM_OUT.get(), 0.35f, 1f, true);
  }

  private static void sendAction(WeaponActionPayload.Action action, boolean flag) {
    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null) {
      return;
    }
    // The selected slot is sent with every action.
    Services.NETWORK.sendToServer(
        new WeaponActionPayload(action, player.getInventory().selected, flag));
  }

  // ---- helpers --------------------------------------------------------------------------

  private static boolean hasClip(ResourceLocation set, String clip) {
    return GunAnimations.INSTANCE.get(set, clip) != null;
  }

  private static void playClip(
      AnimationPlayer player,
      ResourceLocation set, String preferred, String fallback, float duration) {
    // Missing clips fall back to the shared clip name.
    player.play(set, hasClip(set, preferred) ? preferred : fallback, duration);
  }

  private static void playLocal(
      Player player, SoundEvent sound, float volume, float pitch, boolean mechanical) {
    // Mechanical sounds follow the configured volume; other sounds play at their given volume.
    float scale = mechanical ? (float) ClientConfig.get(ClientConfig.MECHANICAL_VOLUME) : 1f;
    player.level().playLocalSound(
        player.getX(), player.getEyeY(), player.getZ(), sound, SoundSource.PLAYERS,
        volume * scale, pitch, false);
  }

  private static float approach(float current, float target, float step) {
    // Moves toward the target without overshooting: 0.9 toward 1 with step 0.25 gives 1.
    return current < target ? Math.min(target, current + step) : Math.max(target, current - step);
  }

  // ---- read-outs -------------------------------------------------------------------------

  public static float adsProgress(float partialTicks) {
    float t = Mth.lerp(partialTicks, state.prevAdsProgress, state.adsProgress);
    // Example: a raw value of 0.25 becomes 0.15625, easing in and out of aim.
    return t * t * (3f - 2f * t); // smoothstep
  }

  public static float sprintProgress(float partialTicks) {
    float t = Mth.lerp(partialTicks, state.prevSprintProgress, state.sprintProgress);
    return t * t * (3f - 2f * t);
  }

  /** Per-frame update: applies recoil and its recovery, the kick spring and shake decay. */
  public static void onFrameStart() {
    long now = System.nanoTime();
    // The delta is capped at 0.1 seconds so a stall does not apply a huge step.
    float dt = lastFrameNanos == 0L ? 0f : Math.min(0.1f, (now - lastFrameNanos) / 1_000_000_000f);
    lastFrameNanos = now;
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    // The frame time is still recorded while paused, so pause time is not counted on resume.
    if (player == null || dt <= 0f || mc.isPaused()) {
      return;
    }

    // Apply a frame-rate dependent share of the pending recoil.
    float smooth = Math.min(1f, dt * 28f);
    // At 60 fps about 47 percent of the pending recoil is applied per frame; below about 28 fps
    // all of it is applied at once.
    float fp = state.pendingPitch * smooth;
    float fy = state.pendingYaw * smooth;
    state.pendingPitch -= fp;
    state.pendingYaw -= fy;
    float recovery = 0f;
    // With no level the shot is treated as long past. Recovery starts once more than 3 ticks have
    // passed since the last shot, at a proportional plus a small constant rate, never exceeding
    // what remains.
    long recoveryTicks = mc.level != null ? mc.level.getGameTime() - state.lastShotTick : 100;
    if (recoveryTicks > 3 && state.recoveryPitch > 0f) {
      recovery = Math.min(state.recoveryPitch, state.recoveryPitch * dt * 7f + dt * 0.4f);
      state.recoveryPitch -= recovery;
    }
    if (fp != 0f || fy != 0f || recovery != 0f) {
      // Player turns scale their input by 0.15.
      player.turn(fy / 0.15, (-fp + recovery) / 0.15);
    }

    // Critically damped kick spring.
    float stiffness = 180f;
    // Damping of 2·sqrt(stiffness) with unit mass makes the spring critically damped, so the kick
    // returns to zero without oscillating.
    float damping = 2f * (float) Math.sqrt(stiffness);
    state.kickVelocity += (-stiffness * state.kick - damping * state.kickVelocity) * dt;
    state.kick += state.kickVelocity * dt;

    // Shake decays 4 per second, so the 1.5 cap clears in 0.375 seconds.
    shake = Math.max(0f, shake - dt * 4f);
  }

  public static float fovModifier(Player player, float modifier) {
    if (!(player.getMainHandItem().getItem() instanceof GunItem gun)) {
      return modifier;
    }
    // Uses the render partial tick so the zoom changes smoothly every frame.
    float ads = adsProgress(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
    if (ads <= 0f) {
      return modifier;
    }
    float zoom = GunData.stats(player.getMainHandItem(), gun.definition()).get(Stat.ZOOM);
    // Full aim with a ZOOM of 2 halves the modifier; halfway aim divides by 1.5.
    return modifier / Mth.lerp(ads, 1f, zoom);
  }

  public static double mouseSensitivity(double original) {
    LocalPlayer player = Minecraft.getInstance().player;
    if (player == null || !(player.getMainHandItem().getItem() instanceof GunItem gun)) {
      return original;
    }
    float ads = adsProgress(1f);
    if (ads <= 0f) {
      return original;
    }
    double factor = ClientConfig.get(ClientConfig.AIM_SENSITIVITY);
    if (ClientConfig.get(ClientConfig.SCALE_SENSITIVITY_WITH_ZOOM)) {
      // With zoom scaling, a ZOOM of 2 halves the configured aim sensitivity.
      factor /= GunData.stats(player.getMainHandItem(), gun.definition()).get(Stat.ZOOM);
    }
    // Example: original 0.5 and a factor of 0.5 give 0.7937 · 0.5 = 0.3969, hence a setting of
    // about 0.328, whose cube 0.0625 is half of the original 0.125.
    factor = Mth.lerp(ads, 1.0, factor);
    // Vanilla cubes (s * 0.6 + 0.2); scaling that term by cbrt(factor) scales the result by factor.
    double inverse = (Math.cbrt(factor) * (original * 0.6 + 0.2) - 0.2) / 0.6;
    return Math.max(-1.0 / 3.0, inverse); // keeps s * 0.6 + 0.2 from going negative
  }

  public static float shakeRoll() {
    if (shake <= 0f) {
      return 0f;
    }
    float amount = shake * (float) ClientConfig.get(ClientConfig.CAMERA_SHAKE) * 0.35f;
    // Roll oscillates at 61 rad/s with an amplitude of shake × configured strength × 0.35.
    return (float) Math.sin(System.nanoTime() / 1_000_000_000.0 * 61.0) * amount;
  }

  public static float shakePitch() {
    if (shake <= 0f) {
      return 0f;
    }
    float amount = shake * (float) ClientConfig.get(ClientConfig.CAMERA_SHAKE) * 0.35f;
    // Pitch uses another frequency, a phase offset and half the amplitude so it does not move in
    // step with roll.
    return (float) Math.sin(System.nanoTime() / 1_000_000_000.0 * 47.0 + 1.3) * amount * 0.5f;
  }

  public static boolean hidesVanillaCrosshair() {
    LocalPlayer player = Minecraft.getInstance().player;
    // With a gun held, the vanilla crosshair is hidden while aiming, and always when the dynamic
    // crosshair option is on.
    return player != null && player.getMainHandItem().getItem() instanceof GunItem
        && (ClientConfig.get(ClientConfig.DYNAMIC_CROSSHAIR) || state.aiming);
  }

  public static void onLogout() {
    // Clears local, remote and effect state so nothing carries over to the next session.
    state.resetAll();
    RemoteWeaponStates.clear();
    ClientEffects.clear();
  }
}
