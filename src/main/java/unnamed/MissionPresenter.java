/*
 * Loads the current student's task list. getMissions posts the stored student ID, after
 * NovateUtil.addSingInfo has seen the map, to the task endpoint. It passes the GsonTaskInfo reply
 * to showMissions, or the error to onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTaskInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class MissionPresenter implements MissionContract.Presenter {

    private MissionContract.View2 view;

    public MissionPresenter(MissionContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getMissions() {
        Map<String, Object> baseParams = new HashMap<>();
        // The student ID is the only request field, and no page is sent.
        baseParams.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.MY_TASK, baseParams, new HttpCallBack(GsonTaskInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showMissions((GsonTaskInfo) gsonObject);
            }
        });
    }
}
