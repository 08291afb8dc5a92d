package unnamed;

/**
 * The server changed the student's type (push 115).
 */
public class StudentTypeChangeEvent {
}
