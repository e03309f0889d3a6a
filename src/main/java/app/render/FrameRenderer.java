/*
 * Draws each Bitmap as a textured quad onto the EGL window surface, stamps it with a presentation
 * time and swaps it out. Its two providers come from RenderResourceFactory: kind 0 gives the
 * EglState handles and kind 1 gives the TextureProgram. VideoEncoder.prepare fills both, so it
 * must run before any drawFrame, and the providers must return the same objects each time.
 */
package app.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import app.egl.EglState;
import app.functional.SynchronizedLazy;
import app.reflect.Checks;
import app.util.Utils;

public final class FrameRenderer {
    public final int width;
    public final int height;
    public final SynchronizedLazy eglStateProvider;
    public final SynchronizedLazy programProvider;

    public FrameRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        this.eglStateProvider = new SynchronizedLazy(new RenderResourceFactory(this, 0));
        this.programProvider = new SynchronizedLazy(new RenderResourceFactory(this, 1));
    }

    /**
     * The bitmap is consumed. It is recycled right after its pixels are uploaded, so the caller
     * must not use it again.
     */
    public final void drawFrame(Bitmap bitmap, long timeNS) {
        Checks.requireParameter(bitmap, "b");
        TextureProgram textureProgram = (TextureProgram) this.programProvider.getValue();
        textureProgram.getClass();
        GLES20.glClear(16384);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureProgram.textureId);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        bitmap.recycle();
        GLES20.glEnableVertexAttribArray(textureProgram.positionLocation);
        // Stride 12 is three 4-byte floats per vertex, and the texture coordinates use stride 0,
        // meaning tightly packed pairs.
        GLES20.glVertexAttribPointer(textureProgram.positionLocation, 3, 5126, false, 12, (FloatBuffer) textureProgram.vertexBuffer.getValue());
        GLES20.glEnableVertexAttribArray(textureProgram.texCoordLocation);
        GLES20.glVertexAttribPointer(textureProgram.texCoordLocation, 2, 5126, false, 0, (FloatBuffer) textureProgram.texCoordBuffer.getValue());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(textureProgram.programId, "texture"), 0);
        GLES20.glDrawElements(4, 6, 5125, (IntBuffer) textureProgram.indexBuffer.getValue());
        GLES20.glBindTexture(3553, 0);
        EglState eglState = (EglState) this.eglStateProvider.getValue();
        // The presentation time is set before the swap, because the swap hands the frame to the
        // surface.
        EGLExt.eglPresentationTimeANDROID(eglState.display, eglState.surface, timeNS);
        Utils.checkEglError("eglPresentationTimeANDROID");
        EGL14.eglSwapBuffers(eglState.display, eglState.surface);
        Utils.checkEglError("eglSwapBuffers");
    }
}
