/**
 * Exception thrown by CS302's Space class.  This is a normal (unchecked)
 * exception that is thrown by the Space class if any operation performed upon
 * it fails (like passing an illegal value as a parameter).
 */
public class SpaceException extends RuntimeException
{
  /**
   * Unchecked, so callers need neither a throws clause nor a catch.
   */
  public SpaceException(String message)
  { super(message); }
}
