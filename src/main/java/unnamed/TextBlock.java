package unnamed;

import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * Animated figure (name + ".mbac"). It keeps a frame that runs through a window of frames at one
 * frame per 16 ms: setVisible(int) sets the frame, setLimits(from, to) the window, and
 * setState(byte) starts an action: 1 plays the window once, 2 loops it, 0 stops. A new figure
 * stands at frame 0. frameCount is the length of the figure's animation, which bounds every window.
 */
public final class TextBlock extends Entity2
{
	/**
	 * Shared by all figures; process overwrites them on every call.
	 */
	private static Effect3D effect = new Effect3D();
	private static AffineTrans affine = new AffineTrans();
	private static int[] matrix = new int[12];

	private Figure figure;
	private FigureLayout layout;

	private int frameCount;
	private int first;
	private int last;
	// Current frame in 1/16 frames
	private int position;
	private byte action;
	private long lastTime = -1;


	public TextBlock(String name, int frameCount)
	{
		this.figure = new Figure(name + ".mbac");
		this.frameCount = frameCount;
		// A new figure's window spans its whole animation.
		this.last = frameCount;
	}


	/**
	 * Disposing either the copy or the source disposes the shared Figure. layout and lastTime are
	 * not copied, so the copy's first tick adds no time.
	 */
	public TextBlock(TextBlock source)
	{
		// The copy shares the source's Figure
		this.figure = source.figure;
		this.order = source.order;
		this.scale = source.scale;
		this.visible = source.visible;
		this.frameCount = source.frameCount;
		this.first = source.first;
		this.last = source.last;
		this.position = source.position;
		this.action = source.action;
	}


	public final Entity createNode()
	{
		return new TextBlock(this);
	}


	// An empty window has nothing to run, so the action ends at once
	public final void setState(byte action)
	{
		// Every call restarts from the first frame of the window.
		this.action = this.last > this.first ? action : 0;
		this.position = this.first << 4;
	}


	public final void setVisible(int frame)
	{
		this.position = frame << 4;
	}


	public final void setLimits(int from, int to)
	{
		// Clamps the window into 0..frameCount: with 64 frames, (50, 80) gives 50..64 and (70, 80)
		// gives the empty window 64..64.
		this.first = Math.min(from, this.frameCount);
		this.last = Math.max(this.first, Math.min(to, this.frameCount));
		if (this.position < this.first << 4 || this.position > this.last << 4)
			this.position = this.first << 4;
	}


	// True while an action runs; false once a single run has reached its last frame
	public final boolean isPlaying()
	{
		return this.action != 0;
	}


	public final void tick(long time)
	{
		// The first tick or a clock going backwards adds no time.
		long delta = this.lastTime < 0 || time < this.lastTime ? 0 : time - this.lastTime;
		this.lastTime = time;
		if (this.action == 0)
			return;
		// Capped at one whole animation: with 64 frames a long pause adds at most 1024 ms.
		this.position += (int)Math.min(delta, this.frameCount << 4);
		int end = this.last << 4;
		if (this.position < end)
			return;
		// A single run holds on its last frame.
		if (this.action == 1)
		{
			this.position = end;
			this.action = 0;
		}
		else if (end > this.first << 4)
			this.position = (this.first << 4) + (this.position - end) % (end - (this.first << 4));
		else
			this.position = end;
	}


	public final void traverse(Camera camera, Collector collector)
	{
		super.traverse(camera, collector);
		// process needs this layout, so traverse has to run first.
		this.layout = ((PerspectiveView)camera).layout;
	}


	public final void process()
	{
		// Copies the node transform into the layout before drawing.
		this.transform.getElements(matrix);
		affine.set(matrix);
		this.layout.setAffineTrans(affine);
		Renderer3D.graphics3D.renderFigure(this.figure, 0, 0, this.layout, effect);
	}


	public final void bind(Resource resource)
	{
		// The resource has to be a TextureSet.
		this.figure.setTexture(((TextureSet)resource).textures);
	}


	public final void disposeEntity()
	{
		super.disposeEntity();
		this.layout = null;
		if (this.figure != null)
			this.figure.dispose();
		this.figure = null;
	}
}
