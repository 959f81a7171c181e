/*
 * Describes itself as "taxi" plus its plate, and charges 3 plus 2 per km, refusing negative
 * distances.
 */
package fleet.core;

/** A car for hire. */
public class Taxi extends AbstractCar {

  @Override
  public String describe() {
    return "taxi " + plate;
  }

  @Override
  public double fare(double km, int riders, boolean night) {
    if (km < 0)
      throw new IllegalArgumentException();
    return 3 + 2 * km;
  }
}
