/*
 * Loads the current student's complaint list with one signed POST. It hands either the parsed
 * result or the error text back to the view it was built with.
 */
package unnamed;

import com.evvirio.student.my.bean.GsonComplainList;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class ComplaintPresenterImpl implements ComplaintContract.ComplaintPresenter {
    /**
     * Called from both network callbacks and never cleared, so a response that arrives late still
     * reaches this view.
     */
    private ComplaintContract.ComplaintView view;
    public ComplaintPresenterImpl(ComplaintContract.ComplaintView view){
        this.view = view;
    }
    @Override
    public void loadComplaints() {
        Map<String, Object> map = new HashMap<>();
        // The student id is read from stored preferences under the key student_id at the moment of
        // the call.
        map.put("studentId", SPUtils.getString("student_id"));
        // Runs once the map already holds every request field.
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.COMPLAINT_LIST, map, new HttpCallBack<GsonComplainList>(GsonComplainList.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(GsonComplainList gsonComplainList) {
                view.showComplaints(gsonComplainList);
            }
        });
    }
}
