/*
 * Builds the two resources a FrameRenderer holds, chosen by kind: 0 gives a fresh EglState, and
 * anything else gives a TextureProgram sized to the renderer.
 */
package app.render;

import android.opengl.EGL14;
import android.util.Size;

import app.egl.EglState;
import app.functional.ValueProvider;

public final class RenderResourceFactory implements ValueProvider {
    public final int kind;
    public final FrameRenderer renderer;

    public RenderResourceFactory(FrameRenderer frameRenderer, int kind) {
        this.kind = kind;
        this.renderer = frameRenderer;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                EglState state = new EglState();
                // All handles start at the no-object values. prepare relies on this to detect a
                // surface that was already made, and release relies on it to skip teardown.
                state.display = EGL14.EGL_NO_DISPLAY;
                state.context = EGL14.EGL_NO_CONTEXT;
                state.surface = EGL14.EGL_NO_SURFACE;
                return state;
            default:
                Size size = new Size(this.renderer.width, this.renderer.height);
                return new TextureProgram(size);
        }
    }
}
