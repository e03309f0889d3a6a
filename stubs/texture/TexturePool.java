// Stand-in: app.gl.TexturePool under the package ChromaKeyFilter and TexturePools name.
package texture;

public class TexturePool extends app.gl.TexturePool {
    public TexturePool(int maxBytes) {
        super(maxBytes);
    }
}
