package unnamed;

import impl.AppState;
import impl.DeviceTheme;
import impl.SessionState;

import javax.microedition.lcdui.Graphics;

/**
 * Number entry screen. The Call soft key appears only while the entered text passes isValidNumber.
 */
public final class DialScreen
  extends CompletionListener
  implements InputListener
{
  private static SoftKey callButton = new SoftKey(AppState.text(2, AppState.callTextId), "CALL");
  private static SoftKey backButton = new SoftKey(AppState.text(2, AppState.backTextId), new ShowScreenTask(2));
  private InputField numberField;
  
  public DialScreen()
  {
    softKeys = new SoftKeyBar(null, backButton);
    
    int i = SessionState.isChatEnabled() ? 3 : 1;
    header = new HeaderBar(2, AppState.text(1, AppState.dialTitleTextId), i);
    
    numberField = new InputField(3, 21, "", AppState.text(0, AppState.numberTextId), AppState.text(7, 6));
    
    Panel panel = new Panel(new Layout(1));
    panel.setBounds(0, header.getHeight(), DeviceTheme.screenWidth, SoftKeyBar.contentHeight - header.getHeight());
    panel.setItems(new Widget[] { numberField });
    
    getRoot().setItems(new Widget[] { header, panel });
  }
  
  /**
   * number must be non-null. "" and "+" are rejected, while "5" and "+1" are accepted.
   */
  public static boolean isValidNumber(String number)
  {
    return (number.length() > 0) && ((number.charAt(0) != '+') || (number.length() > 1));
  }
  
  public final boolean handleKey(int key)
  {
    switch (key)
    {
    case 2: 
      BackgroundTask.schedule(new ShowScreenTask(2));
      break;
    case 3: 
      // Key 3 does nothing unless chat is enabled, matching the header variant chosen in the
      // constructor.
      if (SessionState.isChatEnabled()) {
        BackgroundTask.schedule(new ChatTask(1));
      }
      break;
    default: 
      return super.handleKey(key);
    }
    return true;
  }
  
  public final void paint(Graphics graphics)
  {
    // This is recomputed on every paint, so the key follows edits to the field.
    softKeys.leftKey = (isValidNumber(numberField.getText()) ? callButton : null);
    
    super.paint(graphics);
  }
  
  public final void onConfirm(Object value)
  {
    BackgroundTask.schedule(new CallAction(2, numberField.getText()));
  }
}
