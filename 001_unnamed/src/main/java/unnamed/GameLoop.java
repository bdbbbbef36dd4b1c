/*
 * Drives the game from its own thread about every 40 ms while the canvas runs: it ticks, updates,
 * plays queued sound, applies screen reloads and repaints, only repaints while suspended, and
 * destroys the midlet once running ends.
 */
package unnamed;

final class GameLoop extends Thread {
	private long lastTime;
	private final GameCanvas canvas;

	GameLoop(GameCanvas canvas) {
		this.canvas = canvas;
		lastTime = System.currentTimeMillis();
	}

	public final synchronized void run() {
		while (GameCanvas.isRunning(canvas)) {
			try {
				if (GameCanvas.suspended) {
					canvas.repaint();
				} else {
					if (!GameCanvas.isPaused(canvas)
							&& !(GameCanvas.isLoading(canvas))) {

						GameCanvas.tick(canvas);

						long currentTimeMillis = System.currentTimeMillis();
						// lastTime only advances on updated frames, so after a 2000 ms pause or
						// load the next update receives about 2000 plus the usual gap.
						int frameMillis = (int) (currentTimeMillis - lastTime);
						canvas.update(frameMillis);

						if (GameCanvas.frameCountdown > 0) {
							GameCanvas.frameCountdown--;
						} else {
							canvas.soundPlayer.playPending();
							canvas.soundPlayer.stopIfRequested();
						}

						lastTime = currentTimeMillis;

						if (SoundPlayer.reloadPending) {
							canvas.setScreen(GameCanvas.nextScreen(canvas));
							// Holds queued sound back for ten loop passes after the screen switch.
							GameCanvas.frameCountdown = 10;
							SoundPlayer.reloadPending = false;
						}

						canvas.repaint();
					}
				}

				try {
					System.gc();
					Thread.yield();
					Thread.sleep(40);
				} catch (InterruptedException x) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// We're not running any more.
		if (!GameCanvas.isRunning(canvas)) {
			canvas.midlet.destroyApp(true);
		}
	}
}
