package unnamed;

/**
 * Closes the recommendation wizard's screens once its last step is done.
 */
public class FinishEvent {
}
