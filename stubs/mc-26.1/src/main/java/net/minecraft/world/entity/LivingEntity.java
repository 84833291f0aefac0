// Stand-in for the real Minecraft 26.1 class: only the members the mods call, with plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.meltevel.remnants.stubs.mc261.Loader;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Health, absorption, attributes, effects, hands and item use, damage, death and drops. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    private boolean dead;
    protected int lastHurtByPlayerMemoryTime;
    private @Nullable Player lastHurtByPlayer;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        defineAttributes();
        health = getMaxHealth();
    }

    /** Adds the attributes this kind of entity has; subclasses add theirs after calling super. */
    protected void defineAttributes() {
        for (Holder<Attribute> a : new Holder[]{Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS,
                Attributes.KNOCKBACK_RESISTANCE, Attributes.MOVEMENT_SPEED, Attributes.MAX_ABSORPTION}) {
            attribute(a, a.value().getDefaultValue());
        }
    }

    protected void attribute(Holder<Attribute> attribute, double base) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).setBaseValue(base);
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float value) { health = Math.max(0, Math.min(getMaxHealth(), value)); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, Math.min((float) getAttributeValue(Attributes.MAX_ABSORPTION), amount)); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // An equal or stronger effect simply replaces the old one here; the game merges them,
        // keeping the longer duration and holding a weaker effect as a hidden one.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }
    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
    public ItemStack getMainHandItem() { return mainHand; }
    public ItemStack getOffhandItem() { return offHand; }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }
    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public void stopUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        useItem = ItemStack.EMPTY;
    }
    public boolean isBlocking() { return isUsingItem() && useItem.get(DataComponents.BLOCKS_ATTACKS) != null; }
    public @Nullable ItemStack getItemBlockingWith() { return isBlocking() ? useItem : null; }

    private void tickUsingItem() {
        if (!isUsingItem()) return;
        if (useItem.isEmpty() || (useItem != getMainHandItem() && useItem != getOffhandItem())) {
            useItem = ItemStack.EMPTY;
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) {
            ItemStack used = useItem;
            useItem = ItemStack.EMPTY;
            ItemStack result = used.getItem().finishUsingItem(used, level(), this);
            setItemInHand(used == getMainHandItem() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, result);
        }
    }

    /** A raised shield stops a hit from an entity; else armor first, then absorption, then health; death when health runs out. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Every hit lands in full here; in the game a second hit during the invulnerability ticks
        // after a hurt only deals the amount above the previous hit.
        if (isRemoved() || isDeadOrDying() || isPermanentlyInvulnerable() || amount <= 0) return false;
        // Here any raised blocking item stops every hit that has a direct entity, from any side;
        // the game only blocks hits from in front and lets the item's blocking component set how
        // much is stopped.
        if (isBlocking() && source.getDirectEntity() != null) return false;
        float armor = getArmorValue(), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float reduced = Math.min(20, Math.max(armor / 5, armor - 4 * amount / (toughness + 8)));
        float damage = amount * (1 - reduced / 25);
        float fromAbsorption = Math.min(absorption, damage);
        setAbsorptionAmount(absorption - fromAbsorption);
        if (source.getEntity() instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerMemoryTime = 100;
        }
        setHealth(health - (damage - fromAbsorption));
        if (isDeadOrDying()) die(source);
        return true;
    }

    public @Nullable Player getLastHurtByPlayer() { return lastHurtByPlayer; }

    public void knockback(double strength, double x, double z, DamageSource source, float damage) {
        strength *= 1 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        // Vertical motion is halved here with no lift; the game keeps it in the air and on the
        // ground sets it to half of it plus the strength, capped at 0.4.
        setDeltaMovement(getDeltaMovement().scale(0.5).subtract(push));
    }

    /** Death: the loader's death event (which may cancel it), the drops, then the loader's after-death event. */
    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        if (!Loader.current().livingDeath(this, source)) {
            setHealth(Math.max(health, 1));
            return;
        }
        dead = true;
        if (level() instanceof ServerLevel server) {
            dropAllDeathLoot(server, source);
        }
        Loader.current().afterDeath(this, source);
        setRemoved();
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean playerKill = lastHurtByPlayerMemoryTime > 0;
        if (shouldDropLoot(level)) dropFromLootTable(level, source, playerKill);
        if (lastHurtByPlayer != null && playerKill) lastHurtByPlayer.giveExperiencePoints(getExperienceReward(level, source.getEntity()));
    }

    protected boolean shouldDropLoot(ServerLevel level) { return true; }

    /** One roll of this entity's loot table (data/NAMESPACE/loot_table/entities/NAME.json). */
    protected void dropFromLootTable(ServerLevel level, DamageSource source, boolean playerKill) {
        for (ItemStack stack : net.minecraft.world.level.storage.loot.LootTable.roll(getType(), getRandom())) {
            level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY(), getZ(), stack));
        }
    }

    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return getBaseExperienceReward(level); }

    protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    @Override public boolean canFreeze() { return !isSpectator(); }

    /**
     * Blocks between the two are not checked here, only the level and a 128-block distance; the
     * game also traces a ray and fails when a solid block is in the way.
     */
    public boolean hasLineOfSight(Entity other) { return other.level() == level() && distanceToSqr(other) < 128 * 128; }

    /** Moves to the ground under x, y, z when the box fits there. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcast, Predicate<BlockPos> avoid) {
        if (!(level() instanceof ServerLevel server)) return false;
        double ground = server.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z));
        if (y < ground) return false;
        BlockPos target = BlockPos.containing(x, ground, z);
        if (avoid.test(target) || !server.noCollision(getType().getDimensions().makeBoundingBox(x, target.getY(), z))) return false;
        setPos(x, target.getY(), z);
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance effect : new ArrayList<>(effects.values())) {
            if (!effect.tick(this)) effects.remove(effect.getEffect());
        }
        if (lastHurtByPlayerMemoryTime > 0) lastHurtByPlayerMemoryTime--;
        tickUsingItem();
    }
}
