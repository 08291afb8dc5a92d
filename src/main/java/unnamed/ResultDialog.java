/*
 * Builds the dialog from its layout with a translucent style. Callers fill in the counts and score
 * and choose between the unfinished buttons and the single confirm button. Only the continue
 * button has a listener here, and it dismisses the dialog. Callers attach their own handlers to
 * the views returned by getSubmitView and getConfirmView.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.school.R;

/**
 * The mock exam's score sheet: right, wrong and unanswered counts and the score. While questions
 * remain unanswered it offers to submit anyway or to go on answering; once all are answered,
 * only to confirm.
 */
public class ResultDialog extends Dialog {
    public ResultDialog(Activity activity) {
        super(activity, com.utils.R.style.TranslucentDialog);
        setContentView(R.layout.dialog_result);
        // Going on with the exam only closes the dialog; the activity behind it stays as it was.
        findViewById(R.id.continueExam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // By default only the confirm button shows until a caller reports unanswered questions.
        setUnfinished(false);
    }

    /**
     * A count of 3 shows as the "answered right" label followed by 3 and the unit for questions.
     */
    public void setCorrectCount(int count) {
        ((TextView) findViewById(R.id.resultCorrect)).setText("答对：" + count + "题");
    }

    public void setIncorrectCount(int count) {
        ((TextView) findViewById(R.id.resultIncorrect)).setText("答错：" + count + "题");
    }

    public void setUnansweredCount(int count) {
        ((TextView) findViewById(R.id.resultUnanswered)).setText("未答：" + count + "题");
    }

    public void setScore(int score) {
        ((TextView) findViewById(R.id.resultScore)).setText(score + "分");
    }

    /**
     * The two button groups are always shown one at a time: true shows submit and continue, false
     * shows only confirm.
     */
    public void setUnfinished(boolean unfinished) {
        findViewById(R.id.unfinishedButtons).setVisibility(unfinished ? View.VISIBLE : View.GONE);
        getConfirmView().setVisibility(unfinished ? View.GONE : View.VISIBLE);
    }

    /**
     * No listener is set here, so a tap does nothing until the caller adds one.
     */
    public View getSubmitView() {
        return findViewById(R.id.submitExam);
    }

    public View getConfirmView() {
        return findViewById(R.id.confirmExam);
    }
}
