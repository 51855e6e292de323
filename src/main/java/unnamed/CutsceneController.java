/*
 * Builds and animates one of the scripted 3D scenes indexed 0 to 10, with all state held in static
 * fields. stepPreload is called repeatedly before playback and fetches one listed resource per
 * call. playCutscene(index) creates a fresh camera, assembles a SceneGroup for that index and
 * records the index in currentCutscene. updateCutscene is then called each frame to move that
 * scene's pieces and draw it on GameState.stage, and stopCutscene drops the scene references so
 * updates stop. layer, secondProp and props are filled only by the playCutscene cases whose
 * matching updateCutscene case reads them.
 */
package unnamed;

public final class CutsceneController {
    /**
     * Root group drawn by updateCutscene; rebuilt by every playCutscene call that passes the index
     * guard and nulled by stopCutscene.
     */
    private static SceneGroup scene;
    /**
     * Hidden with setVisible(0) when it is added, and not touched again by this class after that.
     */
    private static Entity introProp;
    /**
     * Turned by angle8 << 2 per update in cutscenes 0-3, 6 and 10, the only ones that create it.
     */
    private static Entity secondProp;
    /**
     * Branch that holds the camera, so the rotations and moves updateCutscene applies here act on
     * the camera's parent rather than on the camera itself.
     */
    private static Entity backdrop;
    /**
     * Branch grouping introProp and secondProp; updateCutscene sets its position absolutely from
     * sine sums of time, so it bobs around the origin without accumulating drift.
     */
    private static Entity layer;
    private static Camera camera;
    private static Entity[] props;
    /**
     * -1 means no cutscene; updateCutscene returns at once while it holds that value.
     */
    private static int currentCutscene = -1;
    /**
     * Set per cutscene by playCutscene and read outside this class; stopCutscene does not reset
     * it.
     */
    public static int fogColor;
    /**
     * False while a scene is being assembled or after stopCutscene; updateCutscene neither
     * animates nor draws unless it is true.
     */
    private static boolean active = false;
    /**
     * Resource IDs fetched ahead of playback by stepPreload, taken from the last entry backwards.
     */
    private static final int[] PRELOAD_IDS = new int[]{
        509, 508, 22, 24, 23, 7000, 1, 2, 5, 2001, 2004, 6000, 807, 527, 531, 514, 513,
        41, 42, 39, 44, 525, 536, 498, 499, 515
    };
    /**
     * Starts one past the last entry so the first pre-decrement in stepPreload points at the final
     * ID.
     */
    private static int preloadIndex = PRELOAD_IDS.length;

    /**
     * Fetches one preload resource per call and returns false, or returns true once none remain.
     * With these 26 IDs, calls 1 to 26 fetch indices 25 down to 0, and call 27 returns true. Later
     * calls keep decrementing and keep returning true.
     */
    public static final boolean stepPreload() {
        if (--preloadIndex < 0) {
            return true;
        }
        ResourceRegistry.getExtResource(PRELOAD_IDS[preloadIndex]);
        return false;
    }

    /**
     * Builds the scene for index and makes it current. The static references of any earlier scene
     * are overwritten here rather than released.
     */
    public static final void playCutscene(int index) {
        System.out.println("cutscene: " + index);
        // Indices 11 and above return before any state changes, so a running cutscene is left
        // untouched. Negative indices pass this guard and yield a scene that holds only the
        // backdrop branch.
        if (index >= 11) {
            return;
        }
        // Cleared while the scene is assembled and set again at the end, so updateCutscene returns
        // early in between.
        active = false;
        currentCutscene = index;
        // A new camera is made on every call, sized to the current screen, and installed on the
        // stage before the scene contents exist.
        camera = Camera.create(GameState.screenWidth, GameState.screenHeight, 768, 100, 8192);
        GameState.stage.setCamera(camera);
        // The camera becomes a child of this branch, which is what lets backdrop motion carry the
        // view.
        backdrop = new Branch();
        ((Branch) backdrop).addChild(camera);
        scene = new SceneGroup();
        // Reset so that cutscenes without props (0-3, 6, 9) leave it null.
        props = null;
        // Cutscenes 0-3, 6 and 10 get the layer with the hidden intro prop and the spinning second
        // prop. The others leave layer, introProp and secondProp as the previous call left them;
        // their update cases never read those fields.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 10:
                layer = new Branch();
                introProp = ResourceRegistry.getExtResource(509);
                introProp.setVisible(0);
                secondProp = ResourceRegistry.getExtResource(508);
                ((Branch) layer).addChild(introProp);
                ((Branch) layer).addChild(secondProp);
                scene.addChild(layer);
                break;
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            default:
                break;
        }
        // The backdrop branch, and with it the camera, is added after the optional layer.
        scene.addChild(backdrop);
        // Per-cutscene content: ground and walls, camera placement and aim, fog color and, for
        // every case except 3, 6 and 9, resource 7000.
        switch (currentCutscene) {
            case 0:
                // Cutscene 0 adds resource 22 where it stands, with 24 and 23 pushed 4096 units
                // forward and back along z. Cutscenes 8 and 10 repeat this layout.
                scene.addChild(ResourceRegistry.getExtResource(22));
                Entity2 wall24;
                wall24 = ResourceRegistry.getExtResource(24);
                wall24.setPosition(0, 0, 4096);
                scene.addChild(wall24);
                Entity2 wall23;
                wall23 = ResourceRegistry.getExtResource(23);
                wall23.setPosition(0, 0, -4096);
                scene.addChild(wall23);
                camera.setPosition(-380, 0, 0);
                camera.lookAt(0, 100, 300);
                fogColor = 13293018;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 1:
                // Same layout and camera as cutscene 0, built from resources 1, 2 and 5.
                scene.addChild(ResourceRegistry.getExtResource(1));
                Entity2 wall2;
                wall2 = ResourceRegistry.getExtResource(2);
                wall2.setPosition(0, 0, 4096);
                scene.addChild(wall2);
                Entity2 wall5;
                wall5 = ResourceRegistry.getExtResource(5);
                wall5.setPosition(0, 0, -4096);
                scene.addChild(wall5);
                camera.setPosition(-380, 0, 0);
                camera.lookAt(0, 100, 300);
                fogColor = 13293018;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 2:
                // All three walls are lowered 1024 in y. Resource 2004 is fetched twice, so one
                // copy sits at z -4096 and the other at z 8192.
                Entity2 wall2001;
                wall2001 = ResourceRegistry.getExtResource(2001);
                wall2001.setPosition(0, -1024, 4096);
                scene.addChild(wall2001);
                Entity2 wall2004a;
                wall2004a = ResourceRegistry.getExtResource(2004);
                wall2004a.setPosition(0, -1024, -4096);
                scene.addChild(wall2004a);
                Entity2 wall2004b;
                wall2004b = ResourceRegistry.getExtResource(2004);
                wall2004b.setPosition(0, -1024, 8192);
                scene.addChild(wall2004b);
                camera.setPosition(-380, 0, 0);
                camera.lookAt(0, 100, 300);
                fogColor = 277100;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 3:
                Entity2 wall6000;
                // Cutscenes 3 and 6 share this geometry and black fog and differ only in camera
                // placement and aim.
                wall6000 = ResourceRegistry.getExtResource(6000);
                wall6000.setPosition(0, -256, 0);
                scene.addChild(wall6000);
                Entity2 wall807;
                wall807 = ResourceRegistry.getExtResource(807);
                wall807.setPosition(0, -100, 0);
                scene.addChild(wall807);
                camera.setPosition(-650, 0, 0);
                camera.lookAt(0, 250, 300);
                fogColor = 0;
                break;
            case 4:
                // Six props, hidden with setVisible(0) and given one shared rotation.
                // updateCutscene drifts indices 0-2 at half the rate of 3-5, so the array order
                // matters.
                props = new Entity[6];
                props[0] = ResourceRegistry.getExtResource(527);
                props[1] = ResourceRegistry.getExtResource(527);
                props[2] = ResourceRegistry.getExtResource(531);
                props[3] = ResourceRegistry.getExtResource(514);
                props[4] = ResourceRegistry.getExtResource(514);
                props[5] = ResourceRegistry.getExtResource(514);
                props[0].setVisible(0);
                props[1].setVisible(0);
                props[2].setVisible(0);
                props[3].setVisible(0);
                props[4].setVisible(0);
                props[5].setVisible(0);
                props[0].setRotation(0, 1536, 0);
                props[1].setRotation(0, 1536, 0);
                props[2].setRotation(0, 1536, 0);
                props[3].setRotation(0, 1536, 0);
                props[4].setRotation(0, 1536, 0);
                props[5].setRotation(0, 1536, 0);
                props[0].setPosition(350, 0, 200);
                props[1].setPosition(650, 0, -100);
                props[2].setPosition(190, 0, -250);
                props[3].setPosition(650, 200, -800);
                props[4].setPosition(1150, 150, 600);
                props[5].setPosition(990, 200, -650);
                scene.addChild(props[0]);
                scene.addChild(props[1]);
                scene.addChild(props[2]);
                scene.addChild(props[3]);
                scene.addChild(props[4]);
                scene.addChild(props[5]);
                Entity2 wall2004c;
                wall2004c = ResourceRegistry.getExtResource(2004);
                wall2004c.setPosition(0, 0, -4096);
                scene.addChild(wall2004c);
                Entity2 wall2006;
                wall2006 = ResourceRegistry.getExtResource(2006);
                wall2006.setPosition(0, 0, 4096);
                scene.addChild(wall2006);
                camera.setPosition(-50, 0, 0);
                camera.lookAt(0, 50, 300);
                fogColor = 277100;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 5:
                // Three copies of 513 placed far out along z (2200 to 2300); updateCutscene moves
                // them toward negative z by angle8 >> 1 per call.
                props = new Entity[3];
                props[0] = ResourceRegistry.getExtResource(513);
                props[1] = ResourceRegistry.getExtResource(513);
                props[2] = ResourceRegistry.getExtResource(513);
                props[0].setVisible(0);
                props[1].setVisible(0);
                props[2].setVisible(0);
                props[0].setPosition(-100, 200, 2200);
                props[1].setPosition(-50, 250, 2250);
                props[2].setPosition(-150, 150, 2300);
                scene.addChild(props[0]);
                scene.addChild(props[1]);
                scene.addChild(props[2]);
                Entity2 wall41;
                wall41 = ResourceRegistry.getExtResource(41);
                wall41.setVisible(150);
                scene.addChild(wall41);
                Entity2 wall42;
                wall42 = ResourceRegistry.getExtResource(42);
                wall42.setVisible(0);
                scene.addChild(wall42);
                Entity2 wall39;
                wall39 = ResourceRegistry.getExtResource(39);
                wall39.setPosition(0, 0, 4096);
                scene.addChild(wall39);
                Entity2 wall44;
                wall44 = ResourceRegistry.getExtResource(44);
                wall44.setPosition(0, 0, -4096);
                scene.addChild(wall44);
                backdrop.setRotation(0, 0, 0);
                camera.setPosition(-512, 0, 0);
                camera.lookAt(0, 600, 1500);
                fogColor = 13293018;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 6:
                Entity2 wall6000b;
                wall6000b = ResourceRegistry.getExtResource(6000);
                wall6000b.setPosition(0, -256, 0);
                scene.addChild(wall6000b);
                Entity2 wall807b;
                wall807b = ResourceRegistry.getExtResource(807);
                wall807b.setPosition(0, -100, 0);
                scene.addChild(wall807b);
                camera.setPosition(-512, 0, 0);
                camera.lookAt(0, 150, 150);
                fogColor = 0;
                break;
            case 7:
                props = new Entity[3];
                // Props 0 and 1 get rotation 1024 and prop 2 gets -1024, matching the update,
                // which slides 0 and 1 toward -x and 2 toward +x.
                props[0] = ResourceRegistry.getExtResource(525);
                props[1] = ResourceRegistry.getExtResource(525);
                props[2] = ResourceRegistry.getExtResource(525);
                props[0].setVisible(0);
                props[1].setVisible(0);
                props[2].setVisible(0);
                props[0].setPosition(2200, -1024, 1400);
                props[1].setPosition(2800, -1024, 1400);
                props[2].setPosition(-2200, -1024, 1700);
                props[0].setRotation(0, 1024, 0);
                props[1].setRotation(0, 1024, 0);
                props[2].setRotation(0, -1024, 0);
                // All three props are scaled by 18000 on every axis, larger than the 8192 used in
                // cutscene 8.
                props[0].setScale(18000, 18000, 18000);
                props[1].setScale(18000, 18000, 18000);
                props[2].setScale(18000, 18000, 18000);
                scene.addChild(props[0]);
                scene.addChild(props[1]);
                scene.addChild(props[2]);
                Entity2 wall41b;
                wall41b = ResourceRegistry.getExtResource(41);
                wall41b.setVisible(150);
                scene.addChild(wall41b);
                Entity2 wall42b;
                wall42b = ResourceRegistry.getExtResource(42);
                wall42b.setVisible(0);
                scene.addChild(wall42b);
                Entity2 wall39b;
                wall39b = ResourceRegistry.getExtResource(39);
                wall39b.setPosition(0, 0, 4096);
                scene.addChild(wall39b);
                Entity2 wall44b;
                wall44b = ResourceRegistry.getExtResource(44);
                wall44b.setPosition(0, 0, -4096);
                scene.addChild(wall44b);
                backdrop.setRotation(0, 0, 0);
                camera.setPosition(-1024, 0, 0);
                camera.lookAt(0, 3000, 0);
                fogColor = 0;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 8:
                // Six copies of 536 low at y -985 spread along z 1500 to 3600, then three of 514
                // at y -700 nearer the origin. The update moves the last three four times faster
                // along z than the first six.
                props = new Entity[9];
                props[0] = ResourceRegistry.getExtResource(536);
                props[1] = ResourceRegistry.getExtResource(536);
                props[2] = ResourceRegistry.getExtResource(536);
                props[3] = ResourceRegistry.getExtResource(536);
                props[4] = ResourceRegistry.getExtResource(536);
                props[5] = ResourceRegistry.getExtResource(536);
                props[6] = ResourceRegistry.getExtResource(514);
                props[7] = ResourceRegistry.getExtResource(514);
                props[8] = ResourceRegistry.getExtResource(514);
                props[0].setVisible(0);
                props[1].setVisible(0);
                props[2].setVisible(0);
                props[3].setVisible(0);
                props[4].setVisible(0);
                props[5].setVisible(0);
                props[6].setVisible(0);
                props[7].setVisible(0);
                props[8].setVisible(0);
                props[0].setPosition(100, -985, 3500);
                props[1].setPosition(-50, -985, 3400);
                props[2].setPosition(-250, -985, 3600);
                props[3].setPosition(-350, -985, 1500);
                props[4].setPosition(-50, -985, 2400);
                props[5].setPosition(140, -985, 2000);
                props[6].setPosition(-350, -700, 500);
                props[7].setPosition(-50, -700, 400);
                props[8].setPosition(140, -700, 0);
                props[0].setRotation(0, 2048, 0);
                props[1].setRotation(0, 2048, 0);
                props[2].setRotation(0, 2048, 0);
                props[3].setRotation(0, 2048, 0);
                props[4].setRotation(0, 2048, 0);
                props[5].setRotation(0, 2048, 0);
                props[6].setRotation(0, 2048, 0);
                props[7].setRotation(0, 2048, 0);
                props[8].setRotation(0, 2048, 0);
                props[0].setScale(8192, 8192, 8192);
                props[1].setScale(8192, 8192, 8192);
                props[2].setScale(8192, 8192, 8192);
                props[3].setScale(8192, 8192, 8192);
                props[4].setScale(8192, 8192, 8192);
                props[5].setScale(8192, 8192, 8192);
                props[6].setScale(8192, 8192, 8192);
                props[7].setScale(8192, 8192, 8192);
                props[8].setScale(8192, 8192, 8192);
                scene.addChild(props[0]);
                scene.addChild(props[1]);
                scene.addChild(props[2]);
                scene.addChild(props[3]);
                scene.addChild(props[4]);
                scene.addChild(props[5]);
                scene.addChild(props[6]);
                scene.addChild(props[7]);
                scene.addChild(props[8]);
                scene.addChild(ResourceRegistry.getExtResource(22));
                Entity2 wall24b;
                wall24b = ResourceRegistry.getExtResource(24);
                wall24b.setPosition(0, 0, 4096);
                scene.addChild(wall24b);
                Entity2 wall23b;
                wall23b = ResourceRegistry.getExtResource(23);
                wall23b.setPosition(0, 0, -4096);
                scene.addChild(wall23b);
                // The backdrop is lowered by 768 here; during the time window the update raises it
                // by angle8 >> 4 per call.
                backdrop.setPosition(0, -768, 0);
                camera.setPosition(-180, 0, 0);
                camera.lookAt(0, 0, 4096);
                fogColor = 13293018;
                scene.addChild(ResourceRegistry.getExtResource(7000));
                break;
            case 9:
                // No camera position is set for cutscene 9, so the freshly created camera keeps
                // its starting position. updateCutscene has no case 9, so this scene is only
                // drawn, never animated.
                scene.addChild(ResourceRegistry.getExtResource(498));
                Entity faceUpper = ResourceRegistry.getExtResource(499);
                Entity faceLower = ResourceRegistry.getExtResource(499);
                faceUpper.setLimits(2, Integer.MAX_VALUE);
                faceLower.setLimits(2, Integer.MAX_VALUE);
                scene.addChild(faceUpper);
                faceLower.rotate(0, 0, 2048);
                scene.addChild(faceLower);
                camera.lookAt(0, 0, 1024);
                fogColor = 0;
                break;
                case 10:
                    scene.addChild(ResourceRegistry.getExtResource(22));
                    Entity2 wall24c;
                    wall24c = ResourceRegistry.getExtResource(24);
                    wall24c.setPosition(0, 0, 4096);
                    scene.addChild(wall24c);
                    Entity2 wall23c;
                    wall23c = ResourceRegistry.getExtResource(23);
                    wall23c.setPosition(0, 0, -4096);
                    scene.addChild(wall23c);
                    camera.setPosition(-380, 0, 0);
                    camera.lookAt(0, 100, 300);
                    // These starting positions last only until the first update, which places both
                    // props absolutely from time.
                    props = new Entity[2];
                    props[0] = ResourceRegistry.getExtResource(515);
                    props[1] = ResourceRegistry.getExtResource(515);
                    props[0].setVisible(0);
                    props[1].setVisible(0);
                    props[0].setPosition(100, -40, 50);
                    props[1].setPosition(-100, -40, -50);
                    props[0].setRotation(0, 0, 0);
                    props[1].setRotation(0, 0, 0);
                    scene.addChild(props[0]);
                    scene.addChild(props[1]);
                    fogColor = 13293018;
                    scene.addChild(ResourceRegistry.getExtResource(7000));
                    break;
            default:
                break;
        }
        // Set only after every piece exists, so the first update sees a complete scene.
        active = true;
    }

    /**
     * Ends playback: with active false and currentCutscene -1, updateCutscene returns before
     * drawing until playCutscene runs again. The camera stays installed on the stage and fogColor
     * keeps its last value.
     */
    public static final void stopCutscene() {
        active = false;
        scene = null;
        introProp = null;
        secondProp = null;
        backdrop = null;
        layer = null;
        if (props != null) {
            for (int i = 0; i < props.length; i++) {
                props[i] = null;
            }
        }
        props = null;
        currentCutscene = -1;
    }

    /**
     * Advances the current cutscene by one step and draws it. angle8 scales the per-call motion
     * through shifts, and time feeds MathUtil.sin for the bobbing paths; integer division applies,
     * so time*2/3 turns time 300 into 200.
     */
    public static final void updateCutscene(int angle8, int time) {
        if (currentCutscene == -1 || !active) {
            return;
        }
        switch (currentCutscene) {
            case 0:
            case 1:
            case 2:
            case 3:
                // These are arithmetic shifts. With angle8 = 64 the backdrop turns 16 and
                // secondProp 256 per call. A negative angle8 turns the other way, and -3..-1 still
                // give -1 after >> 2, where 1..3 give 0.
                backdrop.rotate(0, angle8 >> 2, 0);
                secondProp.rotate(0, angle8 << 2, 0);
                // Sines at four different rates keep the path from repeating quickly. y sums two
                // terms, each shifted >> 7, while x and z use >> 6.
                layer.setPosition(
                    MathUtil.sin(time * 2 / 3) >> 6,
                    (MathUtil.sin(time * 4 / 5) >> 7) + (MathUtil.sin(time * 7 / 8) >> 7),
                    MathUtil.sin(time * 6 / 7) >> 6);
                break;
            case 4:
                // Camera motion runs only while time is strictly between 0 and 9000; the props
                // keep drifting after that.
                if (time > 0 && time < 9000) {
                    camera.rotate(0, angle8 >> 4, 0);
                    camera.moveBy(-(angle8 >> 4), 0, 0);
                    backdrop.rotate(0, -(angle8 >> 2), 0);
                }
                // With angle8 = 64, props 0-2 move (-4, 0, 4) and props 3-5 move (-8, 0, 8) per
                // call.
                props[0].moveBy(-(angle8 >> 4), 0, angle8 >> 4);
                props[1].moveBy(-(angle8 >> 4), 0, angle8 >> 4);
                props[2].moveBy(-(angle8 >> 4), 0, angle8 >> 4);
                props[3].moveBy(-(angle8 >> 3), 0, angle8 >> 3);
                props[4].moveBy(-(angle8 >> 3), 0, angle8 >> 3);
                props[5].moveBy(-(angle8 >> 3), 0, angle8 >> 3);
                break;
            case 5:
                // The window here is 0 to 10000, and the camera turns with the opposite sign to
                // cutscene 4.
                if (time > 0 && time < 10000) {
                    camera.rotate(0, -(angle8 >> 3), 0);
                    camera.moveBy(angle8 >> 4, 0, 0);
                }
                // With angle8 = 64 each prop moves 32 units toward negative z per call.
                props[0].moveBy(0, 0, -(angle8 >> 1));
                props[1].moveBy(0, 0, -(angle8 >> 1));
                props[2].moveBy(0, 0, -(angle8 >> 1));
                break;
            case 6:
                // Same pattern as cutscenes 0-3, with half the backdrop turn rate (>> 3) and half
                // the layer amplitude (>> 7 and >> 8 instead of >> 6 and >> 7).
                backdrop.rotate(0, angle8 >> 3, 0);
                secondProp.rotate(0, angle8 << 2, 0);
                layer.setPosition(
                    MathUtil.sin(time * 2 / 3) >> 7,
                    (MathUtil.sin(time * 4 / 5) >> 8) + (MathUtil.sin(time * 7 / 8) >> 8),
                    MathUtil.sin(time * 6 / 7) >> 7);
                break;
            case 7:
                backdrop.rotate(0, angle8 >> 3, 0);
                // Props 0 and 1 slide toward -x and prop 2 toward +x at angle8 >> 2 per call, with
                // no time window.
                props[0].moveBy(-(angle8 >> 2), 0, 0);
                props[1].moveBy(-(angle8 >> 2), 0, 0);
                props[2].moveBy(angle8 >> 2, 0, 0);
                break;
            case 8:
                // Inside the 0 to 10000 window the backdrop rises while the camera moves toward
                // -x.
                if (time > 0 && time < 10000) {
                    backdrop.moveBy(0, angle8 >> 4, 0);
                    camera.moveBy(-(angle8 >> 4), 0, 0);
                }
                // With angle8 = 64, props 0-5 advance 8 and props 6-8 advance 32 along z per call.
                props[0].moveBy(0, 0, angle8 >> 3);
                props[1].moveBy(0, 0, angle8 >> 3);
                props[2].moveBy(0, 0, angle8 >> 3);
                props[3].moveBy(0, 0, angle8 >> 3);
                props[4].moveBy(0, 0, angle8 >> 3);
                props[5].moveBy(0, 0, angle8 >> 3);
                props[6].moveBy(0, 0, angle8 >> 1);
                props[7].moveBy(0, 0, angle8 >> 1);
                props[8].moveBy(0, 0, angle8 >> 1);
                break;
            case 10:
                backdrop.rotate(0, angle8 >> 2, 0);
                secondProp.rotate(0, angle8 << 2, 0);
                // The layer's x and z bob matches cutscenes 0-3, but y uses >> 8, giving a smaller
                // vertical bob.
                layer.setPosition(
                    MathUtil.sin(time * 2 / 3) >> 6,
                    (MathUtil.sin(time * 4 / 5) >> 8) + (MathUtil.sin(time * 7 / 8) >> 8),
                    MathUtil.sin(time * 6 / 7) >> 6);
                // Both props are placed absolutely on every call, around (200, -40, 50) and (-200,
                // -40, -60), so they never drift.
                props[0].setPosition(
                    200 + (MathUtil.sin(time * 2 / 3) >> 7),
                    (MathUtil.sin(time * 5 / 6) >> 8) + (MathUtil.sin(time * 7 / 8) >> 8) - 40,
                    (MathUtil.sin(time * 6 / 7) >> 6) + 50);
                props[1].setPosition(
                    -200 + (MathUtil.sin(time * 2 / 3) >> 6),
                    (MathUtil.sin(time * 7 / 8) >> 8) + (MathUtil.sin(time * 5 / 4) >> 8) - 40,
                    (MathUtil.sin(time * 6 / 7) >> 7) - 60);
                break;
            default:
                break;
        }
        // Reached for every current cutscene, including 9, which has no motion case.
        GameState.stage.draw(scene);
    }
}
