// Stand-in for Minecraft 1.21.1 (client): only what the mods call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.renderer.block.model.BakedQuad;
import org.joml.Vector3f;

/** Hands out a vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Buffers that draw nothing: each finished quad is written as a line with its render type and its middle
     * after the pose ({@code quad eyes(...) at x,y,z}); a baked quad names its sprite ({@code model <sprite> ...}).
     */
    class BufferSource implements MultiBufferSource {
        private final Supplier<List<String>> out;

        public BufferSource(Supplier<List<String>> out) {
            this.out = out;
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) { return new Recorder(type); }

        public void endBatch(RenderType type) {}
        public void endBatch() {}

        private static String at(Vector3f p) { return String.format("%.2f,%.2f,%.2f", p.x, p.y, p.z); }

        private final class Recorder implements VertexConsumer {
            private final RenderType type;
            private final Vector3f sum = new Vector3f();
            private int vertices;

            Recorder(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                sum.add(x, y, z);
                if (++vertices == 4) {
                    out.get().add("quad " + type + " at " + at(sum.div(4)));
                    sum.zero();
                    vertices = 0;
                }
                return this;
            }

            @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
            @Override public VertexConsumer setUv(float u, float v) { return this; }
            @Override public VertexConsumer setOverlay(int overlay) { return this; }
            @Override public VertexConsumer setLight(int light) { return this; }
            @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

            @Override
            public void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int light, int overlay) {
                int[] v = quad.getVertices();
                Vector3f middle = new Vector3f();
                for (int i = 0; i < 4; i++) middle.add(Float.intBitsToFloat(v[i * 8]), Float.intBitsToFloat(v[i * 8 + 1]), Float.intBitsToFloat(v[i * 8 + 2]));
                out.get().add("model " + quad.getSprite() + " " + type + " at " + at(pose.pose().transformPosition(middle.div(4))));
            }
        }
    }
}
