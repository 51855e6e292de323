package unnamed;

// Multi-tap text entry using the number keys, as on old phones --
// pressing the same key again within a second cycles through its characters
public final class MultiTapInput {
    private static final char[][] KEYS = {{'1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'}, {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'}, {'W', 'X', 'Y', 'Z', '9'}, {'*'}, {'+', '0'}, {' ', '#'}};
    public String text;
    private int charIndex;
    private int lastKey;
    private long lastKeyTime;
    private long now;
    private boolean newCharPending;
    private int maxLength;

    public MultiTapInput(int maxLength) {
        this.maxLength = maxLength;
        // The text always ends with the underscore cursor while a new character is expected.
        text = "_";
        newCharPending = true;
    }
    public final void tick(long time) {
        now = time;
        // After one second without a key, the current character is committed and a fresh cursor is
        // appended, up to maxLength.
        if (now - lastKeyTime > 1000 && !newCharPending && text.length() < maxLength) {
            text = new StringBuffer().append(text).append("_").toString();
            lastKeyTime = time;
            lastKey = 0;
            charIndex = 0;
            newCharPending = true;
        }
    }
    public final void onKey(int key) {
        // Keys arriving before tick has caught up with the last key time are ignored.
        if (now - lastKeyTime < 0) {
            return;
        }
        // these two keys delete the last character
        if (key == 4194304 || key == 8192) {
            if (!text.equals("_")) {
                // Removes the cursor and the last character, then restores the cursor; a pending
                // character has no cursor after it, so it alone goes (it took two letters before).
                text = new StringBuffer().append(text.substring(0, text.length() - (text.endsWith("_") ? 2 : 1))).append("_").toString();
            }
            lastKey = 0;
            charIndex = 0;
            lastKeyTime = now;
            newCharPending = true;
            return;
        }
        int index;
        if ((index = keyToIndex(key)) == -1) {
            lastKeyTime = now;
            return;
        }
        // charIndex is wrapped to 0 when a key with fewer characters follows a longer one.
        charIndex = charIndex < KEYS[index].length ? charIndex : 0;
        // The same key within one second, or the first key, replaces the last character with the
        // next one in its cycle.
        if (key == lastKey && now - lastKeyTime < 1000 || lastKey == 0 || lastKeyTime == 0) {
            text = new StringBuffer().append(text.substring(0, text.length() - 1)).append(KEYS[index][charIndex]).toString();
            charIndex = charIndex < KEYS[index].length - 1 ? charIndex + 1 : 0;
            newCharPending = false;
        } else if (text.endsWith("_")) {
            charIndex = 0;
            text = new StringBuffer().append(text.substring(0, text.length() - 1)).append(KEYS[index][charIndex]).toString();
            newCharPending = true;
        } else if (text.length() < maxLength) {
            charIndex = 0;
            // The cycle moves on past this letter, or a second press of the key repeated it.
            text = new StringBuffer().append(text).append(KEYS[index][charIndex++]).toString();
            newCharPending = false;
        }
        lastKey = key;
        lastKeyTime = now;
    }
    public final boolean isKeyPending() {
        if (now - lastKeyTime >= 1000 && !newCharPending) {
            return false;
        }
        return true;
    }
    private int keyToIndex(int key) {
        // Each key is a single bit; bits 1 through 2048 map to rows of KEYS, and anything else
        // returns -1.
        switch (key) {
            case 1:
                return 10;
            case 2:
                return 0;
            case 4:
                return 1;
            case 8:
                return 2;
            case 16:
                return 3;
            case 32:
                return 4;
            case 64:
                return 5;
            case 128:
                return 6;
            case 256:
                return 7;
            case 512:
                return 8;
            case 1024:
                return 9;
            case 2048:
                return 11;
            default:
                return -1;
        }
    }
}
