package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

import com.ea.sims3.MonkeyApp;

/** MonkeyApp run in MicroEmulator (headless); the tests run in name order, so the exit test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonkeyAppTest {

	static MonkeyApp app;
	static GameCanvas canvas;
	static MIDletAccess access;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad",
				"com.ea.sims3.MonkeyApp"});
		waitFor("MonkeyApp shown", () -> MIDletBridge.getCurrentMIDlet() instanceof MonkeyApp
				&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
		app = (MonkeyApp) MIDletBridge.getCurrentMIDlet();
		access = MIDletBridge.getMIDletAccess(app);
		canvas = GameCanvas.getInstance();
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
		}
		assertTrue(what, done.getAsBoolean());
	}

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** A Player in the given state that records the calls made on it. */
	static Player player(final int state, final StringBuilder calls) {
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
				(proxy, m, args) -> {
					calls.append(m.getName()).append(' ');
					return m.getName().equals("getState") ? Integer.valueOf(state) : null;
				});
	}

	static int framesAfter(long millis) throws InterruptedException {
		int before = canvas.frames;
		Thread.sleep(millis);
		return canvas.frames - before;
	}

	static byte[] chunk(String type, byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
		return out.toByteArray();
	}

	/** A 2x1 PNG: colour type 3 with the palette given (pixels are entries 0 and 1), or RGB. */
	static byte[] png(int colorType, byte[] palette) throws Exception {
		byte[] rows = colorType == 3 ? new byte[] {0, 0, 1} : new byte[7];
		Deflater z = new Deflater();
		z.setInput(rows);
		z.finish();
		byte[] idat = new byte[64];
		idat = java.util.Arrays.copyOf(idat, z.deflate(idat));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		out.write(chunk("IHDR", new byte[] {0, 0, 0, 2, 0, 0, 0, 1, 8, (byte) colorType, 0, 0, 0}));
		if (palette != null) {
			out.write(chunk("PLTE", palette));
		}
		out.write(chunk("IDAT", idat));
		out.write(chunk("IEND", new byte[0]));
		return out.toByteArray();
	}

	/** Points resource id 0 at a file in the test classes while the loader is used. */
	static File asResource0(byte[] data) throws Exception {
		File f = new File(MonkeyAppTest.class.getResource("/").toURI().getPath(), "test.png");
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		ResourceTable.paths[0] = "/test.png";
		ResourceTable.sizes[0] = data.length;
		return f;
	}

	@Test
	public void test1StartShowsCanvasFullScreenAndRunsTheLoop() throws Exception {
		assertSame(canvas, Display.getDisplay(app).getCurrent());
		assertSame(app, canvas.midlet);
		assertEquals(DeviceFactory.getDevice().getDeviceDisplay().getFullHeight(), canvas.getHeight());
		// The second frame comes only after the first sound's player is made, which can take a while.
		waitFor("loop ticks", () -> canvas.frames > 1);
		int millis = canvas.screenMillis;
		Thread.sleep(300);
		assertTrue("updates with the frame time", canvas.screenMillis - millis >= 200);
		assertEquals("first screen's sound tried", 0, get(canvas.soundPlayer, "pendingSoundId"));
		assertTrue(app.soundOn);
	}

	@Test
	public void test2KeyLoadsNextScreenAndHoldsSoundTenFrames() throws Exception {
		int screen = canvas.screen;
		canvas.keyPressed(Canvas.KEY_NUM5);
		waitFor("reloaded", () -> GameCanvas.frameCountdown > 0);
		assertEquals((screen + 1) % GameCanvas.SCREENS, canvas.screen);
		assertFalse(SoundPlayer.reloadPending);
		assertEquals("sound held back", canvas.screen + 1, get(canvas.soundPlayer, "pendingSoundId"));
		waitFor("countdown over", () -> GameCanvas.frameCountdown == 0);
		waitFor("sound tried", () -> {
			try {
				return Integer.valueOf(0).equals(get(canvas.soundPlayer, "pendingSoundId"));
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void test3PauseWithSoundOnSuspendsUntilAKey() throws Exception {
		StringBuilder calls = new StringBuilder();
		set(canvas.soundPlayer, "player", player(Player.STARTED, calls));
		set(canvas.soundPlayer, "currentSoundId", Integer.valueOf(1));
		access.pauseApp();
		assertTrue(GameCanvas.suspended);
		assertTrue("sound stopped", calls.toString().contains("stop close"));
		Thread.sleep(100);
		assertEquals("suspended game does not tick", 0, framesAfter(200));
		access.startApp();
		assertTrue("resume stays suspended", GameCanvas.suspended);
		canvas.keyPressed(Canvas.KEY_NUM5);
		assertFalse(GameCanvas.suspended);
		assertFalse("that key does not change screen", SoundPlayer.reloadPending);
		assertTrue(framesAfter(200) > 0);

		canvas.soundPlayer.playerUpdate(null, "deviceUnavailable", null);
		assertTrue(GameCanvas.suspended);
		canvas.keyPressed(Canvas.KEY_NUM5);
		canvas.soundPlayer.playerUpdate(null, "deviceAvailable", null);
		assertTrue(GameCanvas.suspended);
		canvas.keyPressed(Canvas.KEY_NUM5);
		assertTrue(GameCanvas.log.contains("0") && GameCanvas.log.contains("67") && GameCanvas.log.endsWith("34"));

		canvas.soundPlayer.setEnabled(false);
		waitFor("soundOn mirrors sound", () -> !app.soundOn);
		access.pauseApp();
		assertFalse("pause with sound off does not suspend", GameCanvas.suspended);
		canvas.soundPlayer.setEnabled(true);
	}

	@Test
	public void test4ResourceLoader() throws Exception {
		ResourceLoader loader = new ResourceLoader();
		Image image = ResourceLoader.loadImage(1);
		assertEquals(176, image.getWidth());
		for (int id = 0; id < ResourceTable.paths.length; id++) {
			assertEquals("size of " + ResourceTable.paths[id], ResourceTable.sizes[id],
					loader.openStream(id).available());
			assertNotNull(loader.readBytes(id));
		}
		assertEquals('R', loader.readBytes(SoundResources.soundIds[1])[0]);
		assertNotNull(loader.recolorPng(0, new int[] {0}, new int[] {0xff0000}));

		String path = ResourceTable.paths[0];
		int size = ResourceTable.sizes[0];
		File f = asResource0(png(3, new byte[] {(byte) 0xff, 0, 0, 0, (byte) 0xff, 0}));
		try {
			// 0xff00ff leaves a colour alone; pairs apply in order, so red -> green -> blue
			image = loader.recolorPng(0, new int[] {0xff00ff, 0xff0000, 0x00ff00}, new int[] {0x123456, 0x00ff00, 0x0000ff});
			int[] rgb = new int[2];
			image.getRGB(rgb, 0, 2, 0, 0, 2, 1);
			assertEquals(0x0000ff, rgb[0] & 0xffffff);
			assertEquals(0x0000ff, rgb[1] & 0xffffff);

			ResourceTable.sizes[0] = size + 1000;
			assertNull("short resource", loader.readBytes(0));
			asResource0(png(2, null));
			assertNull("not an indexed PNG", loader.recolorPng(0, new int[] {0}, new int[] {1}));
			ResourceTable.paths[0] = "/missing.png";
			assertNull(loader.readBytes(0));
			assertNull(ResourceLoader.loadImage(0));
			assertNull(loader.recolorPng(0, new int[] {0}, new int[] {1}));
		} finally {
			ResourceTable.paths[0] = path;
			ResourceTable.sizes[0] = size;
			f.delete();
		}
	}

	@Test
	public void test5SoundPlayer() throws Exception {
		SoundPlayer sound = new SoundPlayer();
		sound.setResources(new ResourceLoader());
		StringBuilder calls = new StringBuilder();
		// play by id: the sound already loaded is started again
		set(sound, "player", player(Player.PREFETCHED, calls));
		set(sound, "currentSoundId", Integer.valueOf(1));
		sound.setLoopCount(3);
		sound.setPendingSound(1);
		sound.playPending();
		assertEquals("setLoopCount start addPlayerListener getControl ", calls.toString().replaceAll("getState ", ""));
		assertEquals(1, get(sound, "currentSoundId"));
		assertEquals(0, get(sound, "pendingSoundId"));

		// config 1 ignores a request while a sound plays; config 0 replaces the sound
		calls.setLength(0);
		set(sound, "player", player(Player.STARTED, calls));
		sound.setSoundConfig(1);
		sound.setPendingSound(2);
		sound.playPending();
		assertFalse(calls.toString().contains("close"));
		assertEquals(1, get(sound, "currentSoundId"));
		assertEquals(0, get(sound, "pendingSoundId"));
		sound.setSoundConfig(0);
		sound.setPendingSound(2);
		sound.playPending();
		assertTrue("replaced", calls.toString().contains("close"));

		// stop requests act at stopIfRequested only
		calls.setLength(0);
		set(sound, "player", player(Player.STARTED, calls));
		set(sound, "currentSoundId", Integer.valueOf(1));
		sound.stopIfRequested();
		assertEquals("", calls.toString().replaceAll("getState ", ""));
		sound.requestStop();
		sound.stopIfRequested();
		assertEquals("removePlayerListener stop close ", calls.toString().replaceAll("getState ", ""));
		assertEquals(-1, get(sound, "currentSoundId"));

		// disabled: requests are dropped and the sound is stopped
		calls.setLength(0);
		set(sound, "player", player(Player.STARTED, calls));
		set(sound, "currentSoundId", Integer.valueOf(1));
		sound.setEnabled(false);
		sound.setPendingSound(2);
		sound.playPending();
		assertEquals(0, get(sound, "pendingSoundId"));
		assertEquals("", calls.toString().replaceAll("getState ", ""));
		sound.stopIfRequested();
		assertEquals("removePlayerListener stop close ", calls.toString().replaceAll("getState ", ""));

		sound.vibrate();
	}

	@Test
	public void test6ExitShutsDownAndEndsTheMIDlet() throws Exception {
		access.destroyApp(true);
		assertFalse(GameCanvas.isRunning(canvas));
		canvas.loop.join(2000);
		assertFalse(canvas.loop.isAlive());
		waitFor("MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != app);
	}
}
