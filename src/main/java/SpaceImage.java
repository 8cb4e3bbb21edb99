import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An ImageIcon that is derived from a 20x20 image.
 */
public class SpaceImage extends ImageIcon
{
  // Images
  public static SpaceImage CS302_APARNA = loadImage("images/staff01.png");
  public static SpaceImage CS302_CAMILLE = loadImage("images/staff02.png");
  public static SpaceImage CS302_DEB = loadImage("images/staff03.gif");
  public static SpaceImage CS302_DOUG = loadImage("images/staff04.png");
  public static SpaceImage CS302_JEFF = loadImage("images/staff05.jpg");
  public static SpaceImage CS302_LISA = loadImage("images/staff06.png");
  public static SpaceImage CS302_MARGARET = loadImage("images/staff07.png");
  public static SpaceImage CS302_MARTIN = loadImage("images/staff08.png");
  public static SpaceImage CS302_RANDY = loadImage("images/staff09.png");
  public static SpaceImage CS302_SARAH = loadImage("images/staff10.png");
  public static SpaceImage CS302_SRIYA = loadImage("images/staff11.png");
  public static SpaceImage CS302_TOM = loadImage("images/staff12.png");
  public static SpaceImage CS302_TREVOR = loadImage("images/staff13.png");

  public static SpaceImage BLUE_BALL =  loadImage("images/blue-ball.gif");
  public static SpaceImage RED_BALL =  loadImage("images/red-ball.gif");
  public static SpaceImage YELLOW_BALL =  loadImage("images/yellow-ball.gif");
  public static SpaceImage MAGENTA_BALL =  loadImage("images/magenta-ball.gif");
  public static SpaceImage CYAN_BALL =  loadImage("images/cyan-ball.gif");
  public static SpaceImage GREEN_BALL =  loadImage("images/green-ball.gif");
  public static SpaceImage CATBERT =  loadImage("images/catbert.gif");
  public static SpaceImage BILL_GATES =  loadImage("images/gates.gif");
  public static SpaceImage JAVA_CUP =  loadImage("images/javacup.gif");
  public static SpaceImage FIREWORKS =  loadImage("images/explosion.gif");
  public static SpaceImage CARTMAN =  loadImage("images/cartman.gif");
  public static SpaceImage SMILEY = loadImage("images/smiley.gif");
  public static SpaceImage UW_HAT = loadImage("images/uwhat.gif");

  /**
   * Creates a SpaceImage from a URL.
   */
  private SpaceImage(URL location)
  { super(location); }

  /**
   * Used only for scaled copies. With both constructors private, loadImage is the only way to get
   * a SpaceImage.
   */
  private SpaceImage(Image img)
  { super(img); }

  /**
   * Loads a SpaceImage from the given resource location (a path such as
   * "images/smiley.gif").  Images that are not 20x20 are scaled down.
   */
  private static SpaceImage loadImage(String location)
  {
    // Find the image through the SpaceImage class' classloader
    URL imgURL = SpaceImage.class.getClassLoader().getResource(location);

    // getResource looks the path up from the class path root and returns null if nothing is found
    // there.
    if (imgURL != null) {
      SpaceImage spImg = new SpaceImage(imgURL);
      if (spImg == null)
        throw new SpaceException("Could not load Image: Cannot find " + location);

      // Use the image directly if it already has the right size
      else if (spImg.getIconHeight() == Space.PIC_HEIGHT &&
               spImg.getIconWidth() == Space.PIC_WIDTH)
        return spImg;

      // Attempt to scale it down
      Image pic = spImg.getImage();
      // SCALE_FAST favours speed over smoothness; for example, a 40 by 40 picture becomes 20 by
      // 20.
      pic = pic.getScaledInstance(Space.PIC_WIDTH, Space.PIC_HEIGHT,
          Image.SCALE_FAST);

      spImg = new SpaceImage(pic);

      // Accept the scaled image unless both dimensions are wrong
      if (spImg.getIconHeight() == Space.PIC_HEIGHT ||
          spImg.getIconWidth() == Space.PIC_WIDTH)
        return spImg;

      throw new SpaceException("Error loading image " + location);
    }

    // These exceptions are thrown while the constants are initialized, so the first use of
    // SpaceImage fails with ExceptionInInitializerError.
    throw new SpaceException("Error loading image file!");
  }
}
