package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.ammo.AmmoType;
import com.meltevel.remnants.ballistics.attachment.AttachmentSlot;
import com.meltevel.remnants.ballistics.attachment.OpticType;
import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.WeaponStats;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A complete weapon, as data. {@link GunItem} is a single class that wraps one of these.
 *
 * @param name                internal id
 * @param category            weapon class
 * @param ammo                what it consumes
 * @param baseStats           every number, before attachments
 * @param fireModes           selectable modes, first is default
 * @param burstCount          rounds per burst when the mode bursts
 * @param burstCooldownTicks  lockout after each burst
 * @param action              manual cycle type
 * @param reloadType          magazine vs single-round
 * @param shotType            hitscan vs projectile
 * @param chamber             whether the gun has a closed-bolt chamber
 * @param integratedOptic     optic baked into the gun (none = IRON)
 * @param sound               sound profile id
 * @param rarity              item rarity/color
 * @param durability          item durability, in shots
 * @param tier                power tier
 * @param slots               attachment slots this gun can fit
 * @param defaultAttachments  slot to attachment-name preinstalled on new stacks (absent slot = empty)
 */
public record WeaponDefinition(
		String name,
		WeaponCategory category,
		AmmoType ammo,
		WeaponStats baseStats,
		List<FireMode> fireModes,
		int burstCount,
		int burstCooldownTicks,
		ActionType action,
		ReloadType reloadType,
		ShotType shotType,
		boolean chamber,
		OpticType integratedOptic,
		SoundProfile sound,
		WeaponRarity rarity,
		int durability,
		int tier,
		Set<AttachmentSlot> slots,
		Map<AttachmentSlot, String> defaultAttachments) {
	public FireMode defaultFireMode() {
		// getFirst throws on an empty list; build() rejects that case, but a record created
		// directly with no modes would fail here.
		return fireModes.getFirst();
	}

	public int baseMagazine() {
		return baseStats.getInt(Stat.MAGAZINE);
	}

	public boolean isCharged() {
		// Any positive charge time counts as charged; zero or negative means not charged.
		return baseStats.get(Stat.CHARGE_TIME) > 0;
	}

	/** Starts a builder with the always-present skin slot allowed. */
	public static Builder builder(String name, WeaponCategory category, AmmoType ammo) {
		return new Builder(name, category, ammo);
	}

	public static final class Builder {
		private final String name;
		private final WeaponCategory category;
		private final AmmoType ammo;
		private final WeaponStats.Builder stats = WeaponStats.builder();
		/**
		 * Unset fields default to one semi-auto mode, bursts of 3 with a 5-tick cooldown,
		 * self-loading action, magazine reload, hitscan, a closed chamber and iron sights.
		 */
		private List<FireMode> fireModes = List.of(FireMode.SEMI);
		private int burstCount = 3;
		private int burstCooldownTicks = 5;
		private ActionType action = ActionType.SELF_LOADING;
		private ReloadType reloadType = ReloadType.MAGAZINE;
		private ShotType shotType = ShotType.HITSCAN;
		private boolean chamber = true;
		private OpticType integratedOptic = OpticType.IRON;
		private SoundProfile sound = SoundProfile.PISTOL;
		private WeaponRarity rarity = WeaponRarity.COMMON;
		private int durability = 1500;
		private int tier = 1;
		/**
		 * SKIN is always present. slots() only adds, so SKIN can never be removed, and repeated
		 * slots are ignored.
		 */
		private final Set<AttachmentSlot> slots = EnumSet.of(AttachmentSlot.SKIN);
		private final Map<AttachmentSlot, String> defaults = new EnumMap<>(AttachmentSlot.class);

		private Builder(String name, WeaponCategory category, AmmoType ammo) {
			this.name = name;
			this.category = category;
			this.ammo = ammo;
		}

		public Builder stat(Stat stat, float value) {
			stats.set(stat, value);
			return this;
		}

		public Builder damage(float damage) {
			return stat(Stat.DAMAGE, damage);
		}

		public Builder rpm(int rpm) {
			return stat(Stat.FIRE_RATE, rpm);
		}

		public Builder magazine(int rounds) {
			return stat(Stat.MAGAZINE, rounds);
		}

		/**
		 * Tactical and empty reloads are separate stats, so both are set together.
		 */
		public Builder reload(int tactical, int empty) {
			return stat(Stat.RELOAD_TIME, tactical).stat(Stat.EMPTY_RELOAD_TIME, empty);
		}

		public Builder falloff(float start, float end, float minMultiplier, float maxRange) {
			return stat(Stat.FALLOFF_START, start).stat(Stat.FALLOFF_END, end)
					.stat(Stat.MIN_DAMAGE, minMultiplier).stat(Stat.MAX_RANGE, maxRange);
		}

		public Builder spread(float hip, float ads, float move) {
			return stat(Stat.HIP_SPREAD, hip).stat(Stat.ADS_SPREAD, ads).stat(Stat.MOVE_SPREAD, move);
		}

		public Builder bloom(float perShot, float max, float recoveryPerSecond) {
			return stat(Stat.BLOOM, perShot).stat(Stat.MAX_BLOOM, max).stat(Stat.BLOOM_RECOVERY, recoveryPerSecond);
		}

		public Builder recoil(float vertical, float horizontal, float kick) {
			return stat(Stat.RECOIL_VERTICAL, vertical).stat(Stat.RECOIL_HORIZONTAL, horizontal).stat(Stat.KICK, kick);
		}

		public Builder handling(int adsTicks, float zoom, float moveSpeed, float adsMoveSpeed) {
			return stat(Stat.ADS_TIME, adsTicks).stat(Stat.ZOOM, zoom)
					.stat(Stat.MOVE_SPEED, moveSpeed).stat(Stat.ADS_MOVE_SPEED, adsMoveSpeed);
		}

		public Builder ballistics(float velocity, float gravity, float penetration) {
			return stat(Stat.MUZZLE_VELOCITY, velocity).stat(Stat.GRAVITY, gravity).stat(Stat.PENETRATION, penetration);
		}

		public Builder modes(FireMode... modes) {
			// An empty call is accepted here but makes build() throw; List.of also rejects null
			// modes.
			this.fireModes = List.of(modes);
			return this;
		}

		public Builder burst(int count, int cooldownTicks) {
			this.burstCount = count;
			this.burstCooldownTicks = cooldownTicks;
			return this;
		}

		public Builder action(ActionType action) {
			this.action = action;
			return this;
		}

		/**
		 * Single-round loading also drops the chamber, so calling openBolt() after singleLoad()
		 * changes nothing, and neither order can turn the chamber back on.
		 */
		public Builder singleLoad() {
			this.reloadType = ReloadType.SINGLE;
			this.chamber = false;
			return this;
		}

		public Builder projectile() {
			this.shotType = ShotType.PROJECTILE;
			return this;
		}

		public Builder openBolt() {
			this.chamber = false;
			return this;
		}

		public Builder integratedOptic(OpticType optic) {
			this.integratedOptic = optic;
			return this;
		}

		public Builder sound(SoundProfile profile) {
			this.sound = profile;
			return this;
		}

		public Builder rarity(WeaponRarity rarity) {
			this.rarity = rarity;
			return this;
		}

		public Builder durability(int shots) {
			this.durability = shots;
			return this;
		}

		public Builder tier(int tier) {
			this.tier = tier;
			return this;
		}

		public Builder slots(AttachmentSlot... accepted) {
			slots.addAll(List.of(accepted));
			return this;
		}

		public Builder defaultAttachment(AttachmentSlot slot, String attachmentName) {
			// A later call for the same slot replaces the earlier attachment name.
			defaults.put(slot, attachmentName);
			return this;
		}

		public WeaponDefinition build() {
			if (fireModes.isEmpty()) {
				throw new IllegalStateException(name + " has no fire modes");
			}
			// Set.copyOf and Map.copyOf give unmodifiable copies, so further builder calls never
			// alter a built definition. A null default attachment name makes this throw, and slot
			// iteration order is not guaranteed.
			return new WeaponDefinition(name, category, ammo, stats.build(), fireModes, burstCount, burstCooldownTicks,
					action, reloadType, shotType, chamber, integratedOptic, sound, rarity, durability, tier,
					Set.copyOf(slots), Map.copyOf(defaults));
		}
	}
}
