/*
 * Loads one texture per name, appending .bmp to each, and disposes them all on release.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.Texture;

public final class TextureSet extends Resource {

    public Texture[] textures;

    public TextureSet(String[] filenames) {
        if (filenames != null) {
            // If any texture fails to load, textures becomes null, so the set holds either every
            // texture or none; a null name list also leaves it null.
            try {
                textures = new Texture[filenames.length];

                for (int i = 0; i < filenames.length; ++i) {
                    textures[i] = new Texture(new StringBuffer()
                            .append(filenames[i]).append(".bmp").toString(), true);
                }
            }
            catch (Exception err) {
                textures = null;
            }
        }
    }

    public final void release() {
        if (textures != null) {
            for (int i = 0; i < textures.length; ++i) {
                textures[i].dispose();
                textures[i] = null;
            }

            textures = null;
        }
    }
}
