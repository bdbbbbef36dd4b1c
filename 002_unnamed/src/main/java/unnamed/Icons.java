package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

/**
 * Status icons by presence id (0 online .. 4 busy, the entries of text row 4), and the check mark
 * of checkbox lists.
 */
public final class Icons {

    public static Image checkMark = DeviceTheme.getImage("check.png");

    public static Image get(int id) {
        return DeviceTheme.getImage("status_" + id + ".png");
    }
}
