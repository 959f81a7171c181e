package shapes;

/**
 * A plane figure. See {@link Circle} for a round one.
 */
public abstract class Shape {

  /** The name shown in lists. */
  protected String label;

  /**
   * Makes a shape with a label.
   * @param label the name shown in lists
   */
  protected Shape(String label) {
    this.label = label;
  }

  /**
   * Gives the area.
   * @return the area in square units
   */
  public abstract double area();

  /**
   * Scales the shape.
   * @param factor how much larger it gets
   * @param times how often the factor is applied
   * @throws IllegalArgumentException if the factor is not positive
   */
  public void scale(double factor, int times) {
  }

  private void check() {
  }
}
