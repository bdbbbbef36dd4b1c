package unnamed;

public final class ExitTask
  extends BackgroundTask
{
  public ExitTask()
  {
    super(false);
  }
  
  /**
   * Returns to the screen shown before the current one.
   */
  public final void run()
  {
    MainCanvas.getInstance().showPrevious();
  }
}
