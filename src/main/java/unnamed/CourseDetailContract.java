/*
 * Declares the course detail screen's requests, each keyed by a course ID. Each Presenter request
 * has its own View2 show or success method: cancelCourse to showCancelResult, getCourseStatus to
 * showCourseStatus, sureExerciseRecord to onSureExerciseSuccess and callPhone to showCoachPhone.
 * Failures go through the inherited onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.CoachPhoneInfo;
import com.evvirio.student.home.bean.GsonCourseState;
import com.evvirio.student.home.bean.StateInfo;
import com.utils.BaseView;

public interface CourseDetailContract {

    interface View2 extends BaseView {
        void showCancelResult(StateInfo stateInfo);

        void showCourseStatus(GsonCourseState gsonCourseState);

        void onSureExerciseSuccess();

        void showCoachPhone(CoachPhoneInfo coachPhoneInfo);
    }

    interface Presenter {
        void cancelCourse(String courseId);

        void getCourseStatus(String courseId);

        void sureExerciseRecord(String courseId, String coursePracticeRecordIds);

        void callPhone(String courseId);
    }
}
