/*
 * Abstract resource whose create() factory always builds a TextureSet from file names.
 */
package unnamed;

public abstract class Resource {

    public static final Resource create(String files[]) {
        return new TextureSet(files);
    }

    public abstract void release();

}
