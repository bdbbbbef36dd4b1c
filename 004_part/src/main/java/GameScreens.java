import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreens {
    private static DealOrNoDeal game;

    private static Object[] fonts;
    private static Image[] images;

    private static boolean assetsLoaded = false;

    private static final byte[] resourceBuffer = new byte[10000];

    /**
     * Built at 240 by 320, the screen size every paint in this class draws to.
     */
    public static final MoreGamesMenu moreGamesScreen = new MoreGamesMenu(240, 320) {
        // Maps a name to a lowercase PNG at the resource root, so "Logo" becomes "/logo.png". Any
        // failure returns null.
        public final Image loadImage(final String resourceName) {
            try {
                System.out.println("Loading image... "+resourceName.toLowerCase()+".png");
                return Image.createImage("/"+resourceName.toLowerCase()+".png");
            } catch (Exception e) {
                System.out.println("Could not find image for "+resourceName);
                return null;
            }
        }

        public final void onExit() {
            Navigation.exitRequested = true;
        }
    };

    /**
     * Divides the scroll and credits timers into animation frames. At 2, each frame lasts two
     * updates.
     */
    public static int animFrameDivisor = 2;

    // Reads a whole resource into a fresh array; returns null if it is missing
    private static byte[] readResource(String resourceName) {
        InputStream inputStream = null;
        byte[] resourceData = null;
        try {
            if ((inputStream = game.getClass().getResourceAsStream(resourceName)) != null) {
                // resourceBuffer is shared by every call, so calls must not overlap. The bytes are
                // copied into a fresh array before returning, so callers never hold the shared
                // buffer.
                int bytesRead = inputStream.read(resourceBuffer);
                int totalBytes = 0;
                int remainingBytes = resourceBuffer.length;
                // A read that returns 0 or -1 ends the loop. An empty resource ends it at once and
                // gives a zero-length array, not null.
                while (bytesRead > 0) {
                    totalBytes += bytesRead;
                    remainingBytes -= bytesRead;
                    bytesRead = inputStream.read(resourceBuffer, totalBytes, remainingBytes);
                }
                resourceData = new byte[totalBytes];
                System.arraycopy(resourceBuffer, 0, resourceData, 0, totalBytes);
            }
        } catch (IOException e) {}
        try { if (inputStream != null) inputStream.close(); } catch (IOException e) {}
        return resourceData;
    }

    /**
     * One row per contestant, indexed by contestantIndex: 22 rows, 0 to 21.
     */
    public static final short[][] contestantData = {
        new short[]{0, 22, 45, 22},
        new short[]{1, 23, 46, 29},
        new short[]{2, 24, 47, 71},
        new short[]{3, 25, 44, 44},
        new short[]{4, 26, 48, 20},
        new short[]{5, 27, 49, 22},
        new short[]{6, 28, 49, 61},
        new short[]{7, 29, 46, 27},
        new short[]{8, 30, 45, 39},
        new short[]{9, 31, 50, 28},
        new short[]{10, 32, 51, 48},
        new short[]{11, 33, 52, 33},
        new short[]{12, 34, 55, 43},
        new short[]{13, 35, 54, 37},
        new short[]{14, 36, 54, 27},
        new short[]{15, 37, 54, 19},
        new short[]{16, 38, 55, 25},
        new short[]{17, 39, 52, 32},
        new short[]{18, 40, 52, 56},
        new short[]{19, 41, 47, 40},
        new short[]{20, 42, 51, 29},
        new short[]{21, 43, 50, 22}
    };

    public static byte contestantIndex;
    public static boolean nameEntryActive;
    public static boolean nameConfirmed;
    public static int charmTimer;
    public static int slideX = 240;
    public static byte charmIndex = 0;
    public static int blinkTimer = 240;
    public static int titleSlideX = 240;
    public static final String[] letters = new String[26];

    static {
        char[] charBuffer = new char[1];
        // Fills letters with "A" to "Z", one character each, for name entry.
        for (int i = 0; i < 26; i++) {
            charBuffer[0] = (char) ('A' + i);
            letters[i] = new String(charBuffer);
        }
    }

    public static String enteredName = null;
    public static int nameCursorOffset = 0;
    public static int letterIndex;

    /**
     * Indexed by contestantIndex, so it must keep the same 22 entries as contestantData.
     */
    public static boolean[] charmAllowed = {
        false, false, false, true, false, true, false, false,
        false, false, false, false, false, false, false,
        false, false, false, true, true, false, false
    };

    public static int menuSelection = 0;
    public static boolean screenActive = false;
    public static boolean savedNameLoaded = false;
    public static boolean pausePending = false;
    public static boolean moreGamesAvailable = true;
    public static boolean firstRun = true;
    public static boolean gameStarted = false;
    public static int splashPage = 0;
    public static long lastInputTime = 0L;
    public static int optionSelection = 0;
    public static int frameCounter = 0;
    public static int flyerX = 270;
    public static int flyerY = 190;
    public static boolean soundOn = false;
    public static boolean musicOn = true;
    public static int yesNoSelection = 0;
    public static int helpPageIndex = 0;
    public static int modePageIndex = 0;
    public static boolean useNameYes = true;
    public static boolean showNamePrompt = false;
    public static String savedName = "";
    public static byte profileSlotIndex = 0;
    public static boolean profileScreenActive = false;
    public static boolean profilesLoaded = false;
    public static String[] profileNames = {"", "", "", ""};
    public static int deleteChoice = 1;
    public static int scrollIndex = 0;
    public static boolean scrollActive = false;
    public static int scrollTimer = 0;
    public static int subMenuSelection = 0;
    public static int soundSelection = 0;
    public static int musicSelection = 0;
    public static int endMessageIndex = 0;
    public static boolean creditsActive = false;
    public static int creditsFrame = 0;
    public static int creditsScroll = 0;
    public static boolean exitYes = false;
    public static boolean resumeActive = false;
    /**
     * The state used after pause when none has been recorded; 62 is the main menu.
     */
    public static int resumeScreen = 62;

    public static final void start(DealOrNoDeal midlet) {
        // game must be set before loadAssets runs, because readResource looks resources up through
        // game's class.
        game = midlet;
        Renderer.init(midlet);
        loadAssets();
        updateMoreGamesFlag();
    }

    private static void updateMoreGamesFlag() {
        // moreGamesAvailable is true only while the more-games screen reports showing. The main
        // menu reads it to decide whether entry 1 can be selected.
        if (moreGamesScreen.isShowing()) {
            moreGamesAvailable = true;
            return;
        }
        moreGamesAvailable = false;
    }

    private static void loadAssets() {
        // start runs on every new game. This flag keeps images, fonts and the more-games data from
        // loading more than once.
        if (!assetsLoaded) {
            Renderer.init(game);
            byte[] headerData = readResource("/hdr");
            Renderer.loadHeader(headerData);
            int initialMode = Renderer.readValue(-1);
            setScreen(initialMode);

            images = new Image[5];
            try {
                images[0] = Image.createImage("/smallfont.png");
                images[1] = Image.createImage("/smallfont_highlight.png");
                // Slots 2 to 4 reuse the plain font image. Only slot 1 uses the highlight image.
                images[2] = images[0];
                images[3] = images[0];
                images[4] = images[0];
            } catch (IOException e) {}

            fonts = new Object[5];
            byte[] fontMetrics = readResource("/smallfont.rff");
            fonts[0] = Renderer.loadFont(images[0], fontMetrics);
            // fonts[0] is made current again before each deriveFont call, so all four derived
            // fonts are built while the base font is current.
            Renderer.setFont(fonts[0]);
            fonts[1] = Renderer.deriveFont(images[1]);
            Renderer.setFont(fonts[0]);
            fonts[2] = Renderer.deriveFont(images[1]);
            Renderer.setFont(fonts[0]);
            fonts[3] = Renderer.deriveFont(images[1]);
            Renderer.setFont(fonts[0]);
            fonts[4] = Renderer.deriveFont(images[1]);

            byte[] moreGamesData = readResource("/moregames");
            moreGamesScreen.load(moreGamesData);
            // Only slot 2 of the more-games font set takes the highlight font fonts[1]. The other
            // four slots take the base font.
            Object[] moreGamesFonts = new Object[5];
            moreGamesFonts[0] = fonts[0];
            moreGamesFonts[2] = fonts[1];
            moreGamesFonts[3] = fonts[0];
            moreGamesFonts[4] = fonts[0];
            moreGamesFonts[1] = fonts[0];
            moreGamesScreen.screenFonts = moreGamesFonts;
            // Set last, so it only turns true after every step above has run.
            assetsLoaded = true;
        }
    }

    private static void setScreen(int mode) {
        Renderer.setMode(mode);
        Renderer.addLayer(2);
        Renderer.addLayer(1);
        Renderer.addLayer(3);
    }

    public GameScreens() {
        Navigation.setDelay(30);
    }

    public static final void updateGame() {
        // After pause is left with resumeActive set, tick is put at 1 before the dispatch. The
        // resumed screen therefore skips its tick == 0 setup on this update.
        if (resumeActive && Navigation.state != 92) {
            Navigation.tick = 1;
            resumeActive = false;
        }
        if (pausePending) {
            SoundPlayer.play((byte)0, true);
            pausePending = false;
        }
        // paintGame draws nothing until the first update has run.
        screenActive = true;
        switch (Navigation.state) {
            // Each case here needs a matching case in paintGame. State 92 updates through
            // updatePause but paints through paintResume.
            case 59: updateSplash(); break;
            case 60: updateSoundPrompt(); break;
            case 62: updateMainMenu(); break;
            case 63: updateOptions(); break;
            case 66: updateHelpPages(); break;
            case 67: updateModePages(); break;
            case 69: updateSubMenu(); break;
            case 70: updateContestantSelect(); break;
            case 80: updateUseNamePrompt(); break;
            case 81: updateProfileSlots(); break;
            case 82: updateDeleteProfile(); break;
            case 83: updateScroll(); break;
            case 84: updateSoundMenu(); break;
            case 85: updateMusicMenu(); break;
            case 86: updateCredits(); break;
            case 87: updateExitPrompt(); break;
            case 90: updateMoreGames(); break;
            case 92: updatePause(); break;
        }
    }

    public static final void paintGame(Graphics graphics) {
        if (!screenActive) return;
        switch (Navigation.state) {
            case 59: paintSplash(graphics); break;
            case 60: paintSoundPrompt(graphics); break;
            case 62: paintMainMenu(graphics); break;
            case 63: paintOptions(graphics); break;
            case 66: paintHelpPage(graphics); break;
            case 67: paintModePage(graphics); break;
            case 69: paintSubMenu(graphics); break;
            case 70: paintContestantSelect(graphics); break;
            case 80: paintUseNamePrompt(graphics); break;
            case 81: paintProfileSlots(graphics); break;
            case 82: paintDeleteProfile(graphics); break;
            case 83: paintScroll(graphics); break;
            case 84: paintSoundMenu(graphics); break;
            case 85: paintMusicMenu(graphics); break;
            case 86: paintCredits(graphics); break;
            case 87: paintExitPrompt(graphics); break;
            case 90: paintMoreGames(graphics); break;
            case 92: paintResume(graphics); break;
        }
    }

    public static final void startNewGame() {
        Profiles.reset();
        start(DealOrNoDeal.app);
        Sprites.reset();
        Sprites.begin();
        // The first batch holds only sprite 6 and is committed with spritesReady set. The larger
        // batch follows as a second begin/commit pair.
        Sprites.addSprite(6);
        Sprites.spritesReady = true;
        Sprites.commit();
        Sprites.begin();
        Sprites.addSprite(56);
        Sprites.addSprite(57);
        Sprites.addSprite(58);
        Sprites.addSprite(5);
        Sprites.addSprite(6);
        Sprites.addSprite(7);
        Sprites.addSprite(9);
        Sprites.addSprite(29);
        Sprites.addSprite(88);
        Sprites.addSprite(54);
        Sprites.addSprite(65);
        Sprites.addSprite(66);
        Sprites.addSprite(67);
        Sprites.addSprite(68);
        Sprites.addSprite(69);
        Sprites.addSprite(70);
        Sprites.addSprite(71);
        Sprites.addSprite(72);
        Sprites.addSprite(73);
        Sprites.addSprite(74);
        Sprites.addSprite(75);
        Sprites.addSprite(76);
        Sprites.addSprite(77);
        Sprites.addSprite(78);
        Sprites.addSprite(79);
        Sprites.addSprite(80);
        Sprites.addSprite(81);
        Sprites.addSprite(82);
        Sprites.addSprite(83);
        Sprites.addSprite(84);
        Sprites.addSprite(85);
        Sprites.addSprite(86);
        Sprites.addSprite(46);
        Sprites.addSprite(41);
        Sprites.addSprite(60);
        Sprites.addSprite(61);
        Sprites.addSprite(55);
        Sprites.addSprite(27);
        Sprites.addSprite(20);
        Sprites.addSprite(63);
        Sprites.addSprite(50);
        Sprites.addSprite(35);
        Sprites.addSprite(36);
        Sprites.addSprite(49);
        Sprites.addSprite(48);
        Sprites.addSprite(63);
        Sprites.addSprite(64);
        Sprites.addSprite(26);
        Sprites.addSprite(87);
        Sprites.addSprite(59);
        Sprites.addSprite(89);
        Sprites.commit();
        lastInputTime = System.currentTimeMillis();
        Input.clearInput();
        // The first new game shows the splash (59). Later ones go straight to the sub menu (69).
        if (firstRun) {
            Navigation.goTo(59);
        } else {
            Navigation.goTo(69);
        }
        firstRun = false;
        gameStarted = true;
        Navigation.introDone = false;
        savedNameLoaded = false;
    }

    private static void updateSplash() {
        // The clock restarts on the first tick, so the first page's 2 seconds count from when the
        // state began.
        if (Navigation.tick == 0) {
            lastInputTime = System.currentTimeMillis();
        }
        // Pages advance every 2 seconds whether or not select is pressed. After the third advance
        // splashPage is 3 and the state moves to the sound prompt (60), so pages 0, 1 and 2 each
        // show for about 2 seconds.
        if (lastInputTime + 2000L < System.currentTimeMillis()) {
            if (isSelectPressed() || (lastInputTime + 2000L) < System.currentTimeMillis()) {
                lastInputTime = System.currentTimeMillis();
                Navigation.advance();
                splashPage++;
                // splashPage is not reset in this class. startNewGame also sends only the first
                // run to state 59.
                if (splashPage > 2) {
                    Navigation.goTo(60);
                }
            }
        }
    }

    private static void updateMainMenu() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // Entry 1 (more games) is skipped when it is not available
        if (isUpPressed()) {
            menuSelection--;
            if (menuSelection == 1 && !moreGamesAvailable) {
                menuSelection--;
            }
        }
        if (isDownPressed()) {
            menuSelection++;
            if (menuSelection == 1 && !moreGamesAvailable) {
                menuSelection++;
            }
        }
        // Wrapping runs after the skip. A skip only moves 1 to 0 or to 2, so menuSelection stays
        // within 0 to 5 and Strings.mainMenuItems needs six entries. For example, up from 2 with
        // more games hidden gives 1 then 0, and up from 0 gives -1, which wraps to 5.
        if (menuSelection <= -1) {
            menuSelection = 5;
        }
        if (menuSelection >= 6) {
            menuSelection = 0;
        }
        if (isSelectPressed()) {
            // Entry 1 opens the more-games screen before switching to state 90. State 90 returns
            // to the main menu once that screen is no longer active.
            switch (menuSelection) {
                case 0: Navigation.goTo(81); break;
                case 1:
                    moreGamesScreen.open();
                    Navigation.goTo(90);
                    break;
                case 2: Navigation.goTo(63); break;
                case 3: Navigation.goTo(67); break;
                case 4: Navigation.goTo(66); break;
                case 5: Navigation.goTo(87); break;
            }
        }
    }

    private static void paintMainMenu(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        // tick % 8 > 2 holds for remainders 3 to 7, so the box shows on 5 of every 8 ticks. The
        // box (37, 183, 166 by 34) is centred on the label at (120, 200): 37 + 83 = 120 and 183 +
        // 17 = 200.
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, Strings.mainMenuItems[menuSelection], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        paintArrows(graphics);
        Navigation.setSoftKeys(12, -1);
    }

    private static void updateOptions() {
        if (isBackPressed()) {
            optionSelection = 0;
            Navigation.goTo(62);
        }
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // Without ready input only option 0 can be reached. The selection falls back to 0, up and
        // down are ignored, and the arrows are hidden.
        if (optionSelection == 1 && !Input.inputReady) {
            optionSelection = 0;
        }
        if (Input.inputReady) {
            if (isUpPressed()) {
                optionSelection--;
            }
            if (isDownPressed()) {
                optionSelection += 1;
            }
        }
        // There are two options, so -1 wraps to 1 and 2 wraps to 0.
        if (optionSelection == -1) {
            optionSelection = 1;
        }
        if (optionSelection == 2) {
            optionSelection = 0;
        }
        if (isSelectPressed()) {
            switch (optionSelection) {
                case 0: Navigation.goTo(84); break;
                case 1: Navigation.goTo(85); break;
            }
        }
    }

    private static void paintOptions(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, Strings.optionItems[optionSelection], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        if (Input.inputReady) {
            paintArrows(graphics);
        }
        Navigation.setSoftKeys(12, 10);
    }

    private static void updateModePages() {
        if (isBackPressed()) {
            modePageIndex = 0;
            Navigation.goTo(62);
        }
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        if (isDownPressed()) {
            // Wraps both ways over Strings.modeBodies. modeTitles is read with the same index, so
            // it needs at least as many entries.
            if (modePageIndex < Strings.modeBodies.length - 1) {
                modePageIndex++;
            } else {
                modePageIndex = 0;
            }
        }
        if (isUpPressed()) {
            if (modePageIndex > 0) {
                modePageIndex--;
            } else {
                modePageIndex = Strings.modeBodies.length - 1;
            }
        }
    }

    private static void updateHelpPages() {
        if (isBackPressed()) {
            helpPageIndex = 0;
            Navigation.goTo(62);
        }
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        if (isDownPressed()) {
            // Wraps both ways over Strings.helpBodies. helpTitles is read with the same index, so
            // it needs at least as many entries.
            if (helpPageIndex < Strings.helpBodies.length - 1) {
                helpPageIndex++;
            } else {
                helpPageIndex = 0;
            }
        }
        if (isUpPressed()) {
            if (helpPageIndex > 0) {
                helpPageIndex--;
            } else {
                helpPageIndex = Strings.helpBodies.length - 1;
            }
        }
    }

    private static void updateContestantSelect() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        frameCounter++;
        // Each update removes a third plus one. An offset of 240 goes 159, 105, 69, 45, 29, 19,
        // 12, 7, 4, 2, 1, 0, reaching 0 in 12 updates without going negative.
        if (titleSlideX > 0) {
            titleSlideX -= titleSlideX / 3 + 1;
        }
        if (slideX > 0) {
            slideX -= slideX / 3 + 1;
        }
        if (blinkTimer > 0) {
            blinkTimer -= blinkTimer / 3 + 1;
        }
        // Three fields set the mode. charmTimer above 0 means charm choice. Otherwise
        // nameEntryActive true means contestant browsing and false means name typing.
        if (charmTimer <= 0) {
            if (nameEntryActive) {
                // Browsing contestants
                if (isDownPressed()) {
                    contestantIndex++;
                    slideX = 240;
                    // contestantIndex runs from 0 to 21, one value per row of contestantData and
                    // charmAllowed.
                    if (contestantIndex > 21) {
                        contestantIndex = 0;
                    }
                }
                // Select and back sit in the else branch, so they are ignored on any update where
                // up is pressed. Wrapping from 0 to 21 also returns at once.
                if (isUpPressed()) {
                    contestantIndex--;
                    slideX = 240;
                    if (contestantIndex < 0) {
                        contestantIndex = 21;
                        return;
                    }
                } else {
                    if (isSelectPressed()) {
                        // Name typing starts from an empty name, so enteredName is "" rather than
                        // null from here on.
                        nameEntryActive = false;
                        enteredName = "";
                        return;
                    }
                    if (isBackPressed()) {
                        Navigation.goTo(69);
                        return;
                    }
                }
            } else {
                // Typing the player's name
                if (isLeftPressed()) {
                    // Left steps forward through the alphabet and right steps back. Adding 25
                    // instead of subtracting 1 keeps the value non-negative, so 0 goes to 25 ("A"
                    // to "Z").
                    letterIndex = (letterIndex + 1) % 26;
                    return;
                }
                if (isRightPressed()) {
                    letterIndex = (letterIndex + 25) % 26;
                    return;
                }
                // Down and keys 4 and 14 append the highlighted letter. Those two keys also count
                // as select in isSelectPressed, so only key 5 confirms while typing.
                if (!isDownPressed() && !Input.isPressed((byte)4, true) && !Input.isPressed((byte)14, true)) {
                    if (isUpPressed()) {
                        // Deleting from a name of length 0 or 1 leaves "" and puts the cursor
                        // offset back to 0.
                        if (enteredName.length() <= 1) {
                            enteredName = "";
                            nameCursorOffset = 0;
                            return;
                        }
                        enteredName = enteredName.substring(0, enteredName.length() - 1);
                        nameCursorOffset -= 6;
                        return;
                    }
                    // Confirming appends the highlighted letter with no length check, so a
                    // confirmed name holds up to 6 letters. Setting charmTimer to 20 then switches
                    // to charm choice.
                    if (Input.isPressed((byte)5, true)) {
                        nameConfirmed = true;
                        if (enteredName == null) {
                            enteredName = letters[letterIndex];
                        } else {
                            enteredName = enteredName + letters[letterIndex];
                        }
                        charmTimer = 20;
                        return;
                    }
                    if (isBackPressed()) {
                        nameEntryActive = true;
                        charmTimer = 0;
                        return;
                    }
                } else {
                    if (enteredName == null) {
                        enteredName = letters[letterIndex];
                        nameCursorOffset = 12;
                        return;
                    }
                    // Appending stops at 5 letters. Further presses change nothing.
                    if (enteredName.length() < 5) {
                        enteredName = enteredName + letters[letterIndex];
                        nameCursorOffset += 6;
                        return;
                    }
                }
            }
        } else {
            // Choosing the lucky charm
            if (isDownPressed()) {
                // charmIndex runs from 0 to 6. Value 6 is drawn as "No Lucky Charm".
                charmIndex++;
                blinkTimer = 240;
                if (charmIndex > 6) {
                    charmIndex = 0;
                }
            }
            if (isUpPressed()) {
                charmIndex--;
                blinkTimer = 240;
                if (charmIndex < 0) {
                    charmIndex = 6;
                    return;
                }
            } else {
                if (isSelectPressed()) {
                    nameEntryActive = false;
                    Dialog.finish();
                    return;
                }
                // Back from charm choice restores the same starting values that updateSubMenu case
                // 0 sets: contestant 0, charm 5, browsing mode.
                if (isBackPressed()) {
                    Navigation.advance();
                    contestantIndex = 0;
                    charmIndex = 5;
                    nameEntryActive = true;
                    nameConfirmed = false;
                    charmTimer = 0;
                }
            }
        }
    }

    private static void paintSplash(Graphics graphics) {
        switch (splashPage) {
            case 0:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, 240, 320);
                Sprites.drawSprite(247, 120, 160, 0, 0);
                break;
            case 1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, 240, 320);
                Sprites.drawSprite(248, 120, 160, 0, 0);
                break;
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                Sprites.drawSprite(249, 120, 160, 0, 0);
                break;
        }
    }

    /**
     * The flyer moves inside paint, so it advances once per paint, not once per update. x drops 1
     * per paint from 270 and y climbs to at most 265 (75 paints). Once x is below -30, after 301
     * paints, both start again.
     */
    public static final void paintHeader(Graphics graphics, boolean drawLogo) {
        Sprites.drawSprite(253, 120, 160, 0, 0);
        flyerX--;
        if (flyerY < 265) {
            flyerY++;
        }
        if (flyerX < -30) {
            flyerX = 270;
            flyerY = 190;
        }
        // Frame 0 is used for x above 200, frame 1 for 196 to 200, and frame 2 otherwise.
        if (flyerX > 200) {
            Sprites.drawSprite(Sprites.flyerFrames[0], flyerX, flyerY, 0, 0);
        } else if (flyerX > 195) {
            Sprites.drawSprite(Sprites.flyerFrames[1], flyerX, flyerY, 0, 0);
        } else {
            Sprites.drawSprite(Sprites.flyerFrames[2], flyerX, flyerY, 0, 0);
        }
        if (drawLogo) {
            Sprites.drawSprite(128, 120, 80, 0, 0);
        }
    }

    private static void updateSoundPrompt() {
        // Up and down both flip between 0 (sound on) and 1 (sound off).
        if (isUpPressed() || isDownPressed()) {
            if (yesNoSelection == 0) {
                yesNoSelection = 1;
            } else if (yesNoSelection == 1) {
                yesNoSelection = 0;
            }
        }
        if (isSelectPressed()) {
            if (yesNoSelection == 0) {
                soundOn = true;
                SoundPlayer.enabled = soundOn;
                SoundPlayer.play((byte)0, true);
                Navigation.goTo(86);
            } else if (yesNoSelection == 1) {
                soundOn = false;
                Navigation.goTo(86);
            }
            // The selection is reset for the next visit. endMessageIndex picks the message shown in
            // state 86, which both choices lead to.
            yesNoSelection = 0;
            SoundPlayer.enabled = soundOn;
            endMessageIndex = Strings.pickRandom(Strings.endMessages);
        }
    }

    private static void paintSoundPrompt(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        // Index 0 is the option on the left at x 60. The selected side gets sprite 158 and the
        // blinking box; the other side gets sprite 157. The use-name, delete and exit prompts
        // share this layout.
        if (yesNoSelection == 0) {
            Sprites.drawSprite(157, 180, 200, 0, 0);
        }
        if (yesNoSelection == 1) {
            Sprites.drawSprite(157, 60, 200, 0, 0);
        }
        graphics.setColor(16777215);
        if (yesNoSelection == 1) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(119, 183, 122, 34);
            }
            Sprites.drawSprite(158, 180, 200, 0, 0);
        }
        if (yesNoSelection == 0) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(-1, 183, 122, 34);
            }
            Sprites.drawSprite(158, 60, 200, 0, 0);
        }
        Sprites.drawText(graphics, 1, Strings.onOffItems[0], 60, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 1, Strings.onOffItems[1], 180, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Navigation.setSoftKeys(9, -1);
    }

    private static void paintHelpPage(Graphics graphics) {
        graphics.setColor(328965);
        graphics.fillRect(0, 0, 240, 320);
        paintBackground(graphics);
        String pageTitle = Strings.helpTitles[helpPageIndex];
        String pageBody = Strings.helpBodies[helpPageIndex];
        Sprites.drawText(graphics, 1, pageTitle, 120, 20, 1, Graphics.HCENTER | Graphics.BOTTOM, -1);
        String[] bodyLines = {pageBody};
        Sprites.drawParagraph(graphics, new short[]{0}, bodyLines, null, 15, 45, 210, 0, 0, Sprites.lineHeights[0] + 3, 2, 0, true);
        Sprites.drawText(graphics, 0, "Page " + (helpPageIndex + 1) + " of " + Strings.helpBodies.length, 120, 302, 1, Graphics.HCENTER | Graphics.BOTTOM, -1);
        paintSideArrows(graphics);
        Navigation.setSoftKeys(-1, 10);
    }

    private static void paintModePage(Graphics graphics) {
        graphics.setColor(328965);
        graphics.fillRect(0, 0, 240, 320);
        paintBackground(graphics);
        String pageTitle = Strings.modeTitles[modePageIndex];
        String pageBody = Strings.modeBodies[modePageIndex];
        Sprites.drawText(graphics, 0, pageTitle, 120, 20, 1, Graphics.HCENTER | Graphics.BOTTOM, -1);
        String[] bodyLines = {pageBody};
        Sprites.drawParagraph(graphics, new short[]{0}, bodyLines, null, 15, 45, 210, 0, 0, Sprites.lineHeights[0] + 3, 2, 0, true);
        Sprites.drawText(graphics, 0, "Page " + (modePageIndex + 1) + " of " + Strings.modeBodies.length, 120, 302, 1, Graphics.HCENTER | Graphics.BOTTOM, -1);
        paintSideArrows(graphics);
        Navigation.setSoftKeys(-1, 10);
    }

    private static void paintContestantSelect(Graphics graphics) {
        Sprites.drawSprite(257, 120, 160, 0, 0);
        int fillColor = 80510;
        int borderColor = 16777215;
        int panelColor = 80510;
        graphics.setColor(borderColor);
        graphics.fillRect(6, 7, 227, 27);
        graphics.setColor(fillColor);
        graphics.fillRect(7, 8, 225, 25);
        Sprites.drawText(graphics, 1, "Choose Contestant", 120 + titleSlideX, 20, 0, Graphics.HCENTER | Graphics.VCENTER, -1);

        Sprites.drawSprite(251, 60, 80, 0, 0);
        Sprites.drawSprite(252, 180, 80, 0, 0);
        // The shown number is 1-based. Contestant 13 draws digits 1 and 3 at x 174 and 186, six
        // pixels either side of the single-digit position 180.
        int contestantNum = contestantIndex + 1;
        if (contestantNum <= 9) {
            Sprites.drawSprite(Dialog.digitImages[contestantNum], 180, 83, 0, 0);
        } else {
            int tens = contestantNum / 10;
            int ones = contestantNum % 10;
            Sprites.drawSprite(Dialog.digitImages[tens], 174, 83, 0, 0);
            Sprites.drawSprite(Dialog.digitImages[ones], 186, 83, 0, 0);
        }

        Sprites.drawText(graphics, 0, "Name:", 50, 135, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 0, "Job:", 50, 150, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 0, "Age:", 50, 165, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 0, "Star Sign:", 50, 180, -1, Graphics.LEFT | Graphics.VCENTER, -1);

        Sprites.drawSprite(Sprites.contestantImages[contestantIndex], 32, 63, 0, 0);
        Sprites.drawSprite(Sprites.contestantFrames[contestantIndex], 32, 63, 0, 0);

        if (nameEntryActive) {
            if (Navigation.tick % 8 > 2) {
                graphics.setColor(16777215);
                graphics.fillTriangle(4, 80, 16, 68, 16, 92);
                graphics.fillTriangle(236, 80, 224, 68, 224, 92);
            }
            graphics.setColor(fillColor);
            graphics.fillTriangle(5, 80, 15, 70, 15, 90);
            graphics.fillTriangle(235, 80, 225, 70, 225, 90);
        }

        if (charmTimer > 0) {
            graphics.setColor(16777215);
            if (Navigation.tick % 8 > 2) {
                graphics.fillTriangle(4, 270, 16, 258, 16, 282);
                graphics.fillTriangle(236, 270, 224, 258, 224, 282);
            }
            graphics.setColor(fillColor);
            graphics.fillTriangle(5, 270, 15, 260, 15, 280);
            graphics.fillTriangle(235, 270, 225, 260, 225, 280);
        }

        if (charmIndex == 6) {
            Sprites.drawText(graphics, 1, "No Lucky", 120, 260, 0, Graphics.HCENTER, -1);
            Sprites.drawText(graphics, 1, "Charm", 120, 278, 0, Graphics.HCENTER, -1);
        } else if (charmIndex == 5 && charmAllowed[contestantIndex]) {
            Sprites.drawSprite(Sprites.charmImages[6], 120, 270, 0, 0);
        } else {
            Sprites.drawSprite(Sprites.charmImages[charmIndex], 120, 270, 0, 0);
        }

        if (nameEntryActive || nameConfirmed) {
            Navigation.setSoftKeys(9, 10);
        }

        graphics.setColor(panelColor);
        graphics.fillRect(60, 303, 120, 15);
        graphics.setColor(panelColor);
        graphics.fillRect(60, 210, 120, 20);
        Sprites.drawText(graphics, 1, "Lucky Charm", 120, 220, -1, Graphics.HCENTER | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 0, Strings.charmLabels[charmIndex], 120, 310, -1, Graphics.HCENTER | Graphics.VCENTER, -1);

        if (nameConfirmed) {
            Sprites.drawText(graphics, 0, enteredName, 106, 135, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        }
        // Columns read from contestantData: 0 indexes Strings.jobs, 3 is shown as a number, and 2
        // goes through mod 11 into Strings.starSigns. Column 1 is not read in this class.
        Sprites.drawText(graphics, 0, Strings.jobs[contestantData[contestantIndex][0]], 106, 150, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 0, Integer.toString(contestantData[contestantIndex][3]), 106, 165, -1, Graphics.LEFT | Graphics.VCENTER, -1);
        // Column 2 holds 44 to 55, which gives indices 0 to 10 (for example 49 % 11 = 5).
        // starSigns therefore needs 11 entries.
        Sprites.drawText(graphics, 0, Strings.starSigns[contestantData[contestantIndex][2] % 11], 106, 180, -1, Graphics.LEFT | Graphics.VCENTER, -1);

        // The name overlay shows only while typing, when neither flag is set.
        if (!nameEntryActive && !nameConfirmed) {
            Sprites.fillArea(graphics, 0, 0, 240, 320, 0, 100);
            String instructions = "Use up, down, left, right and fire to input your name, press OK when you're finished";
            Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
            String[] insLines = {instructions};
            Sprites.drawParagraph(graphics, new short[]{0}, insLines, null, 15, 14, 210, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
            Dialog.textScrollX = 0;
            Dialog.drawFrame(graphics, 120, 0, 0, fillColor);
            Sprites.drawText(graphics, 1, "Please enter name:", 120, 148, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
            if (enteredName != null) {
                Sprites.drawText(graphics, 1, enteredName + letters[letterIndex], 120, 167, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
            }
            // This is recomputed on every paint and replaces the offsets set during update. Half
            // the width of the name plus the highlighted letter, less 3, puts the underscore just
            // after the centred text. The charmTimer < 20 test hides the cursor and "OK" once the
            // name is confirmed.
            if (charmTimer < 20) {
                nameCursorOffset = Sprites.measureText(1, enteredName + letters[letterIndex], 0) / 2;
                nameCursorOffset -= 3;
                Sprites.drawText(graphics, 1, "_", 120 + nameCursorOffset, 167, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
                Sprites.drawText(graphics, 1, "OK", 0, 310, 0, Graphics.VCENTER, -1);
            }
            Navigation.setSoftKeys(-1, 10);
        }
    }

    private static void updateUseNamePrompt() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        if (isBackPressed()) {
            Navigation.goTo(69);
        }
        showNamePrompt = true;
        // The saved name is read once per chosen slot (81 and startNewGame clear the flag). A saved
        // name equal to "Player" skips the question and goes to the intro text (state 83).
        if (!savedNameLoaded) {
            savedName = Profiles.readName();
            savedNameLoaded = true;
            if (savedName.compareTo("Player") == 0) {
                showNamePrompt = false;
                Navigation.goTo(83);
            }
        }
        if (isUpPressed()) {
            useNameYes = !useNameYes;
        }
        if (isDownPressed()) {
            useNameYes = !useNameYes;
        }
        // Yes takes the saved name and finishes the dialog. No goes to the intro text, which leads
        // on to contestant select.
        if (isSelectPressed()) {
            if (useNameYes) {
                enteredName = savedName;
                showNamePrompt = false;
                Dialog.finish();
            } else {
                showNamePrompt = false;
                Navigation.goTo(83);
            }
        }
    }

    private static void paintUseNamePrompt(Graphics graphics) {
        if (!showNamePrompt) return;
        paintHeader(graphics, false);
        String promptMessage = "Would you like to use the name: \n" + savedName + "?";
        Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
        String[] promptLines = {promptMessage};
        Sprites.drawParagraph(graphics, new short[]{0}, promptLines, null, 15, 14, 150, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        Sprites.drawSprite(140, 205, 56, 0, 0);
        graphics.setColor(16777215);
        if (useNameYes) {
            Sprites.drawSprite(157, 180, 200, 0, 0);
        }
        if (!useNameYes) {
            Sprites.drawSprite(157, 60, 200, 0, 0);
        }
        graphics.setColor(16777215);
        if (!useNameYes) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(119, 183, 122, 34);
            }
            Sprites.drawSprite(158, 180, 200, 0, 0);
        }
        if (useNameYes) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(-1, 183, 122, 34);
            }
            Sprites.drawSprite(158, 60, 200, 0, 0);
        }
        Sprites.drawText(graphics, 1, "Yes", 60, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 1, "No", 180, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Navigation.setSoftKeys(9, 10);
    }

    private static void updateProfileSlots() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // The names are read again on each visit after a select or delete clears profilesLoaded.
        if (!profilesLoaded) {
            // readName is called once with profileSlotIndex set to each slot in turn. The index is
            // then put back to 0.
            profileSlotIndex = 0;
            profileNames[0] = Profiles.readName();
            profileSlotIndex = 1;
            profileNames[1] = Profiles.readName();
            profileSlotIndex = 2;
            profileNames[2] = Profiles.readName();
            profileSlotIndex = 3;
            profileNames[3] = Profiles.readName();
            profileSlotIndex = 0;
            profilesLoaded = true;
        }
        profileScreenActive = true;
        if (isRightPressed()) {
            profileSlotIndex++;
            if (profileSlotIndex > 3) {
                profileSlotIndex = 0;
            }
        } else if (isLeftPressed()) {
            profileSlotIndex--;
            if (profileSlotIndex < 0) {
                profileSlotIndex = 3;
            }
        } else if (isSelectPressed()) {
            profileScreenActive = false;
            profilesLoaded = false;
            savedNameLoaded = false;
            // A slot with no name starts fresh as "Player". Every profileData entry but the last
            // is zeroed, entry 11 is set to 51 and startValue to 50, then the profile is saved.
            // profileData needs at least 12 entries.
            if (profileNames[profileSlotIndex].compareTo("") == 0 || profileNames[profileSlotIndex] == null) {
                enteredName = "Player";
                Profiles.setName(enteredName);
                for (int i = 0; i < Dialog.profileData.length - 1; i++) {
                    Dialog.profileData[i] = 0;
                }
                Dialog.profileData[11] = 51;
                Dialog.startValue = 50;
                Profiles.saveProfile();
            } else {
                enteredName = profileNames[profileSlotIndex];
                Profiles.loadProfile();
            }
            Navigation.goTo(69);
        } else if (isBackPressed()) {
            Navigation.goTo(62);
        } else if (Input.isPressed((byte)7, true) && profileNames[profileSlotIndex] != "") {
            Navigation.goTo(82);
        }
    }

    private static void paintProfileSlots(Graphics graphics) {
        if (!profileScreenActive) return;
        paintHeader(graphics, false);
        String slotPrompt = "Please select a profile slot to save your game history!";
        Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
        String[] promptLines = {slotPrompt};
        Sprites.drawParagraph(graphics, new short[]{0}, promptLines, null, 15, 14, 150, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        Sprites.drawSprite(140, 205, 56, 0, 0);
        // The slots sit at y 120, 160, 200 and 240, 40 pixels apart. Each highlight box starts 17
        // pixels above its slot.
        if (profileSlotIndex == 0) {
            if (Navigation.tick % 8 > 2) {
                graphics.setColor(16777215);
                graphics.fillRect(37, 103, 166, 34);
            }
            Sprites.drawSprite(130, 120, 120, 0, 0);
        } else {
            Sprites.drawSprite(129, 120, 120, 0, 0);
        }
        if (profileSlotIndex == 1) {
            if (Navigation.tick % 8 > 2) {
                graphics.setColor(16777215);
                graphics.fillRect(37, 143, 166, 34);
            }
            Sprites.drawSprite(130, 120, 160, 0, 0);
        } else {
            Sprites.drawSprite(129, 120, 160, 0, 0);
        }
        if (profileSlotIndex == 2) {
            if (Navigation.tick % 8 > 2) {
                graphics.setColor(16777215);
                graphics.fillRect(37, 183, 166, 34);
            }
            Sprites.drawSprite(130, 120, 200, 0, 0);
        } else {
            Sprites.drawSprite(129, 120, 200, 0, 0);
        }
        if (profileSlotIndex == 3) {
            if (Navigation.tick % 8 > 2) {
                graphics.setColor(16777215);
                graphics.fillRect(37, 223, 166, 34);
            }
            Sprites.drawSprite(130, 120, 240, 0, 0);
        } else {
            Sprites.drawSprite(129, 120, 240, 0, 0);
        }
        if (profileNames[0] != "") {
            Sprites.drawText(graphics, 1, profileNames[0], 120, 120, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        } else {
            Sprites.drawText(graphics, 1, "Slot 1", 120, 120, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
        if (profileNames[1] != "") {
            Sprites.drawText(graphics, 1, profileNames[1], 120, 160, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        } else {
            Sprites.drawText(graphics, 1, "Slot 2", 120, 160, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
        if (profileNames[2] != "") {
            Sprites.drawText(graphics, 1, profileNames[2], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        } else {
            Sprites.drawText(graphics, 1, "Slot 3", 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
        if (profileNames[3] != "") {
            Sprites.drawText(graphics, 1, profileNames[3], 120, 240, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        } else {
            Sprites.drawText(graphics, 1, "Slot 4", 120, 240, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        }
        Navigation.setSoftKeys(12, 10);
    }

    private static void updateDeleteProfile() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        if (isSelectPressed()) {
            // deleteChoice 0 is Yes, on the left, and 1 is No, the default. profileSlotIndex still
            // holds the slot chosen in state 81. A delete blanks the name, zeroes every
            // profileData entry, then sets entry 11 to 51 and startValue to 50.
            if (deleteChoice == 0) {
                Profiles.setName("");
                for (int i = 0; i < Dialog.profileData.length; i++) {
                    Dialog.profileData[i] = 0;
                }
                Dialog.profileData[11] = 51;
                Dialog.startValue = 50;
                Profiles.saveProfile();
                // Clearing profilesLoaded makes state 81 read the names again.
                profilesLoaded = false;
                deleteChoice = 1;
            }
            Navigation.goTo(81);
        }
        if (isBackPressed()) {
            Navigation.goTo(81);
        }
        // Up or down flips the choice. Nothing else changes it.
        if (!isUpPressed() && !isDownPressed()) return;
        if (deleteChoice == 0) {
            deleteChoice = 1;
            return;
        }
        if (deleteChoice == 1) {
            deleteChoice = 0;
        }
    }

    private static void paintDeleteProfile(Graphics graphics) {
        paintHeader(graphics, false);
        String deleteMessage = "Do you really want to delete the profile?";
        Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
        String[] msgLines = {deleteMessage};
        Sprites.drawParagraph(graphics, new short[]{0}, msgLines, null, 15, 14, 150, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        Sprites.drawSprite(140, 205, 56, 0, 0);
        graphics.setColor(16777215);
        if (deleteChoice == 0) {
            Sprites.drawSprite(157, 180, 200, 0, 0);
        }
        if (deleteChoice == 1) {
            Sprites.drawSprite(157, 60, 200, 0, 0);
        }
        graphics.setColor(16777215);
        if (deleteChoice == 1) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(119, 183, 122, 34);
            }
            Sprites.drawSprite(158, 180, 200, 0, 0);
        }
        if (deleteChoice == 0) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(-1, 183, 122, 34);
            }
            Sprites.drawSprite(158, 60, 200, 0, 0);
        }
        Sprites.drawText(graphics, 1, "Yes", 60, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 1, "No", 180, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Navigation.setSoftKeys(9, 10);
    }

    private static void updateScroll() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // These are intro text pages. Select steps through Strings.creditLines and resets
        // scrollTimer so each page replays its animation; after the last page it goes to
        // contestant select (70). Back returns to the sub menu (69).
        scrollActive = true;
        scrollTimer++;
        if (isBackPressed()) {
            Navigation.goTo(69);
            scrollActive = false;
            scrollIndex = 0;
            scrollTimer = 0;
        }
        if (isSelectPressed()) {
            scrollTimer = 0;
            if (scrollIndex >= Strings.creditLines.length - 1) {
                scrollActive = false;
                scrollIndex = 0;
                Navigation.goTo(70);
            } else {
                scrollIndex++;
            }
        }
    }

    private static void paintScroll(Graphics graphics) {
        if (!scrollActive) return;
        Sprites.drawSprite(139, 120, 160, 0, 0);
        Sprites.drawSprite(206, 155, 90, 0, 0);
        Sprites.drawSprite(207, 155, 90, 0, 0);
        Sprites.drawSprite(174, 120, 320, 0, 0);
        Sprites.drawSprite(227, 138, 278, 0, 0);
        Sprites.drawSprite(226, 136, 258, 0, 0);
        Sprites.drawSprite(225, 131, 239, 0, 0);
        Sprites.drawSprite(223, 225, 225, 0, 0);
        Sprites.drawSprite(219, 180, 204, 0, 0);
        Sprites.drawSprite(305, 183, 204, 0, 0);
        // With animFrameDivisor at 2, timers 0 to 3 show sprite 214, 4 and 5 show neither, 6 to 9
        // show sprite 215, and 10 and 11 show neither, then the cycle repeats. The animation stops
        // once scrollTimer reaches 40.
        int animFrame = (scrollTimer / animFrameDivisor) % 6;
        if (scrollTimer < 40) {
            switch (animFrame) {
                case 0: case 1:
                    Sprites.drawSprite(214, 155, 90, 0, 0);
                    break;
                case 3: case 4:
                    Sprites.drawSprite(215, 155, 90, 0, 0);
                    break;
            }
        }
        // Sprite 210 shows on ticks 1 to 3 of every 100.
        if (Navigation.tick % 100 >= 1 && Navigation.tick % 100 <= 3) {
            Sprites.drawSprite(210, 155, 90, 0, 0);
        }
        String creditLine = Strings.creditLines[scrollIndex];
        String[] creditLines = {creditLine};
        short[] creditOffsets = {0};
        Dialog.textScrollX = 10;
        Dialog.textScrollY = -40;
        Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
        Sprites.drawParagraph(graphics, creditOffsets, creditLines, null, 15, 14, 210, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        Navigation.setSoftKeys(12, 13);
    }

    public static final boolean isSelectPressed() {
        // All the input helpers report nothing while Sprites.paused is set.
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)5, true) || Input.isPressed((byte)4, true)) return true;
        if (Input.isPressed((byte)14, true)) return true;
        return false;
    }

    public static final boolean isBackPressed() {
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)6, true)) return true;
        return false;
    }

    public static final boolean isUpPressed() {
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)2, true)) return true;
        if (Input.isPressed((byte)13, true)) return true;
        return false;
    }

    public static final boolean isDownPressed() {
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)3, true)) return true;
        if (Input.isPressed((byte)15, true)) return true;
        return false;
    }

    public static final boolean isLeftPressed() {
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)0, true)) return true;
        if (Input.isPressed((byte)11, true)) return true;
        return false;
    }

    public static final boolean isRightPressed() {
        if (Sprites.paused) return false;
        if (Input.isPressed((byte)1, true)) return true;
        if (Input.isPressed((byte)17, true)) return true;
        return false;
    }

    public static final void paintSubMenu(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, Strings.subMenuItems[subMenuSelection], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        paintArrows(graphics);
        Navigation.setSoftKeys(12, 10);
    }

    public static final void updateSubMenu() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // Select is handled before up and down, so it acts on the entry shown at the start of the
        // update. Case 0 needs a non-null enteredName; state 81 sets it before moving to state 69.
        if (isSelectPressed()) {
            switch (subMenuSelection) {
                case 0:
                    contestantIndex = 0;
                    charmIndex = 5;
                    nameEntryActive = true;
                    nameConfirmed = false;
                    charmTimer = 0;
                    if (enteredName.compareTo("Player") == 0) {
                        Navigation.goTo(83);
                    } else {
                        Navigation.goTo(80);
                    }
                    break;
                case 1:
                    Dialog.finish();
                    break;
                case 2:
                    Dialog.finish();
                    break;
                case 3:
                    Navigation.goTo(8);
                    break;
            }
        }
        if (isUpPressed()) {
            subMenuSelection--;
        }
        if (isDownPressed()) {
            subMenuSelection++;
        }
        // There are four entries, so -1 wraps to 3 and 4 wraps to 0.
        if (subMenuSelection == -1) {
            subMenuSelection = 3;
        }
        if (subMenuSelection == 4) {
            subMenuSelection = 0;
        }
        if (isBackPressed()) {
            subMenuSelection = 0;
            Navigation.goTo(62);
        }
    }

    public static final void paintArrows(Graphics graphics) {
        // The white outer triangles blink on 5 of every 8 ticks. The coloured inner ones are drawn
        // every time, so the arrow stays visible.
        if (Navigation.tick % 8 > 2) {
            graphics.setColor(16777215);
            graphics.fillTriangle(239, 200, 223, 186, 223, 214);
            graphics.setColor(16777215);
            graphics.fillTriangle(1, 200, 17, 186, 17, 214);
        }
        graphics.setColor(80510);
        graphics.fillTriangle(235, 200, 225, 190, 225, 210);
        graphics.setColor(80510);
        graphics.fillTriangle(5, 200, 15, 190, 15, 210);
    }

    public static final void paintSideArrows(Graphics graphics) {
        if (Navigation.tick % 8 > 2) {
            graphics.setColor(16777215);
            graphics.fillTriangle(239, 200, 229, 186, 229, 214);
            graphics.setColor(16777215);
            graphics.fillTriangle(1, 200, 11, 186, 11, 214);
        }
        graphics.setColor(80510);
        graphics.fillTriangle(237, 200, 230, 190, 230, 210);
        graphics.setColor(80510);
        graphics.fillTriangle(3, 200, 10, 190, 10, 210);
    }

    private static void updateSoundMenu() {
        // On entry the selection is taken from soundOn: 0 for on, 1 for off.
        if (Navigation.tick == 0) {
            if (soundOn) {
                soundSelection = 0;
            } else {
                soundSelection = 1;
            }
        }
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        if (isBackPressed()) {
            Navigation.goTo(63);
            soundSelection = 0;
            SoundPlayer.enabled = soundOn;
        }
        // Each move takes effect at once. Selection 0 turns sound on and starts clip 0; selection
        // 1 turns it off and stops playback.
        if (isUpPressed()) {
            soundSelection--;
            if (soundSelection == -1) {
                soundSelection = 1;
            }
            if (soundSelection == 0) {
                soundOn = true;
                SoundPlayer.enabled = soundOn;
                SoundPlayer.play((byte)0, true);
            } else if (soundSelection == 1) {
                soundOn = false;
                SoundPlayer.enabled = soundOn;
                SoundPlayer.stop();
            }
        }
        if (isDownPressed()) {
            soundSelection += 1;
            if (soundSelection == 2) {
                soundSelection = 0;
            }
            if (soundSelection == 0) {
                soundOn = true;
                SoundPlayer.enabled = soundOn;
                SoundPlayer.play((byte)0, true);
            } else if (soundSelection == 1) {
                soundOn = false;
                SoundPlayer.enabled = soundOn;
                SoundPlayer.stop();
            }
        }
    }

    private static void paintSoundMenu(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, Strings.onOffItems[soundSelection], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        paintArrows(graphics);
        Navigation.setSoftKeys(-1, 10);
    }

    private static void updateMusicMenu() {
        if (isBackPressed()) {
            Navigation.goTo(63);
            musicSelection = 1;
        }
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        // On entry the selection is taken from musicOn: 0 for on, 1 for off.
        if (Navigation.tick == 0) {
            if (musicOn) {
                musicSelection = 0;
            } else {
                musicSelection = 1;
            }
        }
        if (isUpPressed()) {
            musicSelection--;
            if (musicSelection == -1) {
                musicSelection = 1;
            }
            switch (musicSelection) {
                case 0:
                    musicOn = true;
                    Input.setVolume(200);
                    break;
                case 1:
                    musicOn = false;
                    break;
            }
            // Every change is saved right away.
            Profiles.saveSettings();
        }
        if (isDownPressed()) {
            musicSelection += 1;
            if (musicSelection == 2) {
                musicSelection = 0;
            }
            switch (musicSelection) {
                case 0:
                    musicOn = true;
                    Input.setVolume(200);
                    break;
                case 1:
                    musicOn = false;
                    break;
            }
            Profiles.saveSettings();
        }
    }

    private static void paintMusicMenu(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, Strings.musicItems[musicSelection], 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        paintArrows(graphics);
        Navigation.setSoftKeys(-1, 10);
    }

    private static void updateCredits() {
        if (SoundPlayer.clips[0] == null && soundOn) {
            SoundPlayer.play((byte)0, true);
        }
        creditsActive = true;
        creditsFrame++;
        // creditsScroll climbs 10 per update and stops at 240 after 24 updates. Because it moves
        // in steps of 10, "> 230" holds only at 240, so select is accepted and the soft key shown
        // only once the slide has finished.
        creditsScroll += 10;
        if (creditsScroll > 240) {
            creditsScroll = 240;
        }
        if (isSelectPressed()) {
            if (creditsScroll > 230) {
                creditsFrame = 0;
                creditsActive = false;
                creditsFrame = 0;
                Navigation.goTo(62);
            }
        }
    }

    private static void paintCredits(Graphics graphics) {
        if (!creditsActive) return;
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        // Both sprites slide left by 240 pixels: sprite 198 from x 360 to 120, and sprite 254 from
        // 120 to -120.
        Sprites.drawSprite(198, 360 - creditsScroll, 160, 0, 0);
        Sprites.drawSprite(254, 120 - creditsScroll, 160, 0, 0);
        int creditsAnimFrame = (creditsFrame / animFrameDivisor) % 6;
        // Frames up to 40 cycle sprites 204 and 205, frames 41 to 59 show sprite 200, and nothing
        // is drawn after that.
        if (creditsFrame > 40) {
            if (creditsFrame < 60) {
                Sprites.drawSprite(200, 0, 0, 0, 0);
            }
        } else {
            switch (creditsAnimFrame) {
                case 0: case 1:
                    Sprites.drawSprite(204, 240 - creditsScroll, 0, 0, 0);
                    break;
                case 3: case 4:
                    Sprites.drawSprite(205, 240 - creditsScroll, 0, 0, 0);
                    break;
            }
        }
        if (Navigation.tick % 100 >= 1 && Navigation.tick % 100 <= 3) {
            Sprites.drawSprite(201, 240 - creditsScroll, 0, 0, 0);
        }
        // The message index was picked in updateSoundPrompt.
        String endMessage = Strings.endMessages[endMessageIndex];
        String[] endLines = {endMessage};
        short[] msgOffsets = {0};
        Dialog.textScrollX = 10;
        Dialog.textScrollY = -40;
        Dialog.drawFrame(graphics, 240, 0, 0, 6686313);
        Sprites.drawParagraph(graphics, msgOffsets, endLines, null, 15, 254, 210, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        if (creditsScroll > 230) {
            Navigation.setSoftKeys(12, -1);
        }
    }

    // Tiles the whole screen with sprite 308 in 40 pixel steps
    public static final void paintBackground(Graphics graphics) {
        int rowIndex = 0;
        do {
            // Six columns (x 0 to 200) by eight rows (y 0 to 280) make 48 draws.
            int colIndex = 0;
            do {
                Sprites.drawSprite(308, colIndex, rowIndex, 0, 0);
            } while ((colIndex += 40) < 240);
        } while ((rowIndex += 40) < 320);
    }

    private static void updateExitPrompt() {
        // Sound is stopped on every update while this prompt shows. exitYes starts false, so No is
        // the default.
        SoundPlayer.stop();
        if (isSelectPressed()) {
            if (exitYes) {
                Navigation.exitRequested = true;
            } else {
                Navigation.goTo(62);
            }
        }
        if (isBackPressed()) {
            Navigation.goTo(62);
        }
        if (isUpPressed() || isDownPressed()) {
            exitYes = !exitYes;
        }
    }

    private static void paintExitPrompt(Graphics graphics) {
        paintHeader(graphics, false);
        String exitMessage = "Are you sure you want to exit?";
        Dialog.drawFrame(graphics, 0, 0, 0, 6686313);
        String[] exitLines = {exitMessage};
        Sprites.drawParagraph(graphics, new short[]{0}, exitLines, null, 15, 14, 150, 0, 0, Sprites.lineHeights[0] + 3, 16, 0, true);
        Sprites.drawSprite(140, 205, 56, 0, 0);
        graphics.setColor(16777215);
        if (exitYes) {
            Sprites.drawSprite(157, 180, 200, 0, 0);
        }
        if (!exitYes) {
            Sprites.drawSprite(157, 60, 200, 0, 0);
        }
        graphics.setColor(16777215);
        if (!exitYes) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(119, 183, 122, 34);
            }
            Sprites.drawSprite(158, 180, 200, 0, 0);
        }
        if (exitYes) {
            if (Navigation.tick % 8 > 2) {
                graphics.fillRect(-1, 183, 122, 34);
            }
            Sprites.drawSprite(158, 60, 200, 0, 0);
        }
        Sprites.drawText(graphics, 1, "Yes", 60, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Sprites.drawText(graphics, 1, "No", 180, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Navigation.setSoftKeys(9, 10);
    }

    public static final void updateMoreGames() {
        // While the more-games screen is active, every update calls dismiss. Once it is inactive,
        // the state goes back to the main menu.
        if (moreGamesScreen.active) {
            moreGamesScreen.dismiss();
        } else {
            Navigation.goTo(62);
        }
    }

    public static final void paintMoreGames(Graphics graphics) {
        Renderer.paintFrame(graphics);
        moreGamesScreen.paint(graphics);
    }

    public static final void updatePause() {
        SoundPlayer.stop();
        // Read by updateGame, which resets tick once the state is no longer 92.
        resumeActive = true;
        // On the first tick the state to return to is recorded, unless it is 92 itself. Otherwise
        // the previous value is kept, which starts at 62.
        if (Navigation.tick == 0 && Navigation.pendingState != 92) {
            resumeScreen = Navigation.pendingState;
        }
        if (isSelectPressed()) {
            Navigation.goTo(resumeScreen);
        }
    }

    public static final void paintResume(Graphics graphics) {
        paintHeader(graphics, true);
        graphics.setColor(16777215);
        if (Navigation.tick % 8 > 2) {
            graphics.fillRect(37, 183, 166, 34);
        }
        Sprites.drawSprite(130, 120, 200, 0, 0);
        Sprites.drawText(graphics, 1, "RESUME", 120, 200, 0, Graphics.HCENTER | Graphics.VCENTER, -1);
        Navigation.setSoftKeys(12, -1);
    }
}
