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

    /**
     * Hidden or culled nodes are skipped; the rest get a view-space transform and go to the sorter
     * under their order key.
     */
    public void traverse(Camera camera, Collector sorter) {
        if (this.visible) {
            if (camera.isVisible(this.bounds)) {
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
     * n is not used.
     */
    public static final Entity2 createTile(int n, int n2, int n3, int n4, final int n5, final int n6, final int n7, final byte b) {
        return new Effect3DMesh(n2, n3, n4, n5, n6, n7, b);
    }

    public static final Entity2 createLabel(String s) {
        return new ModelSprite(s);
    }

}
