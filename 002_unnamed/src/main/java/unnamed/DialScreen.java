/*
 * Shows a single phone number field between a title bar and a soft key bar, and starts a call
 * through a background CallAction when the Call soft key is chosen. The Call key is offered only
 * while the field holds a valid number, and this is checked again on every paint.
 */
package unnamed;

import impl.AppState;
import impl.DeviceTheme;
import impl.SessionState;

import javax.microedition.lcdui.Graphics;

public final class DialScreen
  extends CompletionListener
  implements SoftKeyListener
{
  private static SoftKey callButton = new SoftKey(AppState.getText(2, AppState.CALL_TEXT), "CALL");
  private static SoftKey backButton = new SoftKey(AppState.getText(2, AppState.BACK_TEXT), new Navigate(2));
  private TextInput numberField;
  
  public DialScreen()
  {
    commandBar = new SoftKeyBar(null, backButton);
    
    // The title bar gets 3 rather than 1 when chat is enabled, which is the same condition under
    // which key 3 opens chat.
    int arrows = SessionState.isChatEnabled() ? 3 : 1;
    header = new TitleBar(2, AppState.getText(1, AppState.TITLE_CALL_PHONES), arrows);
    
    numberField = new TextInput(3, 21, "", AppState.getText(0, AppState.LABEL_PHONE_NUMBER), AppState.getText(7, 6));
    
    Panel panel = new Panel(new Layout(1));
    panel.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.top - header.getHeight());
    panel.setItems(new Widget[] { numberField });
    
    getContainer().setItems(new Widget[] { header, panel });
  }
  
  /**
   * Needs a non-null string. "" and "+" are rejected while "+1" and "5" are accepted, and no other
   * characters are checked.
   */
  public static boolean isValidNumber(String number)
  {
    return (number.length() > 0) && ((number.charAt(0) != '+') || (number.length() > 1));
  }
  
  /**
   * Returns true for the keys handled here; key 3 counts as handled even when chat is off.
   */
  public final boolean handleCommand(int key)
  {
    switch (key)
    {
    case 2: 
      BackgroundTask.schedule(new Navigate(2));
      break;
    case 3: 
      if (SessionState.isChatEnabled()) {
        BackgroundTask.schedule(new ChatTask(1));
      }
      break;
    default: 
      return super.handleCommand(key);
    }
    return true;
  }
  
  public final void paint(Graphics graphics)
  {
    commandBar.leftCommand = (isValidNumber(numberField.getText()) ? callButton : null);
    
    super.paint(graphics);
  }
  
  /**
   * A tap on the soft key area of a touch keypad presses soft key i directly.
   */
  public final void pressSoftKey(int i)
  {
    commandBar.handleKey(i);
  }
  
  public final void onSoftKey(Object value)
  {
    BackgroundTask.schedule(new CallAction(2, numberField.getText()));
  }
}
