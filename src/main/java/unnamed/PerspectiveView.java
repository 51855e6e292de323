package unnamed;

import com.mascotcapsule.micro3d.v3.FigureLayout;

// Camera that also keeps a FigureLayout whose perspective matches its field of view, near and far planes
// and the aspect ratio of its size
public final class PerspectiveView extends Camera {
     public FigureLayout layout;

     public PerspectiveView(int width, int height, int vpX, int vpY, int vpW) {
         super(width, height, vpX, vpY, vpW);
     }

     public final void updateCamera(int fovY, int nearPlane, int farPlane) {
         super.updateCamera(fovY, nearPlane, farPlane);
         if (layout == null) {
             layout = new FigureLayout();
         }
         int perspectiveHeight;
         // Perspective height is 8192 times near times tan of half the field of view; the width is
         // derived from it by multiplying by the width over height ratio.
         int fovX = (int) ((long) (perspectiveHeight = (int) (8192L * nearPlane * MathUtil.sin(fovY >> 1) / MathUtil.cos(fovY >> 1))) * width / height);
         layout.setPerspective(nearPlane, farPlane, fovX, perspectiveHeight);
         layout.setCenter(width / 2, height / 2);
     }
}
