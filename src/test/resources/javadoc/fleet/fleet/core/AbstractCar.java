package fleet.core;

/** A car with a number of seats. */
public abstract class AbstractCar implements Vehicle {

  /** The plate number. */
  protected String plate;

  public String describe() {
    return "car " + plate;
  }
}
