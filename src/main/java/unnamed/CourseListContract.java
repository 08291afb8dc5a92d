/*
 * Pairs a paged course-list request on the presenter with the one view callback that receives its
 * result.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCourseListInfo;
import com.utils.BaseView;

public interface CourseListContract {

    interface View2 extends BaseView {
        void showCourseList(GsonCourseListInfo courseListInfo);
    }

    interface Presenter {
        void getCourseList(int page);
    }
}
