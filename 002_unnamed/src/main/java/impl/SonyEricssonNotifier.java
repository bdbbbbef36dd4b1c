/*
 * Posts a new-message event with a cached icon to the platform's activity menu when Settings
 * enables notifications. getInstance lazily creates one shared instance, and each construction
 * runs Bootstrap.initialize first. Failures while posting are logged and not rethrown.
 */
package impl;

import com.sonyericsson.ui.UIActivityMenu;

import javax.microedition.lcdui.Image;

import unnamed.Bootstrap;
import unnamed.DebugLog;
import unnamed.Notifier;
import unnamed.Settings;

public final class SonyEricssonNotifier implements Notifier {

    /**
     * The instance.
     */
    private static SonyEricssonNotifier instance;

    /**
     * Creates the notifier.
     */
    public SonyEricssonNotifier() {
        Bootstrap.initialize();
    }

    /**
     * Gets instance of notifier.
     *
     * @return instance
     */
    public static SonyEricssonNotifier getInstance() {
        if (instance == null) {
            instance = new SonyEricssonNotifier();
        }

        return instance;
    }

    public final void notifyDevice() {
        DebugLog.log("At SE notifyDevice");
        if (!Settings.isNotificationEnabled()) {
            return;
        }
        try {
            // A failed load gives null here rather than an exception, so addEvent can receive a
            // null icon.
            final Image icon = DeviceTheme.getImage("icon_MessageMissed.png");
            UIActivityMenu.getInstance(MainMIDlet.instance).addEvent("Skype",
                    "New Message", null, icon);
        } catch (Exception ex) {
            DebugLog.log("At SE " + "notifyDevice: " + ex.toString());
        }
    }
}
