/*
 * The four-argument constructor leaves id null, and Lombok's @Data supplies getters, setters,
 * equals and hashCode over all five fields.
 */
package unnamed;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One answer given in a practice session (its desc) to a question: 2 right, 3 wrong.
 */
@Data
@NoArgsConstructor
public class AnswerRecord {
    private Long id;
    private Long questionId;
    private String sessionId;
    private int subjectId;
    private int chooseResult;

    /**
     * Builds a record whose id is still unset, from the question, the session, the subject and the
     * result code.
     */
    public AnswerRecord(Long questionId, String sessionId, int subjectId, int chooseResult) {
        this.questionId = questionId;
        this.sessionId = sessionId;
        this.subjectId = subjectId;
        this.chooseResult = chooseResult;
    }
}
