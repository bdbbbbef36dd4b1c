/*
 * Draws a vertical list of rows from its model. Each row is made of an optional checkbox, an
 * optional icon, a title, an optional wrapped subtitle and an optional right icon. A row's height
 * is the base height plus the subtitle height when the row has one. paint walks only the rows from
 * firstVisible to lastVisible and stacks them using those heights.
 */
package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The style from config (1 to 4) decides which parts each row shows; other values keep the
 * RowPanel defaults. The labels and scroll bar are static and shared, so they are re-set for every
 * row.
 */
public final class MenuItem
  extends RowPanel
{
  private static TextItem titleLabel;
  private static TextItem subtitleLabel;
  private static ScrollBar sharedScrollBar;
  private static int[] checkboxColors;
  /**
   * Makes the title text white on the selected row; only style 2 sets it.
   */
  private boolean highlighted;
  
  public MenuItem(ListConfig config)
  {
    super(config);
    switch (config.getStyle())
    {
    case 1: 
      showIcons = true;
      showCheckboxes = false;
      showDetails = false;
      extendedMode = false;
      highlighted = false;
      selectable = false;
      highlightSelected = false;
      
      fixedItemHeight = getBaseHeight();
      break;
    case 2: 
      showIcons = true;
      showCheckboxes = true;
      showDetails = false;
      extendedMode = false;
      highlighted = true;
      selectable = true;
      highlightSelected = true;
      break;
    case 3: 
      showIcons = true;
      showCheckboxes = false;
      showDetails = true;
      extendedMode = false;
      highlighted = false;
      selectable = true;
      highlightSelected = true;
      break;
    case 4: 
      showIcons = true;
      showDetails = true;
      showCheckboxes = false;
      extendedMode = true;
      highlighted = false;
      selectable = true;
      highlightSelected = true;
    }
    scrollBar = sharedScrollBar;
  }
  
  /**
   * Base height plus the shared subtitle label's current height when the row has a subtitle.
   */
  public final int getItemHeight(int index)
  {
    int i = getBaseHeight();
    i += (hasSubtitle(index) ? subtitleLabel.getHeight() : 0);
    
    return i;
  }
  
  /**
   * Tallest of the checkbox size, the icon height and the title label's height, each counted only
   * when that part is shown.
   */
  private int getRowHeight()
  {
    return Math.max(showCheckboxes ? DeviceTheme.listLimit : 0, 
    
      Math.max(showIcons ? model
      
      .getIconHeight() : 0, titleLabel
      .getHeight()));
  }
  
  public final int getBaseHeight()
  {
    return DeviceTheme.cursorOffset + getRowHeight() + DeviceTheme.selectionPadding;
  }
  
  public final boolean acceptsPointer(int x, int y)
  {
    return true;
  }
  
  public final void paint(Graphics graphics)
  {
    graphics.setColor(16777215);
    graphics.fillRect(x, y, width, height);
    // An empty list shows only the white fill.
    if (empty)
    {
      return;
    }
    paintBackground(graphics);
    // Clips to the visible height so that rows partly scrolled out of view are cut off.
    graphics.setClip(x, y, width, viewHeight);
    
    int top = y + firstLineOffset;
    for (int j = firstVisible; j <= lastVisible; j++)
    {
      boolean selectedRow = highlightSelected && j == selectedIndex;
      if (selectedRow) {
        Painter.drawBox(graphics, x, top, contentWidth, getItemHeight(j), 5, 1, DeviceTheme.highlightColors);
      }
      titleLabel.setColor(selectedRow && highlighted ? 16777215 : 0);
      
      int rowHeight = getRowHeight();
      int left = x + DeviceTheme.cursorPadding;
      if (showCheckboxes)
      {
        // The checkbox is centered vertically in the row, and the check mark is centered inside
        // the checkbox.
        Painter.drawBox(graphics, left, top + DeviceTheme.cursorOffset + (rowHeight - DeviceTheme.listLimit) / 2, DeviceTheme.listLimit, DeviceTheme.listLimit, 3, 1, checkboxColors);
        if (model.isChecked(j)) {
          graphics.drawImage(Icons.checkMark, left + DeviceTheme.listLimit / 2, top + DeviceTheme.cursorOffset + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        left += DeviceTheme.listLimit + DeviceTheme.cursorMargin;
      }
      Image icon;
      if ((showIcons) && ((icon = model.getIcon(j)) != null))
      {
        graphics.drawImage(icon, left, top + DeviceTheme.cursorOffset + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        left += icon.getWidth() + DeviceTheme.cursorMargin;
      }
      boolean hasRightIcon;
      // With a right icon, the left inset is reserved again on the right. Example: x 0, left 40,
      // contentWidth 240 and cursorSpacing 4 give 240 - 80 - 4 = 156 instead of 196.
      int textWidth = (hasRightIcon = model.hasRightIcon(j)) ? contentWidth - (left - x << 1) - DeviceTheme.cursorSpacing : contentWidth - (left - x) - DeviceTheme.cursorSpacing;
      
      titleLabel.setBounds(left, top + DeviceTheme.cursorOffset, textWidth, rowHeight);
      titleLabel.setText(model.getTitle(j));
      titleLabel.layout();
      titleLabel.paint(graphics);
      if (hasSubtitle(j))
      {
        subtitleLabel.setPosition(left, top + DeviceTheme.cursorOffset + rowHeight);
        subtitleLabel.setWidth(textWidth);
        subtitleLabel.setText(model.getSubtitle(j));
        subtitleLabel.layout();
        subtitleLabel.paint(graphics);
      }
      Image rightIcon;
      if ((hasRightIcon) && ((rightIcon = model.getRightIcon(j)) != null)) {
        // The icon is placed after the text plus a quarter of the left offset; with the numbers
        // above, that is 40 + 10 + 156 = 206.
        graphics.drawImage(rightIcon, left + left / 4 + textWidth, top + DeviceTheme.cursorOffset + rowHeight / 2, Graphics.VCENTER | Graphics.LEFT);
      }
      top += getItemHeight(j);
    }
    if (overflowing)
    {
      // Thumb size and offset scale by viewHeight over contentHeight; for example, view 200,
      // content 400 and anchor 100 give a thumb of 100 at offset 50.
      int thumbHeight = Strings.roundDiv(viewHeight * viewHeight, contentHeight);
      int thumbOffset = Strings.roundDiv(anchor * viewHeight, contentHeight);
      scrollBar.paint(graphics, x + width, y, viewHeight, thumbOffset, thumbHeight);
    }
    paintOverlay(graphics);
  }
  
  /**
   * Runs once when the class loads, before any constructor, so the shared labels, scroll bar and
   * checkbox colors exist by the time instances use them.
   */
  static
  {
    (titleLabel = new TextItem()).setAlignment(0, 1);
    titleLabel.setFont(DeviceTheme.secondaryFont);
    
    (subtitleLabel = new TextItem()).setFont(DeviceTheme.secondaryAccentFont);
    subtitleLabel.setWrap(true);
    subtitleLabel.setColor(0);
    
    sharedScrollBar = new GradientBorder();
    
    checkboxColors = new int[] { 0, 16777215 };
  }
}
