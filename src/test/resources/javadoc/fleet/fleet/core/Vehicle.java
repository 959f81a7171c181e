package fleet.core;

/** Anything that carries people. */
public interface Vehicle {

  /** Describes the vehicle. */
  String describe();

  /**
   * The fare for a distance.
   * @param km the distance
   * @throws IllegalArgumentException if the distance is negative
   */
  double fare(double km) throws IllegalArgumentException;
}
