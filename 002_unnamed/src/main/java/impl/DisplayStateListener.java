/*
 * Adapter that forwards each display-state change from the registry to its owning
 * DeviceStateManager.
 */
package impl;

import com.lge.midlet.MIDletDisplayStateListener;

final class DisplayStateListener
implements MIDletDisplayStateListener
{
    private DeviceStateManager owner;
    
    DisplayStateListener(DeviceStateManager anOwner)
    {
        owner = anOwner;
    }
    
    public final void stateChanged(int aDisplayState)
    {
        owner.onDisplayStateChanged(aDisplayState);
    }
}
