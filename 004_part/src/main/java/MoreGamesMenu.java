/*
 * Keeps parallel vectors of titles, image names and URLs, filled by load. Subclasses supply
 * loadImage and onExit. open resets the selection and loads the images on the first open only.
 * Each update calls dismiss while active to move, open or close. paint lists the entries using
 * images and screenFonts.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The more-games list. load reads one entry per line, "Title|ImageName|URL". While active, each
 * update calls dismiss, which moves the selection, opens the chosen entry's URL by
 * platformRequest and then calls onExit, or closes the list on back.
 */
public abstract class MoreGamesMenu {
    /**
     * The fonts used to paint: [2] for the selected entry, [0] for the others.
     */
    public Object[] screenFonts;
    public boolean active;

    /**
     * width and height bound the paint layout only.
     */
    private final int width;
    private final int height;
    private final Vector titles = new Vector();
    private final Vector imageNames = new Vector();
    private final Vector urls = new Vector();
    private Image[] images;
    private int selection;

    public MoreGamesMenu(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract Image loadImage(String name);

    public abstract void onExit();

    public boolean isShowing() {
        return titles.size() > 0;
    }

    /**
     * Null data is ignored. Entries are appended, so a second load adds to the first.
     */
    public void load(byte[] data) {
        if (data == null) return;
        String text;
        try {
            // Falls back to the platform's default encoding if UTF-8 decoding throws.
            text = new String(data, "UTF-8");
        } catch (Exception e) {
            text = new String(data);
        }
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            // Trimming drops a trailing carriage return, so CRLF lines parse too.
            String line = text.substring(start, end).trim();
            int first = line.indexOf('|');
            int second = line.indexOf('|', first + 1);
            // Needs a non-empty title and two bars. "Chess|chess|x" gives title Chess, image chess
            // and URL x, and the URL keeps any later bars. A line starting with a bar or having
            // one bar is skipped.
            if (first > 0 && second > first) {
                titles.addElement(line.substring(0, first));
                imageNames.addElement(line.substring(first + 1, second));
                urls.addElement(line.substring(second + 1));
            }
            start = end + 1;
        }
    }

    public void open() {
        active = true;
        selection = 0;
        if (images == null) {
            images = new Image[titles.size()];
            for (int i = 0; i < images.length; i++) {
                images[i] = loadImage((String) imageNames.elementAt(i));
            }
        }
    }

    public void dismiss() {
        int count = titles.size();
        if (GameScreens.isUpPressed()) {
            // Adding count before the modulo keeps the result non-negative: with three entries at
            // 0, up gives (0+2)%3 = 2.
            selection = (selection + count - 1) % count;
        }
        if (GameScreens.isDownPressed()) {
            selection = (selection + 1) % count;
        }
        // Select wins over back in the same update. A platformRequest failure is swallowed and
        // onExit still runs; back only clears active.
        if (GameScreens.isSelectPressed()) {
            try {
                DealOrNoDeal.app.platformRequest((String) urls.elementAt(selection));
            } catch (Exception e) {}
            active = false;
            onExit();
        } else if (GameScreens.isBackPressed()) {
            active = false;
        }
    }

    public void paint(Graphics g) {
        Sprites.drawText(g, 0, "More Games", width / 2, 20, 0, Graphics.HCENTER | Graphics.BOTTOM, -1);
        int y = 50;
        // Rows are 50 pixels apart from y 50 and stop once a row would start at or below height.
        for (int i = 0; i < titles.size() && y < height; i++) {
            if (images[i] != null) {
                g.drawImage(images[i], 10, y, Graphics.LEFT | Graphics.VCENTER);
            }
            Renderer.Glyphs font = (Renderer.Glyphs) screenFonts[i == selection ? 2 : 0];
            // The title's top is set half a font height above y, so the text is centred on the row
            // like the image.
            font.draw(g, (String) titles.elementAt(i), 60, y - font.height() / 2);
            y += 50;
        }
        // 12 and 10 are the "Select" and "Back" labels in Navigation.softKeyLabel.
        Navigation.setSoftKeys(12, 10);
    }
}
