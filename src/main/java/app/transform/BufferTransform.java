/*
 * Transforms a resource according to mode. Mode 0, as in IDENTITY, returns the resource unchanged.
 * Any other mode takes the data buffer behind an animated drawable's frame decoder and wraps its
 * bytes in a new BytesResource. The byte array is reused when it spans the whole buffer and copied
 * otherwise.
 */
package app.transform;

import animated.AnimatedDrawable;
import animated.FrameLoader;

import buffers.ByteBufferUtils;

import bytes.BytesResource;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import options.Options;

import resource.Resource;

import util.ArraySlice;

public final class BufferTransform implements Transform {

    public static final BufferTransform IDENTITY = new BufferTransform(0);
    public final int mode;

    public BufferTransform(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (mode) {
            case 0:
                return resource;
            default:
                // The resource must hold an AnimatedDrawable whose frameLoader is a FrameLoader,
                // or a cast throws; the read-only view has its own position, so the reads below
                // leave the decoder's buffer as it was.
                ByteBuffer byteBuffer = ((FrameLoader) ((AnimatedDrawable) resource.get()).state.frameLoader).decoder.getData().asReadOnlyBuffer();
                AtomicReference bufferRef = ByteBufferUtils.bufferRef;
                ArraySlice slice;
                if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
                    byte[] array = byteBuffer.array();
                    int arrayOffset = byteBuffer.arrayOffset();
                    int limit = byteBuffer.limit();
                    slice = new ArraySlice();
                    slice.data = array;
                    slice.offset = arrayOffset;
                    slice.limit = limit;
                } else {
                    slice = null;
                }
                byte[] bArr;
                // Reuse the backing array only when it holds exactly the buffer's bytes; otherwise copy them.
                if (slice != null && slice.offset == 0 && slice.limit == ((byte[]) slice.data).length) {
                    bArr = byteBuffer.array();
                } else {
                    ByteBuffer readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
                    // Copies from index 0 up to the limit whatever the current position is; e.g. a
                    // limit of 100 gives a 100-byte array.
                    bArr = new byte[readOnlyBuffer.limit()];
                    ((Buffer) readOnlyBuffer).position(0);
                    readOnlyBuffer.get(bArr);
                }
                return new BytesResource(bArr);
        }
    }
}
