/*
 * Static helpers that end, hand off or background the MIDlet, with behaviour chosen from
 * PlatformInfo capability flags and device names. exit destroys the MIDlet and then notifies the
 * platform. openUrl and minimize fall back to ending the app on devices that cannot run in the
 * background. isBusy asks the canvas, or the device state manager on one model.
 */
package unnamed;

import impl.DeviceStateManager;
import impl.MainMIDlet;
import impl.PlatformInfo;
import impl.DebugLog;

import javax.microedition.lcdui.Display;

public final class AppControl {
    public static void exit() { // Exit the MIDlet
        // destroyApp runs the cleanup first; notifyDestroyed then tells the platform the MIDlet is
        // gone.
        MainMIDlet.instance.destroyApp(false);
        MainMIDlet.instance.notifyDestroyed();
    }
    public static boolean openUrl(String url, boolean close) {
        try {
            MainMIDlet.instance.platformRequest(url);
        } catch (Exception exception) {
            return false;
        }
        if (close) {
            exit();
        } else if (!PlatformInfo.canRunInBackground) {
            MainMIDlet.instance.notifyDestroyed();
        }
        return true;
    }
    public static boolean minimize() {
        boolean flag = false;

        DebugLog.getInstance();
        DebugLog.writeLine("minimize", "BackgroundManager", "red");

        // Without minimize support nothing happens and false is returned.
        if (PlatformInfo.canMinimize) {

            DebugLog.getInstance();
            DebugLog.writeLine("minimize", "BackgroundManager", "red");

            AppController.getInstance().onMinimize(PlatformInfo.pushEnabled);
    
            if (PlatformInfo.canRunInBackground) {
                MainCanvas.getInstance().showTopOverlay();
                // Each device family hides the app its own way: by clearing the current
                // Displayable, by a background platform request (false if it throws), or by a
                // pause with notifyPaused.
                if (PlatformInfo.platformName.startsWith("SE")) {
                    Display.getDisplay(MainMIDlet.instance).setCurrent(null);
                    flag = true;
                } else if (PlatformInfo.model.equals("LG/U990")) {
                    try {
                        MainMIDlet.instance.platformRequest("change-state:background");
                        flag = true;
                    } catch (Exception exception) {
                        flag = false;
                    }
                } else {
                    MainMIDlet.instance.pauseApp();
                    MainMIDlet.instance.notifyPaused();
                    flag = true;
                }
            } else {
                MainMIDlet.instance.notifyDestroyed();
                flag = true;
            }
        }

        return flag;
    }
    public static boolean isBusy() {
        boolean flag;
        if (!PlatformInfo.model.equals("LG/U990")) {
            flag = MainCanvas.getInstance().isBusy();
        } else {
            flag = DeviceStateManager.getInstance().isBusy();
        }
        return flag;
    }
}
