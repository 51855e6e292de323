/*
 * Checks the saved-progress round trip by reaching GameState's static fields through Phone's
 * reflection helpers: it reads first-start values, overwrites settings, level data and all ten
 * high-score entries, saves, reloads, compares, and then inspects the record stores directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Saved progress on a fresh phone (the headless host keeps its record stores in memory, so this
 * class starts with none): plain defaults first, then one record written by applySettings() and
 * read back by a fresh GameState.init().
 */
public class PersistenceTest {

    @Test
    public void firstStartHasDefaultsAndInitReadsBackWhatApplySettingsSaved() throws Exception {
        // Must run first, because Phone.get loads GameState through the started MIDlet's class
        // loader.
        Phone.start();
        assertEquals(Boolean.TRUE, Phone.get("GameState", "soundEnabled"));
        assertEquals(Boolean.TRUE, Phone.get("GameState", "vibrationEnabled"));
        // Read through Number, so the check holds whatever numeric type the field has.
        assertEquals(0, ((Number) Phone.get("GameState", "unlockedLevel")).intValue());
        assertEquals(0, ((int[]) Phone.get("GameState", "highScores"))[0]);
        assertEquals("---", ((String[]) Phone.get("GameState", "highScoreNames"))[9]);

        Phone.set("GameState", "soundEnabled", Boolean.FALSE);
        Phone.set("GameState", "vibrationEnabled", Boolean.FALSE);
        Phone.set("GameState", "unlockedLevel", new Short((short) 4));
        ((short[]) Phone.get("GameState", "levelFlags"))[3] = (short) (1 | 32 | 1024);
        ((int[]) Phone.get("GameState", "missionScores"))[8] = 12345;
        // The distinct falling scores 1000 to 991 and the names P0 to P9 let the checks at both
        // ends of the table catch a shifted or reversed order.
        int[] scores = (int[]) Phone.get("GameState", "highScores");
        String[] names = (String[]) Phone.get("GameState", "highScoreNames");
        for (int i = 0; i < 10; i++) {
            scores[i] = 1000 - i;
            names[i] = "P" + i;
        }
        Phone.call("GameState", "applySettings");
        // init runs after the save, so the fields checked below hold what it read back.
        Phone.call("GameState", "init");

        assertEquals(Boolean.FALSE, Phone.get("GameState", "soundEnabled"));
        assertEquals(Boolean.FALSE, Phone.get("GameState", "vibrationEnabled"));
        assertEquals(4, ((Number) Phone.get("GameState", "unlockedLevel")).intValue());
        assertEquals(1 | 32 | 1024, ((short[]) Phone.get("GameState", "levelFlags"))[3]);
        assertEquals(12345, ((int[]) Phone.get("GameState", "missionScores"))[8]);
        // Fetched again because init may have put new arrays in place of the ones filled above.
        scores = (int[]) Phone.get("GameState", "highScores");
        names = (String[]) Phone.get("GameState", "highScoreNames");
        assertEquals(1000, scores[0]);
        assertEquals(991, scores[9]);
        assertEquals("P0", names[0]);
        assertEquals("P9", names[9]);

        // Everything lives in one record of one store; saving again overwrites it.
        Phone.call("GameState", "applySettings");
        String[] stores = RecordStore.listRecordStores();
        assertEquals(1, stores.length);
        // With createIfNecessary false, the open fails if the store is absent; the close
        // afterwards balances this open.
        RecordStore store = RecordStore.openRecordStore(stores[0], false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }
}
