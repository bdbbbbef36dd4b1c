package unnamed;

import com.ea.sims3.MonkeyApp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas (one instance), driven by GameLoop. Screen n shows picture n of ResourceTable
 * and queues sound n + 1; a key press moves on to the next screen.
 */
public final class GameCanvas extends Canvas {
	static final int SCREENS = 2;

	public static String log = "";
	public static boolean suspended;
	public static int frameCountdown;
	private static GameCanvas instance;

	public MonkeyApp midlet;
	public SoundPlayer soundPlayer;
	GameLoop loop;
	boolean running;
	boolean loading;
	int frames;
	int screen;
	int screenMillis;
	private Image image;

	private GameCanvas() {
	}

	public static void attach(MIDlet midlet) {
		getInstance().midlet = (MonkeyApp) midlet;
	}

	public static GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	static boolean isRunning(GameCanvas canvas) {
		return canvas.running;
	}

	/** Paused while another screen covers the canvas. */
	static boolean isPaused(GameCanvas canvas) {
		return !canvas.isShown();
	}

	static boolean isLoading(GameCanvas canvas) {
		return canvas.loading;
	}

	static void tick(GameCanvas canvas) {
		canvas.frames++;
	}

	static int nextScreen(GameCanvas canvas) {
		return (canvas.screen + 1) % SCREENS;
	}

	public void initGame() {
		soundPlayer = new SoundPlayer();
		soundPlayer.setResources(new ResourceLoader());
		midlet.soundOn = soundPlayer.isEnabled();
		setScreen(0);
	}

	public void startLoop() {
		running = true;
		loop = new GameLoop(this);
		loop.start();
	}

	void update(int frameMillis) {
		screenMillis += frameMillis;
		midlet.soundOn = soundPlayer.isEnabled();
	}

	void setScreen(int n) {
		loading = true;
		screen = n;
		screenMillis = 0;
		image = ResourceLoader.loadImage(n);
		soundPlayer.setPendingSound(n + 1);
		loading = false;
	}

	public void shutdown() {
		running = false;
		soundPlayer.requestStop();
		soundPlayer.stopIfRequested();
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null) {
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** A key resumes a suspended game, otherwise it asks GameLoop for the next screen. */
	protected void keyPressed(int keyCode) {
		if (suspended) {
			suspended = false;
		} else {
			SoundPlayer.reloadPending = true;
		}
	}
}
