package unnamed;

public final class ExitTask
  extends BackgroundTask
{
  private int action = -1;
  
  public ExitTask()
  {
    super(false);
  }
  
  public ExitTask(int i)
  {
    super(false);
    this.action = i;
  }
  
  /**
   * Without an action, returns to the screen shown before the current one. Action 0 exits and
   * action 1 minimizes. Any other value does nothing.
   */
  public final void run()
  {
    switch (this.action) {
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
