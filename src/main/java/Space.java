import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Space class, for you to use in your CS302 homework assignments.
 */
public class Space
{
  /**
   * The number of grids (boxes) across the screen.
   */
  public static final int GRID_WIDTH = 25;

  /**
   * The number of grids (boxes) down the screen.
   */
  public static final int GRID_HEIGHT = 25;

  /**
   * The width and height of pictures that CS302 uses (in pixels).
   */
  final static int PIC_WIDTH = 20, PIC_HEIGHT = 20;

  /**
   * With 20-pixel pictures and 25 cells on each axis, the playing area is 500 by 500 pixels.
   */
  private static final int PANEL_WIDTH = PIC_WIDTH * GRID_WIDTH;
  private static final int PANEL_HEIGHT = PIC_HEIGHT * GRID_HEIGHT;

  /**
   * The frame shows these defaults as soon as it is built, for example "Score: 0" and "Lives: 1".
   */
  private int score = 0, level = 1, lives = 1;
  private String status = "";
  private SpaceFrame spaceFrame;

  /**
   * Listeners are called in the order they were added. Each list is guarded by locking on the list
   * itself.
   */
  private ArrayList keyListeners = new ArrayList();
  private ArrayList timerListeners = new ArrayList();
  private Timer timer;
  /**
   * Milliseconds between timer updates. It is read again before every wait, so a new value applies
   * from the next tick.
   */
  private int timerUpdate = 100;
  /**
   * Indexed [x][y], column first. A null cell shows only the background. Writers and the painter
   * both lock on this array.
   */
  private SpaceImage[][] grid = new SpaceImage[GRID_WIDTH][GRID_HEIGHT];
  private final static Color labelBack = new Color(255,255,255),
                             spaceBack = new Color(0,0,0);

  /**
   * Kept on Space rather than on the Timer, so a pause still holds after the timer is ended and
   * started again.
   */
  private boolean bPaused = false;

  /**
   * Creates a Space object.
   */
  public Space()
  {
    // Initialize the grid to all nulls
    for (int x=0; x<GRID_WIDTH; x++)
      for (int y=0; y<GRID_HEIGHT; y++)
        grid[x][y] = null;

    // The frame reads score, level, lives and status while building its labels. Those fields must
    // already hold values here, which their initializers ensure.
    spaceFrame = new SpaceFrame(this);

    // Add our global key listener so we can react to keyboard events.  To do
    // this we use an anonymous inner class that is derived from KeyAdapter.
    // Rather than create a full-blown KeyListener class, we can simply override
    // those methods of KeyAdapter that we're interested in.  In our case, we
    // only care about key press events, not key released events.
    spaceFrame.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent ke) {
        char ch = ke.getKeyChar();

        // Letters are folded to lowercase, so listeners get the same character with or without
        // Shift or Caps Lock; 'Q' becomes 'q'.
        if (ch >= 'A' && ch <= 'Z')
          ch = (char) ('a' + (ch - 'A'));

        // Arrow keys carry no character, so their key codes are mapped to keypad digits: down 2,
        // left 4, right 6, up 8, and VK_CLEAR 5. This runs after the case fold and overrides it.
        switch (ke.getKeyCode()) {
          case KeyEvent.VK_DOWN:
            ch = '2';
            break;
          case KeyEvent.VK_LEFT:
            ch = '4';
            break;
          case KeyEvent.VK_RIGHT:
            ch = '6';
            break;
          case KeyEvent.VK_UP:
            ch = '8';
            break;
          case KeyEvent.VK_CLEAR:
            ch = '5';
            break;
        }

        Space.this.fireKeyEvent(ch);
      }
    });

    // The window is shown only after the key listener is attached.
    spaceFrame.show();
  }

  /**
   * Shows the Space window.
   */
  public void showWindow()
  { spaceFrame.show(); }

  /**
   * Hides the Space window.
   */
  public void hideWindow()
  { spaceFrame.hide(); }

  /**
   * Starts the timer.  This causes TimerEvents to be fired according to the
   * occurrence frequency you set using setTimerOccurrence.
   */
  public void startTimer()
  { if (timer != null) timer.endTimer();  timer = new Timer();  new Thread( timer ).start(); }

  /**
   * Returns true if the timer is paused.  For most applications, this won't
   * often be used.
   */
  public boolean isTimerPaused() { return bPaused; }

  /**
   * Pauses the timer.
   */
  public void pauseTimer()
  {
    if (timer != null)
      bPaused = true;
    else
      throw new SpaceException("Attempted to pause a timer before starting it!  " +
          "Call startTimer()");
  }

  /**
   * Resumes the timer.
   */
  public void resumeTimer()
  {
    if (timer != null)
      bPaused = false;
    else
      throw new SpaceException("Attempted to resume a timer before starting " +
          "it!  Call startTimer()");
  }

  /**
   * Stops the timer entirely.
   */
  public void endTimer()
  {
    if (timer != null) {
      // The timer thread exits after its current wait. An update already running still completes,
      // but no new one starts.
      timer.endTimer();
      // With the reference cleared, pause, resume and end throw until startTimer runs again.
      timer = null;
    }
    else
      throw new SpaceException("Attempted to end a timer before starting it!");
  }

  /**
   * Sets the value of the Lives counter.
   */
  public void setLives(int s)
  {
    lives = s;
    // Each setter refreshes its label at once. The grid itself is redrawn only after a key or
    // timer event.
    spaceFrame.updateLives();
  }

  /**
   * Returns the current value of the Lives variable.
   */
  public int getLives() { return lives; }

  /**
   * Sets the current score.
   */
  public void setScore(int s)
  {
    score = s;
    spaceFrame.updateScore();
  }

  /**
   * Returns the current value of the Score variable.
   */
  public int getScore() { return score; }

  /**
   * Sets the current level.
   */
  public void setLevel(int l)
  {
    level = l;
    spaceFrame.updateLevel();
  }

  /**
   * Returns the current level.
   */
  public int getLevel() { return level; }

  /**
   * Sets the status line text (at the bottom of the window).
   */
  public void setStatusText(String s)
  {
    status = s;
    spaceFrame.updateStatus();
  }

  /**
   * Returns the status line text.
   */
  public String getStatusText() { return status; }

  /**
   * Adds a key listener to the window.  Note that multiple KeyListeners can
   * be added to the grid and they will all be notified when a key is struck.
   */
  public void addKeyListener(KeyListener key)
  {
    synchronized (keyListeners) {
      // The contains check stops a listener from being registered twice and so being called twice
      // per key.
      if (! keyListeners.contains(key)) keyListeners.add(key);
    }
  }

  /**
   * Removes a key listener from the window.
   */
  public void removeKeyListener(KeyListener key)
  { synchronized (keyListeners) { keyListeners.remove(key); } }


  // Notifies all keyListeners of a key press.
  private Boolean mutexStudent = new Boolean(true);
  /**
   * This runs on the AWT event thread, while timer updates run on the timer thread. Both take
   * mutexStudent first, so listener code from the two sources never runs at the same time. The
   * fixed lock order (mutexStudent, then the list) keeps them from deadlocking.
   */
  final void fireKeyEvent(char key)
  {
    synchronized (mutexStudent) {
      synchronized (keyListeners) {
        // The loop runs over a copy, so a listener may add or remove listeners from inside keyHit;
        // the change applies from the next key.
        for (Iterator itr = new ArrayList(keyListeners).iterator(); itr.hasNext(); )
        {
          KeyListener ks = (KeyListener) itr.next();
          ks.keyHit(key);
        }
      }
    }

    // Update the grid display
    spaceFrame.repaint();
  }


  /**
   * Adds a TimerListener to the window.  Whenever a timer event occurs, the
   * doUpdate method of all the TimerListeners will be called.
   */
  public void addTimerListener(TimerListener t)
  {
    synchronized (timerListeners) {
      if (! timerListeners.contains(t)) timerListeners.add(t);
    }
  }

  /**
   * Removes a TimerListener from the window.
   */
  public void removeTimerListener(TimerListener t)
  { synchronized (timerListeners) { timerListeners.remove(t); } }

  private void fireUpdateEvent()
  {
    // Same lock order as fireKeyEvent.
    synchronized (mutexStudent) {
      synchronized (timerListeners) {
        for (Iterator itr = new ArrayList(timerListeners).iterator(); itr.hasNext(); )
        {
          TimerListener ts = (TimerListener) itr.next();
          ts.doUpdate();
        }
      }
    }

    // Update the grid display
    spaceFrame.repaint();
  }


  /**
   * Sets the frequency, in milliseconds, that the timer is fired.
   */
  public void setTimerOccurrence(int interval)
  {
    // Make sure the interval is non-negative
    if (interval < 0)
      throw new SpaceException("setTimerOccurrence parameter must be " +
          "non-negative!");

    else
      timerUpdate = interval;
  }

  /**
   * Clears a grid.
   */
  public void clearGrid(int x, int y)
  {
    // Valid cells run from 0 to 24 on each axis.
    if (x < 0 || x >= GRID_WIDTH || y < 0 || y >= GRID_HEIGHT)
      throw new SpaceException("Attempted to clear a grid outside of Space!");
    else
      synchronized (grid) { grid[x][y] = null; }
  }

  /**
   * Clears the entire grid.
   */
  public void clearEntireGrid()
  {
    synchronized (grid) {
      // Clear out the grid
      for (int x=0; x<GRID_WIDTH; x++)
        for (int y=0; y<GRID_HEIGHT; y++)
          grid[x][y] = null;
    }
  }

  /**
   * Sets an image on the window grid.
   */
  public void setImageAtGrid(SpaceImage image, int x, int y)
  {
    if (x < 0 || x >= GRID_WIDTH || y < 0 || y >= GRID_HEIGHT)
      throw new SpaceException(
          "Attempted to set a grid outside of Space!");

    if (image == null)
      throw new SpaceException("Attempted to set a null image!");

    // The painter places every image on a fixed 20-pixel cell, so any other size is refused.
    if (image.getIconHeight() != PIC_HEIGHT || image.getIconWidth() != PIC_WIDTH)
      throw new SpaceException("You did not use loadImage to load this image!");

    // Holding the grid lock keeps this write from landing in the middle of a paint.
    synchronized (grid) { grid[x][y] = image; }
  }

  // A private inner class implementing the timer.  It fires events every
  // timerUpdate milliseconds
  private class Timer implements Runnable
  {
    // Change this to false to terminate the timer
    private boolean bWantsToRun = true;

    public Timer()
    { }

    /**
     * Call this method if, at some later time, you wish to stop the timer.
     */
    public void endTimer()
    { bWantsToRun = false; }

    public void run()
    {
      // Continually fire an update event (unless paused) and then wait
      // timerUpdate milliseconds
      while (bWantsToRun) {
        // Pausing skips only the firing. The loop still wakes every timerUpdate milliseconds, so a
        // resume takes effect within one interval.
        if (! bPaused) fireUpdateEvent();

        // wait requires this object's monitor, or it throws IllegalMonitorStateException.
        synchronized (this) {
          // An interrupt only ends the current wait early, and the loop carries on.
          try {
            // A timerUpdate of 0 waits 1 millisecond, as wait(0) would sleep until notified.
            wait(Math.max(timerUpdate, 1));
          }
          catch (InterruptedException e) {
          }
        }
      }
    }
  }


  // The main window, used to display the grid.  Used only for internal purposes
  // so it is a static class.  If, however, you decide to edit this class, you
  // can essentially treat this class as a non-static class.
  static class SpaceFrame extends JFrame
  {
    // Instance variables
    private JLabel jScoreLabel;
    private JLabel jLevelLabel;
    private JLabel jStatusLabel;
    private JLabel jLivesLabel;
    private SpacePanel jSpacePanel;
    private final Space space;

    /** Creates new form AlienInvaders */
    public SpaceFrame(Space space)
    {
      this.space = space;

      // Add a listener to the window open event so that we can size the window
      // correctly.
      addWindowListener(new WindowAdapter(){
        public void windowOpened(WindowEvent e)
        {
          // Insets are known only once the window is open, so the final size is set here. With
          // insets of 8 left, 8 right, 30 top and 8 bottom, the frame becomes 516 by 578, leaving
          // 40 pixels for the top labels and the status line.
          Insets ins = getInsets();
          setSize(ins.left + ins.right + PANEL_WIDTH,
            ins.top + ins.bottom + PANEL_HEIGHT + 40);
        }
      });

      initComponents();
    }

    /**
     * Updates the lives label.
     */
    public void updateLives()
    { jLivesLabel.setText("Lives: " + space.lives); }

    /**
     * Updates the score label.
     */
    public void updateScore()
    { jScoreLabel.setText("Score: " + space.score); }

    /**
     * Updates the level label.
     */
    public void updateLevel()
    { jLevelLabel.setText("Level: " + space.level); }

    /**
     * Updates the status bar.
     */
    public void updateStatus()
    { jStatusLabel.setText(space.status); }

    private void initComponents()
    {
      // We don't use a layout manager, as the size of the grid (i.e.,
      // the number of columns and rows, along with the dimensions of the grid)
      // will be static throughout your program.  So we can simply position all
      // components by hand.

      jScoreLabel = new JLabel();
      jLevelLabel = new JLabel();
      jStatusLabel = new JLabel();
      jLivesLabel = new JLabel();
      jSpacePanel = new SpacePanel(space);

      // With no layout manager, the setBounds calls below fix each component's place.
      getContentPane().setLayout(null);

      getContentPane().setBackground(labelBack);

      setTitle("AlienInvaders");
      setBackground(new Color(255,255,255));
      setResizable(false);
      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          exitForm(evt);
        }
      });

      jScoreLabel.setBackground(labelBack);
      jScoreLabel.setHorizontalAlignment(SwingConstants.CENTER);
      getContentPane().add(jScoreLabel);
      // The three labels are each a quarter of 500 pixels (125) wide and start at 62, 187 and 312,
      // from the integer divisions 500/8, 3*500/8 and 5*500/8.
      jScoreLabel.setBounds(PANEL_WIDTH/8, 0, PANEL_WIDTH/4, 20);

      jLevelLabel.setBackground(labelBack);
      jLevelLabel.setHorizontalAlignment(SwingConstants.CENTER);
      getContentPane().add(jLevelLabel);
      jLevelLabel.setBounds(3*PANEL_WIDTH/8, 0,PANEL_WIDTH/4, 20);

      jLivesLabel.setBackground(labelBack);
      jLivesLabel.setHorizontalAlignment(SwingConstants.CENTER);
      getContentPane().add(jLivesLabel);
      jLivesLabel.setBounds(5*PANEL_WIDTH/8, 0, PANEL_WIDTH/4, 20);

      jSpacePanel.setBackground(spaceBack);
      // The null layout ignores these sizes. setBounds below makes the panel 500 by 500 at y 20.
      jSpacePanel.setMaximumSize(new Dimension(600, 600));
      jSpacePanel.setMinimumSize(new Dimension(600, 600));
      jSpacePanel.setPreferredSize(new Dimension(600, 600));
      getContentPane().add(jSpacePanel);
      jSpacePanel.setBounds(0, 20, PANEL_WIDTH, PANEL_HEIGHT);

      jSpacePanel.setDoubleBuffered(true);

      jStatusLabel.setBackground(labelBack);
      jStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
      getContentPane().add(jStatusLabel);
      // The status line sits under the playing area, at y 520.
      jStatusLabel.setBounds(0, PANEL_HEIGHT + 20, PANEL_WIDTH, 20);

      // Update the labels
      updateScore();  updateLevel();  updateStatus();  updateLives();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The frame starts at 600 by 640, centred on screen, until windowOpened replaces this with
      // the exact size.
      setBounds((screenSize.width-600)/2,(screenSize.height-640)/2,600,640);
    }

    /**
     * This ends the whole program, including the timer thread.
     */
    final void exitForm(WindowEvent evt) { System.exit(0); }
  }

  // A JPanel that does all of our painting on it.  This is a useful design to
  // follow so that all painting to the grid happens on the same GUI-level
  // object.  It reads the grid of its Space directly, synchronizing on it
  // while painting.
  private static class SpacePanel extends JPanel
  {
    private final Space space;
    private SpacePanel(Space space)
    { this.space = space; }

    protected void paintComponent(Graphics g)
    {
      // The panel is first cleared to its black background, so emptied cells show nothing.
      super.paintComponent(g);
      // Drawing uses a copy, so disposing it leaves the Graphics that Swing passed in untouched.
      Graphics2D g2d = (Graphics2D) g.create();

      // Always remember to dispose of your private copies of a Graphics object
      try {
        // Iterate through the grid and paint new images
        synchronized (space.grid) {
          // Cell (x, y) is drawn at pixel (20*x, 20*y); for example, cell (3, 4) lands at (60,
          // 80).
          for (int x=0; x<GRID_WIDTH; x++)
            for (int y=0; y<GRID_HEIGHT; y++)
              if (space.grid[x][y] != null)
                g2d.drawImage(space.grid[x][y].getImage(), PIC_WIDTH * x,
                    PIC_HEIGHT * y, null);
        }
      }
      finally {
        g2d.dispose();
      }
    }
  }
}
