/*
 * Loads one teacher's details. getTeacherDetail posts the teacher ID, plus the student ID when
 * that is not empty. It passes the GsonTeacherInfo reply to showTeacherDetail, or the error to
 * onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTeacherInfo;
import com.utils.BaseUrl;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class TeacherDetailPresenter implements TeacherDetailContract.Presenter {

    private TeacherDetailContract.View2 view;

    public TeacherDetailPresenter(TeacherDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getTeacherDetail(String teacherId, String studentId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("teacherId", teacherId);
        // studentId must not be null, since isEmpty is called on it. An empty value omits the key,
        // so ("7", "") sends only teacherId=7.
        if(!studentId.isEmpty()){
            baseParams.put("studentId", studentId);
        }
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.TEACHER_DETAIL, baseParams, new HttpCallBack(GsonTeacherInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showTeacherDetail((GsonTeacherInfo) gsonObject);
            }
        });
    }
}
