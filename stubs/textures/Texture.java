// Stand-in for the GL pipeline's texture type (a renderer is not rebuilt here); the filters'
// texture pool is one. Holds no GL name: nothing is uploaded.
package textures;

public class Texture {
}
