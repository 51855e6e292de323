/*
 * Holds the static globals shared by every screen and keeps part of them in one record of the
 * record store. init fills every table with defaults, then reads the saved record over the saved
 * fields if the store already has one. applySettings writes those same fields in the same order,
 * replacing that record or adding it. The read sequence in init and the write sequence in
 * applySettings must stay in step: a field added to one and not the other shifts every later
 * value. getTheme turns missionIndex into a theme from 0 to 2.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Global state shared by every screen, and the one saved record that keeps settings, progress and
 * high scores across restarts.
 */
public final class GameState {

    private static final String STORE_NAME = "game";

    public static Graphics graphics;
    public static Font font;
    public static int screenWidth;
    public static int screenHeight;
    public static CCMIDlet midlet;
    public static Display display;

    public static SceneManager sceneManager;
    public static BaseScreen[] screens;
    public static Platform renderer;
    public static Collector stage;
    public static SoundPlayer soundPlayer;

    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static String vibrationSetting;
    public static String lowVolume;
    public static String playToneBug;
    public static String smsBug;
    public static String catalogUrl;
    public static String catalogText;
    public static int catalogFlags;
    public static int bottomMargin;

    public static int missionIndex;
    public static short unlockedLevel;
    public static short[] levelFlags;
    public static int[] missionScores;
    public static int[] killCounts;
    public static int[] pointValues;
    public static int comboCount;
    public static int spawnCount;
    public static int[][] spawnTable;
    public static String[] missionNames;
    public static String[] missionCodes;
    public static int[] highScores;
    public static String[] highScoreNames;
    public static int gunMode;
    public static boolean needsReset;

    /**
     * Allocates the tables with their defaults, then overwrites the saved part from the record
     * store if a record exists. Runs before the display and the language exist.
     */
    public static final void init() {
        soundEnabled = true;
        vibrationEnabled = true;
        unlockedLevel = 0;
        // The read and write loops run over these array lengths, so the record's layout follows
        // them; resizing levelFlags, missionScores, highScores or highScoreNames makes a record
        // saved earlier load shifted.
        levelFlags = new short[9];
        missionScores = new int[9];
        killCounts = new int[10];
        // Points per kill, by the kill index the enemies count under (8 = boss, 9 = tower).
        pointValues = new int[]{100, 100, 150, 150, 150, 200, 0, 50, 1000, 200};
        // Spawn chance in percent per wave: [2 * type] at time 0, [2 * type + 1] at time 25.
        spawnTable = new int[][]{
            {20, 40, 10, 30, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0},
            {20, 40, 15, 35, 5, 15, 5, 15, 0, 0, 0, 0, 0, 0, 0, 10},
            {25, 45, 15, 35, 10, 20, 10, 20, 5, 10, 0, 0, 0, 0, 5, 15},
            {25, 45, 20, 40, 10, 25, 10, 25, 10, 15, 5, 10, 0, 0, 10, 20},
            {30, 50, 20, 40, 15, 30, 15, 30, 10, 20, 10, 15, 0, 0, 10, 20},
            {30, 50, 25, 45, 15, 30, 15, 30, 15, 25, 10, 20, 0, 0, 15, 25},
            {35, 55, 25, 45, 20, 35, 20, 35, 15, 25, 15, 25, 0, 0, 15, 25},
            {35, 60, 30, 50, 20, 40, 20, 40, 20, 30, 15, 30, 0, 0, 20, 30},
            {40, 60, 30, 50, 25, 40, 25, 40, 20, 30, 20, 30, 0, 0, 20, 30}
        };
        missionNames = new String[9];
        missionCodes = new String[9];
        for (int i = 0; i < 9; i++) {
            missionNames[i] = new StringBuffer().append("Mission ").append(i + 1).toString();
            missionCodes[i] = new StringBuffer().append("M").append(i + 1).toString();
        }
        highScores = new int[10];
        highScoreNames = new String[10];
        for (int i = 0; i < 10; i++) {
            // Placeholder shown in empty high-score slots until a saved name is read over it.
            highScoreNames[i] = "---";
        }

        try {
            // Passing true creates the store when it does not exist, so a first run opens an empty
            // store and keeps every default.
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                // Record ids in a record store start at 1, so the first record added, by
                // applySettings, is the one read here.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // Fields are read in exactly the order applySettings writes them: two booleans, a
                // short, 9 shorts, 9 ints, 10 ints, then 10 UTF strings.
                soundEnabled = in.readBoolean();
                vibrationEnabled = in.readBoolean();
                unlockedLevel = in.readShort();
                for (int i = 0; i < levelFlags.length; i++) {
                    levelFlags[i] = in.readShort();
                }
                for (int i = 0; i < missionScores.length; i++) {
                    missionScores[i] = in.readInt();
                }
                for (int i = 0; i < highScores.length; i++) {
                    highScores[i] = in.readInt();
                }
                for (int i = 0; i < highScoreNames.length; i++) {
                    highScoreNames[i] = in.readUTF();
                }
                in.close();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes settings, progress and high scores into the single record.
     */
    public static final void applySettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(soundEnabled);
            out.writeBoolean(vibrationEnabled);
            out.writeShort(unlockedLevel);
            for (int i = 0; i < levelFlags.length; i++) {
                out.writeShort(levelFlags[i]);
            }
            for (int i = 0; i < missionScores.length; i++) {
                out.writeInt(missionScores[i]);
            }
            for (int i = 0; i < highScores.length; i++) {
                out.writeInt(highScores[i]);
            }
            for (int i = 0; i < highScoreNames.length; i++) {
                out.writeUTF(highScoreNames[i]);
            }
            // Closing the DataOutputStream flushes it, so toByteArray below returns every written
            // byte.
            out.close();
            byte[] data = bytes.toByteArray();

            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // A store with a record is overwritten in place at id 1; an empty store gets its first
            // record, which becomes id 1 for later saves.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Theme 0..2 of the current mission: 2 for missions 0-2, 1 for 3-5, 0 for 6-8; arcade runs
     * take missionIndex % 3.
     */
    public static final int getTheme() {
        // Arcade indices at 9 or above cycle through the themes, e.g. missionIndex 10 gives 10 % 3
        // = 1.
        if (missionIndex >= 9) {
            return missionIndex % 3;
        }
        // Each group of three missions shares a theme, counting down: missionIndex 4 gives 2 - 4 /
        // 3 = 1, and 7 gives 2 - 2 = 0.
        return 2 - missionIndex / 3;
    }
}
