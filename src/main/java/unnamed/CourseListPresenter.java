/*
 * Fetches one page of the current student's courses. getCourseList posts the stored student ID and
 * the page number to the course-list endpoint. It hands the parsed reply to showCourseList, or the
 * error message to onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCourseListInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class CourseListPresenter implements CourseListContract.Presenter { 
    private CourseListContract.View2 view;

    public CourseListPresenter(CourseListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getCourseList(int page) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", SPUtils.getString("student_id"));
        // The page number is sent exactly as given, with no range check here, so the numbering
        // must be whatever the server expects.
        baseParams.put("page", page);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.MY_COURSE_LIST, baseParams, new HttpCallBack(
                GsonCourseListInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showCourseList((GsonCourseListInfo) gsonObject);
            }
        });
    }
}
