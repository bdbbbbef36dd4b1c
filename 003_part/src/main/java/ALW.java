/*
 * Puts a subscription and trial front end in front of the game inherited from the superclass.
 * startApp reads application properties, loads saved state from one record-store record, counts
 * down triesLeft, applies any cached resource bundle, and shows SubscriptionCanvas. The canvas is
 * a state machine: setScreen picks the next screen from the current screen, the result of the last
 * step and the server state. Screens numbered 100 and up start a thread whose run() sends a binary
 * POST to apiUrl, stores the reply in shared fields and calls setScreen again. The flow ends in
 * startRealApp, which launches or resumes the game, or in exit; trialEnd brings the canvas back
 * over a running game.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class ALW extends Bejeweled {
	
	/**
	 * Pixel height of the header strip at the top of mainImage, taken from the resource bundle;
	 * the rest of the sheet is split into six equal button rows.
	 */
	private int topImageHeight = 0;
	
	/**
	 * Default colours, replaced by key when reparseResources reads the colour section of the
	 * bundle.
	 */
	private int bgColor		= 0xffffff;
	private int textColor		= 0;
	private int shadeColor		= 0;
	private int selectBgColor	= 0;
	private int selectTextColor	= 0xffffff;
	
	
	/**
	 * Default interface strings; reparseResources replaces each one whose key appears in the
	 * bundle. A null startStr means no start message is shown before the trial request.
	 */
	private String myAccountStr		= "My Account";
	private String errorStr		= "Internal error.";
	private String cancelStr		= "Cancel";
	private String loadingStr	= "Loading...";
	private String subscribeStr	= "Subscribe";
	private String yesStr		= "Yes";
	private String noStr		= "No";
	private String exitStr		= "Are you sure that you want to exit?";
	private String okStr		= "Ok";
	private String chooseStr	= "Choose";
	private String noCoverageStr	= "You are currently in a no coverage area. Please try again later.";
	private String serviceDisabledStr = "Service disabled.";
	private String softExitStr		= "Exit";
	private String startStr		= null;
	
	/**
	 * Sprite sheet with header, button rows and the highlight row; loadingImage, when present,
	 * replaces the text box of the busy overlay.
	 */
	private Image mainImage		= null;
	private Image loadingImage	= null;
	/**
	 * Digest of the cached bundle; it is sent with the resource request, and the reply carries a
	 * new bundle only when the server's digest differs.
	 */
	private String resourcesMD5	= "";
	private byte resources[]	= null;
	private int resourcesSize	= 0;
	
	/**
	 * Created once in startApp; trialEnd and startRealApp switch the display between this canvas
	 * and the game.
	 */
	SubscriptionCanvas canvas;
	
	/**
	 * Read from cidUrl by fetchCid and written into the header of every API request; it is fetched
	 * again only while it is still null.
	 */
	private String myCID = null;
	/**
	 * Overridden by the "cid" property; appended to cidUrl and written into every request header.
	 */
	private int channelId = 1047;
	
	/**
	 * Target of every POST; the "apiUrl" and "cidUrl" properties replace these defaults.
	 */
	private String apiUrl = "http://api.example/asc/j2me";
	private String cidUrl = "http://portal.example/947/asc/j2me?cid=1047&plid=op&op=operator";
	
	/**
	 * Written as a UTF string into every request header right after the channel id.
	 */
	private static final String myAuthKey = "YOUR_AUTH_KEY";
	
	
	/**
	 * Name of the record store; all saved state lives in its first record.
	 */
	private static final String RS_NAME = "ALW-1047";
	
	/**
	 * First field of every request, written as a short.
	 */
	private int protoVersion = 6;
	
	/**
	 * Null until trialEnd saves the game's screen; startRealApp uses it to choose between first
	 * launch and resume.
	 */
	private Displayable gameDisplay = null;
	/**
	 * Static so getCurrentDisplayable can read it; set only after the superclass has both
	 * initialised and started without an exception.
	 */
	private static boolean realAppStarted = false;
	
	/**
	 * Makes the property parsing and canvas setup run once; later startApp calls only forward to a
	 * started game.
	 */
	private boolean initDone = false;
	
	/**
	 * While true the canvas draws no sheet rows, banner or exit button, and most success paths go
	 * straight to startRealApp; the splash reply sets it.
	 */
	private boolean silent = true;
	/**
	 * A non-zero value sends the splash result to SCREEN_WAIT, which lets the game run for this
	 * many seconds before trialEnd.
	 */
	private int trialSeconds = 0;
	
	/**
	 * Decoded image plus its raw bytes and size; the raw bytes are what flushRecordStore saves.
	 */
	private Image gameImage = null;
	private byte gameImageData[] = null;
	private int gameImageSize = 0;
	
	/**
	 * Banner image, its bytes, the link it opens, and two extra values from the reply that are
	 * stored and saved.
	 */
	private Image bannerImage = null;
	private byte bannerData[] = null;
	private String bannerUrl = null;
	private int bannerSize = 0;
	private int bannerFrames = 0;
	private int bannerDelay = 0;
	
	/**
	 * When not null the main menu shows a third row that opens this link; the size is saved and
	 * sent back to the server on the next load.
	 */
	private String moreUrl = null;
	private int moreImageSize = 0;
	
	/**
	 * Key codes for the soft keys, replaceable through the "LeftSoftButton" and "RightSoftButton"
	 * properties.
	 */
	private int leftSoftButton = -6;
	private int rightSoftButton = -7;
	
	/**
	 * Saved counter that startApp lowers by one on each launch and server replies set again. Above
	 * 3 at start the network is skipped, and at 0 or below a failed request ends in the no
	 * coverage message.
	 */
	private int triesLeft = 0;
	
	/**
	 * Vertical offset that drawText adds to every string, read from "ACC-PADD".
	 */
	private int padding = 0;
	
	/**
	 * On first launch, drops the large images and asks for garbage collection, then starts the
	 * superclass on a new thread; on later calls it shows the saved game screen and calls
	 * super.startApp. Every exception is swallowed.
	 */
	public void startRealApp() {
		try {
			if (gameDisplay==null) {
				gameImage = null;
				bannerImage = null;
				mainImage = null;
				System.gc();
				// realAppStarted becomes true only if initApp and startApp both return; an
				// exception leaves it false, and destroyApp then skips the superclass.
				new Thread(new Runnable() { public void run() { try {
					ALW.super.initApp();
					ALW.super.startApp();
					realAppStarted = true;
				} catch (Exception e) { }}}).start();
				// The calling thread waits one second before switching the canvas to full screen.
				Thread.sleep(1000);
				canvas.setFullScreenMode(true);
			} else {
				Display.getDisplay(this).setCurrent(gameDisplay);
				super.startApp();
			}
		} catch (Exception e) { }
	}
	/**
	 * Goes through destroyApp so a started game is shut down before the MIDlet ends.
	 */
	public void exit() {
		try {
			destroyApp(true);
		} catch (Exception e) { }
	}
	
	/**
	 * Reads the properties, loads saved state and shows the canvas on the first call; later calls
	 * resume the game if it is running.
	 */
	public void startApp() {
		if (!initDone) {
			try {
				// All parsing shares one try block, so one bad number stops the rest: if
				// "LeftSoftButton" is "abc", parseInt throws and the cid, URLs, padding and
				// message keep their defaults.
				String tmpStr = getAppProperty("LeftSoftButton");
				if (tmpStr!=null) {
					leftSoftButton = Integer.parseInt(tmpStr);
				}
				tmpStr = getAppProperty("RightSoftButton");
				if (tmpStr!=null) {
					rightSoftButton = Integer.parseInt(tmpStr);
				}

				tmpStr = getAppProperty("cid");
				if (tmpStr!=null) {
					channelId = Integer.parseInt(tmpStr);
				}
				
				tmpStr = getAppProperty("cidUrl");
				if (tmpStr!=null) {
					cidUrl = tmpStr;
				}

				tmpStr = getAppProperty("apiUrl");
				if (tmpStr!=null) {
					apiUrl = tmpStr;
				}

				tmpStr = getAppProperty("ACC-PADD");
				if (tmpStr!=null) {
					padding = Integer.parseInt(tmpStr);
				}

				tmpStr = getAppProperty("ACC-MSG");
				if (tmpStr!=null) {
					startStr = tmpStr;
				}

			} catch (Exception e) {}
			
			// Set before the record store is read so a resume never repeats this setup.
			initDone = true;
			
			// Must come before the decrement and reparse: it fills triesLeft and the cached
			// bundle. With no saved record triesLeft stays 0.
			readRecordStore();
			
			// Counts this launch; with no saved record 0 becomes -1, so a failed first request
			// leads to the no coverage message.
			triesLeft--;
			// Applies the saved bundle's strings, colours and images before the canvas is first
			// drawn.
			reparseResources();
			// The constructor calls setScreen, which moves to SCREEN_TIMEOUT and starts the first
			// decision step.
			canvas = new SubscriptionCanvas();
			Display.getDisplay(this).setCurrent(canvas);
		} else {
			// A resume before the game has started does nothing here; the canvas keeps its current
			// screen.
			if (realAppStarted) {
				try {
					super.startApp();
				} catch (Exception e) { }
			}
		}
	}
	/**
	 * Forwards to the superclass only once the game has started, then always calls
	 * notifyDestroyed.
	 */
	public void destroyApp(boolean unconditional) {
		if (realAppStarted) {
			try {
				super.destroyApp(unconditional);
			} catch (Exception e) { }
		}
		notifyDestroyed();
	}
	public void openUrl(String s) {
		try {
			if (s.startsWith("http://"))
				platformRequest(s);
			else
				platformRequest("http://"+s);
			destroyApp(true);
	
			notifyDestroyed();
		} catch (Exception e) {}
	}
	
	/**
	 * Reads exactly size bytes in chunks of at most 4096, so the buffer never grows beyond the
	 * chunk. For size 10000 it reads into a 4096-byte buffer until remaining reaches 0; size 0
	 * returns an empty array; a negative size throws IOException.
	 */
	private static byte[] readBytes(DataInputStream in, int size) throws IOException {
		if (size < 0) throw new IOException("Invalid size");
		int chunk = Math.min(size, 4096);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte buf[] = new byte[chunk];
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(buf, 0, Math.min(buf.length, remaining));
			// The stream ended before size bytes arrived; the exception stops the reply parsing in
			// run.
			if (n < 0) throw new EOFException();
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
	
	/**
	 * Returns the current screen only once the game is running, otherwise null.
	 */
	static Displayable getCurrentDisplayable(MIDlet midlet) {
		if (realAppStarted)
			return Display.getDisplay(midlet).getCurrent();
		else return null;
	}
	
	/**
	 * Parses the bundle in three sections, each a count byte followed by entries: string pairs
	 * (UTF key, UTF value), colours (UTF key, int) and images (UTF key, header-height byte, int
	 * size, bytes). Entries with unknown keys are read and ignored. On any error the values
	 * applied so far stay and the rest keep their old values.
	 */
	private void reparseResources() {
		if (resources==null) return;
		
		try {
			
			// A count of -1 from read() at the end of the data makes that section's loop run zero
			// times.
			DataInputStream datain = new DataInputStream(new ByteArrayInputStream(resources));
			
			// strings
			int s = datain.read();
			for (int i=0;i<s;i++) {
				String key = datain.readUTF();
				String value = datain.readUTF();
				
				if (key.equals("myAccountStr")) myAccountStr = value;
				if (key.equals("errorStr")) errorStr = value;
				if (key.equals("cancelStr")) cancelStr = value;
				if (key.equals("loadingStr")) loadingStr = value;
				if (key.equals("subscribeStr")) subscribeStr = value;
				if (key.equals("yesStr")) yesStr = value;
				if (key.equals("noStr")) noStr = value;
				if (key.equals("exitStr")) exitStr = value;
				if (key.equals("okStr")) okStr = value;
				if (key.equals("chooseStr")) chooseStr = value;
				if (key.equals("noCoverageStr")) noCoverageStr = value;
				if (key.equals("serviceDisabledStr")) serviceDisabledStr = value;
				if (key.equals("softExitStr")) softExitStr = value;
				if (key.equals("startStr")) startStr = value;
				
			}
			// colors
			s = datain.read();
			// Colours are whole ints as used by Graphics.setColor, for example 0xffffff for white.
			for (int i=0;i<s;i++) {
				String key = datain.readUTF();
				int value = datain.readInt();
				
				if (key.equals("textColor")) textColor = value;
				if (key.equals("bgColor")) bgColor = value;
				if (key.equals("selectBgColor")) selectBgColor = value;
				if (key.equals("selectTextColor")) selectTextColor = value;
				if (key.equals("shadeColor")) shadeColor = value;
				
			}
			// images
			s = datain.read();
			// The byte read before the size is used only for mainImage, where it becomes
			// topImageHeight.
			for (int i=0;i<s;i++) {
				String key = datain.readUTF();
				int h = datain.read();
				int dataSize = datain.readInt();
				// Rejects a size larger than the bytes left so no oversized array is allocated for
				// a damaged bundle.
				if (dataSize < 0 || dataSize > datain.available()) throw new IOException("Invalid size");
				byte data[] = new byte[dataSize];
				datain.readFully(data);
				
				if (key.equals("mainImage")) {
					topImageHeight = h;
					mainImage = Image.createImage(data, 0, dataSize);
				}
				if (key.equals("loadingImage")) loadingImage = Image.createImage(data, 0, dataSize);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the saved fields in the order flushRecordStore writes them; the two methods must
	 * change together. Each optional block is present only when its size is above 0.
	 */
	private void readRecordStore() {
		RecordStore rs = null;
		ByteArrayInputStream bin = null;
		DataInputStream din = null;
		try {
			// With createIfNecessary false a missing store throws, which lands in the catch on
			// first install.
			rs = RecordStore.openRecordStore( RS_NAME, false);
			byte r[] = rs.getRecord(1);
			bin = new ByteArrayInputStream(r);
			din = new DataInputStream(bin);
			// Fields read before a failure keep their values; only the four sizes are reset in the
			// catch.
			triesLeft			= din.readInt();
			gameImageSize		= din.readInt();
			if (gameImageSize>0) {
				gameImageData = new byte[gameImageSize];
				din.readFully(gameImageData);
				gameImage = Image.createImage(gameImageData, 0, gameImageSize);
			}
			bannerSize			= din.readInt();
			if (bannerSize>0) {
				bannerData = new byte[bannerSize];
				din.readFully(bannerData);
				bannerImage = Image.createImage(bannerData, 0, bannerSize);
				bannerUrl = din.readUTF();
				
				bannerFrames = din.readInt();
				bannerDelay	 = din.readInt();
			}
			moreImageSize		= din.readInt();
			if (moreImageSize>0) {
				moreUrl = din.readUTF();
			}
			silent				= din.readBoolean();
			
			resourcesMD5		= din.readUTF();
			resourcesSize		= din.readInt();
			if (resourcesSize>0) {
				resources = new byte[resourcesSize];
				din.readFully(resources);
			}
		} catch (Exception e) {
			// Zero sizes tell the rest of the code that no image, more link or bundle is held.
			gameImageSize		= 0;
			bannerSize			= 0;
			moreImageSize		= 0;
			resourcesSize		= 0;
		} finally {
			if (din != null) try { din.close(); } catch (Exception e) {}
			if (bin != null) try { bin.close(); } catch (Exception e) {}
			if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) {}
		}
	}
	
	/**
	 * Writes the whole saved state as one record; on first save it adds record 1, later it
	 * replaces it. Any error is swallowed, leaving the old record.
	 */
	private void flushRecordStore() {
		
		RecordStore rs = null;
		ByteArrayOutputStream bout = null;
		DataOutputStream dout = null;
		try {
			// createIfNecessary true makes the first save create the store.
			rs = RecordStore.openRecordStore( RS_NAME, true);
			bout = new ByteArrayOutputStream();
			dout = new DataOutputStream(bout);
			
			dout.writeInt(triesLeft);
			// The image bytes are saved only when they decoded into an Image; otherwise a 0 size
			// is written and readRecordStore skips the block.
			if (gameImage != null) {
				dout.writeInt(gameImageSize);
				dout.write(gameImageData);
			} else dout.writeInt(0);
			if (bannerImage != null) {
				dout.writeInt(bannerSize);
				dout.write(bannerData);
				dout.writeUTF(bannerUrl);
				
				dout.writeInt(bannerFrames);
				dout.writeInt(bannerDelay);
			} else dout.writeInt(0);
			// The more block is keyed on the link, not the size; a saved size with no link is
			// written as 0.
			if (moreUrl != null) {
				dout.writeInt(moreImageSize);
				dout.writeUTF(moreUrl);
			} else dout.writeInt(0);
			dout.writeBoolean(silent);
			
			dout.writeUTF(resourcesMD5);
			if (resources==null) dout.writeInt(0);
			else {
				dout.writeInt(resources.length);
				dout.write(resources);
			}
			
			// A new store has no records, so the first save adds record 1; every later save
			// overwrites record 1.
			byte[] r = bout.toByteArray();
			if (rs.getNumRecords()==0)
				rs.addRecord(r, 0, r.length);
			else
				rs.setRecord(1, r, 0, r.length);
		} catch (Exception e) {
		} finally {
			if (dout != null) try { dout.close(); } catch (Exception e) {}
			if (bout != null) try { bout.close(); } catch (Exception e) {}
			if (rs != null) try { rs.closeRecordStore(); } catch (Exception e) {}
		}
	}
	
	/**
	 * Pauses the game, keeps its current screen in gameDisplay for the next startRealApp, and
	 * shows the canvas again.
	 */
	public void trialEnd() {
		super.pauseApp();
		gameDisplay = Display.getDisplay(this).getCurrent();
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * Draws every subscription screen, takes keys and taps, and runs the network requests on its
	 * own thread. The screen field holds either a small id (0 to 8) for screens the user acts on,
	 * or an id from 100 up that marks a pending server request.
	 */
	private class SubscriptionCanvas extends Canvas implements Runnable {
		
		/**
		 * Starts at SCREEN_NONE; setScreen is the only method that changes it.
		 */
		private int screen = SCREEN_NONE;
		private int selection = 0;
		private int lastSelection = 0;
		
		/**
		 * Screen ids in use: SCREEN_MENU is the main menu, STATE_TWO the account screen,
		 * STATE_FOUR the option list, and STATE_THREE, STATE_FIVE to STATE_EIGHT message boxes.
		 * STATE_ONE is passed as the server state argument, not as a screen.
		 */
		private static final int SCREEN_NONE	= 0;
		private static final int SCREEN_MENU	= 1;
		
		private static final int ROW_FIRST		= 0;
		private static final int ROW_SECOND		= 1;
		private static final int MARGIN		= 10;
		
		private static final int STATE_IDLE	= 0;
		private static final int STATE_ONE	= 1;
		private static final int STATE_TWO	= 2;
		private static final int STATE_THREE	= 3;
		private static final int STATE_FOUR	= 4;
		private static final int STATE_FIVE	= 5;
		private static final int STATE_SIX	= 6;
		private static final int STATE_SEVEN	= 7;
		private static final int STATE_EIGHT	= 8;
		
		/**
		 * Request screens; setScreen starts run() for every id from 100 up, and run() picks the
		 * request from this value.
		 */
		private static final int SCREEN_SPLASH	= 100;
		private static final int SCREEN_CHOICE	= 110;
		private static final int SCREEN_RESULT	= 120;
		private static final int SCREEN_DETAIL	= 130;
		private static final int SCREEN_ERROR = 140;
		private static final int SCREEN_LOAD	= 200;
		private static final int SCREEN_WAIT	= 400;
		private static final int SCREEN_TRIAL = 500;
		private static final int SCREEN_TIMEOUT = 1000;
		
		/**
		 * Main menu row indexes: 0 play, 1 account, 2 more link, 3 banner, 4 exit, which only the
		 * right soft key or 3 selects.
		 */
		private static final int KIND_ZERO	= 0;
		private static final int KIND_ONE	= 1;
		private static final int KIND_TWO	= 2;
		private static final int KIND_THREE	= 3;
		private static final int KIND_FOUR	= 4;
		
		/**
		 * Size of the exit button, measured on the first paint that shows it and reused by
		 * handlePointer for hit tests; -1 means not yet measured.
		 */
		private int softButtonWidth		= -1;
		private int softButtonHeight		= -1;
		
		/**
		 * Rows of the account screen: title, type line and access line.
		 */
		private static final int ITEM_ZERO	= 0;
		private static final int ITEM_ONE	= 1;
		private static final int ITEM_TWO	= 2;
		private String accessValue			= null;
		private String typeLabel			= null;
		private String typeValue			= null;
		private String accessLabel			= null;
		/**
		 * Set from the account reply; 1 shows the first button on the account screen and lets the
		 * keys reach it.
		 */
		private int subscribed;
		
		/**
		 * Parallel vectors from the choice reply: display names and server ids. menuChoice is the
		 * index whose id the result request sends.
		 */
		private static final int LIST_ZERO		= 0;
		private Vector menuItems			= null;
		private Vector menuIds				= null;
		private int menuChoice			= 0;
		
		/**
		 * Recomputed on every paint; keyPressed uses it to add the banner as one more selectable
		 * row.
		 */
		private boolean bannerVisible		= false;
		
		/**
		 * Non-null while a request runs: keys are ignored, no row is highlighted and the loading
		 * overlay is drawn.
		 */
		private String busyText			= null;
		/**
		 * Number of dots drawn under the loading image, cycling 0 to 3 on each paint.
		 */
		private int spinnerFrame		= 0;
		
		private static final int STATE_ZERO	= 0;
		private static final int STATE_ONE_ALT	= 1;
		/**
		 * Text of the current message or list header, and the labels of the bottom bar; a null
		 * leftLabel hides the bar.
		 */
		private String messageText			= null;
		private String leftLabel			= null;
		private String rightLabel			= null;
		
		private static final int TEXT_TOP_PAD = 20;
		private static final int ITEM_PAD = 10;
		private static final int BOX_PAD = 10;
		
		private static final int ITEM_LIMIT = 6;
		private static final int ITEM_COUNT = 3;
		private static final int ROW_PAIR = 2;
		
		/**
		 * Top y of each tappable row, filled in by paint and -1 for rows not drawn; the slot after
		 * the last item holds the list's bottom edge. It exists only on devices with pointer
		 * events.
		 */
		private int itemTops[] = null;
		
		private String title = null;
		
		/**
		 * Full screen, then the first setScreen call, which moves to SCREEN_TIMEOUT and starts
		 * run().
		 */
		public SubscriptionCanvas() {
			
			setFullScreenMode(true);
			
			// Four slots: three menu rows plus the banner slot.
			if (hasPointerEvents()) itemTops = new int[ITEM_COUNT+1];
			
			setScreen(SCREEN_NONE, STATE_ONE, null);
			
		}
		/**
		 * Copies the w by h region at (x,y) of img to (tx,ty) by clipping to the target and
		 * drawing the whole image shifted. Row i of the sheet is at y = topImageHeight + i *
		 * mainH. The old clip is put back afterwards.
		 */
		private void drawImageClipped(Graphics grap, Image img, int x, int y, int w, int h, int tx, int ty) {
			int oldClipX = grap.getClipX();
			int oldClipY = grap.getClipY();
			int oldClipW = grap.getClipWidth();
			int oldClipH = grap.getClipHeight();
			
			grap.setClip(tx, ty, w, h);
			grap.drawImage(img, tx-x, ty-y, Graphics.TOP|Graphics.LEFT);
			
			grap.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
		}
		
		/**
		 * Every string goes through here so the padding property moves all text the same way.
		 */
		private void drawText(Graphics grap, String s, int x, int y, int align) {
			grap.drawString(s, x, y+padding, align);
		}
		
		/**
		 * Clears to bgColor, draws the header and game image when allowed, draws the current
		 * screen, then the banner, the exit button and the busy overlay, so later layers cover
		 * earlier ones.
		 */
		protected void paint(Graphics g) {
			int mainY = 0;
			int mainW = 0;
			int mainH = 0;
			int bannerLevel = -1;
			boolean softVisible = false;
			// A running request hides the selection highlight on sheet rows and the banner.
			boolean showRoot = (busyText==null);
			bannerVisible = false;

			g.setColor(bgColor);
			g.fillRect(0,0, getWidth(), getHeight());
			
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			
			int lineHeight = g.getFont().getHeight();
			
			int mainUp = 0;
			if (!silent && mainImage!=null && screen!=SCREEN_LOAD && screen!=SCREEN_NONE && screen!=SCREEN_TRIAL && screen!=SCREEN_SPLASH && screen!=SCREEN_WAIT && screen!=SCREEN_TIMEOUT) {
				// the main image holds the header on top and six button rows below it
				mainH = (mainImage.getHeight()-topImageHeight)/6;
				// Example: a sheet 160 high with a 40 pixel header gives rows of 20; rows 0 to 4
				// are buttons and row 5 is the highlight drawn over the selected button.
				mainW = mainImage.getWidth();
				drawImageClipped(g, mainImage, 0,0, mainW, topImageHeight, (getWidth()-mainW)/2, 0);
				mainUp = topImageHeight;
				// The game image sits under the header and pushes the button rows down by its
				// height.
				if (gameImage != null) {
					g.drawImage(gameImage, (getWidth()-gameImage.getWidth())/2, mainUp, Graphics.TOP|Graphics.LEFT);
					mainUp += gameImage.getHeight();
				}
			}
			
			// Request screens share a layout with the screen the user just left, so the busy
			// overlay appears over a familiar view.
			switch (screen) {
				case SCREEN_MENU:
				case SCREEN_CHOICE:
				case SCREEN_RESULT:
				case SCREEN_ERROR:
					// Clears old tap targets so rows not drawn this time cannot be hit.
					if (itemTops!=null) for (int i=0;i<itemTops.length;i++) { itemTops[i] = -1; }

					if (!silent && mainImage!=null) {
						// Two fixed rows, plus the more row when a link is known; each is followed
						// by a 2 pixel gap.
						int itemCount = ROW_PAIR;
						if (moreUrl!=null) itemCount++;
						int mainX = (getWidth()-mainW)/2;
						mainY = mainUp+4;
						for (int i=0;i<itemCount;i++) {
							if (itemTops!=null) itemTops[i] = mainY;
							drawImageClipped(g, mainImage, 0,topImageHeight+i*mainH, mainW, mainH, mainX, mainY);
							// The highlight row is drawn over the button at the selected index.
							if (showRoot && selection == i) drawImageClipped(g, mainImage, 0,topImageHeight+(5*mainH), mainW, mainH, mainX, mainY);
							mainY+=mainH+2;
						}
					}
					// The banner is shown only when it fits below the last row with 2 pixels to
					// spare; it then takes selection index 3.
					if (!silent && bannerImage!=null) {
						if (getHeight() >= mainY+bannerImage.getHeight()+2) {
							bannerVisible = true;
							bannerLevel = (3);
						}
					}
					// The exit button is hidden while the banner is selected, since both sit at
					// the bottom of the screen.
					if (!silent && softExitStr!=null && !"".equals(softExitStr)) {
						if (!showRoot || (selection != 3))
							softVisible = true;
					}
					break;
					
				// Account screen and its detail request.
				case STATE_TWO:
				case SCREEN_DETAIL: {
					if (itemTops!=null) for (int i=0;i<itemTops.length;i++) { itemTops[i] = -1;	}

					// Each text row is followed by 2 pixels, one line of text and a black rule.
					int top = mainUp;
					for (int i=0;i<3;i++) {
						g.setColor(textColor);
						switch (i) {
							case ITEM_ZERO:
								g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
								drawText(g, myAccountStr, getWidth()/2, top, Graphics.TOP|Graphics.HCENTER);
								g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
								break;
								
							case ITEM_ONE:
								
								if (typeLabel==null || typeLabel.length()==0) typeLabel = "Type:";
								if (typeValue==null || typeValue.length()==0) typeValue = "Not available";

								drawText(g, typeLabel, 0, top, Graphics.TOP|Graphics.LEFT);
								drawText(g, typeValue, getWidth(), top, Graphics.TOP|Graphics.RIGHT);
								break;
							case ITEM_TWO:
								
								if (accessLabel==null || accessLabel.length()==0) accessLabel = "Access until:";
								if (accessValue==null || accessValue.length()==0) accessValue = "Not available";

								drawText(g, accessLabel, 0, top, Graphics.TOP|Graphics.LEFT);
								drawText(g, accessValue, getWidth(), top, Graphics.TOP|Graphics.RIGHT);
								break;
						}
						
						top += ROW_PAIR;
						top+=lineHeight;
						g.setColor(0,0,0);
						g.drawLine(0, top, getWidth(), top);
					}
					// Buttons use sheet rows 3 and 4; the first is drawn and tappable only when
					// subscribed is 1.
					if (mainImage!=null) {
						top += 4;
						for (int i=0;i<ROW_PAIR;i++) {
							
							if (i!=ROW_FIRST || subscribed==1) {
								if (itemTops!=null) itemTops[i] = top;
								int x=(getWidth()-mainW)/2;
								drawImageClipped(g, mainImage, 0,topImageHeight+(i+3)*mainH, mainW, mainH, x, top);
								
								if (showRoot && selection == i) drawImageClipped(g, mainImage,  0,topImageHeight+(5*mainH), mainW, mainH, x, top);

								top+=mainH+2;
							}
						}
					}
					// On this screen the banner takes selection index 2.
					if (!silent && bannerImage!=null) {
						if (getHeight() >= top+bannerImage.getHeight()+2) {
							bannerVisible = true;
							bannerLevel = (2);
						}
					}
					break;
				}
					
				// Message boxes: a panel inset by BOX_PAD on each side with wrapped text and an
				// optional two-label bar.
				case STATE_THREE:
				case STATE_FIVE:
				case STATE_SIX:
				case STATE_SEVEN:
				case STATE_EIGHT: {
					int top = BOX_PAD;
					int left = BOX_PAD;
					int w = getWidth()-left*2;
					int h = getHeight()-top*2;

					g.setColor(bgColor);
					g.fillRect(left, top, w, h);
					
					g.setColor(shadeColor);
					g.drawRect(left, top, w, h);
					
					g.setColor(textColor);
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					
					// Text starts 4 pixels below the panel's top edge.
					int textTop = 4;
					if (messageText != null) {
						// Each line is placed one font height below the last.
						String messageTextLines[] = wrapText(g.getFont(), messageText, getWidth()-(left+2)*2);
						for (int i=0;i<messageTextLines.length;i++)
							drawText(g, messageTextLines[i], left+2, top + g.getFont().getHeight()*i + textTop, Graphics.TOP|Graphics.LEFT);
					}
					
					// The "(1)" and "(3)" hints match the number keys keyPressed accepts for the
					// left and right labels.
					if (leftLabel != null) {
						// button bar at the bottom of the box
						g.setColor(selectBgColor);
						g.fillRect(left+1, top+h-20, w-1, 20);
						g.setColor(shadeColor);
						g.drawLine(getWidth()/2, top+h-20, getWidth()/2, left+h);
						
						g.setColor(selectTextColor);
						g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
						// Centres the label in the 20 pixel bar: with a 14 pixel line the label
						// starts 3 pixels down.
						int labelTop = top+h-20+(20-lineHeight)/2;
						drawText(g, leftLabel+" "+"(1)", getWidth()/4, labelTop, Graphics.TOP|Graphics.HCENTER);
						if (rightLabel != null)
							drawText(g, rightLabel+" "+"(3)", (getWidth()/4)*3, labelTop, Graphics.TOP|Graphics.HCENTER);
					}
					
					break;
				}
					
				// Option list: optional header message, title bar, then one block per entry, each
				// wrapped to the screen width.
				case STATE_FOUR:
					if (menuItems != null) {
						int left = ITEM_PAD;
						int top = mainUp;
						
						// measure the list to keep it above the button bar
						int boxSize = lineHeight+1;
						// Adds up the height to test whether the list fits above the 20 pixel
						// bottom bar.
						for (int i=0;i<menuItems.size();i++) {
							
							String s = (String)(menuItems.elementAt(i));
							String[] menuLines = wrapText(g.getFont(), s, getWidth()-(left+2)*2);
							for (int j=0;j<menuLines.length;j++) {
								boxSize += lineHeight+1;
							}
						}
						if (messageText != null) {
							String messageTextLines[] = wrapText(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL), messageText, getWidth()-(left+2)*2);
							for (int j=0;j<messageTextLines.length;j++) {
								boxSize += lineHeight;
							}
						} else boxSize += 4;
						
						boxSize += 3;
						// Moves the list up by any overflow: on a 200 pixel screen with top 100
						// and a 130 pixel list, hDif is -30 and the list starts at 70.
						int hDif = getHeight()-20-(top+boxSize);
						if (hDif < 0) top += hDif;
						
						
						// Header message lines are drawn in red on black bands.
						if (messageText != null) {
							g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
							String[] messageTextLines = wrapText(g.getFont(), messageText, getWidth()-(left+2)*2);
							
							for (int i=0;i<messageTextLines.length;i++) {
								g.setColor(0,0,0);
								g.fillRect(left, top, getWidth()-left*2, lineHeight);
								g.setColor(255,0,0);
								
								drawText(g, messageTextLines[i], left+2, top, Graphics.TOP|Graphics.LEFT);
								top += lineHeight;
							}
						} else top += 4;
						
						g.setColor(0,0,0);
						g.drawLine(0, top, getWidth(), top);
						
						// Title bar with the server title, or subscribeStr when the title is
						// empty.
						g.setColor(selectBgColor);
						top++;
						g.fillRect(0, top, getWidth(), lineHeight+4);
						g.setColor(selectTextColor);
						top += 2;
						
						g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
						if (title != null && title.length()>0)
							drawText(g, title, getWidth()/2, top, Graphics.TOP|Graphics.HCENTER);
						else drawText(g, subscribeStr, getWidth()/2, top, Graphics.TOP|Graphics.HCENTER);
						g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
						top+=lineHeight;

						// Grows the array when the list has as many entries as slots, keeping room
						// for the bottom-edge slot.
						if (itemTops!=null) {
							if (menuItems.size() >= itemTops.length) itemTops = new int[menuItems.size()+1];
							for (int i=0;i<itemTops.length;i++) { itemTops[i] = -1;	}
						}

						int i;
						// Each entry gets a rule and its top in itemTops; the selected entry is
						// drawn in the selection colours.
						for (i=0;i<menuItems.size();i++) {
							
							g.setColor(0,0,0);
							g.drawLine(0, top, getWidth(), top);
							int itemLeft = ITEM_PAD;
							
							top+=1;
							if (itemTops!=null) itemTops[i] = top;

							String s = (String)(menuItems.elementAt(i));
							String[] menuLines = wrapText(g.getFont(), s, getWidth()-(itemLeft+2)*2);
							
							for (int j=0;j<menuLines.length;j++) {
								if (selection == i) {
									g.setColor(selectBgColor);
									g.fillRect(0, top, getWidth(), lineHeight);
									g.setColor(selectTextColor);
								} else {
									g.setColor(bgColor);
									g.fillRect(0, top, getWidth(), lineHeight);
									g.setColor(textColor);
								}
								
								drawText(g, menuLines[j], itemLeft+2, top, Graphics.TOP|Graphics.LEFT);
								top += lineHeight;
							}
							
						}
						// The bottom edge of the last entry, so handlePointer can test entry i
						// between itemTops[i] and itemTops[i+1].
						if (itemTops!=null) itemTops[i] = top;

						// Bar across the full width of the screen, unlike the inset bar of the
						// message boxes.
						if (leftLabel != null) {
							// button bar at the bottom of the screen
							g.setColor(selectBgColor);
							g.fillRect(0, getHeight()-20, getWidth(), 20);
							g.setColor(shadeColor);
							g.drawLine(getWidth()/2, getHeight()-20, (getWidth()/2), getHeight());
							
							g.setColor(selectTextColor);
							g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
							int labelTop = getHeight()-20+((20-lineHeight)/2);
							drawText(g, leftLabel+" "+"(1)", getWidth()/4, labelTop, Graphics.TOP|Graphics.HCENTER);
							if (rightLabel != null)
							drawText(g, rightLabel+" "+"(3)", (getWidth()/4)*3, labelTop, Graphics.TOP|Graphics.HCENTER);
						}
					}
					break;
					
				default:
					break;
			}
			
			// The banner is drawn last among the screen parts so it sits at the very bottom, 2
			// pixels up.
			if (bannerVisible) {
				int bx = (getWidth()-bannerImage.getWidth())/2;
				int by = getHeight()-(bannerImage.getHeight()+2);
				// The banner's top is stored under its selection index so taps can find it.
				if (itemTops!=null) itemTops[bannerLevel] = by;
				g.drawImage(bannerImage, bx, by, Graphics.TOP|Graphics.LEFT);
				
				// A rounded frame marks the banner as selected.
				if (showRoot && selection == bannerLevel) {
					g.setColor(shadeColor);
					g.drawRoundRect(bx-1, by-1, bannerImage.getWidth()+1, bannerImage.getHeight()+1, 8,8);
				}
			}
			
			// Right-corner exit button; its size is measured once and then kept for hit tests.
			if (softVisible) {

				// a single character gets a round button, longer labels a rounded box
				if (softExitStr.length()==1) {
					// For one character the button is a circle whose side is the larger of the
					// glyph's width and the font height.
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					if (softButtonWidth==-1 || softButtonHeight==-1){
						softButtonWidth = Math.max(g.getFont().stringWidth(softExitStr), g.getFont().getHeight());
						softButtonHeight = softButtonWidth;
					}
					int sx = getWidth()-softButtonWidth;
					int sy = getHeight()-softButtonHeight;
					
					g.setColor(shadeColor);
					g.fillArc(sx, sy, softButtonWidth, softButtonHeight, 0, 360);
					g.setColor(selectTextColor);
					g.drawArc(sx, sy, softButtonWidth, softButtonHeight, 0, 360);
					
					drawText(g, softExitStr, sx + softButtonWidth/2, sy, Graphics.TOP|Graphics.HCENTER);
					
					
				} else {
					// Longer labels get a box 2 pixels larger than the text, set 2 pixels in from
					// the corner.
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
					if (softButtonWidth==-1 || softButtonHeight==-1){
						softButtonWidth = g.getFont().stringWidth(softExitStr)+2;
						softButtonHeight = g.getFont().getHeight()+2;
					}
					
					int sx = getWidth()-softButtonWidth - 2;
					int sy = getHeight()-softButtonHeight - 2;
					
					g.setColor(shadeColor);
					g.fillRoundRect(sx, sy, softButtonWidth, softButtonHeight, 8,8);
					g.setColor(selectTextColor);
					g.drawRoundRect(sx, sy, softButtonWidth, softButtonHeight, 8,8);
					
					drawText(g, softExitStr, sx + softButtonWidth/2+1, sy + 1, Graphics.TOP|Graphics.HCENTER);
					
				}
			}
			
			// Loading overlay on top of everything while a request runs.
			if (busyText!=null&&busyText.length()>0) {
				if (loadingImage!=null) {
					g.drawImage(loadingImage, getWidth()/2,getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
					// Dots start 9 pixels left of centre, 10 pixels below the loading image, each
					// 5 pixels wide with a 1 pixel gap.
					int cX = getWidth()/2-9;
					int cY = (getHeight()/2)+10+loadingImage.getHeight()/2;
					g.setColor(textColor);
					for (int f=0;f<spinnerFrame;f++) {
						g.fillRect(cX, cY, 5,5);
						cX+=6;
					}
					// One more dot on each repaint, wrapping after three.
					spinnerFrame++;
					if (spinnerFrame>3) spinnerFrame = 0;
				} else {
					// Without a loading image the text is drawn on a rounded box 20 pixels wider
					// than the text.
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
					int x = (getWidth()-(g.getFont().stringWidth(busyText)+20))/2;
					int y = (getHeight()-lineHeight)/2;
					g.setColor(shadeColor);
					g.fillRoundRect(x, y, g.getFont().stringWidth(busyText)+20,lineHeight*2, 8,8);
					g.setColor(selectTextColor);
					drawText(g, busyText, getWidth()/2,getHeight()/2, Graphics.TOP|Graphics.HCENTER);
				}
			}
			
		}
		
		/**
		 * Maps a tap to a row using the tops that paint stored. Pressing or dragging only
		 * highlights; a release on a row that was not already selected only highlights it; a
		 * release on the selected row or on a bar label acts through setScreen.
		 */
		private void handlePointer(int x, int y, boolean release) {
			int interval = -1;
			int selected = -1;
			
			int barY = -1;
			
			boolean push = false;
			boolean onBar = false;
			
			// Touch is handled only where the array was created.
			if (itemTops==null) return;
			// Sheet row height is the hit height on the menu and account screens; both need a
			// visible sheet.
			if (screen==SCREEN_MENU || screen==STATE_TWO) {
				if (silent || mainImage==null) return;
				interval = (mainImage.getHeight()-topImageHeight)/6;
			}
			switch (screen) {
				case SCREEN_MENU: {
					// A release on the exit button acts like the right soft key, which opens the
					// exit question.
					if (softButtonWidth!=-1 && softButtonHeight!=-1 && selection!=3) {
						if (x>=getWidth()-softButtonWidth-2 && x<=getWidth()-2 && y>=getHeight()-softButtonHeight-2 && y<=getHeight()-2) {
							if (release) {
								keyPressed(rightSoftButton);
								return;
							}
							break;
						}
					}
					
					// Rows 0 to 2 match when the tap is within one row height of their top.
					int j=0;
					for (;j<3;j++) {
						
						if ((itemTops[j])!=-1) {
							if (y>=itemTops[j] && y<=itemTops[j]+interval) {
								selected=j;
								break;
							}
						}
					}
					// the banner reaches down to the bottom of the screen
					if (j==3 && (itemTops[j])!=-1 && y>=itemTops[j]) {
						// When no row matched, a tap from the banner's top down to 2 pixels above
						// the bottom picks the banner.
						if (y<=getHeight()-2) selected = j;
					}
					break;
				}
					
				// Same as the menu with two buttons; index 2 is the banner.
				case STATE_TWO: {
					int j=0;
					for (;j<2;j++) {
						if ((itemTops[j])!=-1) {
							if (y>=itemTops[j] && y<=itemTops[j]+interval) {
								selected=j;
								break;
							}
						}
					}
					// Taps on the banner slot count only when no button matched.
					if (j==2 && (itemTops[j])!=-1 && y>=itemTops[j]) {
						if (y<=getHeight()-2) selected = j;
					}
					break;
				}
					
				// Any tap inside the panel width may hit the bar, which sits 20 pixels above the
				// panel's bottom padding.
				case STATE_THREE:
				case STATE_FIVE:
				case STATE_SIX:
				case STATE_SEVEN:
				case STATE_EIGHT:
					// onBar is set here; the height test comes in the shared bar check below.
					if (x>=BOX_PAD && x<=getWidth()-BOX_PAD) {
						onBar = true;
						barY = getHeight()-20-BOX_PAD;
					}
					break;
					
				// An entry matches between its top and the next slot; the extra slot gives the
				// last entry its bottom.
				case STATE_FOUR: {
					int j=0;
					for (;j<itemTops.length-1;j++) {
						if ((itemTops[j])!=-1) {
							if (y>=itemTops[j] && y<=itemTops[j+1]) {
								selected=j;
								break;
							}
						}
					}
					// No entry matched, so the tap is tested against the bottom bar.
					if (j==itemTops.length-1) {
						onBar = true;
						barY = getHeight()-20;
						break;
					}
					// A release on the entry already chosen confirms it. menuChoice starts at 0,
					// so releasing on the first entry confirms at once, while releasing on another
					// entry only makes it the choice.
					if (release) {
						if (selected==menuChoice) {
							selection = 0;
							setScreen(SCREEN_NONE, STATE_ONE, null);
							return;
						} else menuChoice = j;
					}
					break;
				}
					
				default:
					break;
			}
			
			
			// Left half picks label 0, right half label 1 when a right label exists.
			if (release && onBar && y>=barY && y<=barY+20) {
				if (x<=getWidth()/2) {
					if (leftLabel != null) {
						push = true;
						selected = 0;
					}
				} else {
					if (rightLabel != null) {
						push = true;
						selected = 1;
					}
				}
			}
			
			// A tap on a row updates the selection even when it does not act.
			if (selected!=-1) {
				selection = selected;
				if (release) {
					// Releasing on a new row only moves the highlight; releasing again on it, or
					// on a bar label, goes on to setScreen.
					if (!push && lastSelection!=selection) {
						lastSelection = selection;
						repaint();
					} else {
						setScreen(SCREEN_NONE, STATE_ONE, null);
					}
				} else repaint();
			}
		}
		/**
		 * Pointer callbacks all go through handlePointer; only release may act.
		 */
		protected void pointerPressed(int x, int y) {
			this.handlePointer(x, y, false);
		}
		protected void pointerReleased(int x, int y) {
			this.handlePointer(x, y, true);
		}
		protected void pointerDragged(int x, int y) {
			this.handlePointer(x, y, false);
		}
		
		/**
		 * Handles navigation and confirmation per screen, then repaints only if the selection
		 * moved; setScreen does its own repaint.
		 */
		protected void keyPressed(int keyCode) {
			int skip = -1;
			int direction = 0;
			
			// Keys are ignored while a request is running.
			if (busyText!=null) return;
			
			lastSelection = selection;
			try { direction = getGameAction(keyCode); } catch (Exception e) { }
			switch (screen) {
				case SCREEN_MENU:
				case STATE_TWO: {
					
					// Left soft key and 1 both confirm the highlighted row.
					if (keyCode==leftSoftButton || keyCode==Canvas.KEY_NUM1) direction = Canvas.FIRE;
					
					int firstItem;
					int possibilities;
					// On the main menu the right soft key or 3 selects index 4, which leads to the
					// exit question.
					if (screen == SCREEN_MENU) {
						if (keyCode==rightSoftButton || keyCode==Canvas.KEY_NUM3) {
							direction = Canvas.FIRE;
							selection = 4;
						}
						
						firstItem = 0;
						possibilities = 3;
						// Without a more link, row 2 is passed over while moving.
						if (moreUrl==null) skip = ITEM_TWO;
					} else if (subscribed==1) {
						firstItem = 0;
						possibilities = 2;
					} else {
						firstItem = 1;
						possibilities = 1;
					}
					// The banner adds one more reachable index after the buttons.
					if (bannerVisible) possibilities++;
					
					// Example on the main menu with no more link and a banner: the range is 0 to
					// 3, DOWN from 1 reaches 2, skips to 3; UP from 3 reaches 2, falls back to 1.
					// Without a banner, DOWN from 1 hits 2 at the end of range and returns to 1.
					switch (direction) {
						case Canvas.UP:
							if (selection > firstItem) {
								selection--;
								if (selection == skip) {
									if (selection > firstItem) selection--; else selection++;
								}
							}
							break;
							
						case Canvas.DOWN:
							if (selection < firstItem + possibilities - 1) {
								selection++;
								if (selection == skip) {
									if (selection < firstItem + possibilities - 1) selection++; else selection--;
								}
								
							}
							break;
							
						// The current messageText is passed on unchanged for the next screen.
						case Canvas.FIRE:
							setScreen(SCREEN_NONE, STATE_ONE, messageText);
							break;
					}
					break;
				}
					
				// In message boxes, confirm or the left key picks 0; the right key picks 1 only
				// when a right label is shown.
				case STATE_THREE:
				case STATE_FIVE:
				case STATE_SIX:
				case STATE_SEVEN:
				case STATE_EIGHT:
					
					// Passing selection 0 tells setScreen the left label was chosen.
					if (keyCode==leftSoftButton || keyCode==Canvas.KEY_NUM1 || direction==Canvas.FIRE) {
						selection = 0;
						setScreen(SCREEN_NONE, STATE_ONE, null);
					} else if (keyCode==rightSoftButton || keyCode==Canvas.KEY_NUM3) {
						if (rightLabel!=null) {
							selection = 1;
							setScreen(SCREEN_NONE, STATE_ONE, null);
						}
					}
					break;
					
				// In the list, up and down move within the entries; confirm saves the entry in
				// menuChoice.
				case STATE_FOUR:
					
					if (direction == Canvas.DOWN && selection < menuItems.size()-1) {
						selection++; 
					} else if (direction == Canvas.UP && selection > 0) {
						selection--;
					} else if (direction == Canvas.FIRE || keyCode==leftSoftButton || keyCode==Canvas.KEY_NUM1) {
						// selection is set to 0 so setScreen reads it as the left label and sends
						// the result request.
						menuChoice = selection;
						selection = 0;
						setScreen(SCREEN_NONE, STATE_ONE, null);
					} else if (keyCode==rightSoftButton || keyCode==Canvas.KEY_NUM3) {
						// selection 1 is the cancel label, which setScreen treats as leaving the
						// app.
						selection = 1;
						setScreen(SCREEN_NONE, STATE_ONE, null);
					}
					break;
					
				default:
					break;
					
			}
			// lastSelection was set at the start, so any change above causes a repaint.
			if (lastSelection != selection) repaint();
		}
		
		
		
		// screen: 0 when the last step succeeded, state: status reported by the server
		private void setScreen(int screen, int state, String infoStr) {
			// The first argument is 0 for success and any other value for failure; the second is
			// the server state from the last reply. Example start: SCREEN_NONE goes to
			// SCREEN_TIMEOUT, then a message or SCREEN_TRIAL, SCREEN_LOAD, SCREEN_SPLASH, and from
			// there the menu, the options or the game.
			int pushScreen = this.screen;
			
			// The new screen is collected in pushScreen and applied once at the end.
			switch (screen) {
				
				// Success: the next screen depends on the screen just finished.
				case 0:
					switch (this.screen) {
						
						// Leaving the start screen always goes to SCREEN_TIMEOUT, which decides
						// offline start or network.
						case SCREEN_NONE:
							pushScreen = SCREEN_TIMEOUT;
							break;
							
						case SCREEN_MENU:
							// Acts on the main menu row that was confirmed.
							switch (selection) {
								case KIND_ZERO:
									startRealApp();
									break;
									
								case KIND_ONE:
									pushScreen = SCREEN_ERROR;
									this.selection = ITEM_ONE;
									break;
									
								case KIND_TWO:
									openUrl(moreUrl);
									break;
									
								case KIND_THREE:
									openUrl(bannerUrl);
									break;
									
								// The exit question puts Yes as label 0 and No as label 1.
								case KIND_FOUR:
									pushScreen = STATE_SEVEN;
									infoStr = exitStr;
									leftLabel = yesStr;
									rightLabel = noStr;
									break;
							}
							break;
							
						// Account screen: 0 requests details, 1 goes back to the menu, 2 opens the
						// banner link.
						case STATE_TWO:
							switch (selection) {
								case 0:
									pushScreen = SCREEN_DETAIL;
									break;
									
								case 1:
									pushScreen = SCREEN_MENU;
									this.selection = ITEM_ONE;
									break;
									
								case 2:
									openUrl(bannerUrl);
									break;
							}
							break;
							
						// Yes/No prompt before the options: No exits, Yes fetches the options.
						case STATE_THREE:
							if (selection==KIND_ONE) exit(); else pushScreen = SCREEN_CHOICE;
							break;
							
						// Cancel on the options list clears triesLeft and saves it before exiting,
						// so the next failed request shows the no coverage message.
						case STATE_FOUR:
							if (selection==KIND_ONE) {
								triesLeft = 0;
								flushRecordStore();
								exit();
							} else pushScreen = SCREEN_RESULT;
							break;
							
						// Message after a success: silent mode plays at once, a first visit goes
						// to the menu, a paused game resumes.
						case STATE_FIVE:
							if (silent) {
								startRealApp();
								return;
							}
							if (gameDisplay == null) {
								pushScreen = SCREEN_MENU;
								this.selection = ITEM_ZERO;
							} else startRealApp();
							break;
							
						case STATE_SIX:
							pushScreen = SCREEN_MENU;
							this.selection = ITEM_ZERO;
							break;
							
						// Used for the exit question and for single-button messages; label 0
						// exits, anything else returns to the menu.
						case STATE_SEVEN:
							if (selection==0) {
								exit();
							} else {
								pushScreen = SCREEN_MENU;
								this.selection = ITEM_ZERO;
							}
							break;
							
						// After the start message the CID request follows.
						case STATE_EIGHT:
							pushScreen = SCREEN_TRIAL;
							break;
							
						// Splash reply: state 1 means access is granted, 10 means the service is
						// off, anything else means no access yet.
						case SCREEN_SPLASH:
							
							// State 1 without detail text plays in silent mode or shows the menu;
							// with detail text it shows a message first.
							switch (state) {
								case 1:
									if (infoStr==null) {
										if (silent) {
											startRealApp();
											return;
										}
										pushScreen = SCREEN_MENU;
										this.selection = 0;
										break;
									} else {
										pushScreen = STATE_FIVE;
										
										leftLabel = okStr;
										rightLabel = null;
										break;
									}
									
								// The disabled message uses STATE_SEVEN, so its OK button exits.
								case 10:
									pushScreen = STATE_SEVEN;
									if (infoStr==null) infoStr = serviceDisabledStr;
									
									leftLabel = okStr;
									rightLabel = null;
									break;
									
								// Without a trial, either fetch the options at once or first ask
								// yes or no with the server's text; with a trial, let the game run
								// for trialSeconds.
								default:
									if (trialSeconds == 0) {
										if (infoStr==null) {
											pushScreen = SCREEN_CHOICE;
										} else {
											
											pushScreen = STATE_THREE;
											
											leftLabel = yesStr;
											rightLabel = noStr;
										}
									} else pushScreen = SCREEN_WAIT;
							}
							break;
							
						// A list with one empty entry skips the list and sends the result for
						// entry 0.
						case SCREEN_CHOICE:
							if (menuItems.size() == 1 && (menuItems.elementAt(0)==null || "".equals((String)menuItems.elementAt(0)))) {
								
								// a single empty entry: subscribe directly
								pushScreen = SCREEN_RESULT;
								menuChoice = 0;
								break;
								
							}
							
							pushScreen = STATE_FOUR;
							this.selection = 0;
							
							leftLabel = chooseStr;
							rightLabel = cancelStr;
							
							break;
							
						// Result state 0 means the choice succeeded: lists are cleared, then a
						// message, the game, the menu or a resume follows as for STATE_FIVE.
						case SCREEN_RESULT:
							if (state == 0) {
								menuItems = null;
								menuIds = null;
								if (infoStr != null) {
									pushScreen = STATE_FIVE;
									leftLabel = okStr;
									rightLabel = null;
									break;
								}
								if (silent) {
									startRealApp();
									return;
								}
								if (gameDisplay == null) {
									pushScreen = SCREEN_MENU;
									this.selection = 0;
									break;
								}
								startRealApp();
								break;
							}
							// A failed choice with one empty entry ends in a message whose OK
							// exits; otherwise the list is shown again with the server's text
							// above it.
							if (menuItems.size() == 1 && (menuItems.elementAt(0)==null || "".equals((String)menuItems.elementAt(0)))) {
								pushScreen = STATE_SEVEN;
								leftLabel = okStr;
								rightLabel = null;
								break;
							}
							pushScreen = STATE_FOUR;
							break;
							
						// Account details are shown as a message, and OK returns to the menu.
						case SCREEN_DETAIL:
							pushScreen = STATE_SIX;
							
							leftLabel = okStr;
							rightLabel = null;
							break;
							
						// Account info arrived, so the account screen opens with its second button
						// selected.
						case SCREEN_ERROR:
							pushScreen = STATE_TWO;
							this.selection = ITEM_ONE;
							break;
							
						// Load, wait and trial requests chain into each other: TRIAL to LOAD to
						// SPLASH, and WAIT back to SPLASH.
						case SCREEN_LOAD:
							pushScreen = SCREEN_SPLASH;
							break;
							
						case SCREEN_WAIT:
							pushScreen = SCREEN_SPLASH;
							break;
							
						case SCREEN_TRIAL:
							pushScreen = SCREEN_LOAD;
							break;
							
						// Offline start: with triesLeft above 3 no request is made. Example: a
						// splash byte of 5 stores 6; the next launches see 5 and 4 and start
						// offline, and the one after sees 3 and asks the server again.
						case SCREEN_TIMEOUT:
							
							// The lowered count is saved so each offline launch uses one try.
							if (triesLeft > 3) {
								flushRecordStore();
								
								// Above 100 the menu is skipped even when not silent.
								if (!silent && triesLeft <= 100) {
									pushScreen = SCREEN_MENU;
									this.selection = ITEM_ZERO;
									break;
								}
								
								startRealApp();
								return;
								
							}
							// A start message from the properties or the bundle is shown before
							// the CID request.
							if (startStr != null && !"".equals(startStr)) {
								pushScreen = STATE_EIGHT;
								infoStr = startStr;
								leftLabel = okStr;
								rightLabel = null;
							} else pushScreen = SCREEN_TRIAL;
							break;
							
						default:
							break;
					}
					break;
					
				// Failure: with no tries left the no coverage message is shown, and its OK exits.
				default:
					
					// triesLeft is -1 on a first install, so a first failure always lands here.
					if (triesLeft <= 0) {
						pushScreen = STATE_SEVEN;
						infoStr = noCoverageStr;
						leftLabel = okStr;
						rightLabel = null;
						break;
					}
					// With tries left, a failed result shows the error text, a failed account
					// request still opens the account screen, and any other failure saves the
					// count and plays or shows the menu.
					switch (this.screen) {
						
						case SCREEN_RESULT:
							pushScreen = STATE_SEVEN;
							infoStr = errorStr;
							leftLabel = okStr;
							rightLabel = null;
							break;
							
						case SCREEN_ERROR:
							pushScreen = STATE_TWO;
							this.selection = ITEM_ONE;
							break;
							
						default:
							// The decremented count is saved before the offline start.
							flushRecordStore();
							
							if (silent) {
								startRealApp();
								return;
							}
							
							pushScreen = SCREEN_MENU;
							this.selection = ITEM_ZERO;
							break;
					}
					break;
					
			}
			
			if (this.screen != pushScreen) {
				this.screen = pushScreen;
			}
			
			// The message is always replaced, so passing null clears the previous text.
			this.messageText = infoStr;
			
			// screens from 100 up are server requests handled in run()
			if (this.screen>=SCREEN_SPLASH) {
				// Every request screen gets its own thread; run() ends by calling setScreen, which
				// may start the next one.
				new Thread(this).start();
			}
			repaint();
			
		}
		
		/**
		 * Closes the data stream to finish the body, then posts it with its exact length and a
		 * close header. The output stream is returned so the caller can close it after reading the
		 * reply.
		 */
		private OutputStream sendRequest(HttpConnection conn, DataOutputStream dout, ByteArrayOutputStream bout) throws IOException {
			// The buffer holds every byte only after flush and close, so toByteArray must come
			// after them.
			dout.flush();
			dout.close();
			byte data[] = bout.toByteArray();
			bout.close();
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Length", ""+data.length);
			conn.setRequestProperty("Connection", "close");
			OutputStream os = conn.openOutputStream();
			os.write(data);
			os.flush();
			
			// The caller must call getResponseCode next; that sends the request and waits for the
			// reply.
			return os;
		}
		
		/**
		 * Reads the CID as one UTF string from cidUrl with channelId appended; a non-200 reply
		 * throws. It always returns 0, which run uses as a success status.
		 */
		private int fetchCid() throws Exception {
			HttpConnection conn = null;
			
			DataInputStream din = null;

			try {
				
				String url;
				// A '?' after the first character means the URL already has a query, so "&" is
				// used.
				if (cidUrl.indexOf('?')>0) url = cidUrl+"&cid="+channelId;
				else url = cidUrl+"?cid="+channelId;
				
				conn = (HttpConnection) Connector.open(url, Connector.READ, true);

				if (conn.getResponseCode() == HttpConnection.HTTP_OK)
					din = conn.openDataInputStream();
				else throw new Exception("HTTP error");
				
				myCID = din.readUTF();
				
			} finally {
				
				if (din != null) try { din.close(); } catch (IOException e) {}
				if (conn != null) try { conn.close(); } catch (IOException e) {}
			}
			// Reaching this line means the CID was read.
			return 0;
		}
		
		/**
		 * Runs the request for the current screen on its own thread, keeps the reply in shared
		 * fields, and ends with setScreen. Status s starts at 1 and becomes the first reply byte;
		 * any exception sets it to 1.
		 */
		public void run() {
			HttpConnection conn = null;
			ByteArrayOutputStream bout = null;
			DataOutputStream dout = null;
			OutputStream os = null;
			DataInputStream din = null;
			
			int s = 1;
			int nextState = STATE_ZERO;
			String nextDetail = null;
			
			int nextScreen = this.screen;
			
			// SCREEN_TIMEOUT needs no network and moves on at once.
			if (screen==SCREEN_TIMEOUT) {
				setScreen(SCREEN_NONE, STATE_ONE, null);
				return;
			}
			
			// Shows the loading overlay and blocks keys until the request ends.
			busyText = loadingStr;
			repaint();
			
			try {
				
				// The trial screen only fetches the CID, after a half second pause.
				if (screen==SCREEN_TRIAL) {
					Thread.sleep(500);
					s = fetchCid();
				} else {
					
					// Other requests fetch the CID first if it is still unknown; that exception
					// also ends in failure.
					if (myCID==null) fetchCid();
					
					if (nextScreen != SCREEN_WAIT) {
						// Request header: version short, channel int, key, CID, then the screen id
						// as the request type.
						conn = (HttpConnection) Connector.open(apiUrl, Connector.READ_WRITE, true);
						
						bout = new ByteArrayOutputStream();
						dout = new DataOutputStream(bout);
						
						// request header
						dout.writeShort(protoVersion);
						dout.writeInt(channelId);
						dout.writeUTF(myAuthKey);
						dout.writeUTF(myCID);
						dout.writeInt(nextScreen);
					}
					

					// Each reply begins with a status byte where 0 means success.
					switch (nextScreen) {
						// Splash reply on success: state byte, detail text, tries byte, a silent
						// flag where 0 means silent, trial seconds, then all is saved.
						case SCREEN_SPLASH:
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							s = din.read();
							if (s == 0) {
								nextState = din.read();
								nextDetail = din.readUTF();
								// Stored one above the reply value; the next startApp lowers it
								// again.
								triesLeft = din.read()+1;
								silent = din.read() == 0;
								trialSeconds = din.readShort();
								flushRecordStore();
							}
							break;
							
						// Lists are replaced before the request, so a failure leaves them empty.
						case SCREEN_CHOICE:
							
							
							menuItems = new Vector();
							menuIds = new Vector();
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							s = din.read();
							if (s == 0) {
								title = din.readUTF();
								// Reply: title, a count byte, then that many pairs of int id and
								// UTF name.
								int count = din.read();
								for (int i=0;i<count;i++) {
									menuIds.addElement(new Integer(din.readInt()));
									String name = din.readUTF();
									menuItems.addElement(name);
								}
								
							}
							
							break;
							
						// Result request: appends the id of the chosen entry to the header.
						case SCREEN_RESULT:
							
							// A choice outside the list counts as a reply with state 1 and the
							// error text, which leads to a message or the list again.
							if (menuChoice < menuIds.size()) {
								
								dout.writeInt(((Integer)(menuIds.elementAt(menuChoice))).intValue());
								
								os = sendRequest(conn, dout, bout);
								if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
									s = 1;
									break;
								}
								din = conn.openDataInputStream();
								
								s = din.read();
								if (s == 0) {
									nextState = din.read();
									nextDetail = din.readUTF();
									
									// As with the splash, the saved count is one above the reply
									// value.
									triesLeft = din.read();
									triesLeft++;
									flushRecordStore();
								}
								
							} else {
								// Marks the exchange as completed so setScreen uses the success
								// path with state 1.
								s = 0;
								nextState = 1;
								nextDetail = errorStr;
							}
							
							break;
							
						// Details reply: state and text, then triesLeft is set to 5, which gives
						// one offline launch next time.
						case SCREEN_DETAIL:
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							s = din.read();
							if (s == 0) {
								nextState = din.read();
								nextDetail = din.readUTF();
								
								triesLeft = 5;
								flushRecordStore();
								
							}
							
							break;
							
						// Account info: subscribed flag, two longs that are read and dropped, then
						// the access value, type label, type value and access label.
						case SCREEN_ERROR:
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							s = din.read();
							if (s == 0) {
								subscribed = din.read();
								din.readLong();
								accessValue=din.readUTF();
								din.readLong();
								typeLabel=din.readUTF();
								typeValue=din.readUTF();
								
								accessLabel=din.readUTF();
								
							}
							
							break;
							
							
							
						// Load makes four requests on new connections: game image, banner, more
						// link and resource bundle. A non-200 reply stops the chain with s at 1;
						// only the last reply's status is kept.
						case SCREEN_LOAD:
							// Each image request names the image, gives the screen width and the
							// size held now.
							dout.writeUTF("gameImage");
							dout.writeShort(this.getWidth());
							dout.writeInt(gameImageSize);
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							// Inner code 1 carries a link, new image data and two ints; 2 carries
							// only a link; anything else changes nothing.
							if (din.read() == 0) {
								// New bytes are kept even if they do not decode; the old Image
								// then stays.
								switch (din.read()) {
									case 1:
										din.readUTF();
										int newGameImageSize = din.readInt();
										gameImageData = readBytes(din, newGameImageSize);
										gameImageSize = newGameImageSize;
										try {
											gameImage = Image.createImage(gameImageData, 0, gameImageSize);
										} catch (Exception e) { }
										
										din.readInt();
										din.readInt();
										
										break;
										
									// Code 2 on the game image reads a link that is not kept.
									case 2:
										din.readUTF();
										
										break;
								}
							}
							
							// Each exchange is closed before the next connection opens, so only
							// one is open at a time.
							din.close();
							din = null;
							os.close();
							os = null;
							conn.close();
							
							// Same header as above, sent again on a fresh connection.
							conn = (HttpConnection) Connector.open(apiUrl, Connector.READ_WRITE, true);
							bout = new ByteArrayOutputStream();
							dout = new DataOutputStream(bout);
							
							dout.writeShort(protoVersion);
							dout.writeInt(channelId);
							dout.writeUTF(myAuthKey);
							dout.writeUTF(myCID);
							dout.writeInt(nextScreen);
							
							// The banner keeps its link, bytes, and the two ints after them.
							dout.writeUTF("bannerImage");
							dout.writeShort(this.getWidth());
							dout.writeInt(bannerSize);
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							// Code 2 updates only the banner link.
							if (din.read() == 0) {
								switch (din.read()) {
									case 1:
										bannerUrl = din.readUTF();
										
										int newBannerSize = din.readInt();
										bannerData = readBytes(din, newBannerSize);
										bannerSize = newBannerSize;
										
										try {
											bannerImage = Image.createImage(bannerData, 0, bannerSize);
										} catch (Exception e) { }
										
										bannerFrames = din.readInt();
										bannerDelay = din.readInt();
										
										break;
										
									case 2:
										bannerUrl = din.readUTF();
										
										break;
								}
								
							}
							
							din.close();
							din = null;
							os.close();
							os = null;
							conn.close();
							
							conn = (HttpConnection) Connector.open(apiUrl, Connector.READ_WRITE, true);
							bout = new ByteArrayOutputStream();
							dout = new DataOutputStream(bout);
							
							dout.writeShort(protoVersion);
							dout.writeInt(channelId);
							dout.writeUTF(myAuthKey);
							dout.writeUTF(myCID);
							dout.writeInt(nextScreen);
							
							// Only the more link is kept; the image bytes are read and dropped,
							// and the size is saved.
							dout.writeUTF("moreImage");
							dout.writeShort(this.getWidth());
							dout.writeInt(moreImageSize);
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							// Code 1 carries the link, size, bytes and two ints; code 2 only the
							// link.
							if (din.read() == 0) {
								switch (din.read()) {
									case 1:
										moreUrl = din.readUTF();
										moreImageSize = din.readInt();
										// the image itself is skipped, only its url is kept
										readBytes(din, moreImageSize);
										din.readInt();
										din.readInt();
										
										break;
										
									case 2:
										moreUrl = din.readUTF();
										
										break;
								}
								// An empty link becomes null, which hides the more row.
								if (moreUrl != null && moreUrl.length()==0) moreUrl = null;
								
							}
							
							din.close();
							din = null;
							os.close();
							os = null;
							conn.close();
							
							// The bundle request uses type 1 rather than the screen id, with the
							// cached digest and the screen width.
							conn = (HttpConnection) Connector.open(apiUrl, Connector.READ_WRITE, true);
							bout = new ByteArrayOutputStream();
							dout = new DataOutputStream(bout);
							
							// resources are requested with request type 1
							dout.writeShort(protoVersion);
							dout.writeInt(channelId);
							dout.writeUTF(myAuthKey);
							dout.writeUTF(myCID);
							dout.writeInt(1);
							
							// The cached digest lets the server send only the digest back when
							// nothing changed.
							dout.writeUTF(resourcesMD5);
							dout.writeShort(this.getWidth());
							
							os = sendRequest(conn, dout, bout);
							if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
								s = 1;
								break;
							}
							din = conn.openDataInputStream();
							
							// This status becomes the load result that setScreen receives.
							s = din.read();
							if (s == 0) {
								
								String md5 = din.readUTF();
								// A new digest means a new bundle follows; it replaces the cache
								// and is applied at once. It is saved on the next
								// flushRecordStore.
								if (!md5.equals(resourcesMD5)) {
									int newResourcesSize = din.readInt();
									resources = readBytes(din, newResourcesSize);
									resourcesSize = newResourcesSize;
									resourcesMD5 = md5;
									reparseResources();
								}
								
							}
							
							
							break;
							
						// Starts the game, waits on this thread, then brings the canvas back. With
						// trialSeconds 30 the game runs about 30 seconds before the splash request
						// is sent again.
						case SCREEN_WAIT:
							startRealApp();
							// Multiplied as a long so large second counts cannot overflow.
							Thread.sleep(trialSeconds*1000L);
							trialEnd();
							s = 0;
							break;
							
						default:
							break;
					}
				}

			} catch (Exception e) {
				// Any exception, including a short reply or a failed CID fetch, becomes a failure.
				s = 1;
			} finally {
				if (din != null) try { din.close(); } catch (IOException e) {}
				if (os != null) try { os.close(); } catch (IOException e) {}
				if (conn != null) try { conn.close(); } catch (IOException e) {}
			}
			// An empty detail is treated as none, so setScreen takes the no-message paths.
			if (nextDetail!=null) {
				if (nextDetail.length()==0) nextDetail = null;
			}
			// Cleared before setScreen so the next screen takes keys and drops the overlay.
			busyText = null;
			setScreen(s, nextState, nextDetail);
		}
		
		// splits text into lines that fit rowWidth, breaking at spaces and newlines
		public String[] wrapText(Font f, String text, int rowWidth) {
			// Splits text at spaces and newlines into lines no wider than rowWidth. Example: "aa
			// bb cc" with room for "aa bb" keeps spaces 2 and 5 as break points; at the end "aa bb
			// cc" is too wide, so "aa bb" is emitted, the rest restarts at 5, and the end emits
			// "cc". An empty string gives no lines.
			int rowStart = 0;
			int possibleBreak = -1;
			String[] textLines = null;
			Vector textVector = new Vector();
			
			int length = text.length();
			for (int i=0;i<length;i++) {
				char thisChar = text.charAt(i);
				
				// Only spaces, newline (character 10) and the last character trigger a width test.
				if (thisChar == ' ' || thisChar == 10 || i==length-1) {

					int len = (i==length-1) ? i + 1 : i;
					// At the last character the test covers the whole remainder.
					if (f.stringWidth(text.substring(rowStart, len).trim()) > rowWidth) {
						
						textVector.addElement(text.substring(rowStart, possibleBreak).trim());
						rowStart = possibleBreak;
						
						
					}
					
					// A space is remembered as the next break point; a newline or the end emits
					// the rest of the row.
					if (thisChar != 10 && i!=length-1) {
						if (thisChar == ' ') possibleBreak = i;
					} else {
						textVector.addElement(text.substring(rowStart, len).trim());
						
						rowStart = i;
						
					}
					
				}
			}
			
			
			// The vector is copied into an array sized to the line count.
			textLines = new String[textVector.size()];
			textVector.copyInto(textLines);
			
			return textLines;
		}
		
	}
	
}
