/*
 * Collects debug text as lines on one static Form, which show() puts on screen and the Back
 * command leaves for the main canvas. Logging, clearing and error reports all do nothing unless
 * SessionState reports that debug is enabled.
 */
package unnamed;

import impl.SessionState;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DebugLog
  implements CommandListener
{
  private static Command backCommand = new Command("Back", Command.BACK, 1);
  
  private static Form debugForm = null;
  private static DebugLog instance;
  
  static
  {
    debugForm = new Form("Debug");
    debugForm.addCommand(backCommand);
  }
  
  /**
   * The Back command is only handled after this has been called, because the command listener is
   * attached here.
   */
  public static DebugLog getInstance()
  {
    if (instance == null)
    {
      instance = new DebugLog();
      debugForm.setCommandListener(instance);
    }
    return instance;
  }
  
  public static void show()
  {
    MainCanvas.getInstance().setDisplayable(debugForm);
  }
  
  public final void commandAction(Command command, Displayable displayable)
  {
    if (command == backCommand) {
      MainCanvas.getInstance().showMainCanvas();
    }
  }
  
  public static void clear()
  {
    if (SessionState.isDebugEnabled()) {
      debugForm.deleteAll();
    }
  }
  
  public static void log(Object message)
  {
    if ((SessionState.isDebugEnabled()) && (message != null))
    {
      // Keep at most 50 lines
      if (debugForm.size() == 50) {
        debugForm.delete(0);
      }
      debugForm.append(message.toString());
    }
  }
  
  /**
   * Appends the error, then its message in parentheses if it has one, then message and detail as
   * separate lines, and finally prints the stack trace.
   */
  public static void logError(Object message, Throwable error, String detail)
  {
    if (SessionState.isDebugEnabled())
    {
      log(error.toString());
      if (error.getMessage() != null) {
        log("(" + error.getMessage() + ")");
      }
      log(message);
      if (detail != null) {
        log(detail);
      }
      error.printStackTrace();
    }
  }
  
  public static void logErrorWithoutMessage(Object message, Throwable error)
  {
    if (SessionState.isDebugEnabled()) {
      logError(message, error, null);
    }
  }
}
