package unnamed;

public final class ExitTask
  extends BackgroundTask
{
  private int action = -1;
  
  public ExitTask()
  {
    super(false);
  }
  
  public ExitTask(int action)
  {
    super(false);
    this.action = action;
  }
  
  /**
   * Without an action, returns to the screen shown before the current one. Action 0 exits and
   * action 1 minimizes. Any other value does nothing.
   */
  public final void run()
  {
    switch (action) {
    case -1:
      MainCanvas.getInstance().showPrevious();
      return;
    case 0:
      AppControl.exit();
      return;
    case 1:
      AppControl.minimize();
      return;
    default:
      return;
    }
  }
}
