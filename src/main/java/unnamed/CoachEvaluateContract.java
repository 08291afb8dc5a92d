/*
 * Pairs the coach-evaluation screen with its presenter: the presenter loads a teacher's score and
 * paged evaluations, and View2 receives each result, with failures arriving through BaseView.
 */
package unnamed;

import com.evvirio.student.home.bean.CoachScoreInfo;
import com.evvirio.student.home.bean.GsonCoachEvaluteInfo;
import com.utils.BaseView;

public interface CoachEvaluateContract {
    public interface View2 extends BaseView {
        void showScore(CoachScoreInfo score);

        void showEvaluateList(GsonCoachEvaluteInfo evaluteInfo);
    }

    public interface Presenter {
        void loadTeacherScore(String teacherId);

        void loadEvaluateList(String teacherId, int type, int page);
    }
}
