/*
 * Single-method interface for objects that report whether they pass their own check.
 */
package unnamed;

public abstract interface Validatable
{
  public abstract boolean isValid();
}
