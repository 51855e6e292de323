/*
 * Abstract scene node that, while visible and inside the camera's view, combines the camera view
 * transform with its own world transform and hands itself to a collector under its order value.
 * Subclasses supply binding, node creation and processing, and the static factories return the
 * text-block, mesh and label kinds.
 */
package unnamed;

public abstract class Entity2 extends SceneObject {

    public int order = 0;
    public Transform transform = new Transform();

    public Entity2() {
    }

    public abstract void bind(Resource res);

    public void disposeEntity() {
        super.disposeEntity();
        this.transform = null;
    }

    public void traverse(Camera camera, Collector sorter) {
        if (this.visible) {
            if (camera.isVisible(this.bounds)) {
                // Copying first makes the multiply start from the camera's view transform each
                // frame rather than from the previous frame's result.
                this.transform = camera.viewTransform.copyTo(this.transform);
                this.transform.multiply(this.transformB);
                sorter.add(this.order, this);
            }
        }
    }

    public void tick(long millis) {
    }

    public abstract Entity createNode();
    public abstract void process();

    public static final Entity2 createTextBlock(String s, int n) {
        return new TextBlock(s, n);
    }

    /**
     * textureSize is not used.
     */
    public static final Entity2 createTile(int textureSize, int u0, int v0, int u1, final int v1, final int size, final int count, final byte blendMode) {
        return new Effect3DMesh(u0, v0, u1, v1, size, count, blendMode);
    }

    public static final Entity2 createLabel(String s) {
        return new ModelSprite(s);
    }

}
