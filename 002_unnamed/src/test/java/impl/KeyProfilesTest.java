package impl;

import static org.junit.Assert.*;

import org.junit.Test;

public class KeyProfilesTest {

    @Test
    public void aKeyMapsToItsPlaceInTheProfileOtherKeysStayAsTheyAre() {
        KeyProfiles.initDefaultKeys();
        assertEquals(0, KeyProfiles.indexOfKey(-6));
        assertEquals(8, KeyProfiles.indexOfKey(-16));
        assertEquals(-8, KeyProfiles.indexOfKey(-8));
        assertEquals(53, KeyProfiles.indexOfKey(53));

        // the soft keys of the first alternate profile are -21 and -22
        KeyProfiles.initMotorolaKeys();
        assertEquals(1, KeyProfiles.indexOfKey(-22));
        assertEquals(4, KeyProfiles.indexOfKey(-6));

        // a code listed twice maps to its first place
        KeyProfiles.initLgU960Keys();
        assertEquals(8, KeyProfiles.indexOfKey(0));
    }
}
