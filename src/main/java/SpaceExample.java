/**
 * A short example program: the arrow keys move a smiley, the timer runs a red ball along the top
 * row and counts the score, and p pauses or resumes the timer.
 */
public class SpaceExample
{
  private static final String RUNNING = "Arrow keys move the smiley, p pauses";
  private static final String PAUSED = "Paused, p resumes";

  private static int smileyX = 12, smileyY = 12, ballX = 0;

  public static void main(String[] args)
  {
    final Space space = new Space();
    space.setStatusText(RUNNING);
    space.setImageAtGrid(SpaceImage.SMILEY, smileyX, smileyY);

    space.addKeyListener(new KeyListener() {
      public void keyHit(char c) {
        if (c == 'p') {
          if (space.isTimerPaused()) {
            space.resumeTimer();
            space.setStatusText(RUNNING);
          }
          else {
            space.pauseTimer();
            space.setStatusText(PAUSED);
          }
          return;
        }

        space.clearGrid(smileyX, smileyY);
        if (c == '8' && smileyY > 0) smileyY--;
        if (c == '2' && smileyY < Space.GRID_HEIGHT - 1) smileyY++;
        if (c == '4' && smileyX > 0) smileyX--;
        if (c == '6' && smileyX < Space.GRID_WIDTH - 1) smileyX++;
        space.setImageAtGrid(SpaceImage.SMILEY, smileyX, smileyY);
      }
    });

    space.addTimerListener(new TimerListener() {
      public void doUpdate() {
        space.clearGrid(ballX, 0);
        ballX = (ballX + 1) % Space.GRID_WIDTH;
        space.setImageAtGrid(SpaceImage.RED_BALL, ballX, 0);
        // Drawn again in case the ball just passed over it
        space.setImageAtGrid(SpaceImage.SMILEY, smileyX, smileyY);
        space.setScore(space.getScore() + 1);
      }
    });
    space.startTimer();
  }
}
