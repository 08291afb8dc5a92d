/*
 * A single teacher-detail request, taking a teacher ID and a student ID, answered through
 * showTeacherDetail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTeacherInfo;
import com.utils.BaseView;

public interface TeacherDetailContract {

    interface View2 extends BaseView {
        void showTeacherDetail(GsonTeacherInfo gsonTeacherInfo);
    }

    interface Presenter {
        void getTeacherDetail(String teacherId, String studentId);
    }
}
