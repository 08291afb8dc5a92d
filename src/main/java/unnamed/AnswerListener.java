/*
 * A single callback carries both the verdict and the list of chosen options.
 */
package unnamed;

import java.util.List;

/**
 * Told when a question is answered: whether rightly, and the options chosen (1 to 4).
 */
public interface AnswerListener {
    void onAnswer(boolean isRight, List<Integer> chooseIndexList);
}
