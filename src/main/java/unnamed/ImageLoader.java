/*
 * Loads resource images and stretches them by nearest-neighbour sampling to the size stored by
 * setScreenSize, whenever that size differs from 176x220.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static int screenWidth;
    private static int screenHeight;

    public static final void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    // Loads an image and rescales it from the 176x220 reference resolution.
    public static final Image loadScaledImage(String path) {
        Image image = null;

        try {
            image = loadImage(path);
            if (screenWidth != 176 || screenHeight != 220) {
                // Example: a 240x320 screen gives scales of about 1.364 and 1.455, so a 176x220
                // image becomes 240x320; fractional sizes are truncated.
                float scaleX = screenWidth / 176.0F;
                float scaleY = screenHeight / 220.0F;
                int width = image.getWidth();
                int height = image.getHeight();
                int[] source = new int[width * height];
                int[] target = new int[(int) ((float) width * scaleX) * (int) ((float) height * scaleY)];
                image.getRGB(source, 0, width, 0, 0, width, height);
                int[] scaled = scalePixels(source, target, width, (int) ((float) width * scaleX));
                image = Image.createRGBImage(scaled, (int) ((float) width * scaleX), (int) ((float) height * scaleY), true);
                System.gc();
            }
        } catch (Exception e) {
            // When loadImage yields null, null is returned, either directly at the reference size
            // or after the exception caught here.
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Fills the given target array column by column and returns that same array; each height is
     * the array length divided by its width.
     */
    public static final int[] scalePixels(int[] source, int[] target, int sourceWidth, int targetWidth) {
        int sourceHeight = source.length / sourceWidth;
        int targetHeight = target.length / targetWidth;

        for (int x = 0; x < targetWidth; ++x) {
            for (int y = 0; y < targetHeight; ++y) {
                // The product and quotient are int arithmetic, so the index is already truncated;
                // e.g. source 176 and target 240 map x 1 to 175 / 239 = 0 and x 239 to 175.
                int sourceX = (int) Math.floor(x * (sourceWidth - 1) / (targetWidth - 1));
                int sourceY = (int) Math.floor(y * (sourceHeight - 1) / (targetHeight - 1));
                if (source[sourceX + sourceY * sourceWidth] == -1) {
                    target[x + y * targetWidth] = 16777215;
                } else {
                    target[x + y * targetWidth] = source[sourceX + sourceY * sourceWidth];
                }
            }
        }

        return target;
    }

    public static final Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            // Any load failure is swallowed and shows up only as a null return.
            ;
        }

        return image;
    }
}
