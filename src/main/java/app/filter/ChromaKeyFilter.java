/*
 * Green-screen compositing filter. Its fragment shader replaces strongly green pixels of
 * inputImageTexture with the matching pixel of inputImageTexture2 and removes green spill from the
 * remaining pixels. onInit looks up the uniform locations once the program exists, and onPreDraw
 * uploads values into them before each draw. onReset moves the shared touch position back to its
 * start values.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import filterbase.BaseFilter;

import texture.TexturePool;

public final class ChromaKeyFilter extends BaseFilter {
    public final String TOUCH_X_UNIFORM = "touchX";
    public final String TOUCH_Y_UNIFORM = "touchY";
    public final String TIME_UNIFORM = "iTime";
    /**
     * Half of frameHeight, computed once when the class loads; onReset copies it into touchXValue.
     */
    public static final float halfWidth = com.bumptech.glide.d_2.frameHeight / 2;
    /**
     * Static, so the touch position is shared by every instance; onPreDraw uploads it on each draw
     * and onReset overwrites it.
     */
    public static float touchXValue;
    public static float touchYValue = 0.0f;
    /**
     * Half of frameWidth, fixed at class load; onReset copies it into touchYValue.
     */
    public static final float halfHeight = com.bumptech.glide.d_2.frameWidth / 2;

    public int timeLocation;
    public int touchXLocation;
    public int touchYLocation;
    public int widthLocation;
    public int heightLocation;

    /**
     * Puts the bitmap in a one-element array for BaseFilter and draws from the shared default
     * texture pool.
     */
    public ChromaKeyFilter(Context context, Bitmap bitmap) {
        super();
        Bitmap[] bitmaps = {bitmap};
        texturePool = TexturePool.defaultPool;
        this.context = context;
        textureCount = 2;
        textureIds = new int[1];
        textureUniforms = new int[1];
        this.bitmaps = bitmaps;
        System.currentTimeMillis();
    }

    @Override
    public final void onPreDraw() {
        // The locations read in onInit must already be set; under OpenGL ES rules a location of -1
        // turns the matching glUniform1f call into a no-op.
        super.onPreDraw();
        // iTime is always uploaded as 0.
        GLES20.glUniform1f(timeLocation, 0f);
        GLES20.glUniform1f(touchXLocation, touchXValue);
        GLES20.glUniform1f(touchYLocation, touchYValue);
        // The width uniform takes frameHeight and the height uniform takes frameWidth, both read
        // fresh on each draw.
        GLES20.glUniform1f(widthLocation, com.bumptech.glide.d_2.frameHeight);
        GLES20.glUniform1f(heightLocation, com.bumptech.glide.d_2.frameWidth);
    }

    @Override
    public final String getFragmentShader() {
        // k is how far green exceeds the larger of red and blue, times 5, clamped to 0..1. For fg
        // (0.2, 0.9, 0.3) that is 3.0, clamped to 1, so bg shows fully; for (0.5, 0.55, 0.4) it is
        // 0.25. Spill removal caps green at 0.8 times that maximum and adds the removed amount to
        // every channel, which turns (0.5, 0.55, 0.4) into (0.65, 0.55, 0.55) before the mix.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "varying lowp vec2 textureCoordinate;\n" +
                "uniform float iTime;\n" +
                "uniform float touchX;\n" +
                "uniform float touchY;\n" +
                "#define iMouse vec2(touchX,touchY)\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "#define iResolution vec2(width,height)\n" +
                "void main() {  \n" +
                "    vec2 q = textureCoordinate.xy / iResolution.xy;\n" +
                "\tvec3 bg = texture2D( inputImageTexture2, textureCoordinate ).xyz;\n" +
                "\tvec3 fg = texture2D( inputImageTexture, textureCoordinate ).xyz;\n" +

                "    float maxrb = max( fg.r, fg.b );\n" +
                "    float k = clamp( (fg.g-maxrb)*5.0, 0.0, 1.0 );\n" +
                "    float dg = fg.g; \n" +
                "    fg.g = min( fg.g, maxrb*0.8 ); \n" +
                "    fg += dg - fg.g;\n" +

                "    gl_FragColor = vec4( mix(fg, bg, k), 1.0 );\n" +
                "}";
    }

    @Override
    public final void onInit() {
        super.onInit();
        // Runs after super.onInit so that program is set; each name must match a uniform declared
        // in the shader.
        timeLocation = GLES20.glGetUniformLocation(program, TIME_UNIFORM);
        touchXLocation = GLES20.glGetUniformLocation(program, TOUCH_X_UNIFORM);
        touchYLocation = GLES20.glGetUniformLocation(program, TOUCH_Y_UNIFORM);
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
    }

    @Override
    public final void onReset() {
        super.onReset();
        // Because the fields are static, this recentres the touch point for every instance.
        touchXValue = halfWidth;
        touchYValue = halfHeight;
    }

}
