import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * DealOrNoDeal in MicroEmulator, driven by key presses. The tests run in name order and each
 * starts where the one before left the program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DealOrNoDealTest {
    static DealOrNoDeal midlet;
    static int UP, DOWN, LEFT, RIGHT, FIRE;
    static final int SOFT_LEFT = -6, BACK = -7;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad", "DealOrNoDeal"});
        waitForMidlet();
    }

    static void waitForMidlet() throws Exception {
        for (int i = 0; i < 100 && (midlet == null || Display.getDisplay(midlet).getCurrent() != midlet.screen); i++) {
            Thread.sleep(50);
            MIDlet current = MIDletBridge.getCurrentMIDlet();
            midlet = current instanceof DealOrNoDeal ? (DealOrNoDeal) current : null;
        }
        assertNotNull(midlet);
        UP = midlet.screen.getKeyCode(Canvas.UP);
        DOWN = midlet.screen.getKeyCode(Canvas.DOWN);
        LEFT = midlet.screen.getKeyCode(Canvas.LEFT);
        RIGHT = midlet.screen.getKeyCode(Canvas.RIGHT);
        FIRE = midlet.screen.getKeyCode(Canvas.FIRE);
    }

    // Presses the keys one by one, lets the loop take each, then paints the screen it shows.
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            call("keyPressed", int.class, code);
            Thread.sleep(120);
        }
        Image image = Image.createImage(240, 320);
        call("paint", Graphics.class, image.getGraphics());
    }

    static void call(String name, Class<?> type, Object arg) throws Exception {
        Method method = Canvas.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        method.invoke(midlet.screen, arg);
    }

    static void await(int state, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while ((Navigation.state != state || Navigation.tick < 1) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(state, Navigation.state);
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static String slotName(int slot) {
        byte kept = GameScreens.profileSlotIndex;
        GameScreens.profileSlotIndex = (byte) slot;
        String name = Profiles.readName();
        GameScreens.profileSlotIndex = kept;
        return name;
    }

    @Test
    public void a_splashPagesSoundPromptSlideToMainMenu() throws Exception {
        await(59, 2000);
        keys(FIRE);
        assertEquals("select does not skip a page", 0, GameScreens.splashPage);
        await(60, 9000);
        keys(DOWN);
        assertEquals(1, GameScreens.yesNoSelection);
        keys(UP, FIRE);
        assertTrue(GameScreens.soundOn);
        waitFor("music plays", () -> SoundPlayer.clips[0] != null);
        await(86, 1000);
        keys(FIRE);
        assertEquals("no select before the slide ends", 86, Navigation.state);
        Thread.sleep(1000);
        keys(FIRE);
        await(62, 1000);
    }

    @Test
    public void b_optionsSoundStopsAndPlaysMusicToggles() throws Exception {
        keys(DOWN, DOWN, FIRE);
        await(63, 1000);
        keys(FIRE);
        await(84, 1000);
        keys(DOWN);
        assertFalse(GameScreens.soundOn);
        assertNull("music stopped", SoundPlayer.clips[0]);
        keys(UP);
        waitFor("music plays again", () -> SoundPlayer.clips[0] != null);
        keys(BACK, DOWN, FIRE);
        await(85, 1000);
        keys(DOWN);
        assertFalse(GameScreens.musicOn);
        keys(BACK, BACK);
        await(62, 1000);
    }

    @Test
    public void c_helpAndModePagesWrapBothWays() throws Exception {
        keys(DOWN, DOWN, FIRE);
        await(66, 1000);
        keys(UP);
        assertEquals(Strings.helpBodies.length - 1, GameScreens.helpPageIndex);
        keys(DOWN);
        assertEquals(0, GameScreens.helpPageIndex);
        keys(BACK, UP, FIRE);
        await(67, 1000);
        keys(UP);
        assertEquals(Strings.modeBodies.length - 1, GameScreens.modePageIndex);
        keys(DOWN, DOWN);
        assertEquals(1, GameScreens.modePageIndex);
        keys(BACK);
        await(62, 1000);
        assertEquals(0, GameScreens.modePageIndex);
    }

    @Test
    public void d_mainMenuWrapsAndMoreGamesOpensAndCloses() throws Exception {
        assertEquals(3, GameScreens.menuSelection);
        keys(DOWN, DOWN, DOWN);
        assertEquals("5 wraps to 0", 0, GameScreens.menuSelection);
        keys(DOWN, FIRE);
        await(90, 1000);
        assertTrue(GameScreens.moreGamesScreen.active);
        keys(DOWN, BACK);
        await(62, 1000);
        assertFalse(Navigation.exitRequested);
    }

    @Test
    public void e_newSlotIntroContestantNameCharmGameRound() throws Exception {
        keys(UP, FIRE);
        await(81, 1000);
        assertEquals("", slotName(0));
        keys(FIRE);
        await(69, 1000);
        assertEquals("Player", slotName(0));
        keys(FIRE);
        await(83, 1000);
        for (int i = 1; i < Strings.creditLines.length; i++) {
            keys(FIRE);
            assertEquals(i, GameScreens.scrollIndex);
        }
        keys(FIRE);
        await(70, 1000);
        keys(UP);
        assertEquals("0 wraps to 21", 21, GameScreens.contestantIndex);
        keys(DOWN, DOWN, DOWN);
        assertEquals(2, GameScreens.contestantIndex);
        keys(FIRE);
        assertFalse(GameScreens.nameEntryActive);
        keys(LEFT, DOWN, DOWN, RIGHT, DOWN, UP, Canvas.KEY_NUM5);
        assertEquals("BBA", GameScreens.enteredName);
        keys(SOFT_LEFT);
        assertEquals("OK appends the current letter", "BBAA", GameScreens.enteredName);
        assertTrue(GameScreens.charmTimer > 0);
        keys(UP);
        assertEquals(4, GameScreens.charmIndex);
        keys(FIRE);
        await(8, 1000);
        assertEquals("BBAA", slotName(0));
        keys(FIRE);
        await(69, 1000);
    }

    @Test
    public void f_nameLengthLimitsAndBackFromCharm() throws Exception {
        keys(FIRE);
        await(80, 1000);
        keys(DOWN, FIRE);
        await(83, 1000);
        keys(FIRE, FIRE, FIRE);
        await(70, 1000);
        keys(FIRE, UP);
        assertEquals("delete on an empty name", "", GameScreens.enteredName);
        keys(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals("appending stops at 5", "AAAAA", GameScreens.enteredName);
        keys(SOFT_LEFT);
        assertEquals("OK makes 6", "AAAAAA", GameScreens.enteredName);
        keys(BACK);
        assertTrue("back from charm returns to browsing", GameScreens.nameEntryActive);
        assertEquals(70, Navigation.state);
        keys(BACK);
        await(69, 1000);
        assertEquals("nothing was saved", "BBAA", slotName(0));
    }

    @Test
    public void g_namedSlotLoadsUseNameAndDeleteProfile() throws Exception {
        keys(BACK, FIRE);
        await(81, 1000);
        Dialog.profileData[11] = 0;
        keys(FIRE);
        await(69, 1000);
        assertEquals("BBAA", GameScreens.enteredName);
        assertEquals("the slot's data is loaded", 51, Dialog.profileData[11]);
        keys(FIRE);
        await(80, 1000);
        assertEquals("BBAA", GameScreens.savedName);
        keys(DOWN);
        assertTrue(GameScreens.useNameYes);
        keys(FIRE);
        await(8, 1000);
        keys(FIRE);
        await(69, 1000);
        keys(BACK, FIRE);
        await(81, 1000);
        keys(RIGHT, RIGHT, RIGHT, RIGHT, LEFT);
        assertEquals("3 wraps to 0 and back", 3, GameScreens.profileSlotIndex);
        keys(Canvas.KEY_NUM7);
        assertEquals("no delete for an empty slot", 81, Navigation.state);
        keys(LEFT, LEFT, FIRE);
        await(69, 1000);
        assertEquals("Player", slotName(1));
        keys(BACK, FIRE);
        await(81, 1000);
        keys(RIGHT, Canvas.KEY_NUM7);
        await(82, 1000);
        keys(FIRE);
        await(81, 1000);
        assertEquals("No is the default", "Player", slotName(1));
        keys(Canvas.KEY_NUM7, DOWN, FIRE);
        await(81, 1000);
        assertEquals("", slotName(1));
        assertEquals("BBAA", slotName(0));
        keys(BACK);
        await(62, 1000);
    }

    @Test
    public void h_subMenuWrapsAndOtherEntriesStartTheRound() throws Exception {
        keys(FIRE, FIRE);
        await(69, 1000);
        keys(UP);
        assertEquals("0 wraps to 3", 3, GameScreens.subMenuSelection);
        keys(FIRE);
        await(8, 1000);
        keys(FIRE);
        await(69, 1000);
        keys(DOWN, DOWN, FIRE);
        await(8, 1000);
        assertEquals(1, GameScreens.subMenuSelection);
        keys(FIRE);
        await(69, 1000);
    }

    @Test
    public void i_pauseShowsResumeAndReturnsToTheScreen() throws Exception {
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        keys(DOWN);
        access.pauseApp();
        await(92, 1000);
        assertNull(SoundPlayer.clips[0]);
        keys(FIRE);
        assertEquals("no keys while paused", 92, Navigation.state);
        access.pauseApp();
        Thread.sleep(200);
        access.startApp();
        keys(FIRE);
        await(69, 1000);
        assertEquals(2, GameScreens.subMenuSelection);
        waitFor("music plays again", () -> SoundPlayer.clips[0] != null);
    }

    @Test
    public void y_exitPromptThenRestartKeepsProfilesAndSettings() throws Exception {
        keys(BACK, UP);
        assertEquals("0 wraps to 5", 5, GameScreens.menuSelection);
        keys(FIRE);
        await(87, 1000);
        keys(FIRE);
        await(62, 1000);
        keys(FIRE);
        await(87, 1000);
        keys(DOWN, FIRE);
        assertTrue(Navigation.exitRequested);
        Thread.sleep(300);
        assertNotSame("the MIDlet has ended", midlet, MIDletBridge.getCurrentMIDlet());

        // A new VM would start with these values; the stored ones must come back.
        Navigation.exitRequested = false;
        GameScreens.musicOn = true;
        GameScreens.enteredName = null;
        Field instance = Common.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Method startMidlet = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        startMidlet.setAccessible(true);
        startMidlet.invoke(instance.get(null), DealOrNoDeal.class, null);
        midlet = null;
        waitForMidlet();
        assertFalse(GameScreens.musicOn);
        await(69, 2000);
        keys(BACK, DOWN, FIRE);
        await(81, 1000);
        assertEquals("BBAA", GameScreens.profileNames[0]);
        assertEquals("", GameScreens.profileNames[1]);
    }

    @Test
    public void z_moreGamesEntryOpensItsUrlAndEnds() throws Exception {
        keys(BACK, DOWN, FIRE);
        await(90, 1000);
        keys(FIRE);
        assertTrue(Navigation.exitRequested);
        Thread.sleep(300);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
