import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the menu music through MMAPI. clips[0] holds the player of clip 0 while it is loaded or
 * playing; stop closes it and puts null back, so the menus start it again.
 */
public final class SoundPlayer {
    public static Object[] clips = new Object[1];
    public static boolean enabled = false;

    private static final String[] clipNames = {"/music.mid"};
    // A clip that could not be built is not tried again on every update.
    private static final boolean[] clipFailed = new boolean[1];

    public static void play(byte id, boolean loop) {
        if (!enabled || clips[id] != null || clipFailed[id]) return;
        try {
            InputStream in = SoundPlayer.class.getResourceAsStream(clipNames[id]);
            Player player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.setLoopCount(loop ? -1 : 1);
            clips[id] = player;
            setVolume(Input.volume);
            player.start();
        } catch (Exception e) {
            clips[id] = null;
            clipFailed[id] = true;
        }
    }

    public static void stop() {
        for (int i = 0; i < clips.length; i++) {
            if (clips[i] != null) {
                ((Player) clips[i]).close();
                clips[i] = null;
            }
        }
    }

    static void setVolume(int level) {
        if (clips[0] == null) return;
        VolumeControl control = (VolumeControl) ((Player) clips[0]).getControl("VolumeControl");
        if (control != null) {
            control.setLevel(level);
        }
    }
}
