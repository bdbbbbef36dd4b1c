package unnamed;

import static org.junit.Assert.*;

import impl.AppState;
import impl.DeviceTheme;
import impl.KeyProfiles;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.ButtonDetaultDeviceKeyCodes;
import org.microemu.device.impl.ButtonName;

/** The widget rules the chat jobs rest on, with impl.MainMIDlet started in MicroEmulator (headless). */
public class WidgetTest {

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "suite.jad",
				"impl.MainMIDlet"});
		// past the splash, so that no screen change of the start comes between a test's keys
		ChatRun.await("no login screen", () -> MainCanvas.getInstance().getCurrentScreen() instanceof LoginScreen);
		assertSame(MainCanvas.getInstance(), Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
	}

	static ContactInfo chat(int rows) {
		ContactInfo c = new ContactInfo("room");
		c.getMembers().put(new ContactEntry("ann", 0, null));
		c.getMembers().put(new ContactEntry("bob", 0, null));
		for (int i = 1; i <= rows; i++)
			c.addEvent(new ChatEvent(i, 4, i % 3 == 0 ? "bob" : "ann", 1000L * i, "message " + i + " with words enough to wrap on the screen"));
		return c;
	}

	@Test
	public void historyRowsFollowEventTypesAndSenders() {
		ContactInfo c = chat(0);
		c.addEvent(new ChatEvent(1, 4, "ann", 0, "a1"));
		c.addEvent(new ChatEvent(2, 4, "ann", 0, "a2"));
		c.addEvent(new ChatEvent(3, 4, "bob", 0, "b1"));
		c.addEvent(new ChatEvent(4, 5, "me", 0, "own"));
		c.addEvent(new ChatEvent(5, 2, "bob", 0, "bob joined"));
		c.addEvent(new ChatEvent(6, 4, "bob", 0, ""));
		ChatHistory h = new ChatHistory(c, 0);
		h.flushEvents();
		assertEquals("an empty text gets no row", 5, h.count);
		assertArrayEquals(new int[] {2, 2, 1, 0, 3}, new int[] {h.types[0], h.types[1], h.types[2], h.types[3], h.types[4]});
		String time = AppState.format(0) + ":";
		assertEquals(AppBridge.getController().getDisplayName("ann") + " " + time, h.nameItems[0].getText());
		assertEquals("same sender again: time only", time, h.nameItems[1].getText());
		assertNull("centred rows have no name", h.nameItems[4]);
		h.flushEvents();
		assertEquals("shown events are not added twice", 5, h.count);
		c.addEvent(new ChatEvent(7, 4, "ann", 0, "a3"));
		h.flushEvents();
		assertEquals(6, h.count);
		assertEquals("a3", h.textItems[5].getText());
	}

	@Test
	public void chatViewRowsAreAsHighAsTheirTextAndScroll() {
		ChatHistory h = new ChatHistory(chat(12), 0);
		h.flushEvents();
		TextLayoutView v = new TextLayoutView();
		v.setModel(h);
		v.setBounds(0, 0, 200, 120);
		v.refreshLayout();
		assertTrue(v.overflowing);
		assertTrue("a new history shows its end", v.isAtEnd());
		for (int i = 0; i < h.count; i++) {
			TextItem name = h.nameItems[i], body = h.textItems[i];
			int pad = DeviceTheme.checkboxPadding * (i == h.count - 1 ? 2 : 1);
			assertEquals("row " + i, pad + 2 * DeviceTheme.checkboxStroke + (name == null ? 0 : name.getTextHeight())
					+ body.getHeight(), v.getItemHeight(i));
		}
		assertTrue("a one-line name leaves the body on its line", h.nameItems[0].getTextHeight() == 0);
		int steps = 0;
		while (v.handleKey(5))
			steps++;
		assertTrue(steps > 0);
		assertEquals(0, v.firstVisible);
		assertFalse(v.isAtEnd());
	}

	@Test
	public void listSelectionSkipsDisabledRowsAndStaysInView() {
		MenuItem list = new MenuItem(new Rows());
		list.setBounds(0, 0, 200, 60);
		list.refresh();
		assertTrue(list.handleKey(4));
		assertEquals("row 1 is disabled", 2, list.getSelectedIndex());
		while (list.handleKey(4))
			;
		assertEquals(9, list.getSelectedIndex());
		assertEquals(9, list.lastVisible);
		assertTrue(list.firstVisible > 0);
		assertTrue(list.firstLineOffset <= 0);
	}

	static class Rows implements ListConfig {
		public int getStyle() { return 3; }
		public int getIconHeight() { return 10; }
		public int getItemCount() { return 10; }
		public Image getIcon(int i) { return null; }
		public String getTitle(int i) { return "row " + i; }
		public String getSubtitle(int i) { return null; }
		public boolean isChecked(int i) { return false; }
		public boolean hasRightIcon(int i) { return false; }
		public Image getRightIcon(int i) { return null; }
		public boolean isDisabled(int i) { return i == 1; }
	}

	static class KeysScreen extends CompletionListener implements SoftKeyListener {
		Object pressed;
		KeysScreen() { commandBar = new SoftKeyBar(new SoftKey("L", "left"), new SoftKey("R", "right")); }
		public void onSoftKey(Object action) { pressed = action; }
	}

	@Test
	public void canvasDrawsTheSoftKeysAndTapsBelowThemPressThem() {
		MainCanvas canvas = MainCanvas.getInstance();
		KeysScreen s = new KeysScreen();
		canvas.setCurrentScreen(s);
		Image img = Image.createImage(DeviceTheme.screenWidth, DeviceTheme.screenHeight);
		canvas.paint(img.getGraphics());
		int[] px = new int[1];
		img.getRGB(px, 0, 1, DeviceTheme.screenWidth / 2, SoftKeyBar.top + SoftKeyBar.barHeight / 2, 1, 1);
		assertEquals(DeviceTheme.buttonColors[1], px[0] & 0xFFFFFF);
		canvas.pointerReleased(DeviceTheme.screenWidth - 2, SoftKeyBar.top + 2);
		assertEquals("right", s.pressed);
		canvas.pointerReleased(2, SoftKeyBar.top + 2);
		assertEquals("left", s.pressed);
	}

	@Test
	public void formTakesTypedTextInTheFocusedFieldAndOffersDoneWhenFull() {
		MainCanvas canvas = MainCanvas.getInstance();
		CreateGroupScreen form = new CreateGroupScreen();
		canvas.setCurrentScreen(form);
		String[] texts = {"newuser", "secret1", "secret1", "e"};
		for (int f = 0; f < texts.length; f++) {
			for (int i = 0; i < texts[f].length(); i++)
				canvas.keyPressed(texts[f].charAt(i));
			canvas.keyPressed(KeyProfiles.keyCodes[4]);
		}
		Image img = Image.createImage(DeviceTheme.screenWidth, DeviceTheme.screenHeight);
		canvas.paint(img.getGraphics());
		assertNotNull("Done once all four fields are filled", form.commandBar.leftCommand);
		canvas.keyPressed(KeyProfiles.keyCodes[8]);
		canvas.paint(img.getGraphics());
		assertNull("the clear key emptied the last field", form.commandBar.leftCommand);
	}

	@Test
	public void backspaceAsTheEmulatorSendsItDeletesTheLastCharacter() throws Exception {
		MainCanvas canvas = MainCanvas.getInstance();
		LoginScreen login = new LoginScreen();
		canvas.setCurrentScreen(login);
		for (char c : "anna".toCharArray())
			canvas.keyPressed(c);
		canvas.keyPressed(ButtonDetaultDeviceKeyCodes.getKeyCode(ButtonName.BACK_SPACE));
		assertEquals("ann", ((TextInput) ClientJobsATest.field(login, LoginScreen.class, "nameField")).getText());
	}
}
