/*
 * Submits and loads a student's evaluation of a course. Both methods read the student ID from
 * stored preferences, add their fields, pass the map to NovateUtil.addSingInfo and post it.
 * submitEvaluation reports only success, while getEvaluation casts the reply to
 * GsonSeeEvaluationInfo for the view. Errors from either request go to view.onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonSeeEvaluationInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class EvaluatePresenter implements EvaluateContract.Presenter {

    private EvaluateContract.View2 view;

    public EvaluatePresenter(EvaluateContract.View2 view) {
        this.view = view;
    }

    @Override
    public void submitEvaluation(String courseId, String evaluateId, String evaluateContent, String teacherManner, String teacherQuality) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("courseId", courseId);
        // evaluateId is sent only when it is neither null nor empty. Passing "" or null omits the
        // key entirely, while "42" sends evaluateId=42.
        if(evaluateId != null && !evaluateId.isEmpty()){
            baseParams.put("evaluateId", evaluateId);
        }
        // These text fields are put even when null, which HashMap accepts; how a null value is
        // sent is left to the HTTP layer.
        baseParams.put("evaluateContent", evaluateContent);
        baseParams.put("teacherManner", teacherManner);
        baseParams.put("teacherQuality", teacherQuality);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.SUBMIT_EVALUATION, baseParams, new HttpCallBack(String.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.onSubmitSuccess();
            }
        });
    }

    @Override
    public void getEvaluation(String courseId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("courseId", courseId);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.SEE_EVALUATION, baseParams, new HttpCallBack(GsonSeeEvaluationInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showEvaluation((GsonSeeEvaluationInfo) gsonObject);
            }
        });
    }
}
