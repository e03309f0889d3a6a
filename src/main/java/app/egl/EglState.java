package app.egl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The EGL handles of one renderer: display, context, window surface and the chosen config.
 */
public final class EglState {
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public EGLConfig config;
}
