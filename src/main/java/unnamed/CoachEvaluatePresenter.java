/*
 * Fetches a teacher's score and paged evaluation list from the server for a
 * CoachEvaluateContract.View2. Each load builds a parameter map and passes it through
 * NovateUtil.addSingInfo once every other key is in place. It then posts the map with rxPost and
 * lets HttpCallBack parse the reply into the given class. onFail forwards the error text to the
 * view and onSuccess hands the parsed result to it. The two loads are independent and can be
 * called in any order.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCoachEvaluteInfo;
import com.evvirio.student.home.bean.GsonCoachScoreInfo;
import com.utils.BaseUrl;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class CoachEvaluatePresenter implements CoachEvaluateContract.Presenter {
    private CoachEvaluateContract.View2 view;

    public CoachEvaluatePresenter(CoachEvaluateContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadTeacherScore(String teacherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);
        NovateUtil.addSingInfo(params);
        // The reply parses as GsonCoachScoreInfo, but only its getScore_and_evaluate part reaches
        // showScore.
        NovateUtil.getNovate().rxPost(BaseUrl.COACH_SCORE_EVALUTE, params, new HttpCallBack(GsonCoachScoreInfo.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                GsonCoachScoreInfo scoreInfo = (GsonCoachScoreInfo) data;
                view.showScore(scoreInfo.getScore_and_evaluate());
            }
        });
    }

    @Override
    public void loadEvaluateList(String teacherId, int type, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("type", type);
        params.put("page", page);
        // studentId is added only when UserInfoUtil reports a non-empty id; otherwise the request
        // goes out without that key.
        if (!UserInfoUtil.getStudentId().isEmpty()) {
            params.put("studentId", UserInfoUtil.getStudentId());
        }
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.COACH_EVALUTE_LIST, params,
                new HttpCallBack(GsonCoachEvaluteInfo.class) {
                    @Override
                    public void onFail(String errorInfo) {
                        view.onFail(errorInfo);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        view.showEvaluateList((GsonCoachEvaluteInfo) data);
                    }
                });
    }
}
