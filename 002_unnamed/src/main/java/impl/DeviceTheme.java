/*
 * Holds the program's screen metrics, role fonts, colour palettes and an image cache as static
 * fields that any code can read. configure picks one of several hard-coded profiles from a device
 * identifier and an alternative identifier. Layout values come either inline or from
 * applyDeviceLayout, fonts from applyFontSet or inline, and colours from applyColorSet or an
 * inline palette. Until configure runs, the public int fields read 0 and the array and font fields
 * other than plainFont are null, so it must run before drawing code reads them. getImage and
 * loadImage do not depend on configure: they load images from the resource root and keep
 * successful loads in a table built on first use.
 */
package impl;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.DebugLog;

public final class DeviceTheme {
    /**
     * Prefix joined to each image name in loadImage; with "/" a name such as icon.png resolves to
     * /icon.png at the root of the application's resources.
     */
    private static String resourcePath = "/";
    /**
     * Maps an image name to its loaded Image; it stays null until the first getImage call and only
     * ever receives non-null images.
     */
    private static Hashtable imageCache;
    /**
     * Set by configure to 176, 240 or 320 depending on the profile chosen.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * True only in the 320-wide profile; every other branch of configure sets it false.
     */
    public static boolean touchEnabled;
    /**
     * The three small and medium proportional fonts are built at class load. plainFont is the only
     * font field usable before configure; boldFont (small) and altFont (medium) exist to be copied
     * into the role fonts below.
     */
    public static Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private static Font altFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Within this class the colour arrays are only replaced with fresh arrays by applyColorSet or
     * the inline palette in configure, never edited in place.
     */
    public static int[] panelColors;
    public static int[] highlightColors;
    public static int rowHeight;
    public static int lineSpacing;
    public static Font titleFont;
    public static int[] buttonColors;
    public static int[] buttonBorderColors;
    public static int[] marginSizes;
    public static Font menuFont;
    public static Font subMenuFont;
    public static int itemPadding;
    public static int itemHeight;
    public static int iconPadding;
    public static int iconSize;
    public static Font labelFont;
    public static Font valueFont;
    public static int paddingTop;
    public static int paddingBottom;
    public static int paddingLeft;
    public static int paddingRight;
    public static int scrollWidth;
    public static Font hintFont;
    public static Font infoFont;
    public static Font accentFont;
    public static int[] gradientColors;
    public static int shadowColor;
    public static int cursorPadding;
    public static int cursorMargin;
    public static int cursorSpacing;
    public static int cursorOffset;
    public static int cursorIndexBase;
    public static int selectionPadding;
    public static Font secondaryFont;
    public static Font secondaryAccentFont;
    public static int selectionHeight;
    public static int selectionWidth;
    public static int selectionGap;
    public static int selectionRadius;
    public static Font headerFont;
    public static Font headerAltFont;
    public static int[] selectedColors;
    public static int[] unselectedColors;
    public static int headerPadding;
    public static int headerSpacing;
    public static Font footerFont;
    public static int listLimit;
    public static int listStep;
    public static int checkboxSize;
    public static int checkboxGap;
    public static int checkboxPadding;
    public static int checkboxStroke;
    public static Font footerAltFont;
    public static int focusColor;
    public static int[][] buttonFillColors;
    public static int cornerRadius;
    public static int textColor;
    public static int[] gradientStopColors;
    public static int[] disabledColors;

    /**
     * Returns the cached image for name, or loads and caches it. A failed load gives null and is
     * not stored, so each later call with that name tries the load again and logs again.
     */
    public static Image getImage(final String name) {
        if (DeviceTheme.imageCache == null) {
            DeviceTheme.imageCache = new Hashtable();
        }
        Image image = (Image)DeviceTheme.imageCache.get(name);
        if (image == null) {
            image = loadImage(name);
            if (image != null)
                DeviceTheme.imageCache.put(name, image);
        }
        return image;
    }

    /**
     * Loads straight from resources with no caching; any exception, such as a missing resource, is
     * logged and turned into a null return rather than thrown.
     */
    public static Image loadImage(final String name) {
        final String res = DeviceTheme.resourcePath + name;
        try {
            return Image.createImage(res);
        }
        catch (Exception e) {
            DebugLog.logError("StyleManager.getImage()", e, "ERROR WHILE LOADING: " + res);
            return null;
        }
    }

    /**
     * Selects a profile by exact match on deviceId, with alternativeDeviceId refining some
     * branches. A null deviceId fails at the first equals, and a null alternativeDeviceId fails in
     * every branch except the 320-wide touch profile, which never reads it. Each branch that
     * returns normally assigns the full set of layout, font and colour fields, so a second call
     * leaves nothing from the first.
     */
    public static void configure(final String deviceId, final String alternativeDeviceId) {
        try {
            // The eight identifiers listed here share the 240-wide layout in the else branch; any
            // other identifier falls through to the single-device checks below.
            if (!deviceId.equals("LG/U970") && !deviceId.equals("LG/HB620") && !deviceId.equals("LG/U990") && !deviceId.equals("MOTO/V6") && !deviceId.equals("SE/W880I") && !deviceId.equals("SE/C510") && !deviceId.equals("NOK/6288") && !deviceId.equals("SAM/E900")) {
                // Same values as applyDeviceLayout except a 320x224 screen, touch on, paddingRight
                // 6, listLimit 20, listStep 6 and cornerRadius 9; the bold role fonts and the
                // shared colours follow.
                if (deviceId.equals("LG/U960")) {
                    DeviceTheme.screenWidth = 320;
                    DeviceTheme.screenHeight = 224;
                    DeviceTheme.touchEnabled = true;
                    DeviceTheme.lineSpacing = 4;
                    DeviceTheme.marginSizes = new int[] { 5, 6 };
                    DeviceTheme.itemPadding = 6;
                    DeviceTheme.itemHeight = 10;
                    DeviceTheme.iconPadding = 4;
                    DeviceTheme.iconSize = 6;
                    DeviceTheme.paddingTop = 4;
                    DeviceTheme.paddingBottom = 4;
                    DeviceTheme.paddingLeft = 4;
                    DeviceTheme.paddingRight = 6;
                    DeviceTheme.scrollWidth = 3;
                    DeviceTheme.cursorPadding = 4;
                    DeviceTheme.cursorMargin = 4;
                    DeviceTheme.cursorSpacing = 4;
                    DeviceTheme.cursorOffset = 3;
                    DeviceTheme.cursorIndexBase = 0;
                    DeviceTheme.selectionPadding = 3;
                    DeviceTheme.selectionHeight = 3;
                    DeviceTheme.selectionWidth = 3;
                    DeviceTheme.selectionGap = 3;
                    DeviceTheme.selectionRadius = 4;
                    DeviceTheme.headerPadding = 3;
                    DeviceTheme.headerSpacing = 3;
                    DeviceTheme.listLimit = 20;
                    DeviceTheme.listStep = 6;
                    DeviceTheme.checkboxSize = 3;
                    DeviceTheme.checkboxGap = 3;
                    DeviceTheme.checkboxPadding = 3;
                    DeviceTheme.checkboxStroke = 3;
                    DeviceTheme.cornerRadius = 9;
                    applyFontSet();
                    applyColorSet();
                    return;
                }
                // Passes deviceId to applyDeviceLayout, which matches none of its three
                // shorter-screen identifiers, so the screen is 176x220.
                if (deviceId.equals("SE/W660I")) {
                    applyDeviceLayout(deviceId);
                    applyFontSet();
                    // When both identifiers match, an inline palette takes the place of
                    // applyColorSet; it assigns the same fourteen fields, so none is left over
                    // from an earlier call.
                    if (alternativeDeviceId.equals("SE/W660I")) {
                        DeviceTheme.panelColors = new int[] { 11119017, 16777215, 11579568 };
                        DeviceTheme.highlightColors = new int[] { 39635, 9881802, 367571 };
                        DeviceTheme.rowHeight = 112;
                        DeviceTheme.buttonColors = new int[] { 14013909, 13290186 };
                        DeviceTheme.buttonBorderColors = new int[] { 12369084, 13487565 };
                        DeviceTheme.selectedColors = new int[] { 12040119, 16777215 };
                        DeviceTheme.unselectedColors = new int[] { 1544639, 16777215 };
                        DeviceTheme.gradientColors = new int[] { 3237821, 5011906, 3237821 };
                        DeviceTheme.shadowColor = 13684944;
                        DeviceTheme.textColor = 1220820;
                        DeviceTheme.gradientStopColors = new int[] { 12105912, 12369084, 12632256, 12895428, 13224393, 13421772, 13158600, 12895428, 12566463, 12105912 };
                        DeviceTheme.disabledColors = new int[] { 11776947, 13290186 };
                        DeviceTheme.focusColor = 8816262;
                        DeviceTheme.buttonFillColors = new int[][] { { 13027014 }, { 12570336 }, { 10468320 }, { 14737601, 14210481 } };
                    }
                    else {
                        applyColorSet();
                    }
                    return;
                }
                // Layout is chosen from alternativeDeviceId, so the height is 204 only when that
                // value equals one of the three identifiers checked in applyDeviceLayout, and 220
                // otherwise. Fonts are set inline, mixing the medium altFont with plainFont.
                if (deviceId.equals("LG/U250")) {
                    applyDeviceLayout(alternativeDeviceId);
                    DeviceTheme.titleFont = DeviceTheme.altFont;
                    DeviceTheme.menuFont = DeviceTheme.plainFont;
                    DeviceTheme.subMenuFont = DeviceTheme.altFont;
                    DeviceTheme.labelFont = DeviceTheme.plainFont;
                    DeviceTheme.valueFont = DeviceTheme.plainFont;
                    DeviceTheme.hintFont = DeviceTheme.altFont;
                    DeviceTheme.infoFont = DeviceTheme.altFont;
                    DeviceTheme.accentFont = DeviceTheme.plainFont;
                    DeviceTheme.secondaryFont = DeviceTheme.altFont;
                    DeviceTheme.secondaryAccentFont = DeviceTheme.plainFont;
                    DeviceTheme.headerFont = DeviceTheme.plainFont;
                    DeviceTheme.headerAltFont = DeviceTheme.plainFont;
                    DeviceTheme.footerFont = DeviceTheme.plainFont;
                    DeviceTheme.footerAltFont = DeviceTheme.plainFont;
                    applyColorSet();
                    return;
                }
                // An unrecognised identifier ends here. The plain Exception is caught below and
                // rethrown through sneakyThrow, so it reaches the caller as a checked exception
                // that configure does not declare.
                throw new Exception();
            }
            else {
                final String alt = alternativeDeviceId;
                final String dev = deviceId;
                // Screen size depends on alternativeDeviceId; startsWith in the first test also
                // accepts any longer identifier with the same beginning. All other values in this
                // branch are fixed.
                if (alt.startsWith("LG/HB620")) {
                    DeviceTheme.screenWidth = 320;
                    DeviceTheme.screenHeight = 240;
                }
                else if (alt.equals("SAM/S8300")) {
                    DeviceTheme.screenWidth = 240;
                    DeviceTheme.screenHeight = 324;
                }
                else if (alt.equals("SAM/F480")) {
                    DeviceTheme.screenWidth = 240;
                    DeviceTheme.screenHeight = 260;
                }
                else {
                    DeviceTheme.screenWidth = 240;
                    // Width defaults to 240. Height is 320 when deviceId starts with one of the
                    // three prefixes or alt starts with the given one, and 304 otherwise, so two
                    // identifiers from the list can differ by 16 pixels in height.
                    DeviceTheme.screenHeight = (dev.startsWith("SE") || dev.startsWith("NOK") || dev.startsWith("SAM") || alt.startsWith("LG/KF700")) ? 320 : 304;
                }
                // Compared with the 176-wide layout, this one has wider spacing, larger items and
                // icons, a 4-pixel scroll bar, listLimit 20, listStep 6 and cornerRadius 12.
                DeviceTheme.touchEnabled = false;
                DeviceTheme.lineSpacing = 6;
                DeviceTheme.marginSizes = new int[] { 6, 8 };
                DeviceTheme.itemPadding = 8;
                DeviceTheme.itemHeight = 14;
                DeviceTheme.iconPadding = 6;
                DeviceTheme.iconSize = 8;
                DeviceTheme.paddingTop = 4;
                DeviceTheme.paddingBottom = 4;
                DeviceTheme.paddingLeft = 4;
                DeviceTheme.paddingRight = 6;
                DeviceTheme.scrollWidth = 4;
                DeviceTheme.cursorPadding = 4;
                DeviceTheme.cursorMargin = 4;
                DeviceTheme.cursorSpacing = 4;
                DeviceTheme.cursorOffset = 4;
                DeviceTheme.cursorIndexBase = 0;
                DeviceTheme.selectionPadding = 4;
                DeviceTheme.selectionHeight = 4;
                DeviceTheme.selectionWidth = 4;
                DeviceTheme.selectionGap = 4;
                DeviceTheme.selectionRadius = 4;
                DeviceTheme.headerPadding = 4;
                DeviceTheme.headerSpacing = 4;
                DeviceTheme.listLimit = 20;
                DeviceTheme.listStep = 6;
                DeviceTheme.checkboxSize = 4;
                DeviceTheme.checkboxGap = 4;
                DeviceTheme.checkboxPadding = 4;
                DeviceTheme.checkboxStroke = 3;
                DeviceTheme.cornerRadius = 12;
                // Uses the medium altFont wherever applyFontSet uses boldFont. labelFont,
                // headerFont, headerAltFont and footerFont also switch to altFont, while menuFont,
                // valueFont and the accent fonts stay plainFont.
                DeviceTheme.titleFont = DeviceTheme.altFont;
                DeviceTheme.menuFont = DeviceTheme.plainFont;
                DeviceTheme.subMenuFont = DeviceTheme.altFont;
                DeviceTheme.labelFont = DeviceTheme.altFont;
                DeviceTheme.valueFont = DeviceTheme.plainFont;
                DeviceTheme.hintFont = DeviceTheme.altFont;
                DeviceTheme.infoFont = DeviceTheme.altFont;
                DeviceTheme.accentFont = DeviceTheme.plainFont;
                DeviceTheme.secondaryFont = DeviceTheme.altFont;
                DeviceTheme.secondaryAccentFont = DeviceTheme.plainFont;
                DeviceTheme.headerFont = DeviceTheme.altFont;
                DeviceTheme.headerAltFont = DeviceTheme.altFont;
                DeviceTheme.footerFont = DeviceTheme.altFont;
                DeviceTheme.footerAltFont = DeviceTheme.plainFont;
                applyColorSet();
            }
        }
        catch (Throwable t) {
            // Rethrows the same object, so callers see its original type and stack trace. No
            // RuntimeException is ever produced; the throw keyword only tells the compiler this
            // path ends.
            throw sneakyThrow(t);
        }
    }

    /**
     * Fills only the layout fields of the 176-wide profile and leaves fonts and colours to the
     * caller. The height is 220 minus 16, so 204, when deviceId equals one of the three
     * identifiers, and 220 for any other value.
     */
    private static void applyDeviceLayout(final String deviceId) {
        DeviceTheme.screenWidth = 176;
        DeviceTheme.screenHeight = 220 - ((deviceId.equals("LG/U250") || deviceId.equals("LG/KF310") || deviceId.equals("LG/U370")) ? 16 : 0);
        DeviceTheme.touchEnabled = false;
        DeviceTheme.lineSpacing = 4;
        DeviceTheme.marginSizes = new int[] { 5, 6 };
        DeviceTheme.itemPadding = 6;
        DeviceTheme.itemHeight = 10;
        DeviceTheme.iconPadding = 4;
        DeviceTheme.iconSize = 6;
        DeviceTheme.paddingTop = 4;
        DeviceTheme.paddingBottom = 4;
        DeviceTheme.paddingLeft = 4;
        DeviceTheme.paddingRight = 4;
        DeviceTheme.scrollWidth = 3;
        DeviceTheme.cursorPadding = 4;
        DeviceTheme.cursorMargin = 4;
        DeviceTheme.cursorSpacing = 4;
        DeviceTheme.cursorOffset = 3;
        DeviceTheme.cursorIndexBase = 0;
        DeviceTheme.selectionPadding = 3;
        DeviceTheme.selectionHeight = 3;
        DeviceTheme.selectionWidth = 3;
        DeviceTheme.selectionGap = 3;
        DeviceTheme.selectionRadius = 4;
        DeviceTheme.headerPadding = 3;
        DeviceTheme.headerSpacing = 3;
        DeviceTheme.listLimit = 16;
        DeviceTheme.listStep = 4;
        DeviceTheme.checkboxSize = 3;
        DeviceTheme.checkboxGap = 3;
        DeviceTheme.checkboxPadding = 3;
        DeviceTheme.checkboxStroke = 3;
        DeviceTheme.cornerRadius = 8;
    }

    /**
     * Maps each role font to one of two small fonts: boldFont for titles, sub-menus, hints, info
     * and secondary text, and plainFont for the rest.
     */
    private static void applyFontSet() {
        DeviceTheme.titleFont = DeviceTheme.boldFont;
        DeviceTheme.menuFont = DeviceTheme.plainFont;
        DeviceTheme.subMenuFont = DeviceTheme.boldFont;
        DeviceTheme.labelFont = DeviceTheme.plainFont;
        DeviceTheme.valueFont = DeviceTheme.plainFont;
        DeviceTheme.hintFont = DeviceTheme.boldFont;
        DeviceTheme.infoFont = DeviceTheme.boldFont;
        DeviceTheme.accentFont = DeviceTheme.plainFont;
        DeviceTheme.secondaryFont = DeviceTheme.boldFont;
        DeviceTheme.secondaryAccentFont = DeviceTheme.plainFont;
        DeviceTheme.headerFont = DeviceTheme.plainFont;
        DeviceTheme.headerAltFont = DeviceTheme.plainFont;
        DeviceTheme.footerFont = DeviceTheme.plainFont;
        DeviceTheme.footerAltFont = DeviceTheme.plainFont;
    }

    /**
     * Shared palette for every profile except the matching-identifier case handled inline. It
     * builds new arrays on each call, so arrays a caller kept from an earlier call keep their old
     * values.
     */
    private static void applyColorSet() {
        DeviceTheme.panelColors = new int[] { 12632256, 16777215, 13158600 };
        DeviceTheme.highlightColors = new int[] { 45040, 11265254, 438768 };
        DeviceTheme.rowHeight = 127;
        DeviceTheme.buttonColors = new int[] { 15921906, 15132390 };
        DeviceTheme.buttonBorderColors = new int[] { 14079702, 15329769 };
        DeviceTheme.selectedColors = new int[] { 13684944, 16777215 };
        DeviceTheme.unselectedColors = new int[] { 1746393, 16777215 };
        DeviceTheme.gradientColors = new int[] { 3700183, 5671645, 3700183 };
        DeviceTheme.shadowColor = 15592941;
        DeviceTheme.textColor = 1423089;
        DeviceTheme.gradientStopColors = new int[] { 13750737, 14079702, 14408667, 14671839, 15066597, 15263976, 15000804, 14671839, 14277081, 13750737 };
        DeviceTheme.disabledColors = new int[] { 13421772, 15132390 };
        DeviceTheme.focusColor = 10066329;
        // Rows differ in length: three hold one colour and the last holds two, so code that reads
        // this array cannot assume a fixed row width.
        DeviceTheme.buttonFillColors = new int[][] { { 14803425 }, { 14347007 }, { 11916799 }, { 16777180, 16184009 } };
    }

    // Rethrows any throwable without it having to be declared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so no ClassCastException occurs and the
        // original throwable propagates as is.
        throw (T) thrown;
    }
}
