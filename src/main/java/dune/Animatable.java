/*
 * Declares update(), the one method every implementer defines.
 */
package dune;

public interface Animatable
{
  public void update();
}
