// Stand-in for the GL filter library's base filter: holds what a filter hands the renderer
// (shader, input bitmaps, texture slots, pool); as a stage, frames pass it unchanged. No GL
// program is built here; the renderer that would call onInit / onPreDraw / onReset is a
// stand-in too.
package filterbase;

import android.content.Context;
import android.graphics.Bitmap;

import app.gl.TexturePool;

public abstract class BaseFilter extends rendering.FrameStage {
    // Extra input images (e.g. the background), one texture each.
    public Bitmap[] bitmaps;
    public Context context;
    // GL program id, set once the shader is linked.
    public int program;
    // Number of samplers the shader reads, the frame included.
    public int textureCount;
    public int[] textureIds;
    public int[] textureUniforms;
    public int[] textureUnits;
    public TexturePool texturePool;

    public String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                + "}";
    }

    // After the program is linked: look up uniform locations.
    public void onInit() {
    }

    // Before each draw: set uniforms.
    public void onPreDraw() {
    }

    // When the filter is (re)attached: reset its state.
    public void onReset() {
    }
}
