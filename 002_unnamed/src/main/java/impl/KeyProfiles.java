/*
 * Holds the active key mapping as static fields, which one of five package-level init methods
 * fills. Each init method replaces keyCodes with a fresh ten-entry array and sets the flag, mode
 * and soft-key values. indexOfKey then maps a raw key code to its position in that array. keyCodes
 * is null until one init method has run.
 */
package impl;

public final class KeyProfiles {
    public static int keyMode;
    public static int fullScreen;
    public static int keyCount;
    public static int leftSoftKey;
    public static int rightSoftKey;
    public static int clearKey;
    /**
     * Ten entries in every profile; a value may appear more than once, as the trailing zeros of
     * two profiles show.
     */
    public static int[] keyCodes;
    private static boolean softKeysEnabled;
    private static boolean navigationEnabled;

    /**
     * Returns the position of keyCode in keyCodes, or keyCode itself when absent, so a returned value may be a
     * raw key code rather than an index. Example with the default codes: -7 gives 1, and 5 gives
     * 5. With duplicates the first position wins: 0 gives 8 in the LG/U960 profile.
     */
    public static int indexOfKey(int keyCode) {
        // Linear scan over keyCodes; it throws NullPointerException if no init method has run yet.
        for (int i = 0; i < KeyProfiles.keyCodes.length; ++i) {
            if (keyCode == KeyProfiles.keyCodes[i]) {
                return i;
            }
        }
        return keyCode;
    }

    public static boolean isSoftKeysEnabled() {
        return KeyProfiles.softKeysEnabled;
    }

    public static boolean isNavigationEnabled() {
        return KeyProfiles.navigationEnabled;
    }

    /**
     * Leaves clearKey untouched, so it keeps 0 or whatever an earlier profile set; every other
     * profile sets it to 1.
     */
    static void initDefaultKeys() {
        KeyProfiles.keyCodes = new int[] { -6, -7, -3, -4, -2, -1, -5, -10, -16, 0 };
        KeyProfiles.softKeysEnabled = true;
        KeyProfiles.navigationEnabled = false;
        KeyProfiles.keyMode = 4;
        KeyProfiles.fullScreen = 65536;
        KeyProfiles.keyCount = 3;
        KeyProfiles.leftSoftKey = 0;
        KeyProfiles.rightSoftKey = 0;
    }

    /**
     * keyMode and keyCount take values found in no other profile; the flags match the default
     * profile.
     */
    static void initMotorolaKeys() {
        KeyProfiles.keyCodes = new int[] { -21, -22, -2, -5, -6, -1, -20, -10, -8, 0 };
        KeyProfiles.softKeysEnabled = true;
        KeyProfiles.navigationEnabled = false;
        KeyProfiles.keyMode = 262148;
        KeyProfiles.fullScreen = 65536;
        KeyProfiles.keyCount = 262147;
        KeyProfiles.leftSoftKey = 0;
        KeyProfiles.rightSoftKey = 0;
        KeyProfiles.clearKey = 1;
    }

    /**
     * The only profile with navigationEnabled true and a non-zero last key code.
     */
    static void initSonyEricssonKeys() {
        KeyProfiles.keyCodes = new int[] { -6, -7, -3, -4, -2, -1, -5, -10, -8, -11 };
        KeyProfiles.softKeysEnabled = true;
        KeyProfiles.navigationEnabled = true;
        KeyProfiles.keyMode = 786432;
        KeyProfiles.fullScreen = 65536;
        KeyProfiles.keyCount = 3;
        KeyProfiles.leftSoftKey = 0;
        KeyProfiles.rightSoftKey = 0;
        KeyProfiles.clearKey = 1;
    }

    /**
     * The only profile with softKeysEnabled false.
     */
    static void initLgU960Keys() {
        KeyProfiles.keyCodes = new int[] { -6, -7, -3, -4, -2, -1, -5, -10, 0, 0 };
        KeyProfiles.softKeysEnabled = false;
        KeyProfiles.navigationEnabled = false;
        KeyProfiles.keyMode = 786432;
        KeyProfiles.fullScreen = 65536;
        KeyProfiles.keyCount = 3;
        KeyProfiles.leftSoftKey = 0;
        KeyProfiles.rightSoftKey = 0;
        KeyProfiles.clearKey = 1;
    }

    /**
     * Differs from initDefaultKeys only in the ninth key code, keyMode and clearKey.
     */
    static void initNokiaLgKeys() {
        KeyProfiles.keyCodes = new int[] { -6, -7, -3, -4, -2, -1, -5, -10, -8, 0 };
        KeyProfiles.softKeysEnabled = true;
        KeyProfiles.navigationEnabled = false;
        KeyProfiles.keyMode = 786432;
        KeyProfiles.fullScreen = 65536;
        KeyProfiles.keyCount = 3;
        KeyProfiles.leftSoftKey = 0;
        KeyProfiles.rightSoftKey = 0;
        KeyProfiles.clearKey = 1;
    }
}
