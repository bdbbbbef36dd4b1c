package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

/**
 * TextLayoutView - Scrollable message history view with text layout.
 */
public final class TextLayoutView extends RowPanel {

	private ChatHistory model;

	// Layout data
	private boolean stickToEnd;
	/**
	 * Holds itemCount + 1 entries. Entry i is the top of row i, and the last entry is the total
	 * content height.
	 */
	private int[] lineOffsets; // y offset of each row

	// Corner radius of the row box, by message type
	private static int[] cornerRadii = { 2, 2, 2, 4 };

	private static GradientBorder scrollIndicator;
	private static int spaceWidth;
	private static boolean needsRelayout;

	// Key repeat handling
	private static int pressCount = 0;
	/**
	 * Starts at 10 and drops to 1 while a key is held, so repeats speed up; handleKey puts it back
	 * to 10 when the key changes.
	 */
	private static int repeatDelay = 10;
	private static int lastKey;

	static {
		TextLayoutView.scrollIndicator = new GradientBorder();
		TextLayoutView.spaceWidth = DeviceTheme.footerAltFont.charWidth(' ');
		DeviceTheme.footerAltFont.getHeight();
		TextLayoutView.needsRelayout = false;
	}

	public TextLayoutView() {
		stickToEnd = true;
		setPadding(DeviceTheme.checkboxPadding, 0, DeviceTheme.checkboxPadding, 0);
	}

	public final void setModel(ChatHistory model) {
		this.model = model;
	}

	public final void setWidth(int width) {
		this.width = width;

		// apply padding; 10 is the width reserved for the scroll indicator
		contentWidth = this.width - (paddingLeft + paddingRight
				+ (overflowing ? 10 : 0));

	}

	public final void setHeight(int height) {
		this.height = height;
		this.viewHeight = this.height - paddingTop - paddingBottom;
	}

	public final void markDirty() {
		// Layout then skips the rows and paint draws only the background, until refreshLayout
		// recounts the items. needsRelayout stays set until a non-empty layout re-applies the
		// anchor.
		empty = true;
		needsRelayout = true;
	}

	public final void refreshLayout() {
		// Read before itemCount changes, so a view that showed the last row stays pinned to the
		// bottom when rows are added.
		stickToEnd = isAtEnd();

		itemCount = model.count;
		empty = (itemCount == 0);

		if (stickToEnd) {
			// scrollTo clamps this down to the bottom-most offset.
			anchor = Integer.MAX_VALUE;
		}

		layoutChildren();
	}

	public final void layoutChildren() {

		if (empty) {
			contentHeight = 0;
			overflowing = false;
		} else {
			// Starts without the indicator; layoutLinesWithin sets this once the rows exceed the
			// view height. The content width is taken again without the indicator's 10.
			overflowing = false;
			setWidth(width);

			// Text width leaves one stroke on each side of the row.
			int textWidth = contentWidth - (DeviceTheme.checkboxStroke << 1);

			layoutLinesWithin(textWidth, viewHeight);

			contentHeight = lineOffsets[itemCount];

			if (needsRelayout || stickToEnd) {
				scrollTo(anchor);
			}
			needsRelayout = false;
		}

		// reapply padding
		setWidth(width);
	}

	// ==================== Layout Methods ====================

	public final boolean scrollTo(int targetOffset) {
		int oldScrollOffset = scrollOffset;
		// The offset stays within 0..contentHeight - viewHeight. For example, content 300 high in
		// a 120 view allows 0..180.
		scrollOffset = Strings.clamp(targetOffset, 0, contentHeight - viewHeight);
		anchor = 0;

		// A view that does not overflow always draws from the top, whatever scrollOffset holds.
		if (overflowing) {
			anchor = scrollOffset;
		}

		// find first visible row
		firstVisible = findLineIndex(anchor);

		// find last visible row
		lastVisible = findLineIndex((anchor + viewHeight) - 1);

		firstLineOffset = lineOffsets[firstVisible] - anchor;

		// Key handlers return this, and MainCanvas repaints only when it is true.
		return oldScrollOffset != scrollOffset;
	}

	public final boolean isAtEnd() {
		if (itemCount == 0) {
			return true;
		} else if (itemCount > lastVisible + 1) {
			return false;
		} else {
			return true;
		}
	}

	public final int getItemHeight(int index) {
		return lineOffsets[index + 1] - lineOffsets[index];
	}

	public final int getLineOffset(int index) {
		return lineOffsets[index];
	}

	/**
	 * Returns the last row whose top is at or above y, limited to 0..itemCount-1. With offsets {0,
	 * 20, 50, 80}, y = 30 gives 1, y = 20 gives 1, and y = 100 gives 2.
	 */
	private int findLineIndex(int y) {
		// binary search for line containing y
		int low = 1;
		int high = itemCount + 1;
		int mid;

		for (mid = (high + 1) / 2; low < mid; mid = (low + high) / 2) {
			if (lineOffsets[mid - 1] < y) {
				low = mid;
			} else if (lineOffsets[mid - 1] > y) {
				high = mid;
			} else {
				high = mid;
				low = mid;
			}
		}

		return mid - 1;
	}

	private void layoutLinesWithin(int textWidth, int viewHeight) {
		// Lay out all history rows, computing each row's y offset
		// and overflow status.

		// Allocate or resize lineOffsets array
		if (lineOffsets == null) {
			// Grows only, keeping old entries; the array is never shrunk when rows go away.
			lineOffsets = new int[itemCount + 1];
		} else if (itemCount + 1 > lineOffsets.length) {
			int[] newOffsets = new int[itemCount + 1];
			System.arraycopy(lineOffsets, 0, newOffsets, 0, lineOffsets.length);
			lineOffsets = newOffsets;
		}

		int yOffset = 0;

		for (int i = 0; i < itemCount; i++) {
			TextItem nameItem = model.nameItems[i];
			TextItem bodyItem = model.textItems[i];

			// Cached layouts are reused unless the width changed. This local shadows the static
			// field of the same name.
			boolean needsRelayout = bodyItem.getWidth() != textWidth;

			int nameHeight = 0;
			if (nameItem != null) {
				if (needsRelayout) {
					nameItem.setFont(DeviceTheme.footerAltFont);
					nameItem.setColor(DeviceTheme.focusColor);
					nameItem.setWidth(textWidth);
					nameItem.layout();

					// The body's first line starts after the name plus one space, so the name
					// reads inline.
					bodyItem.setLeftOffset(nameItem.getTextWidth() + spaceWidth);
				}

				nameHeight = nameItem.getTextHeight();
			}

			if (needsRelayout) {
				bodyItem.setFont(DeviceTheme.footerAltFont);
				bodyItem.setColor(0); // black
				bodyItem.setWidth(textWidth);
				bodyItem.layout();
			}

			// Store line offset for this row
			lineOffsets[i] = yOffset;

			// The last row adds a second padding below it. paint subtracts that padding twice for
			// the last row to match.
			yOffset += DeviceTheme.checkboxPadding + DeviceTheme.checkboxStroke + nameHeight
					+ bodyItem.getHeight() + DeviceTheme.checkboxStroke + (i == itemCount - 1 ? DeviceTheme.checkboxPadding : 0);

			// Check for overflow; lay out again with room for the scroll indicator
			if (!overflowing && yOffset > viewHeight) {
				overflowing = true;
				// overflowing is already true, so this nested pass, 10 narrower for the indicator,
				// cannot recurse again.
				layoutLinesWithin(textWidth - 10, viewHeight);
				return;
			}
		}

		// Final line offset (total content height)
		lineOffsets[itemCount] = yOffset;
	}

	// ==================== Painting ====================

	public final void paint(Graphics g) {
		// Clear background
		g.setColor(0xFFFFFF);

		g.fillRect(x, y, width, height);

		if (!empty) {
			// Paint background
			paintBackground(g);

			// Set clip to content area
			g.setClip(x, y + paddingTop, width, viewHeight);

			int drawX = x + paddingLeft;
			int drawY = y + paddingTop + firstLineOffset;

			// Paint visible rows
			for (int row = firstVisible; row <= lastVisible; row++) {
				drawY += DeviceTheme.checkboxPadding;

				int rowHeight = lineOffsets[row + 1] - lineOffsets[row] - DeviceTheme.checkboxPadding
						* (row == itemCount - 1 ? 2 : 1);

				// Paint row background
				Painter.drawBox(g, drawX, drawY, contentWidth, rowHeight, cornerRadii[model.types[row]], 1,
						DeviceTheme.buttonFillColors[model.types[row]]);

				drawY += DeviceTheme.checkboxStroke;

				// Paint message content
				TextItem nameItem = model.nameItems[row];
				if (nameItem != null) {
					nameItem.setPosition(drawX + DeviceTheme.checkboxStroke, drawY);
					nameItem.paint(g);
					drawY += nameItem.getTextHeight();
				}

				TextItem bodyItem;
				if ((bodyItem = model.textItems[row]) != null) {
					bodyItem.setPosition(drawX + DeviceTheme.checkboxStroke, drawY);
					bodyItem.paint(g);

					drawY += bodyItem.getHeight() + DeviceTheme.checkboxStroke;
				}
			}

			// Paint scroll indicator if overflowing
			if (overflowing) {
				// Thumb size and position are both scaled by viewHeight against contentHeight.
				int indicatorHeight = Strings.roundDiv(viewHeight * viewHeight, contentHeight);
				int indicatorY = Strings.roundDiv(anchor * viewHeight, contentHeight);
				scrollIndicator.paint(g, x + width, y + paddingTop, viewHeight, indicatorY, indicatorHeight);
			}

			// Paint overlay
			paintOverlay(g);
		}
	}

	// ==================== Input Handling ====================

	public final boolean handleKey(int keyCode) {
		// Reset press count for new key
		if (lastKey != keyCode) {
			pressCount = 0;
			repeatDelay = 10;
			lastKey = keyCode;
		}

		if (keyCode == 4 && !empty) {
			// Down key
			if (lastVisible + 1 < itemCount) {
				// A row starting more than a view height down moves half a page. Otherwise the
				// view advances until the next row is fully shown. lastVisible + 2 is at most
				// itemCount here, so the read stays in range.
				if (lineOffsets[lastVisible] > viewHeight) {
					return scrollTo(anchor + viewHeight / 2);
				} else {
					int nextRowTop = anchor + viewHeight;
					int deltaToNext = Math.abs(nextRowTop - lineOffsets[lastVisible + 1]);
					int nextRowHeight = lineOffsets[lastVisible + 2] - lineOffsets[lastVisible + 1];
					return scrollTo(anchor + deltaToNext + nextRowHeight);
				}
			} else {
				// The last row is already visible, so the view jumps to the bottom through the
				// clamp.
				return scrollTo(Integer.MAX_VALUE);
			}
		} else if (keyCode == 5 && !empty) {
			// Up key
			if (firstVisible == 0) {
				// The first row is visible, so the view jumps to the top through the clamp.
				return scrollTo(Integer.MIN_VALUE);
			} else if (lineOffsets[firstVisible] > viewHeight) {
				return scrollTo(anchor - viewHeight / 2);
			} else {
				int deltaToPrev = lineOffsets[firstVisible] - anchor;
				int prevRowHeight = lineOffsets[firstVisible - 1] - lineOffsets[firstVisible];
				return scrollTo(anchor + deltaToPrev + prevRowHeight);
			}
		}

		return false;
	}

	public final boolean handleRepeatKey(int keyCode) {
		// Only every repeatDelay-th repeat acts. With the delay shrinking after each action, a
		// held key acts on repeats 10, 18, 24, 28, 30 and so on, then on every repeat once the
		// delay is 1.
		pressCount++;
		if (pressCount % repeatDelay == 0) {
			if (repeatDelay > 1) {
				repeatDelay--;
			}
			return handleKey(keyCode);
		}
		return false;
	}

	@Override
	public final boolean isSelectable() {
		return false;
	}

	@Override
	public final boolean acceptsPointer(int mouseX, int mouseY) {
		return true;
	}
}
