/*
 * Loads the 90 interface strings for one of six languages from a classpath resource and serves
 * them by index. loadLanguage picks the file by number, reads one modified UTF-8 string per slot,
 * and on any failure fills every slot with an error marker, so getString never returns null once a
 * load has run.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class LanguageStrings {

    private static String[] strings = new String[90];
    /**
     * Language 1 is the default until loadLanguage is called; the field is updated even when the
     * load then fails.
     */
    private static int language = 1;

    public static final void loadLanguage(int language) {
        LanguageStrings.language = language;

        InputStream file = null;

        try {
            switch (LanguageStrings.language) {
                case 0:
                    // classCache is filled on first use and reused afterwards; the leading slash
                    // makes the path resolve from the classpath root.
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/de-DE.lang");
                    break;

                case 1:
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/gb.lang");
                    break;

                case 2:
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/fr.lang");
                    break;

                case 3:
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/it.lang");
                    break;

                case 4:
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/es.lang");
                    break;

                case 5:
                    file = (classCache == null ? classCache = classForName("java.lang.Class")
                                        : classCache)
                                   .getResourceAsStream("/contentHeliStrike/ru.lang");
                    break;
                // An unknown index leaves file null, so the first readUTF throws and the catch
                // fills in the error marker.
                default:
            }

            DataInputStream dataStream = new DataInputStream(file);

            // A file holding fewer than 90 strings throws at end of stream, and the catch then
            // overwrites even the slots already read.
            for (int i = 0; i < strings.length; i++) {
                strings[i] = dataStream.readUTF();
            }

            dataStream.close();
        }
        catch (Exception err) {
            for (int i = 0; i < strings.length; i++) {
                strings[i] = "<ERROR|LANG>";
            }
        }
    }

    /**
     * The index must be 0 to 89; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static final String getString(int index) {
        return strings[index];
    }

    public static final int getLanguage() {
        return language;
    }

    public static Class classCache;

    public static final Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
