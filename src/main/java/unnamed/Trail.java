/*
 * Keeps a ring buffer of up to 40 world points and draws them as one mesh, shifted by the camera
 * offsets in Camera2. addPoint stores the newest point and keeps the trail alive. Each render
 * copies the points into the mesh and ages its per-point alpha values. If no point was added since
 * the previous render, it also erases the oldest point, so the trail shrinks and then hides
 * itself.
 */
package unnamed;

import java.util.Random;

public final class Trail {

    /**
     * Packed x, y, z triples for 40 points; 32767 is written into every cleared slot.
     */
    private long[] points;

    private Entity2 mesh = Entity2.createTile(128, 47, 0, 95, 47, 24, 40, (byte) 2);

    private int writeIndex;

    private int[] alphaSteps;

    private boolean fading;

    private boolean visible;

    /**
     * writeIndex as left by the last addPoint; when fading brings writeIndex round to it again,
     * every slot has been erased.
     */
    private int endIndex;

    public Trail() {
        ((Entity2) this.mesh).order = 2;
        this.mesh.bind(ResourceRegistry.getResource(2));
        this.writeIndex = 0;
        this.alphaSteps = new int[40];
        Random random = new Random();
        for (int i = 0; i < this.alphaSteps.length; i++) {
            this.alphaSteps[i] = random.nextInt(2) + 1;
        }
        this.points = new long[120];
        for (int i2 = 0; i2 < this.points.length; i2++) {
            this.points[i2] = 32767;
        }
        this.fading = true;
        this.visible = false;
    }

    public final void clearTrail() {
        for (int i = 0; i < this.points.length; i++) {
            this.points[i] = 32767;
        }
    }

    public final void addPoint(long x, long y, long z) {
        this.points[this.writeIndex] = x;
        this.points[this.writeIndex + 1] = y;
        this.points[this.writeIndex + 2] = z;
        this.writeIndex += 3;
        if (this.writeIndex >= this.points.length) {
            this.writeIndex = 0;
        }
        this.visible = true;
        this.fading = false;
        this.endIndex = this.writeIndex;
    }

    public final void render() {
        if (!this.visible) {
            return;
        }
        int[] vertexArray = ((Effect3DMesh) this.mesh).primitives;
        for (int i = 0; i < vertexArray.length; i += 3) {
            vertexArray[i] = (int) (this.points[i] + Camera2.offsetX);
            vertexArray[i + 1] = (int) this.points[i + 1];
            vertexArray[i + 2] = (int) (this.points[i + 2] + Camera2.offsetZ);
        }
        int[] alphaArray = ((Effect3DMesh) this.mesh).getOrCreateAlphas();
        // The slot about to be overwritten restarts at 24, then each slot adds its own fixed step
        // of 1 or 2 per frame.
        alphaArray[this.writeIndex / 3] = 24;
        for (int i2 = 0; i2 < alphaArray.length; i2++) {
            alphaArray[i2] = alphaArray[i2] + this.alphaSteps[i2];
        }
        GameState.stage.draw(this.mesh);
        // without new points, erase the oldest one each frame until the trail is gone
        if (this.fading) {
            this.points[this.writeIndex] = 32767;
            this.points[this.writeIndex + 1] = 32767;
            this.points[this.writeIndex + 2] = 32767;
            this.writeIndex += 3;
            if (this.writeIndex >= this.points.length) {
                this.writeIndex = 0;
            }
            // Reached after 40 fading renders, one full lap of the buffer.
            if (this.writeIndex == this.endIndex) {
                this.visible = false;
            }
        }
        // The next render erases again unless addPoint runs before it.
        this.fading = true;
    }

    public final void release() {
        this.points = null;
        this.mesh = null;
        this.alphaSteps = null;
    }
}
