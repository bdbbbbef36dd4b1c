/*
 * Draws a ten-pixel scroll bar to the left of the given x: ten one-pixel columns colored from
 * DeviceTheme.gradientStopColors form the track, which needs at least ten entries, then a solid
 * thumb in the text color.
 */
package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Graphics;

public final class GradientBorder
  extends ScrollBar
{
  public final int getThickness()
  {
    return 10;
  }
  
  public final void paint(Graphics graphics, int x, int y, int trackHeight, int thumbOffset, int thumbHeight)
  {
    // The caller's x is the right edge, so the bar is shifted left by its thickness.
    x -= 10;
    for (int i = 0; i < 10; i++)
    {
      graphics.setColor(DeviceTheme.gradientStopColors[i]);
      graphics.fillRect(x + i, y, 1, trackHeight);
    }
    graphics.setColor(DeviceTheme.textColor);
    graphics.fillRect(x, y + thumbOffset, 10, thumbHeight);
  }
}
