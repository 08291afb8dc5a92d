/*
 * Declares two evaluation calls, each answered by its own view method. Submitting text and two
 * teacher fields for a course is answered by onSubmitSuccess. Loading a course's existing
 * evaluation is answered by showEvaluation.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonSeeEvaluationInfo;
import com.utils.BaseView;

public interface EvaluateContract {

    interface View2 extends BaseView {
        void onSubmitSuccess();

        void showEvaluation(GsonSeeEvaluationInfo gsonSeeEvaluationInfo);
    }

    interface Presenter {
        void submitEvaluation(String courseId, String evaluateId, String evaluateContent, String teacherManner, String teacherQuality);

        void getEvaluation(String courseId);
    }
}
