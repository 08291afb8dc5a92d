/*
 * Backs the combo screen: each of three calls posts the stored student_id, plus any extra key, to
 * its own endpoint and reports to ComboContract.ComboView. Parameters pass through
 * NovateUtil.addSingInfo after every key is set. HttpCallBack parses the reply into the named
 * class, and all failures go to view.onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.MyComboAndCourse;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class StudentCoursePresenter implements ComboContract.ComboPresenter {
    private ComboContract.ComboView view;

    public StudentCoursePresenter(ComboContract.ComboView view){
        this.view = view;
    }
    /**
     * 提交大班ID并获取大班信息
     * @param bigClassId
     */
    @Override
    public void loadBigClassList(String bigClassId) {
        Map<String, Object> params = new HashMap<>();
        // The student id is read from SPUtils on every call, so a change to the stored student_id
        // applies to the next request.
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("bigClassId", bigClassId);
        NovateUtil.addSingInfo(params);
        // Sends bigClassId to DA_KE and passes the whole GsonBigClassInfo reply to
        // showBigClassInfo.
        NovateUtil.getNovate().rxPost(BaseUrl.DA_KE, params, new HttpCallBack(GsonBigClassInfo.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                GsonBigClassInfo bigClassInfo = (GsonBigClassInfo) data;
                view.showBigClassInfo(bigClassInfo);
            }
        });
    }

    /**
     * 学员绑定教练
     * @param teacherId
     */
    @Override
    public void loadBigClassInfo(String teacherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("teacherId", teacherId);
        NovateUtil.addSingInfo(params);
        // Posts teacherId to BIND_TEACHER; the reply is parsed as a plain String and not read, and
        // success only calls showEmptyState.
        NovateUtil.getNovate().rxPost(BaseUrl.BIND_TEACHER, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                view.showEmptyState();
            }
        });
    }

    /**
     * 获取套餐与课程信息
     */
    @Override
    public void loadCombos() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);
        // Only studentId is sent, and the parsed MyComboAndCourse is handed whole to
        // showComboAndCourse.
        NovateUtil.getNovate().rxPost(BaseUrl.GET_COMBO_AND_COURSE, params, new HttpCallBack(MyComboAndCourse.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                MyComboAndCourse combos = (MyComboAndCourse) data;
                view.showComboAndCourse(combos);
            }
        });
    }

}
