package app.render;

import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import app.functional.ValueProvider;

/**
 * Buffers made once on first use. Kind 0: the quad's vertex positions (x, y, z per corner);
 * 1: the six indices of its two triangles; 2: the texture coordinates (s, t per corner), row 0
 * of the bitmap at the top of the frame; 3: the encoder's MediaCodec.BufferInfo.
 */
public final class BufferFactory implements ValueProvider {
    public final TextureProgram program;
    public final int kind;

    public BufferFactory(TextureProgram program, int kind) {
        this.program = program;
        this.kind = kind;
    }

    public BufferFactory(int kind) {
        this(null, kind);
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                // bottom left, bottom right, top right, top left
                return TextureProgram.toFloatBuffer(new float[]{-1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f, -1f, 1f, 0f});
            case 1:
                IntBuffer indices = ByteBuffer.allocateDirect(6 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
                indices.put(new int[]{0, 1, 2, 0, 2, 3}).position(0);
                return indices;
            case 2:
                return TextureProgram.toFloatBuffer(new float[]{0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f});
            default:
                return new MediaCodec.BufferInfo();
        }
    }
}
