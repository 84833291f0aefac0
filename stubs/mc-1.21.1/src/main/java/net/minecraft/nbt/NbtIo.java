// Stand-in for Minecraft 1.21.1: only what the mods call.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Saved data in the game's file format: a named root compound of typed tags, gzip-compressed. */
public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        // Parent folders are created here, unlike the game's writeCompressed, which opens the file
        // as it is.
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            write(out, tag);
        }
    }

    /**
     * No NbtAccounter is taken, so unlike the game there is no limit on the size or nesting depth
     * of what is read.
     */
    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) read(in, Tag.TAG_COMPOUND);
        }
    }

    private static byte idOf(Object value) {
        return switch (value) {
            case Tag tag -> tag.getId();
            case Byte b -> 1;
            case Short s -> 2;
            case Integer i -> 3;
            case Long l -> 4;
            case Float f -> 5;
            case Double d -> 6;
            case String s -> 8;
            case int[] a -> 11;
            default -> throw new IllegalArgumentException("Cannot save " + value);
        };
    }

    private static void write(DataOutput out, Object value) throws IOException {
        switch (value) {
            case CompoundTag compound -> {
                for (Map.Entry<String, Object> e : compound.values().entrySet()) {
                    out.writeByte(idOf(e.getValue()));
                    out.writeUTF(e.getKey());
                    write(out, e.getValue());
                }
                out.writeByte(0);
            }
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? 0 : list.getElementType());
                out.writeInt(list.size());
                for (Tag tag : list) write(out, tag);
            }
            case DoubleTag d -> out.writeDouble(d.value());
            case FloatTag f -> out.writeFloat(f.value());
            case Byte b -> out.writeByte(b);
            case Short s -> out.writeShort(s);
            case Integer i -> out.writeInt(i);
            case Long l -> out.writeLong(l);
            case Float f -> out.writeFloat(f);
            case Double d -> out.writeDouble(d);
            case String s -> out.writeUTF(s);
            case int[] a -> {
                out.writeInt(a.length);
                for (int i : a) out.writeInt(i);
            }
            default -> throw new IllegalArgumentException("Cannot save " + value);
        }
    }

    /** A compound's values come back as the plain values its getters read, a list's elements as tags. */
    private static Object read(DataInput in, byte id) throws IOException {
        // Only ids 1 to 6 and 8 to 11 are known; byte arrays (7) and long arrays (12), which the
        // game reads, raise an IOException here.
        return switch (id) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 8 -> in.readUTF();
            case 9 -> {
                ListTag list = new ListTag();
                byte type = in.readByte();
                for (int n = in.readInt(); n > 0; n--) {
                    Object element = read(in, type);
                    list.add(element instanceof Float f ? FloatTag.valueOf(f) : element instanceof Double d ? DoubleTag.valueOf(d) : (Tag) element);
                }
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte type; (type = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    compound.values().put(key, read(in, type));
                }
                yield compound;
            }
            case 11 -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield a;
            }
            default -> throw new IOException("Unknown tag type " + id);
        };
    }
}
