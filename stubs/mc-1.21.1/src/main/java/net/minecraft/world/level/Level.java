// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A world: blocks by position (air where none is set), entities and game time. */
public abstract class Level implements LevelReader {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private DamageSources damageSources;

    /** A sound played to every nearby player except {@code except}. */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    @Override public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public abstract RegistryAccess registryAccess();
    public abstract RecipeManager getRecipeManager();
    public abstract MinecraftServer getServer();

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Flags are ignored: no neighbour updates, placement callbacks or height limits run, while in
     * Minecraft the flags choose which updates are sent.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        if (old != null && old.getBlock() != state.getBlock()) blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock block && !blockEntities.containsKey(pos)) {
            BlockEntity entity = block.newBlockEntity(pos, state);
            entity.setLevel(this);
            blockEntities.put(pos, entity);
        }
        // Setting air where nothing was stored returns true here, because the removed value is
        // null; Minecraft returns false for an unchanged state.
        return old != state;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** The position just above the column's top block of that kind; the bottom of the world (y -64) for an empty column. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored and only blocks with fluid or collision count; Minecraft's
        // surface type counts every non-air block.
        int top = -64;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            BlockState state = e.getValue();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() >= top
                    && (!state.getFluidState().isEmpty() || !state.getCollisionShape(this, p).isEmpty())) top = p.getY() + 1;
        }
        return new BlockPos(pos.getX(), top, pos.getZ());
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    /** Replaces the block with air; true when there was a block. With {@code dropBlock} it drops what its loot table {@code <ns>:blocks/<id>} gives. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        // The breaker is ignored and no break particles or sound are sent; Minecraft passes the
        // breaker into the loot roll.
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && this instanceof ServerLevel level) {
            ResourceLocation block = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(block.getNamespace(), "blocks/" + block.getPath());
            LootTable table = getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id));
            for (ItemStack stack : table.getRandomItems(new LootContext(level, random, id))) {
                addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** No spawn protection or world border in the stand-in: every position may be changed. */
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    public boolean addFreshEntity(Entity entity) {
        // Accepts every entity, even one already added; a Minecraft server level refuses an entity
        // whose UUID it already holds.
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) found.add(e);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /**
     * Does nothing here; a Minecraft server sends the sound to nearby players.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** A sound only the local client hears: a server level has no listener, so it plays nothing. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    /**
     * Does nothing here; Minecraft passes the event to listeners in range.
     */
    public void gameEvent(Entity entity, Holder<GameEvent> event, Vec3 pos) {}

    /** Casts the ray block by block (in the order it crosses them) and returns the first shape it enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 delta = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
        int sx = (int) Math.signum(delta.x), sy = (int) Math.signum(delta.y), sz = (int) Math.signum(delta.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / delta.x, tdy = sy == 0 ? Double.MAX_VALUE : sy / delta.y, tdz = sz == 0 ? Double.MAX_VALUE : sz / delta.z;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.x - x) : from.x - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.y - y) : from.y - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.z - z) : from.z - z);
        // Stops after 4096 blocks and reports a miss; Minecraft steps through every block up to
        // the end point.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            BlockHitResult hit = nearest(from, to, pos, context.getBlockShape(state, this, pos),
                    context.getFluidShape(state.getFluidState(), this, pos));
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tx <= ty && tx <= tz) { x += sx; tx += tdx; }
            else if (ty <= tz) { y += sy; ty += tdy; }
            else { z += sz; tz += tdz; }
        }
        Vec3 d = delta.normalize();
        Direction face = Math.abs(d.x) > Math.abs(d.y) && Math.abs(d.x) > Math.abs(d.z) ? (d.x > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(d.y) > Math.abs(d.z) ? (d.y > 0 ? Direction.DOWN : Direction.UP) : (d.z > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, face, BlockPos.containing(to));
    }

    private static BlockHitResult nearest(Vec3 from, Vec3 to, BlockPos pos, VoxelShape block, VoxelShape fluid) {
        BlockHitResult a = block.isEmpty() ? null : block.clip(from, to, pos);
        BlockHitResult b = fluid.isEmpty() ? null : fluid.clip(from, to, pos);
        if (a == null) return b;
        if (b == null) return a;
        return a.getLocation().distanceToSqr(from) <= b.getLocation().distanceToSqr(from) ? a : b;
    }
}
