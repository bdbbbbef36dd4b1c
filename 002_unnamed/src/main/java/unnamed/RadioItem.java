/*
 * Radio button entry that shows an on or off image and belongs to a RadioGroup. setSelected only
 * swaps the image. activate hands selection to the owning group with this item's position and
 * reports the action as handled.
 */
package unnamed;

import impl.DeviceTheme;

import javax.microedition.lcdui.Image;

public final class RadioItem
  extends MenuEntry
{
  private static Image onIcon = DeviceTheme.getImage("on_radio.png");
  private static Image offIcon = DeviceTheme.getImage("off_radio.png");
  private RadioGroup owner;
  private int index;
  
  public RadioItem(RadioGroup group, int position, String label, boolean selected)
  {
    super(null, label, selected ? onIcon : offIcon, 1, false);
    owner = group;
    index = position;
  }
  
  public final void setSelected(boolean selected)
  {
    icon = (selected ? onIcon : offIcon);
  }
  
  public final boolean activate()
  {
    owner.select(index);
    return true;
  }
}
