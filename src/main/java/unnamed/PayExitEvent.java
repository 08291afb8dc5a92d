package unnamed;

/**
 * A payment ended (paid or failed): the order and package screens close.
 */
public class PayExitEvent {
}
