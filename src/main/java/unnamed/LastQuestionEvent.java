package unnamed;

/**
 * The last question was answered: the complete page recounts.
 */
public class LastQuestionEvent {
}
