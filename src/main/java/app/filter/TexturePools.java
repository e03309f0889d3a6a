/*
 * Shared texture pool sized from a quarter of the JVM's maximum heap.
 */
package app.filter;

import texture.TexturePool;

public abstract class TexturePools {
    public static final TexturePool texturePool = new TexturePool((int) (Runtime.getRuntime().maxMemory() / 4));
}
