// Stand-in for Minecraft 1.21.1 (blaze3d): only what the mods call.
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The vertex layouts; a block vertex is position, colour, texture, light and normal: 8 ints. */
public final class DefaultVertexFormat {
    public static final Format BLOCK = new Format(List.of(VertexFormatElement.POSITION, VertexFormatElement.COLOR,
            VertexFormatElement.UV0, VertexFormatElement.UV2, VertexFormatElement.NORMAL));

    private DefaultVertexFormat() {}

    public record Format(List<VertexFormatElement> elements) {
        public int getVertexSize() { return elements.stream().mapToInt(VertexFormatElement::byteSize).sum(); }

        public int getOffset(VertexFormatElement element) {
            int offset = 0;
            for (VertexFormatElement e : elements) {
                if (e == element) return offset;
                offset += e.byteSize();
            }
            throw new IllegalArgumentException(element + " is not in this format");
        }
    }
}
