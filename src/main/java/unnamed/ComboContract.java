/*
 * Declares the combo screen's view/presenter contract. The presenter's load calls fetch data, and
 * results come back through the view's show methods or its empty-state hook.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.MyComboAndCourse;
import com.utils.BaseView;

public interface ComboContract {
    interface ComboView extends BaseView {
        void showComboAndCourse(MyComboAndCourse info);
        void showEmptyState();
        void showBigClassInfo(GsonBigClassInfo info);
    }

    interface ComboPresenter {
        void loadCombos();
        void loadBigClassList(String bigClassId);
        void loadBigClassInfo(String bigClassId);
    }
}
