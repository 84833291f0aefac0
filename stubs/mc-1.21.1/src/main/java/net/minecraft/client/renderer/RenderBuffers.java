// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import com.meltevel.remnants.stubs.mc1211.Frame;

/** The world's buffers: what is drawn into them goes to the frame being drawn. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(() -> Frame.current().world);

    public MultiBufferSource.BufferSource bufferSource() { return bufferSource; }
}
