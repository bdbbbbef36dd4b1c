package com.lge.midlet;

/**
 * Stand-in for the LG handset API (not available off the device): told when the MIDlet's display
 * state changes, 0 foreground and 1 background.
 */
public interface MIDletDisplayStateListener {

    void stateChanged(int displayState);
}
