package fleet.core;

/** Anything that carries people. */
public interface Vehicle {

  /** Describes the vehicle. */
  String describe();

  /**
   * The fare for a distance.
   * @param km the distance
   * @param riders how many ride
   * @param night whether the ride is at night
   * @throws IllegalArgumentException if the distance is negative
   */
  double fare(double km, int riders, boolean night) throws IllegalArgumentException;
}
