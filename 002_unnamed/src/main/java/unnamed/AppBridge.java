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

/**
 * Singleton facade that hands platform, text and application state to the controller and to the UI
 * classes.
 */
public final class AppBridge {  
    
    private static AppBridge instance = null;
    private static Class mainClass;
    
    private AppBridge() {
    }
    
    /**
     * The first call also registers the new bridge with AppController. This is why callers call
     * getInstance() before getController().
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
     * Signal 1 marks the session pending and signal 3 refreshes the room registry. Any other value
     * is ignored.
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
     * Writes "HH:MM:SS:" followed by the message. For example, 9:05:03 with "x" logs "09:05:03:x".
     */
    public final void logWithTime(String s) {
        Calendar calendar;
        String s1;
        String s2;
        String s3;
        (calendar = Calendar.getInstance()).setTime(new Date(System.currentTimeMillis()));
        // Calendar fields 13, 12 and 11 are SECOND, MINUTE and HOUR_OF_DAY. A value below 10 gets
        // a leading zero.
        if (calendar.get(13) < 10) s1 = new StringBuffer("0").append(calendar.get(13)).toString();
            else s1 = Long.toString(calendar.get(13));
        if (calendar.get(12) < 10) s2 = new StringBuffer("0").append(calendar.get(12)).toString();
            else s2 = Long.toString(calendar.get(12));
        if (calendar.get(11) < 10) s3 = new StringBuffer("0").append(calendar.get(11)).toString();
            else s3 = Long.toString(calendar.get(11));
        DebugLog.log(new StringBuffer(String.valueOf(s3)).append(":").append(s2).append(":").append(s1).append(":").append(s).toString()); 
    }
    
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
        // getAppProperty returns null when the descriptor lacks the key. The same holds for both
        // server URLs below.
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
        // A missing name turns into "null-JCS", because String.valueOf prints null as "null".
        return new StringBuffer(String.valueOf(MainMIDlet.instance.getAppProperty("MIDlet-Name"))).append("-JCS").toString();
    }

    public final boolean isChatEnabled() {
        // Only the exact lowercase "true" enables chat. A missing property or any other spelling
        // disables it.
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
    public final boolean isChattingWith(String s) {
        // Returns true only when the current screen is a ChatScreen whose contact id equals s. A
        // null s gives false.
        Screen screen = MainCanvas.getInstance().getCurrentScreen();
        ContactInfo contact = null;
        if (screen instanceof ChatScreen)
        {
            ChatScreen chatscreen = (ChatScreen) screen;
            contact = chatscreen.getContact();
        }
        if (contact != null && contact.getId().equals(s)) return true;
            return false;
    }
    
    public final boolean playAlert(AlertType alerttype) {
        return MainMIDlet.instance.playAlert(alerttype);
    }
    
    public final void wakeUp() {
        MainMIDlet.instance.wakeUp();
    }
    
    /**
     * Only two device families get a notifier. Every other model gets null, so callers must check
     * for it.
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
     * The class is looked up once and cached in a static field. A missing class surfaces as
     * NoClassDefFoundError.
     */
    public final String getMainClassName() {
        Class class1 = mainClass;
        if (class1 == null) try {
            class1 = Class.forName("impl.MainMIDlet");
            mainClass = class1;
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1.getName();
    }
    
    public final void reload() {
        MainMIDlet.instance.reload();
    }

}
