package unnamed;

import impl.DeviceTheme;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text widget. With wrap set, the text is broken into lines at spaces (or inside a word too long
 * for a line) and at '\n'; the first line starts leftOffset further right, so a text can continue
 * on the last line of another. Alignment: horizontal 0 left, 1 centred; vertical 0 top, 1 centred
 * in the height given by setBounds/setHeight.
 */
public class TextItem extends Widget {

    private String text = "";
    private Font font = DeviceTheme.plainFont;
    private int color;
    private int hAlign;
    private int vAlign;
    private boolean wrap;
    private int leftOffset;
    private int minHeight;
    private String[] lines;

    public TextItem() {
        height = font.getHeight();
    }

    public final void setFont(Font font) {
        this.font = font;
        if (lines == null) {
            height = Math.max(minHeight, font.getHeight());
        }
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setAlignment(int horizontal, int vertical) {
        hAlign = horizontal;
        vAlign = vertical;
    }

    public final void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        lines = null;
    }

    public final String getText() {
        return text;
    }

    public final void setLeftOffset(int offset) {
        leftOffset = offset;
    }

    public final void setHeight(int height) {
        minHeight = height;
        this.height = height;
    }

    public void layout() {
        Vector lineList = new Vector();
        int avail = width - leftOffset;
        int start = 0;
        while (true) {
            int nl = text.indexOf('\n', start);
            String seg = text.substring(start, nl < 0 ? text.length() : nl);
            while (wrap && width > 0 && font.stringWidth(seg) > avail) {
                int fit = seg.length();
                while (fit > 0 && font.substringWidth(seg, 0, fit) > avail) {
                    fit--;
                }
                if (fit == 0 && avail < width) {
                    // Not even one character fits after the offset: start on the next line.
                    lineList.addElement("");
                    avail = width;
                    continue;
                }
                int space = seg.lastIndexOf(' ', fit);
                int cut = space > 0 ? space : Math.max(fit, 1);
                lineList.addElement(seg.substring(0, cut));
                seg = seg.substring(space > 0 ? cut + 1 : cut);
                avail = width;
            }
            lineList.addElement(seg);
            avail = width;
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        lines = new String[lineList.size()];
        lineList.copyInto(lines);
        height = Math.max(minHeight, lines.length * font.getHeight());
    }

    /**
     * Width of the last line, counting the offset when that is also the first line.
     */
    public final int getTextWidth() {
        if (lines == null) {
            layout();
        }
        return font.stringWidth(lines[lines.length - 1]) + (lines.length == 1 ? leftOffset : 0);
    }

    /**
     * Height of the lines above the last one: the y at which the last line starts.
     */
    public final int getTextHeight() {
        if (lines == null) {
            layout();
        }
        return (lines.length - 1) * font.getHeight();
    }

    public void paint(Graphics g) {
        if (lines == null) {
            layout();
        }
        g.setFont(font);
        g.setColor(color);
        int lineHeight = font.getHeight();
        int ty = y + (vAlign == 1 ? (height - lines.length * lineHeight) / 2 : 0);
        for (int i = 0; i < lines.length; i++) {
            int offset = i == 0 ? leftOffset : 0;
            int lx = x + offset;
            if (hAlign == 1) {
                lx += (width - offset - font.stringWidth(lines[i])) / 2;
            }
            g.drawString(lines[i], lx, ty + i * lineHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
}
