import javax.microedition.lcdui.Graphics;

/**
 * The framed text boxes, the digit sprites, the data of the chosen profile, and the hand-over
 * from the front end to the game round.
 */
public final class Dialog {
    /**
     * Read by drawFrame: textScrollX rounds the corners and textScrollY is added to the height,
     * so -40 makes the box fit at the bottom of the screen.
     */
    public static int textScrollX;
    public static int textScrollY;
    public static int[] digitImages = {470, 471, 472, 473, 474, 475, 476, 477, 478, 479};
    public static int[] profileData = new int[12];
    public static int startValue = 50;

    // A box 230 wide with a white border, yOffset pixels down from the top of the screen.
    public static void drawFrame(Graphics g, int yOffset, int a, int b, int color) {
        int height = 110 + textScrollY;
        g.setColor(16777215);
        g.fillRoundRect(5, yOffset + 5, 230, height, textScrollX, textScrollX);
        g.setColor(color);
        g.fillRoundRect(7, yOffset + 7, 226, height - 4, textScrollX, textScrollX);
    }

    // Stores the entered name in the chosen profile slot and starts the game round (state 8).
    public static void finish() {
        Profiles.setName(GameScreens.enteredName);
        Profiles.saveProfile();
        Navigation.goTo(8);
    }
}
