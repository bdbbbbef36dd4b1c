/*
 * Tracks whether the application is shown or hidden, using a listener registered with the device's
 * display-state registry, and turns launch parameters into call requests. initialize must be
 * called once. It registers the listener and hands any start-up parameters to SessionState as a
 * pending call. After that, each display-state change updates the inBackground flag read by isBusy
 * and tells AppController to enter the background or the foreground.
 */
package impl;

import com.lge.midlet.MIDletStateRegistry;

import unnamed.AppController;
import unnamed.BackgroundTask;
import unnamed.CallAction;
import unnamed.DebugLog;
import unnamed.Notifier;

public final class DeviceStateManager
implements Notifier
{
    private static DeviceStateManager instance = null;
    private boolean initialized;
    private boolean inBackground;
    
    public static DeviceStateManager getInstance()
    {
        if (instance == null)
        {
            instance = new DeviceStateManager();
        }
        
        return instance;
    }
    
    /**
     * Guarded by initialized, so repeated calls never register a second listener.
     */
    public final void initialize()
    {
        if (!initialized)
        {
            DisplayStateListener listener = new DisplayStateListener(this);
            MIDletStateRegistry.addMIDletDisplayStateListener(listener);
            initialized = true;
            DebugLog.log("[LGU990] INITIALIZED");
            
            String parameters = System.getProperty("launchparameters");
            
            if (parameters != null)
            {
                DebugLog.log("[LGU990] CALL-REQUEST: " + parameters);
                // The call is stored instead of started; SessionState.setForeground schedules it
                // on the next switch to the foreground.
                SessionState.getInstance().setPendingCall(parameters);
            }
        }
    }
    
    public final void onDisplayStateChanged(int aDisplayState)
    {
        // 1 = background, 0 = foreground
        if (aDisplayState == 1)
        {
            inBackground = true;
            DebugLog.log("[LGU990] STATE-CHANGED: BACKGROUND");
            AppController.getInstance().enterBackground();
        }
        else if (aDisplayState == 0)
        {
            inBackground = false;
            DebugLog.log("[LGU990] STATE-CHANGED: FOREGROUND");
            String parameters = System.getProperty("launchparameters");
            
            // When the application returns with launch parameters, the call is scheduled as a
            // background task before AppController is told about the foreground.
            if (parameters != null)
            {
                DebugLog.log("[LGU990] CALL-REQUEST: " + parameters);
                CallAction action = new CallAction(1, parameters);
                BackgroundTask.schedule(action);
            } 
            
            AppController.getInstance().enterForeground();
        }
    }
    
    public final boolean isBusy()
    {
        DebugLog.log("[LGU990] IN BACKGROUND: " + inBackground);
        return inBackground;
    }
    
    public final void notifyDevice()
    {
        try 
        {
            // Asks the platform to bring the application to the foreground. Any failure is logged
            // instead of thrown.
            MainMIDlet.instance.platformRequest("change-state:foreground");
            DebugLog.log("Back from backfround after SMS");
        } 
        catch (Exception error)
        {
            DebugLog.logErrorWithoutMessage("LGU990Manager.notifyDevice()", error);
        }
    }
}
