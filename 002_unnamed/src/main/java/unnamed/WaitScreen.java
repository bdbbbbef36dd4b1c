package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * Busy overlay: the animated connect image in a small box in the middle of the screen, without
 * soft keys. It stays until the task that showed it shows its result.
 */
public final class WaitScreen extends CountedPanel {

    private ImageItem image;

    public WaitScreen() {
        super(null);
        image = new ImageItem(DeviceTheme.getImage("anim_connect_big.png"), true);
        image.setPadding(0, DeviceTheme.itemPadding, 0, DeviceTheme.itemPadding);
        int size = image.getHeight();
        image.setBounds((DeviceTheme.screenWidth - size) / 2, (DeviceTheme.screenHeight - size) / 2, size, size);
        image.setCentered(true);
    }

    public final void paint(Graphics g) {
        Painter.drawBox(g, image.x, image.y, image.width, image.getHeight(), 3, 1, new int[] { 13421772, 16777215 });
        image.paint(g);
    }

    public final int getLayer() {
        return 2;
    }
}
