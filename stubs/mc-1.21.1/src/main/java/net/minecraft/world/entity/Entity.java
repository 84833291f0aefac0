// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything that exists in a level at a position, with a box sized by its type. */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /** Flags every entity shows clients, one bit each; the stand-in sets only the glowing bit. */
    private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    protected static final int FLAG_GLOWING = 6;

    private final EntityType<?> type;
    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean removed;
    public int tickCount;
    public float walkDist, walkDistO;
    private boolean invisible;
    public int invulnerableTime;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private boolean silent;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder data = new SynchedEntityData.Builder(this);
        data.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        defineSynchedData(data);
        this.entityData = data.build();
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    /** A client's copy takes the network id of the server's entity. */
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public SynchedEntityData getEntityData() { return entityData; }
    /** Whether clients draw the entity's outline through walls; what a client's copy reads from the server's flags. */
    public boolean isCurrentlyGlowing() { return getSharedFlag(FLAG_GLOWING); }
    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

    protected void setSharedFlag(int flag, boolean set) {
        byte flags = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? flags | 1 << flag : flags & ~(1 << flag)));
    }
    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYHeadRot(float yHeadRot) { this.yRot = yHeadRot; }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }
    public float getViewXRot(float partialTick) { return xRot; }
    public float getViewYRot(float partialTick) { return yRot; }
    /** Turns the view by a mouse movement (0.15 degrees per unit); pitch stays within straight up and down. */
    public void turn(double dYaw, double dPitch) {
        yRot += (float) dYaw * 0.15f;
        xRot = Math.max(-90f, Math.min(90f, xRot + (float) dPitch * 0.15f));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity and sets its facing; the previous position is set too, so it has not moved. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * Moves by the amount, stopped by the collision boxes of the blocks in the way: first up or down, then
     * along x, then z. Motion stops on each axis that was blocked; stopped going down, the entity stands on ground.
     */
    public void move(Vec3 amount) {
        AABB box = getBoundingBox();
        List<AABB> walls = new ArrayList<>();
        for (int bx = (int) Math.floor(box.minX + Math.min(0, amount.x)); bx <= Math.floor(box.maxX + Math.max(0, amount.x)); bx++)
            for (int by = (int) Math.floor(box.minY + Math.min(0, amount.y)); by <= Math.floor(box.maxY + Math.max(0, amount.y)); by++)
                for (int bz = (int) Math.floor(box.minZ + Math.min(0, amount.z)); bz <= Math.floor(box.maxZ + Math.max(0, amount.z)); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    for (AABB wall : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) walls.add(wall.move(pos));
                }
        double[] moved = new double[3];
        for (int axis : new int[] {1, 0, 2}) {
            double d = amount.get(axis);
            for (AABB wall : walls) d = clip(box, wall, axis, d);
            moved[axis] = d;
            box = box.move(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        }
        setPos(x + moved[0], y + moved[1], z + moved[2]);
        onGround = amount.y < 0 && moved[1] != amount.y;
        deltaMovement = new Vec3(moved[0] != amount.x ? 0 : deltaMovement.x, moved[1] != amount.y ? 0 : deltaMovement.y, moved[2] != amount.z ? 0 : deltaMovement.z);
    }

    /** How far the box may go along the axis before it meets the wall, which must overlap it across the other two axes. */
    private static double clip(AABB box, AABB wall, int axis, double d) {
        for (int other = 0; other < 3; other++) {
            if (other != axis && (low(box, other) >= high(wall, other) || high(box, other) <= low(wall, other))) return d;
        }
        if (d > 0 && high(box, axis) <= low(wall, axis)) return Math.min(d, low(wall, axis) - high(box, axis));
        if (d < 0 && low(box, axis) >= high(wall, axis)) return Math.max(d, high(wall, axis) - low(box, axis));
        return d;
    }

    private static double low(AABB box, int axis) { return axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ; }
    private static double high(AABB box, int axis) { return axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ; }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(px, py, pz); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isCrouching() { return shiftKeyDown; }

    /** Nothing rides in the stand-in. */
    public boolean isPassenger() { return false; }
    public boolean isPassengerOfSameVehicle(Entity other) { return false; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    /** What the kill command does: a plain entity is removed as killed. */
    public void kill() { remove(RemovalReason.KILLED); }
    public void remove(RemovalReason reason) { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }

    public RandomSource getRandom() { return random; }
    /** Declares the values clients see; each kind of entity declares its own. */
    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float distanceTo(Entity other) { return (float) position().distanceTo(other.position()); }
    public DamageSources damageSources() { return level.damageSources(); }
    public boolean canBeCollidedWith() { return false; }
    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown(); }
    /** Called when a player starts or stops tracking this entity. */
    public void startSeenByPlayer(ServerPlayer player) {}
    public void stopSeenByPlayer(ServerPlayer player) {}

    public boolean isInvisible() { return invisible; }
    public void setSilent(boolean silent) { this.silent = silent; }

    /** A sound the entity itself makes: silent entities make none. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent && sound != null) level.playSound(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /** Drops a stack where the entity stands, as an item entity; nothing on a client or for an empty stack. */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** Writes the entity with its type's id, as a level saves it, and reads it back with {@link EntityType#create(CompoundTag, Level)}. */
    public boolean save(CompoundTag tag) {
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        ListTag pos = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(DoubleTag.valueOf(d));
        tag.put("Pos", pos);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        moveTo(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2), rotation.getFloat(0), rotation.getFloat(1));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }

    /** The entity's own saved values; a plain entity has none. */
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public void gameEvent(Holder<GameEvent> event) { level.gameEvent(this, event, position()); }

    /** One game tick: remembers the previous position and counts the tick. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " @ " + position() + "]"; }
}
