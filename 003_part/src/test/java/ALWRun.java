/*
 * Launches the ALW MIDlet in MicroEmulator's headless runner, then drives it from the test thread
 * without the emulator's event queue. The constructor polls until ALW is the current MIDlet and
 * has something on its display, then keeps the MIDlet and its private canvas. get reads private
 * fields by reflection. ui and screen read the canvas's own state, and key, game, tap and paint
 * call its protected handlers directly. Tests construct one, wait for a screen number with
 * waitScreen, then press keys and read fields.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts ALW in MicroEmulator (headless) and works its screen the way the device does. */
class ALWRun {

    /** screen numbers of ALW's canvas */
    static final int MENU = 1, ACCOUNT = 2, OFFERS = 4, MESSAGE = 7;

    final ALW alw;
    final Canvas canvas;

    ALWRun(String... rms) throws Exception {
        // With no argument the record store lives in memory; RecordStoreTest passes "file" so
        // records survive to the next start.
        Headless.main(new String[] {"--rms", rms.length > 0 ? rms[0] : "memory", "--appclassloader", "system",
                "--propertiesjad", "suite.jad", "ALW"});
        MIDlet m = null;
        // Up to 100 polls of 50 ms, about five seconds, for the MIDlet to be ALW and to have set a
        // current displayable.
        for (int i = 0; i < 100 && !(m instanceof ALW && Display.getDisplay(m).getCurrent() != null); i++) {
            Thread.sleep(50);
            m = MIDletBridge.getCurrentMIDlet();
        }
        alw = (ALW) m;
        canvas = (Canvas) get(alw, "canvas");
    }

    static Object get(Object o, String name) throws Exception {
        // Climbs from the runtime class through its superclasses, so a private field declared in a
        // parent class is found too; the NoSuchFieldException is rethrown only once the top class
        // has been searched.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    Object ui(String name) throws Exception {
        return get(canvas, name);
    }

    int screen() throws Exception {
        return (Integer) ui("screen");
    }

    /** waits until the canvas shows the screen with no request running */
    void waitScreen(int screen, long millis) throws Exception {
        // A screen reached while busyText is still set does not count; the check repeats every 50
        // ms until the deadline.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50))
            if (screen() == screen && ui("busyText") == null) return;
        throw new AssertionError("screen " + screen + " not shown; at " + screen());
    }

    Displayable current() {
        return Display.getDisplay(alw).getCurrent();
    }

    boolean exited() {
        return MIDletBridge.getCurrentMIDlet() != alw;
    }

    void key(int keyCode) throws Exception {
        call("keyPressed", keyCode);
    }

    void game(int action) throws Exception {
        key(canvas.getKeyCode(action));
    }

    void tap(int x, int y) throws Exception {
        call("pointerPressed", x, y);
        call("pointerReleased", x, y);
    }

    /** paints the canvas once, as the device's display does */
    void paint() throws Exception {
        // Looked up on Canvas, where paint is declared; invoke dispatches to the canvas's
        // override. The paint goes to an off-screen image of the canvas's size, which fills layout
        // state such as itemTops.
        Method m = Canvas.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
        m.setAccessible(true);
        m.invoke(canvas, Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics());
    }

    private void call(String name, int... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) { types[i] = int.class; values[i] = args[i]; }
        // getDeclaredMethod searches only the canvas's own class, so the handler must be declared
        // there, with int parameters only.
        Method m = canvas.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(canvas, values);
    }
}
