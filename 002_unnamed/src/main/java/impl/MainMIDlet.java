package impl;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.AppBridge;
import unnamed.AppController;
import unnamed.CanvasTask;
import unnamed.MainCanvas;
import unnamed.SplashScreen;

/**
 * The MIDlet. The device layout comes from the JAD property DeviceId (else microedition.platform),
 * the handset from DeviceModel (else the same id).
 */
public final class MainMIDlet extends MIDlet
{
    public static MainMIDlet instance;
    private boolean started;

    public MainMIDlet()
    {
        instance = this;
    }

    protected void startApp()
    {
        if (started)
        {
            // back from a pause
            Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
            AppController.getInstance().enterForeground();
            return;
        }
        started = true;
        String deviceId = getAppProperty("DeviceId");
        if (deviceId == null)
        {
            deviceId = System.getProperty("microedition.platform");
        }
        // before any UI class loads: their static parts read DeviceTheme
        PlatformInfo.init(deviceId, getAppProperty("DeviceModel"));
        loadSession();
        AppBridge.getInstance();
        if (PlatformInfo.model.equals("LG/U990"))
        {
            DeviceStateManager.getInstance().initialize();
        }
        MainCanvas canvas = MainCanvas.getInstance();
        canvas.setCurrentScreen(new SplashScreen());
        canvas.startTimer();
        AppController.getInstance().enterForeground();
    }

    public void pauseApp()
    {
        AppController.getInstance().enterBackground();
    }

    public void destroyApp(boolean unconditional)
    {
        AppBridge.getController().disconnect(null);
        SessionState.getInstance().save();
    }

    /**
     * Plays the alert's sound; false when the device has none for it.
     */
    public boolean playAlert(AlertType type)
    {
        return type.playSound(Display.getDisplay(this));
    }

    public void playFallbackAlert()
    {
        Display.getDisplay(this).vibrate(500);
    }

    /**
     * Brings the canvas back to the front.
     */
    public void wakeUp()
    {
        Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
    }

    /**
     * Starts over as at launch, after the account type changed: disconnects, reads the stored
     * session again, shows the splash and continues from there.
     */
    public void reload()
    {
        AppBridge.getController().disconnect(null);
        loadSession();
        MainCanvas.getInstance().setCurrentScreen(new SplashScreen());
        new Timer().schedule(new CanvasTask(MainCanvas.getInstance()), 100L);
    }

    /**
     * Reads record 1 of store "DATA" into SessionState; a record in the older, shorter layout is
     * read with loadLegacy. Without a store the defaults stay.
     */
    private static void loadSession()
    {
        SessionState state = SessionState.getInstance();
        byte[] data;
        try
        {
            RecordStore store = RecordStore.openRecordStore("DATA", false);
            data = store.getRecord(1);
            store.closeRecordStore();
        }
        catch (Exception noStore)
        {
            return;
        }
        try
        {
            state.load(new DataInputStream(new ByteArrayInputStream(data)));
        }
        catch (IOException shortRecord)
        {
            try
            {
                state.loadLegacy(new DataInputStream(new ByteArrayInputStream(data)));
            }
            catch (IOException broken)
            {
                DebugLog.getInstance();
                DebugLog.writeLine("DATA: " + broken, "MainMIDlet", "red");
            }
        }
    }
}
