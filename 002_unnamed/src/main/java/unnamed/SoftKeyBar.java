package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * The two soft keys along the bottom of the screen: key index 0 presses the left one, 1 the right
 * one. top is the y where the bar starts, which is where the screens' content ends.
 */
public final class SoftKeyBar {

    public static int barHeight = DeviceTheme.menuFont.getHeight() + 2 * DeviceTheme.headerPadding;
    public static int top = DeviceTheme.screenHeight - barHeight;
    public static int screenWidth = DeviceTheme.screenWidth;

    public SoftKey leftCommand;
    public SoftKey rightCommand;

    public SoftKeyBar(SoftKey left, SoftKey right) {
        leftCommand = left;
        rightCommand = right;
    }

    public final boolean handleKey(int key) {
        SoftKey softKey = key == 0 ? leftCommand : key == 1 ? rightCommand : null;
        if (softKey == null) {
            return false;
        }
        softKey.press();
        return true;
    }

    /**
     * A bar without keys draws nothing.
     */
    public final void paint(Graphics g) {
        if (leftCommand == null && rightCommand == null) {
            return;
        }
        Painter.drawBox(g, 0, top, screenWidth, barHeight, 0, 1, DeviceTheme.buttonColors);
        g.setFont(DeviceTheme.menuFont);
        g.setColor(0);
        int ty = top + DeviceTheme.headerPadding;
        if (leftCommand != null) {
            g.drawString(leftCommand.label, DeviceTheme.headerSpacing, ty, Graphics.TOP | Graphics.LEFT);
        }
        if (rightCommand != null) {
            g.drawString(rightCommand.label, screenWidth - DeviceTheme.headerSpacing, ty, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
