// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** An entity with health, attributes (based on its type's), effects and held items. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private float absorption;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public float yBodyRot;
    public float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /** The attribute, with the base value its type's attributes give it, or the attribute's default. */
    @SuppressWarnings("unchecked")
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeInstance instance = new AttributeInstance(a);
            AttributeSupplier supplier = DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) getType());
            if (supplier != null && supplier.hasAttribute(a)) instance.setBaseValue(supplier.getBaseValue(a));
            return instance;
        });
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, amount); }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    /**
     * Adds the effect, or lets it replace the same effect when it is stronger, or as strong and longer; the
     * effect's attribute modifiers are set for its level.
     */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) return false;
        activeEffects.put(effect.getEffect(), effect);
        effect.getEffect().value().addAttributeModifiers(this, effect.getAmplifier());
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    /**
     * Lets the effects act and count down, dropping those that ran out with their modifiers (on the server the
     * glowing flag follows the glowing effect); then the entity moves.
     */
    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (!effect.tick(this) && activeEffects.remove(effect.getEffect()) != null) effect.getEffect().value().removeAttributeModifiers(this);
        }
        if (!level().isClientSide) setSharedFlag(FLAG_GLOWING, hasEffect(MobEffects.GLOWING));
        if (!isRemoved()) travel();
    }

    /**
     * Moves by its motion; then gravity pulls it (0.08 a tick), the air slows its fall (0.98) and friction
     * its sideways motion (0.546 on the ground, 0.91 in the air).
     */
    protected void travel() {
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * friction, (motion.y - 0.08) * 0.98, motion.z * friction);
    }

    protected SoundEvent getHurtSound(DamageSource source) { return SoundEvents.GENERIC_HURT; }
    protected SoundEvent getDeathSound() { return SoundEvents.GENERIC_DEATH; }

    /** Drops what the type's loot table {@code <ns>:entities/<id>} gives, after the loader's loot modifiers. */
    protected void dropFromLootTable(ServerLevel level) {
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(type.getNamespace(), "entities/" + type.getPath());
        LootTable table = level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
        for (ItemStack stack : table.getRandomItems(new LootContext(level, getRandom(), id))) {
            level.addFreshEntity(new ItemEntity(level, getX(), getY(), getZ(), stack));
        }
    }

    /** Extra drops of the entity's own when it dies; a plain living entity has none. */
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : activeEffects.values()) {
            CompoundTag saved = new CompoundTag();
            saved.putString("id", BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString());
            saved.putInt("amplifier", effect.getAmplifier());
            saved.putInt("duration", effect.getDuration());
            saved.putBoolean("ambient", effect.isAmbient());
            saved.putBoolean("show_particles", effect.isVisible());
            effects.add(saved);
        }
        if (!effects.isEmpty()) tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        absorption = tag.getFloat("AbsorptionAmount");
        ListTag effects = tag.getList("active_effects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag saved = effects.getCompound(i);
            ResourceKey<MobEffect> id = ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.parse(saved.getString("id")));
            BuiltInRegistries.MOB_EFFECT.getHolder(id).ifPresent(effect -> addEffect(new MobEffectInstance(effect,
                    saved.getInt("duration"), saved.getInt("amplifier"), saved.getBoolean("ambient"), saved.getBoolean("show_particles"))));
        }
        yBodyRot = yHeadRot = getYRot();
    }

    /** The values every living entity shows clients; the stand-in keeps health on the entity itself, so there are none. */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override public boolean isAlive() { return !isRemoved() && health > 0; }
    @Override public boolean isPickable() { return !isRemoved(); }

    public abstract ItemStack getItemInHand(InteractionHand hand);
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /**
     * Takes damage unless still invulnerable from a harder hit: within the window only the part above the
     * last hit lands; armour softens it and absorption soaks it up first. NeoForge's incoming-damage event may cancel the hit or
     * set the window it leaves. A living attacker is remembered, and the hurt or death sound is made.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = CommonHooks.onEntityIncomingDamage(this, source, amount);
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = event.getInvulnerabilityTicks();
        }
        lastHurt = amount;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        dealt = damageAfterArmor(dealt);
        MobEffectInstance resistance = activeEffects.get(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) dealt *= Math.max(0, 1 - 0.2F * (resistance.getAmplifier() + 1));
        float soaked = Math.min(absorption, dealt);
        absorption -= soaked;
        setHealth(health - (dealt - soaked));
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1.0F, 1.0F);
            die(source);
        } else {
            playSound(getHurtSound(source), 1.0F, 1.0F);
        }
        return true;
    }

    /** A living entity is killed by damage no health withstands. */
    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    /** Armour takes off armour/25 of the hit, less against hits that outweigh its toughness, at least armour/125 and at most 80 %. */
    private float damageAfterArmor(float damage) {
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float points = Math.max(armor / 5, Math.min(20, armor - damage / (2 + toughness / 4)));
        return damage * (1 - points / 25);
    }

    protected void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) {
            if (!(this instanceof net.minecraft.world.entity.player.Player)) dropFromLootTable(serverLevel);
            dropCustomDeathLoot(serverLevel, source, lastHurtByMob instanceof net.minecraft.world.entity.player.Player);
        }
        // A dead player stays in the level, as the game keeps it until it respawns (the stand-in has none); the server log tells.
        if (this instanceof net.minecraft.world.entity.player.Player player) System.out.println(player.getName().getString() + " died");
        else remove(RemovalReason.KILLED);
    }

    /** Pushes the entity away from (x, z), weakened by its knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 old = getDeltaMovement();
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        setDeltaMovement(old.x / 2 - push.x, onGround() ? Math.min(0.4, old.y / 2 + strength) : old.y, old.z / 2 - push.z);
    }
}
