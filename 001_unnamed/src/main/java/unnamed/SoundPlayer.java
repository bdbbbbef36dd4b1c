/*
 * Plays one sound at a time through a MIDP media Player built from resource bytes. A caller queues
 * an id with setPendingSound, and playPending then loads the bytes through the ResourceLoader
 * given to setResources, which must be set before any sound is loaded. It builds a player from the
 * data's first byte, starts it, registers itself as listener and records the id as current. Stop
 * requests (requestStop, requestStopAll, setEnabled(false)) only raise a flag, and the player is
 * torn down later when stopIfRequested runs.
 */
package unnamed;

import com.ea.sims3.MonkeyApp;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener
{
    /**
     * Shared by all instances and used as a divisor in playPending, so it must not be zero.
     */
    private static int volumeScale = 100;
    private int volume = SoundPlayer.volumeScale;
    /**
     * Picks "audio/x-wav" over "audio/wav" for RIFF data, and the constructor sets it to true.
     */
    private boolean useWavMime = false;
    /**
     * -1 means no sound is current; it is set only after a player has started in playPending and
     * reset in stopPlayer.
     */
    private int currentSoundId = -1;
    private int loopCount = 1;
    /**
     * A value of 1 makes playPending ignore new requests while a sound is playing.
     */
    private int soundConfig = 0;
    private boolean enabled = true;
    private Player player;
    private ResourceLoader resources = null;
    private Display display;
    private boolean stopRequested = false;
    /**
     * 0 means nothing is queued, so sound id 0 can never be played through playPending.
     */
    private int pendingSoundId = 0;
    public static boolean reloadPending;
    
    public SoundPlayer() {
        this.useWavMime = true;
    }
    
    public final void setSoundConfig(final int soundConfig) {
        this.soundConfig = soundConfig;
    }
    
    public final void setLoopCount(final int loopCount) {
        this.loopCount = loopCount;
    }
    
    public final void loadSound(final int soundId) {
        // currentSoundId is only set after a successful start, so after stopPlayer resets it the
        // same id loads again.
        if (this.currentSoundId == soundId) {
            System.out.println("SDKSound Sound ID :" + soundId + "is already loaded(the request is ignored)");
            return;
        }
        // The bytes are read before the old player is closed, and soundIds maps the sound id to a
        // resource id.
        final byte[] data = this.resources.readBytes(SoundResources.soundIds[soundId]);
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
        // This is null for an unrecognised first byte or a failed creation, which leaves no player
        // loaded.
        this.player = this.createPlayer(data);
    }
    
    public final void requestStop() {
        this.stopRequested = true;
    }
    
    public final void setPendingSound(final int pendingSoundId) {
        this.pendingSoundId = pendingSoundId;
    }
    
    public final void requestStopAll() {
        this.stopRequested = true;
    }
    
    /**
     * Does nothing while no sound is current. A player is stopped
     * before closing only while it is running. If closing throws, currentSoundId is left
     * unchanged.
     */
    public final synchronized void stopPlayer() {
        if (this.currentSoundId != -1) {
            if (this.player != null) {
                try {
                    this.player.removePlayerListener(this);
                }
                catch (Exception ex) {}
                try {
                    if (this.player.getState() == Player.STARTED) {
                        this.player.stop();
                    }
                    this.player.close();
                    // If stop or close throws, the early return leaves player and currentSoundId
                    // as they were.
                    this.player = null;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            // This is also reached when player is already null, so the id is cleared in that case
            // too.
            this.currentSoundId = -1;
        }
    }
    
    /**
     * Vibrates for 400 ms and keeps the Display in a field.
     */
    public final void vibrate() {
        (this.display = Display.getDisplay(GameCanvas.getInstance().midlet)).vibrate(400);
    }
    
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Disabling does not stop playback at once; the player is stopped at the next
            // stopIfRequested call.
            this.stopRequested = true;
        }
    }
    
    public final boolean isEnabled() {
        return this.enabled;
    }
    
    public final void setResources(final ResourceLoader resources) {
        this.resources = resources;
    }
    
    private Player createPlayer(final byte[] data) {
        String mimeType = null;
        // The values 77, 82 and 35 are ASCII 'M', 'R' and '#', the first bytes of MIDI "MThd", WAV
        // "RIFF" and AMR "#!AMR" headers.
        switch (data[0]) {
            case 77: {
                mimeType = "audio/midi";
                break;
            }
            case 82: {
                if (this.useWavMime) {
                    mimeType = "audio/x-wav";
                    break;
                }
                mimeType = "audio/wav";
                break;
            }
            case 35: {
                mimeType = "audio/amr";
                break;
            }
        }
        if (mimeType == null) {
            return null;
        }
        Player player = null;
        try {
            player = Manager.createPlayer(new ByteArrayInputStream(data), mimeType);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return player;
    }
    
    private boolean isPlaying() {
        // This relies on player being non-null whenever currentSoundId is not -1, which holds
        // because stopPlayer clears both together.
        return this.currentSoundId != -1 && this.player.getState() == Player.STARTED;
    }
    
    /**
     * The request is cleared even when sound is disabled or the request is ignored, so it is
     * dropped rather than deferred.
     */
    public final synchronized void playPending() {
        if (this.pendingSoundId != 0) {
            try {
                System.out.println("playSound!!: " + this.pendingSoundId);
                final int pendingSoundId = this.pendingSoundId;
                try {
                    if (this.enabled) {
                        // A request goes ahead when nothing plays, or when soundConfig is not 1,
                        // in which case loadSound replaces the running player unless the id is the
                        // same.
                        if (!this.isPlaying() || this.soundConfig != 1) {
                            this.loadSound(pendingSoundId);
                            // If the same id is already loaded and playing, loadSound returned
                            // early and isPlaying is true, so nothing restarts.
                            if (this.player != null && !this.isPlaying()) {
                                try {
                                    this.player.setLoopCount(this.loopCount);
                                }
                                catch (Exception ex) {}
                                try {
                                    if (this.player.getState() != Player.STARTED) {
                                        this.player.start();
                                        // The listener is attached only after start, so events
                                        // from the start itself are not seen here.
                                        this.player.addPlayerListener(this);
                                        System.out.println("setSoundVolume");
                                        // With volumeScale 100 this round trip leaves volume
                                        // unchanged, e.g. 70 gives volumePercent = 70 and then 70 again.
                                        final int volumePercent = this.volume * 100 / SoundPlayer.volumeScale;
                                        try {
                                            this.volume = SoundPlayer.volumeScale * volumePercent / 100;
                                            if (this.player != null) {
                                                final VolumeControl volumeControl;
                                                if ((volumeControl = (VolumeControl)this.player.getControl("VolumeControl")) != null) {
                                                    System.out.println("soundVolume: " + this.volume);
                                                    // The device level is always set to 80, and the
                                                    // computed volume is only printed.
                                                    volumeControl.setLevel(80);
                                                }
                                                else {
                                                    System.out.println("NULL1");
                                                }
                                            }
                                            else {
                                                System.out.println("NULL2");
                                            }
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // If start or the listener call throws, the catch skips
                                        // this line, so the id is not marked current.
                                        this.currentSoundId = pendingSoundId;
                                    }
                                }
                                catch (Exception ex) {}
                            }
                        }
                        else {
                            System.out.println("SDKSound The request of playing sound : " + pendingSoundId + "is ignored .The sound configuration is set to IGNORE");
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // This clears the request after every attempt, whether it played, was ignored or
                // failed inside.
                this.pendingSoundId = 0;
            }
            catch (Exception ex) {
                System.out.println(ex.toString());
                this.stopRequested = true;
                // Any failure that escapes the inner handling forces a stop of the current player
                // at once.
                this.stopIfRequested();
            }
        }
    }
    
    public final void stopIfRequested() {
        if (this.stopRequested) {
            this.stopPlayer();
            System.out.println("_stopSounds!");
        }
        // The flag is cleared unconditionally, so a request is acted on at most once.
        this.stopRequested = false;
    }
    
    public final void playerUpdate(final Player player, final String event, final Object eventData) {
        // On either device event, GameCanvas.suspended is set only when the app's soundOn is true,
        // and only losing the device also stops the player; the log gets "3" or "4".
        if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
            GameCanvas.log += "3";
            this.stopPlayer();
            if (((MonkeyApp)GameCanvas.getInstance().midlet).soundOn) {
                GameCanvas.suspended = true;
            }
        }
        else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
            GameCanvas.log += "4";
            if (((MonkeyApp)GameCanvas.getInstance().midlet).soundOn) {
                GameCanvas.suspended = true;
            }
        }
    }
}
