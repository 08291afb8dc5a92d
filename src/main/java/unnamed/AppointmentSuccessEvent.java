package unnamed;

/**
 * A coach was chosen for the lessons: the train time screen closes.
 */
public class AppointmentSuccessEvent {
}
