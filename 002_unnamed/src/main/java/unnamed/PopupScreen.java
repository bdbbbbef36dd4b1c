/*
 * Shows a centered popup with an icon chosen by iconType above a wrapped, centered message. All
 * instances share the icons and one popup geometry computed once at class load. That geometry
 * starts from the shorter screen side, then is narrowed to keep side padding and room for soft key
 * bars above and below. paint draws a two-tone frame before the contents, and the message panel is
 * cut to a whole number of lines and does not scroll.
 */
package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupScreen
  extends CountedPanel
{
  private static Image okIcon;
  private static Image errorIcon;
  private static Image addContactIcon;
  private static Image removeContactIcon;
  private static Image notificationIcon;
  private static Image creditIcon;
  private static Image questionIcon;
  private static Image leaveIcon;
  private static Image connectIcon;
  private static int originX;
  private static int originY;
  private static int popupWidth;
  private static int popupHeight;
  private ImageItem body;
  private Panel list;
  
  /**
   * iconType must be 1 to 9, since body is used right after the switch; only the connect icon
   * passes true to ImageItem.
   */
  public PopupScreen(String message, int iconType, SoftKeyBar softKeys)
  {
    super(softKeys);
    switch (iconType)
    {
    case 1: 
      body = new ImageItem(okIcon, false);
      break;
    case 2: 
      body = new ImageItem(errorIcon, false);
      break;
    case 3: 
      body = new ImageItem(addContactIcon, false);
      break;
    case 4: 
      body = new ImageItem(removeContactIcon, false);
      break;
    case 5: 
      body = new ImageItem(notificationIcon, false);
      break;
    case 6: 
      body = new ImageItem(creditIcon, false);
      break;    
    case 7: 
      body = new ImageItem(questionIcon, false);
      break; 
    case 8: 
      body = new ImageItem(leaveIcon, false);
      break; 
    case 9: 
      body = new ImageItem(connectIcon, true);
      break;
    }
    body.setWidth(popupWidth);
    body.setPosition(originX, originY);
    body.setCentered(true);
    body.setPadding(0, DeviceTheme.itemHeight, 0, DeviceTheme.iconPadding);
    
    TextItem textItem = new TextItem();
    textItem.setFont(DeviceTheme.labelFont);
    textItem.setColor(0);
    textItem.setAlignment(1, 0);
    textItem.setWrap(true);
    textItem.setText(message);
    
    // Text area height, rounded down to whole lines
    int textHeight = popupHeight - body.getHeight() - DeviceTheme.iconSize;
    int lineHeight = DeviceTheme.labelFont.getHeight();
    // Example: popupHeight 200, a body height of 60 and iconSize 20 leave 120; with 14 pixel lines
    // that becomes 8 lines, or 112 pixels.
    textHeight = textHeight / lineHeight * lineHeight;
    
    list = new Panel(new Layout(4));
    list.setBounds(originX, originY + body.getHeight(), popupWidth, textHeight);
    list.setScrollable(false);
    list.setScrollStep(DeviceTheme.labelFont.getHeight());
    list.setItems(new Widget[] { textItem });
    getContainer().setItems(new Widget[] { body, list });
  }
  
  public final void paint(Graphics graphics)
  {
    // An outer box is drawn at the full popup size, then an inner box inset by 2 pixels on each
    // side, so a border shows between the two.
    Painter.drawBox(graphics, originX, originY, popupWidth, popupHeight, 3, 3, new int[] { 15132390, 16777215 }); 
    Painter.drawBox(graphics, originX + 2, originY + 2, popupWidth - 4, popupHeight - 4, 1, 1, new int[] { 13421772, 16777215 });
    super.paint(graphics);
  }
  
  public final int getLayer()
  {
    return 0;
  }
  
  static
  {
    okIcon = DeviceTheme.getImage("popup_ok.png");
    errorIcon = DeviceTheme.getImage("popup_error.png");
    addContactIcon = DeviceTheme.getImage("popup_addcontact.png");
    removeContactIcon = DeviceTheme.getImage("popup_removecontact.png");
    notificationIcon = DeviceTheme.getImage("popup_notification.png");
    creditIcon = DeviceTheme.getImage("popup_credit.png");
    questionIcon = DeviceTheme.getImage("popup_question.png");
    leaveIcon = DeviceTheme.getImage("popup_leave.png");
    connectIcon = DeviceTheme.getImage("anim_connect_big.png");
    // Example on a 240 by 320 screen with itemPadding 8 and barHeight 30: both sides start at 240,
    // width becomes min(240, 224) = 224, height stays min(240, 244) = 240, and the origin is (8,
    // 40).
    if (DeviceTheme.screenHeight >= DeviceTheme.screenWidth) {
      popupWidth = popupHeight = DeviceTheme.screenWidth;
    } else {
      popupHeight = popupWidth = DeviceTheme.screenHeight;
    }
    popupWidth = Math.min(popupWidth, DeviceTheme.screenWidth - DeviceTheme.itemPadding * 2);
    popupHeight = Math.min(popupHeight, DeviceTheme.screenHeight - (DeviceTheme.itemPadding + SoftKeyBar.barHeight) * 2);
    originX = (DeviceTheme.screenWidth - popupWidth) / 2;
    originY = (DeviceTheme.screenHeight - popupHeight) / 2;
  }
}
