/*
 * Holds AuthRequest entries in arrival order, one per key. Entries are never removed, only marked
 * done, and firstPending hands out the oldest entry that is not yet done.
 */
package unnamed;

import java.util.Vector;

final class ItemQueue
{
  private Vector entries = new Vector();
  
  public final boolean hasPending()
  {
    synchronized (entries)
    {
      for (int i = 0; i < entries.size(); i++) {
        if (!((AuthRequest)entries.elementAt(i)).isDone()) {
          return true;
        }
      }
      return false;
    }
  }
  
  public final AuthRequest firstPending()
  {
    synchronized (entries)
    {
      if (!hasPending()) {
        return null;
      }
      for (int i = 0; i < entries.size(); i++)
      {
        AuthRequest entry = (AuthRequest)entries.elementAt(i);
        if (!entry.isDone()) {
          return entry;
        }
      }
      return null;
    }
  }
  
  /**
   * Null or empty keys are ignored, and so is any key already present even if its entry is done,
   * so a finished key cannot be queued again.
   */
  public final void enqueue(String key, String text, String displayName, String unused)
  {
    if ((key == null) || (key.length() == 0)) {
      return;
    }
    synchronized (entries)
    {
      // Skip keys that are already queued
      for (int i = 0; i < entries.size(); i++) {
        if (StringUtil.compare(((AuthRequest)entries.elementAt(i)).getKey(), key) == 0) {
          return;
        }
      }
      entries.addElement(new AuthRequest(key, text, displayName, unused));
    }
  }
  
  /**
   * Marks the first entry with the same key as done; nothing happens if no entry matches.
   */
  public final void dequeue(AuthRequest done)
  {
    for (int i = 0; i < entries.size(); i++)
    {
      AuthRequest entry = (AuthRequest)entries.elementAt(i);
      if (StringUtil.compare(entry.getKey(), done.getKey()) == 0)
      {
        entry.markDone();
        break;
      }
    }
  }
}
