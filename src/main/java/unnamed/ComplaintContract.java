package unnamed;

import com.evvirio.student.my.bean.GsonComplainList;
import com.utils.BaseView;

/**
 * The view gets the whole GsonComplainList, and errors come back through BaseView's onFail.
 */
public interface ComplaintContract {
    interface ComplaintView extends BaseView {
        void showComplaints(GsonComplainList info);
    }

    interface ComplaintPresenter {
        void loadComplaints();
    }
}
