package shapes;

/**
 * A round shape.
 * @see Shape#area()
 */
public class Circle extends Shape {

  private final double radius;

  /**
   * @param radius the radius
   */
  public Circle(double radius) {
    super("circle");
    this.radius = radius;
  }

  /** The area of the disc. */
  public double area() {
    return Math.PI * radius * radius;
  }

  /**
   * Tells whether it covers all the shapes.
   * @param shapes the shapes to cover
   */
  public boolean covers(Shape[] shapes) {
    return false;
  }

  /**
   * Names the corners.
   * @param names the corner names
   */
  public void scale(String[] names) {
  }
}
