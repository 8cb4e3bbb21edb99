/**
 * The TimerListener interface allows you to run code based upon the frequency
 * that the Space timer is updated.  When the timer is updated, it triggers
 * a doUpdate method.  By default, the timer is set to fire every 100
 * milliseconds.  If you wish to alter this setting, call
 * Space.setTimerOccurrence(int).  Whenever the timer fires, any TimerListener
 * objects that are in the Space object will have their doUpdate methods
 * called.<br>
 * To add a TimerListener to the grid, use the Space.addTimerListener method.
 */
public interface TimerListener
{
  /***
   * Called each time the timer fires.
   */
  public void doUpdate();
}
