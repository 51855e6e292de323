package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * Wrapper for Figure to 3D in entity system.
 */
public final class ModelSprite extends Entity2
{
    public static Effect3D renderer = new Effect3D();
    private static AffineTrans tempTransform = new AffineTrans();
    private static int[] matrixBuffer = new int[12];

    private Figure figure;
    // Number of nodes sharing figure, held in one cell that every copy shares.
    private int[] users = {1};
    private FigureLayout layout;

    public ModelSprite(String name)
    {
        scale = 0;
        try {
            // If loading fails, figure is left null; process and bind then dereference it.
            figure = new Figure(name + ".mbac");
        } catch (Exception ex) {
            figure = null;
        }
        layout = null;
    }

    public ModelSprite(ModelSprite source)
    {
        scale = 0;
        // The copy shares the source's Figure, which is disposed with the last node using it.
        figure = source.figure;
        users = source.users;
        users[0]++;
        super.order = ((Entity2)source).order;
        layout = null;
        visible = source.visible;
    }

    public final Entity createNode() {
        return new ModelSprite(this);
    }

    public final void traverse(Camera camera, Collector collector)
    {
        if (visible) {
            // The camera's view transform is folded into this node's transform on every traverse.
            transform = camera.viewTransform.multiply(transformB, transform);
            collector.add(super.order, this);
            // process depends on this layout, so it may only run after a visible traverse.
            layout = ((PerspectiveView)camera).layout;
        }
    }

    public final void process()
    {
        transform.getElements(matrixBuffer);
        tempTransform.set(matrixBuffer);
        // drop the translation part before handing it to the layout
        tempTransform.m03 = (tempTransform.m13 = tempTransform.m23 = 0);
        layout.setAffineTrans(tempTransform);
        Renderer3D.graphics3D.renderFigure(figure, 0, 0, layout, renderer);
    }

    public final void bind(Resource resource)
    {
        figure.setTexture(((TextureSet)resource).textures);
    }

    public final void disposeEntity()
    {
        super.disposeEntity();
        layout = null;
        if (figure != null && --users[0] == 0) figure.dispose();
        figure = null;
    }
}
