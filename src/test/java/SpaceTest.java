/*
 * Drives a Space window only through its public methods and checks the results by reading the
 * JFrame it opened: JLabel texts for the counters, the frame's key listeners called with synthetic
 * KeyEvents, and the JPanel painted into an image for pixels. Every test but the picture-size one
 * calls open() first, and close() disposes that frame after each test. Timer tests poll with
 * waitFor until enough ticks arrive, and use fixed sleeps only to show that ticks have stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * Drives Space the way a homework program does, and reads the window through its public
 * component tree. Needs a display (run under xvfb-run).
 */
public class SpaceTest
{
  /**
   * Both are set by open(); frame stays null in a test that never opens a window.
   */
  private Space space;
  private JFrame frame;

  /** Creates a Space and finds the window it opened. */
  private void open()
  {
    // The window Space opens is found as a frame that was not in this snapshot taken before the
    // constructor ran.
    List<Frame> before = Arrays.asList(Frame.getFrames());
    space = new Space();
    for (Frame f : Frame.getFrames())
      if (!before.contains(f))
        frame = (JFrame) f;
  }

  @After
  public void close()
  {
    // The null check covers everyPictureLoadsAt20By20, which never opens a window.
    if (frame != null)
      frame.dispose();
  }

  /** The labels in the order the frame adds them: score, level, lives, status. */
  private List<String> labels()
  {
    // Only JLabel children are kept, in content-pane order, so the list order is the order the
    // frame added them.
    List<String> texts = new ArrayList<>();
    for (Component c : frame.getContentPane().getComponents())
      if (c instanceof JLabel)
        texts.add(((JLabel) c).getText());
    return texts;
  }

  private void press(int keyCode, char keyChar, int modifiers)
  {
    // The listeners are called directly instead of posting the event, so no keyboard focus or
    // event queue is needed.
    KeyEvent ev = new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
        modifiers, keyCode, keyChar);
    for (java.awt.event.KeyListener l : frame.getKeyListeners())
      l.keyPressed(ev);
  }

  /** Paints the playing area into an image and returns the pixel at (px, py). */
  private int pixel(int px, int py)
  {
    // The first JPanel in the content pane is taken as the playing area; the mask drops the alpha
    // byte so black reads as 0.
    for (Component c : frame.getContentPane().getComponents())
      if (c instanceof JPanel) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img.getRGB(px, py) & 0xFFFFFF;
      }
    throw new AssertionError("no playing area");
  }

  private static void waitFor(IntSupplier count, int atLeast) throws InterruptedException
  {
    // Polls at most 100 times at 50 ms, about 5 s, stopping as soon as the count reaches atLeast;
    // the assert then reports the count seen.
    for (int i = 0; i < 100 && count.getAsInt() < atLeast; i++)
      Thread.sleep(50);
    assertTrue("expected at least " + atLeast + " ticks, got " + count.getAsInt(),
        count.getAsInt() >= atLeast);
  }

  private static void assertThrowsSpace(Runnable r)
  {
    // Passes only when r throws SpaceException; if r returns normally, fail reports it.
    try {
      r.run();
      fail("expected SpaceException");
    }
    catch (SpaceException expected) {
    }
  }

  @Test
  public void windowShowsDefaultsAndHidesAndShows()
  {
    open();
    assertTrue(frame.isVisible());
    assertEquals("AlienInvaders", frame.getTitle());
    // Defaults are score 0, level 1, lives 1 and an empty status text.
    assertEquals(Arrays.asList("Score: 0", "Level: 1", "Lives: 1", ""), labels());
    space.hideWindow();
    assertFalse(frame.isVisible());
    space.showWindow();
    assertTrue(frame.isVisible());
  }

  @Test
  public void countersChangeTheLabels()
  {
    open();
    space.setScore(42);
    space.setLevel(3);
    space.setLives(5);
    space.setStatusText("Game over");
    assertEquals(Arrays.asList("Score: 42", "Level: 3", "Lives: 5", "Game over"), labels());
  }

  @Test
  public void keysReachListenersOnceInOrderLowercasedAndArrowsAsDigits()
  {
    open();
    StringBuilder hits = new StringBuilder();
    KeyListener first = c -> hits.append("1").append(c);
    KeyListener second = c -> hits.append("2").append(c);
    space.addKeyListener(first);
    space.addKeyListener(second);
    space.addKeyListener(first);

    // first was added twice yet "1q2q" shows it ran once, and Shift+Q arrives as lowercase q.
    press(KeyEvent.VK_Q, 'Q', KeyEvent.SHIFT_DOWN_MASK);
    assertEquals("1q2q", hits.toString());

    hits.setLength(0);
    space.removeKeyListener(first);
    press(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, 0);
    press(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0);
    press(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0);
    press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, 0);
    // Each arrow reaches the remaining listener as a digit: up 8, down 2, left 4, right 6.
    assertEquals("28222426", hits.toString());

    // A listener that removes itself, as on game over, leaves the next one its key.
    hits.setLength(0);
    space.removeKeyListener(second);
    space.addKeyListener(new KeyListener() {
      public void keyHit(char c) { hits.append("o"); space.removeKeyListener(this); }
    });
    space.addKeyListener(second);
    press(KeyEvent.VK_A, 'a', 0);
    press(KeyEvent.VK_A, 'a', 0);
    // The self-removing listener runs on the first press only, and second still gets that same
    // key, giving "o2a" then "2a".
    assertEquals("o2a2a", hits.toString());
  }

  @Test
  public void timerTicksPausesResumesAndEnds() throws InterruptedException
  {
    open();
    AtomicInteger ticks = new AtomicInteger();
    space.addTimerListener(ticks::incrementAndGet);
    space.setTimerOccurrence(50);
    space.startTimer();
    waitFor(ticks::get, 3);

    space.pauseTimer();
    assertTrue(space.isTimerPaused());
    // The first sleep lets a tick already in flight finish before the count is taken; the next 500
    // ms must add none.
    Thread.sleep(200);
    int paused = ticks.get();
    Thread.sleep(500);
    assertEquals(paused, ticks.get());

    space.resumeTimer();
    assertFalse(space.isTimerPaused());
    waitFor(ticks::get, paused + 3);

    // At 0 ms the timer keeps ticking, and a listener may add another from inside doUpdate.
    TimerListener later = ticks::incrementAndGet;
    // Each tick of this listener adds another from inside doUpdate, so the tick loop must cope
    // with its listener list growing while it runs.
    space.addTimerListener(() -> space.addTimerListener(later));
    space.setTimerOccurrence(0);
    waitFor(ticks::get, ticks.get() + 20);

    space.endTimer();
    Thread.sleep(200);
    int ended = ticks.get();
    Thread.sleep(500);
    assertEquals(ended, ticks.get());
  }

  @Test
  public void timerCallsBeforeStartAndNegativeIntervalThrow()
  {
    open();
    assertThrowsSpace(space::pauseTimer);
    assertThrowsSpace(space::resumeTimer);
    assertThrowsSpace(space::endTimer);
    assertThrowsSpace(() -> space.setTimerOccurrence(-1));
  }

  @Test
  public void gridRefusesCellsOutsideAndNullPictures()
  {
    open();
    SpaceImage pic = SpaceImage.SMILEY;
    // The grid is 25 by 25 cells indexed 0 to 24, so -1 and 25 fall outside on either axis.
    assertThrowsSpace(() -> space.setImageAtGrid(pic, -1, 0));
    assertThrowsSpace(() -> space.setImageAtGrid(pic, 25, 0));
    assertThrowsSpace(() -> space.setImageAtGrid(pic, 0, -1));
    assertThrowsSpace(() -> space.setImageAtGrid(pic, 0, 25));
    assertThrowsSpace(() -> space.setImageAtGrid(null, 0, 0));
    assertThrowsSpace(() -> space.clearGrid(25, 0));
    assertThrowsSpace(() -> space.clearGrid(0, -1));
  }

  @Test
  public void everyPictureLoadsAt20By20() throws IllegalAccessException
  {
    int count = 0;
    for (Field f : SpaceImage.class.getFields())
      if (Modifier.isStatic(f.getModifiers()) && f.getType() == SpaceImage.class) {
        SpaceImage img = (SpaceImage) f.get(null);
        assertEquals(f.getName(), 20, img.getIconWidth());
        assertEquals(f.getName(), 20, img.getIconHeight());
        count++;
      }
    // Exactly 26 public static SpaceImage fields are expected, each 20 by 20 pixels.
    assertEquals(26, count);
  }

  @Test
  public void picturesArePaintedAtTheirCellAndCleared()
  {
    open();
    space.setImageAtGrid(SpaceImage.RED_BALL, 3, 4);
    // At 20 pixels per cell, cell (3,4) spans x 60 to 79 and y 80 to 99, so both corners are
    // painted while (59,80) and (80,60) just outside stay black.
    assertNotEquals(0, pixel(60, 80));
    assertNotEquals(0, pixel(79, 99));
    assertEquals(0, pixel(59, 80));
    assertEquals(0, pixel(80, 60));

    space.clearGrid(3, 4);
    assertEquals(0, pixel(60, 80));

    space.setImageAtGrid(SpaceImage.RED_BALL, 3, 4);
    space.setImageAtGrid(SpaceImage.BLUE_BALL, 24, 24);
    space.clearEntireGrid();
    assertEquals(0, pixel(60, 80));
    // Pixel (499,499) lies in cell (24,24), which spans 480 to 499 on each axis.
    assertEquals(0, pixel(499, 499));
  }
}
