/*
 * Declares no members of its own beyond those it inherits from Listener.
 */
package unnamed;

public abstract interface Marker
  extends Listener
{
}
