/*
 * Turns course detail actions into POST requests and routes each reply back to the
 * CourseDetailContract view. Every method builds a fresh parameter map and passes it to
 * NovateUtil.addSingInfo once all keys are in. It then posts the map to a BaseUrl endpoint with an
 * HttpCallBack, whose success handler calls the matching view method. Failures go to view.onFail
 * with the message. The only shared state is the view given to the constructor.
 */
package unnamed;

import com.evvirio.student.home.bean.CoachPhoneInfo;
import com.evvirio.student.home.bean.GsonCourseState;
import com.evvirio.student.home.bean.StateInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

//课程详情
public class CourseDetailPresenter implements CourseDetailContract.Presenter {

    /**
     * Set once in the constructor and used only inside callbacks, so a null view fails only when a
     * reply arrives.
     */
    private CourseDetailContract.View2 view;

    public CourseDetailPresenter(CourseDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void cancelCourse(String courseId) {
        Map<String, Object> baseParams = new HashMap<>();
        // The student ID is read from stored preferences at call time, not cached in the
        // presenter.
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("courseId", courseId);
        // Called after every key is put, so it sees the complete map.
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.CANCLE_COURSE, baseParams, new HttpCallBack(StateInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                // This cast relies on StateInfo.class being passed to HttpCallBack above, so
                // change both together.
                StateInfo stateInfo = (StateInfo) gsonObject;
                view.showCancelResult(stateInfo);
            }
        });
    }

    @Override
    public void getCourseStatus(String courseId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("courseId", courseId);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.COURSE_STATE_RECORD, baseParams, new HttpCallBack(
                GsonCourseState.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                GsonCourseState gsonCourseState = (GsonCourseState) gsonObject;
                view.showCourseStatus(gsonCourseState);
            }
        });
    }

    @Override
    public void sureExerciseRecord(String courseId, String coursePracticeRecordIds) {
        Map<String, Object> baseParams = new HashMap<>();
        // Unlike the other requests here, this one sends no studentId. coursePracticeRecordIds is
        // passed as one string, exactly as the caller formatted it.
        baseParams.put("courseId", courseId);
        baseParams.put("coursePracticeRecordIds", coursePracticeRecordIds);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.CONFIRM_COURSE, baseParams, new HttpCallBack(
                String.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.onSureExerciseSuccess();
            }
        });
    }

    @Override
    public void callPhone(String courseId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("courseId", courseId);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.COACH_PHONE, baseParams, new HttpCallBack(CoachPhoneInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                CoachPhoneInfo coachPhoneInfo = (CoachPhoneInfo) gsonObject;
                view.showCoachPhone(coachPhoneInfo);
            }
        });
    }
}
