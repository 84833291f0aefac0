// Stand-in for Minecraft 1.21.1 (blaze3d): only what the mods call.
package com.mojang.blaze3d.vertex;

/** One element of a vertex, with its size in bytes. */
public record VertexFormatElement(String name, int byteSize) {
    public static final VertexFormatElement POSITION = new VertexFormatElement("Position", 12);
    public static final VertexFormatElement COLOR = new VertexFormatElement("Color", 4);
    public static final VertexFormatElement UV0 = new VertexFormatElement("UV0", 8);
    public static final VertexFormatElement UV2 = new VertexFormatElement("UV2", 4);
    public static final VertexFormatElement NORMAL = new VertexFormatElement("Normal", 4);
}
