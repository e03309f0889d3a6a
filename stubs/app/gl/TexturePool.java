// Stand-in for the GL filter library's texture pool that filters share; no GL textures are made
// here (the renderer is a stand-in), so the byte budget goes unused.
package app.gl;

public class TexturePool extends textures.Texture {
    // Pool a filter uses when none is given.
    public static final TexturePool defaultPool = new TexturePool((int) (Runtime.getRuntime().maxMemory() / 8));

    public TexturePool(int maxBytes) {
    }
}
