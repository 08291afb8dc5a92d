/*
 * Declares three paged ways to fill one teacher list: the student's own teachers, a combo ID or a
 * fleet ID. All three are answered through the single showTeacherList callback.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTeacherListInfo;
import com.utils.BaseView;

public interface TeacherListContract {

    interface View2 extends BaseView {
        void showTeacherList(GsonTeacherListInfo gsonTeacherListInfo);
    }

    interface Presenter {
        void getMyTeachers(int page);

        void getComboTeachers(String comboId, int page);

        void getFleetTeachers(String fleetId, int page);
    }
}
