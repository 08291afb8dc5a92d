/*
 * Fills a TeacherListContract view from three sources: the student's own teachers, a combo's
 * teachers and a fleet's teachers. Each method posts a paged request to its own endpoint. Every
 * reply, whatever its source, is cast to GsonTeacherListInfo and passed to the same
 * showTeacherList, so the view cannot tell which call answered. Overlapping calls on one presenter
 * reach the view in whatever order their replies arrive.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTeacherListInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class MyTeacherListPresenter implements TeacherListContract.Presenter {

    /**
     * This view is shared by all three requests, and the presenter keeps no record of which list
     * was last asked for.
     */
    private TeacherListContract.View2 view;

    public MyTeacherListPresenter(TeacherListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getMyTeachers(int page) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        baseParams.put("page", page);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.MY_COAST_LIST, baseParams, new HttpCallBack(
                GsonTeacherListInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showTeacherList((GsonTeacherListInfo) gsonObject);
            }
        });
    }

    @Override
    public void getComboTeachers(String comboId, int page) {
        Map<String, Object> baseParams = new HashMap<>();
        // Combo and fleet lists are keyed only by their ID and page, with no studentId added,
        // unlike getMyTeachers.
        baseParams.put("comboId", comboId);
        baseParams.put("page", page);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.TEACHER_LIST, baseParams, new HttpCallBack(
                GsonTeacherListInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                // This is the same view method the other two requests use, so callers must track
                // which list they asked for.
                view.showTeacherList((GsonTeacherListInfo) gsonObject);
            }
        });
    }

    @Override
    public void getFleetTeachers(String fleetId, int page) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("fleetId", fleetId);
        baseParams.put("page", page);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.FLEET_TEACHER_LIST, baseParams, new HttpCallBack(
                GsonTeacherListInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showTeacherList((GsonTeacherListInfo) gsonObject);
            }
        });
    }
}
