/*
 * Entry point for the device: the first start binds this midlet to the GameCanvas singleton, shows
 * that canvas full screen, initialises the game and starts its loop, while later resumes and
 * pauses only suspend the game and stop sound when soundOn is set.
 */
package com.ea.sims3;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class MonkeyApp extends MIDlet {

	private GameCanvas gameCanvas;
	private Display display;
	private boolean started;
	public boolean soundOn;

	public MonkeyApp() {
		initApp();
	}

	public void startApp() {
		System.out.println("YA TUT: ");
		if (soundOn && gameCanvas != null) {
			GameCanvas.log += "7";
			GameCanvas.suspended = true;
		}

		// started keeps later resumes from repeating setup, and it is set before startLoop runs.
		if (!started) {
			GameCanvas.log += "0";

			GameCanvas.attach(this);

			gameCanvas = GameCanvas.getInstance();

			display.setCurrent(gameCanvas);
			gameCanvas.setFullScreenMode(true);

			gameCanvas.initGame();
			started = true;
			gameCanvas.startLoop();
		}
	}

	public void pauseApp() {
		if (gameCanvas != null && soundOn) {
			GameCanvas.suspended = true;
			gameCanvas.soundPlayer.requestStopAll();
			// Any queued sound is handled before stopIfRequested closes the player.
			gameCanvas.soundPlayer.playPending();
			gameCanvas.soundPlayer.stopIfRequested();
		} 

		GameCanvas.log += "6";
	}

	public void destroyApp(boolean unconditional) {
		if (gameCanvas != null) {
			gameCanvas.shutdown();
		}
		notifyDestroyed();
	}

	public void initApp() {
		started = false;
		soundOn = false;
		started = false;

		display = Display.getDisplay(this);
	}
}
