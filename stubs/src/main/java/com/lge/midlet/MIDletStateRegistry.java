package com.lge.midlet;

import java.util.Vector;

/**
 * Stand-in for the LG handset API (not available off the device): keeps the display-state
 * listeners. The emulator never changes the display state by itself, so nothing calls them here.
 */
public final class MIDletStateRegistry {

    private static final Vector listeners = new Vector();

    private MIDletStateRegistry() {
    }

    public static void addMIDletDisplayStateListener(MIDletDisplayStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }
}
