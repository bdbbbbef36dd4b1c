package com.sonyericsson.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Sony Ericsson activity menu (not available off the device): one menu per
 * MIDlet that keeps the events added to it, newest last, as { title, text, detail, icon }.
 */
public final class UIActivityMenu {

    private static UIActivityMenu instance;
    private static MIDlet owner;

    /** The events added so far. */
    public final Vector events = new Vector();

    private UIActivityMenu() {
    }

    public static synchronized UIActivityMenu getInstance(MIDlet midlet) {
        if (instance == null || owner != midlet) {
            instance = new UIActivityMenu();
            owner = midlet;
        }
        return instance;
    }

    /** Adds an event and returns its position in the menu. */
    public synchronized int addEvent(String title, String text, String detail, Image icon) {
        events.addElement(new Object[] { title, text, detail, icon });
        return events.size() - 1;
    }
}
