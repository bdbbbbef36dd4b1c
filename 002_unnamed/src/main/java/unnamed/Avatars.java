package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

/**
 * Member pictures by member id. No member has a picture of its own, so every id gets the default
 * avatar.
 */
public final class Avatars {

    public static Image get(String iconName) {
        return DeviceTheme.getImage("avatar.png");
    }
}
