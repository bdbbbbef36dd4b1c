/*
 * Singleton facade that gives the rest of the app one place to reach the MIDlet, device facts,
 * localized text and JAD properties. getInstance creates the single instance on first use and
 * hands it to AppController.setBridge, so code that only holds the controller can reach it through
 * getBridge. Most methods delegate: application properties go through
 * MainMIDlet.instance.getAppProperty, text goes through AppState.getText, and device facts come
 * from PlatformInfo. handleSignal lets numeric signals set session state or refresh the room list.
 */
package unnamed;

import impl.AppState;
import impl.DeviceStateManager;
import impl.MainMIDlet;
import impl.PlatformInfo;
import impl.SessionState;
import impl.SonyEricssonNotifier;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.AlertType;

public final class AppBridge {  
    
    /**
     * Stays null until the first getInstance call; the constructor is private, so this field holds
     * the only instance.
     */
    private static AppBridge instance = null;
    /**
     * Caches the Class looked up in getMainClassName, so the lookup by name runs at most once.
     */
    private static Class mainClass;
    
    private AppBridge() {
    }
    
    /**
     * The setBridge registration runs only on the call that creates the instance; later calls
     * return the cached object.
     */
    public static AppBridge getInstance() {
        if (instance == null) {
            instance = new AppBridge();
            AppController.getInstance().setBridge(instance);
        }
        return instance;
    }
    
    public static AppController getController() {
        return AppController.getInstance();
    }
    
    /**
     * Only signals 1 and 3 act: 1 marks the session as pending and 3 refreshes the room registry.
     * Every other value falls through and is ignored.
     */
    public final void handleSignal(byte b) {
        switch (b) {
        case 1:
            SessionState.getInstance().setPending(true);
            return;
        case 3:
            RoomRegistry.getInstance().refresh();
            return;
        }
    }
    
    public final boolean isBusy() {
        return AppControl.isBusy();
    }
    
    public final void activate() {
        CompletionListener.setActive(true);
    }

    public final void deactivate() {
        CompletionListener.setActive(false);
    }
    
    /**
     * Builds an HH:MM:SS prefix from the current local time, with each field padded to two digits.
     * For example, 9:05:07 and "x" log "09:05:07:x".
     */
    public final void logWithTime(String message) {
        Calendar calendar;
        String seconds;
        String minutes;
        String hours;
        (calendar = Calendar.getInstance()).setTime(new Date(System.currentTimeMillis()));
        // A value below 10 gets a leading zero.
        if (calendar.get(Calendar.SECOND) < 10) seconds = "0" + calendar.get(Calendar.SECOND);
            else seconds = Long.toString(calendar.get(Calendar.SECOND));
        if (calendar.get(Calendar.MINUTE) < 10) minutes = "0" + calendar.get(Calendar.MINUTE);
            else minutes = Long.toString(calendar.get(Calendar.MINUTE));
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) hours = "0" + calendar.get(Calendar.HOUR_OF_DAY);
            else hours = Long.toString(calendar.get(Calendar.HOUR_OF_DAY));
        DebugLog.log(hours + ":" + minutes + ":" + seconds + ":" + message); 
    }
    
    /**
     * Reads entries from text group 8 by index; the getMessage methods below use fixed indexes in
     * group 6.
     */
    public final String getText(int i) {
        return AppState.getText(8, i);
    }

    public final String getMessage13() {
        return AppState.getText(6, 13);
    }

    public final String getMessage9() {
        return AppState.getText(6, 9);
    }
    
    public final String getMessage10() {
        return AppState.getText(6, 10);
    }

    public final String getVersion() {
        // getAppProperty returns null when the JAD or manifest does not define the attribute, so
        // callers can receive null here and in the two URL getters.
        return MainMIDlet.instance.getAppProperty("MIDlet-Version"); 
    }

    public final String getBackupServerUrl() {
        return MainMIDlet.instance.getAppProperty("BackupServerUrl");
    }    
    
    public final String getModel() {
        return PlatformInfo.model;
    }
    
    public final String getServerUrl() {
        return MainMIDlet.instance.getAppProperty("ServerUrl");
    }
    
    public final String getEmptyValue() {
        return "";
    }

    public final String getDefaultText() {
        return AppState.getLanguage();
    }

    public final String getEmptyText() {
        return "";
    }

    public final String getClientName() {
        // A missing MIDlet-Name property is concatenated as the string "null", giving "null-JCS".
        return MainMIDlet.instance.getAppProperty("MIDlet-Name") + "-JCS";
    }

    public final boolean isChatEnabled() {
        // Only the exact lowercase value "true" enables chat; a missing property or "TRUE" gives
        // false.
        if ("true".equals(MainMIDlet.instance.getAppProperty("Chat"))) return true; 
        return false;
    }
    
    public final String getEmptyString() {
        return "";
    }
    
    public final boolean isPushEnabled() {
        return PlatformInfo.pushEnabled;
    }
    
    // true when the current screen is a chat with the given contact
    public final boolean isChattingWith(String contactId) {
        // Returns true only when the current screen is a ChatScreen whose contact id equals
        // contactId. A null contactId gives false.
        Screen screen = MainCanvas.getInstance().getCurrentScreen();
        ContactInfo contact = null;
        if (screen instanceof ChatScreen)
        {
            ChatScreen chatscreen = (ChatScreen) screen;
            contact = chatscreen.getContact();
        }
        if (contact != null && contact.getId().equals(contactId)) return true;
            return false;
    }
    
    public final boolean playAlert(AlertType alerttype) {
        return MainMIDlet.instance.playAlert(alerttype);
    }
    
    public final void wakeUp() {
        MainMIDlet.instance.wakeUp();
    }
    
    /**
     * The model prefix "SE" is checked first, then an exact platform-name match. Any other device
     * gets null, so callers must handle a missing notifier.
     */
    public final Notifier getNotifier() {
        if (PlatformInfo.model.startsWith("SE"))
            return SonyEricssonNotifier.getInstance(); 
        else if (PlatformInfo.platformName.equals("LG/U990"))
            return DeviceStateManager.getInstance(); 
        else
            return null;
    }
    
    /**
     * Resolves impl.MainMIDlet by reflection once and returns its fully qualified name.
     * ChatManager uses this name for PushRegistry registration. A missing class is rethrown as
     * NoClassDefFoundError.
     */
    public final String getMainClassName() {
        if (mainClass == null) try {
            mainClass = Class.forName("impl.MainMIDlet");
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return mainClass.getName();
    }
    
    public final void reload() {
        MainMIDlet.instance.reload();
    }

}
