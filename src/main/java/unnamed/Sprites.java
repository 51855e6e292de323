package unnamed;

/**
 * The resource table: registers every texture and model id the game requests, before any screen
 * asks for one. Files live under MODEL_DIR as name + ".bmp" (texture) and name + ".mbac" (model).
 */
public final class Sprites {

    private static final String MODEL_DIR = "/contentHeliStrike/model/";

    /** The one texture every model is bound to. */
    private static final int TEXTURE = 2;

    /** The sky, a static label drawn without translation. */
    private static final int SKY = 7000;

    /** Every other model, each an animated text block. */
    private static final int[] MODELS = new int[]{
        1, 2, 5, 7, 8, 9, 10, 22, 23, 24, 25, 29, 30, 31, 32, 33, 39, 40, 41, 42, 43, 44, 498, 499,
        508, 509, 513, 514, 515, 516, 517, 518,
        523, 524, 525, 526, 527, 528, 529, 530, 531, 532, 533, 534, 535, 536, 537, 538,
        601, 602, 603, 604, 605, 606, 607, 610, 611, 612, 613, 614, 615,
        800, 801, 803, 805, 806, 807, 2000, 2001, 2002, 2003, 2004, 2006, 2012, 5000, 5001, 5002, 6000
    };

    /**
     * Animation length in frames of each text block: the boss parts 41-43 run a 0-200 and a
     * 200-end window, so they get 400; every other figure gets 64, about a second at 16 ms a frame.
     */
    private static final int FRAMES = 64;
    private static final int BOSS_FRAMES = 400;

    public static final void load() {
        // Registered first, so it is in place when the sky and models name it.
        ResourceRegistry.registerResource(TEXTURE, MODEL_DIR + "texture");
        ResourceRegistry.registerWithParam(SKY, MODEL_DIR + "sky", TEXTURE);
        for (int i = 0; i < MODELS.length; i++) {
            // Model 41 loads from MODEL_DIR + "model41" with 400 frames; others get 64.
            ResourceRegistry.registerExtended(MODELS[i],
                    new StringBuffer().append(MODEL_DIR).append("model").append(MODELS[i]).toString(),
                    MODELS[i] >= 41 && MODELS[i] <= 43 ? BOSS_FRAMES : FRAMES, TEXTURE);
        }
    }
}
