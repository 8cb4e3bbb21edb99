/**
 * The KeyListener interface allows you to detect when a user
 * presses a key.  When a key is pressed, the keyHit method is
 * called.<br>
 * To add a KeyListener to the grid, use the Space.addKeyListener method.
 */
public interface KeyListener
{
  /***
   * Called when a key is pressed.  The first argument to this method is
   * the letter (or number) of the key that was hit if it was a letter,
   * number or symbol  (on a 101-key or 104-key PC keyboard).
   */
  public void keyHit(char c);
}
