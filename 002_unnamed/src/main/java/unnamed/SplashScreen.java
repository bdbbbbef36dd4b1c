/*
 * Full-screen splash that draws splash.png centered, or fills the screen white when the image is
 * null; release drops the image reference.
 */
package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends CompletionListener {

    private Image image;

    public SplashScreen()
    {
        image = DeviceTheme.loadImage("splash.png");
    }

    public final void paint(Graphics g) {
        if (image != null)
            g.drawImage(image, DeviceTheme.screenWidth / 2, DeviceTheme.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        else {
            // 16777215 is 0xFFFFFF, white in the RGB form that Graphics.setColor takes.
            g.setColor(16777215);
            g.fillRect(0, 0, DeviceTheme.screenWidth, DeviceTheme.screenHeight);
        }
    }

    public final void release() {
        // After release, paint draws the white fill instead of the image.
        image = null;
    }

}
