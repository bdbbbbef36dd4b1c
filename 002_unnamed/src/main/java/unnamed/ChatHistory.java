/*
 * Builds the on-screen transcript for one conversation. flushEvents pulls events from its
 * ContactInfo source and turns each event that has text into a name and text TextItem pair through
 * addEntry, then reports a flag value for the event to RoomRegistry. The public arrays types,
 * nameItems and textItems share one index, are valid only below count, grow together and are reset
 * by clear. lastSender and senderCount carry over from one flush to the next, so sender grouping
 * and prefix dropping continue across calls.
 */
package unnamed;

import impl.AppState;

public final class ChatHistory
{
  /**
   * Row style per entry: 0 for type 5 events, 1 or 2 alternating by sender for type 4, and 3 for
   * every other type.
   */
  public int[] types;
  public TextItem[] nameItems;
  public TextItem[] textItems;
  public int count;
  private ContactInfo source;
  private int capacity;
  private int senderCount;
  private String localNick;
  private String lastSender;
  private boolean enabled;
  
  public ChatHistory(ContactInfo source, int unused)
  {
    this.source = source;
    capacity = 16;
    types = new int[16];
    nameItems = new TextItem[16];
    textItems = new TextItem[16];
    
    AppBridge.getInstance();
    localNick = AppBridge.getController().getNick();
    
    count = 0;
    lastSender = null;
    senderCount = 0;
  }
  
  /**
   * Grows all three arrays together by doubling, so one index stays valid in each; for example,
   * the 17th entry raises capacity from 16 to 32.
   */
  private void addEntry(int type, String name, String text)
  {
    if (count + 1 > capacity)
    {
      capacity <<= 1;
      
      int[] newTypes = new int[capacity];
      System.arraycopy(types, 0, newTypes, 0, types.length);
      types = newTypes;
      
      TextItem[] newItems = new TextItem[capacity];
      System.arraycopy(nameItems, 0, newItems, 0, nameItems.length);
      nameItems = newItems;
      
      newItems = new TextItem[capacity];
      System.arraycopy(textItems, 0, newItems, 0, textItems.length);
      textItems = newItems;
    }
    types[count] = type;
    if (name != null)
    {
      nameItems[count] = new TextItem();
      nameItems[count].setWrap(true);
      nameItems[count].setText(name);
    }
    textItems[count] = new TextItem();
    textItems[count].setWrap(true);
    textItems[count].setText(text);
    if (type == 3) {
      textItems[count].setAlignment(1, 0);
    }
    count += 1;
  }
  
  public final void clear()
  {
    for (int i = 0; i < count; i++)
    {
      nameItems[i] = null;
      textItems[i] = null;
    }
    count = 0;
    lastSender = null;
    senderCount = 0;
  }
  
  public final void flushEvents()
  {
    ChatEvent[] events = source.getEvents();
    
    // Events are replayed in full when a visible source was dirty, or when a reset is pending on a
    // hidden source. A pending reset on a visible source sets showAll back to false, which
    // overrides the dirty case.
    boolean showAll = false;
    if ((source.isVisible()) && (source.isDirty()))
    {
      source.clearDirty();
      showAll = true;
    }
    if (source.needsReset())
    {
      source.clearReset();
      if (!source.isVisible()) {
        showAll = true;
      } else {
        showAll = false;
      }
    }
    for (int i = 0; i < events.length; i++) {
      if ((showAll) || (events[i].isNew()))
      {
        ChatEvent event = events[i];
        boolean dirty = source.isDirty();
        
        if (Strings.isNotEmpty(event.getText()))
        {
          switch (event.getType())
          {
          case 4: 
            // Alternate the style whenever the sender changes
            if (!event.getSender().equals(lastSender)) {
              senderCount += 1;
            }
            // Example: the first message ever from A finds lastSender null, so senderCount becomes
            // 1 and the style is 2. Further messages from A stay at 2, and a following message
            // from B raises senderCount to 2 and gives style 1.
            addEntry((senderCount & 0x1) == 0 ? 1 : 2, formatPrefix(event), event.getText());
            break;
          case 5: 
            addEntry(0, formatPrefix(event), event.getText());
            break;
          default: 
            addEntry(3, null, event.getText());
            break;
          }
          // This is set after the entry is built, so formatPrefix compared against the previous
          // event's sender. Every event type updates it, not only type 4.
          lastSender = event.getSender();
          
          // This is 1 when the local user sent the event and 2 otherwise, and it is OR'd in for
          // types 1 and 3; for example, a type 1 event from the local nick gives 8 | 1 = 9.
          int origin = localNick.equals(lastSender) ? 1 : 2;
          
          RoomRegistry registry = RoomRegistry.getInstance();
          int flags;
          switch (event.getType())
          {
          case 1: 
            flags = 8 | origin;
            break;
          case 2: 
            flags = 18;
            break;
          case 3: 
            flags = 0x40 | origin;
            break;
          case 4: 
            flags = 34;
            break;
          case 5: 
            flags = 33;
            break;
          default: 
            flags = 0;
          }
          registry.notifyEvent(flags, source, dirty);
        }
        events[i].markShown();
      }
    }
  }
  
  /**
   * In a multi-user source, puts the sender's display name and a space in front, except for the
   * local nick or a repeat of the previous sender. The result always ends with the formatted event
   * time and a colon.
   */
  private String formatPrefix(ChatEvent event)
  {
    String senderPrefix = "";
    if (source.isMultiUser())
    {
      String sender = event.getSender();
      String prefix;
      if ((!sender.equals(localNick)) && (!sender.equals(lastSender)))
      {
        AppBridge.getInstance();
        prefix = AppBridge.getController().getDisplayName(sender) + " ";
      }
      else
      {
        prefix = "";
      }
      senderPrefix = prefix;
    }
    return senderPrefix + AppState.format(event.getTime()) + ":";
  }
  
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
}
