/*
 * Holds the GL program, texture and attribute locations for drawing a frame, plus lazily built
 * vertex, index and texture-coordinate buffers. VideoEncoder.prepare fills the ids and locations,
 * and FrameRenderer.drawFrame reads them.
 */
package app.render;

import android.util.Size;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.functional.SynchronizedLazy;

public final class TextureProgram {
    public int programId;
    public int textureId;
    public final Size size;
    public final SynchronizedLazy vertexBuffer;
    public final SynchronizedLazy indexBuffer;
    public final SynchronizedLazy texCoordBuffer;
    public int positionLocation;
    public int texCoordLocation;

    public TextureProgram(Size size) {
        this.size = size;
        // quad vertex positions, draw indices and texture coordinates
        this.vertexBuffer = new SynchronizedLazy(new BufferFactory(this, 0));
        this.indexBuffer = new SynchronizedLazy(new BufferFactory(1));
        this.texCoordBuffer = new SynchronizedLazy(new BufferFactory(this, 2));
        // -1 marks a location that has not been looked up yet, and prepare replaces both.
        this.positionLocation = -1;
        this.texCoordLocation = -1;
    }

    /**
     * Direct, native-order storage lets GL read the floats straight from memory at 4 bytes each,
     * and the position is reset to 0 so reading starts at the first element.
     */
    public static FloatBuffer toFloatBuffer(float[] array) {
        FloatBuffer asFloatBuffer = ByteBuffer.allocateDirect(array.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) asFloatBuffer.put(array)).position(0);
        return asFloatBuffer;
    }
}
