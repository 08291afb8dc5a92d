/*
 * Pairs two view/presenter contracts. One lists a student's complaints. The other submits a
 * complaint with text and picture files, and the view gets back a state object.
 */
package unnamed;

import com.evvirio.student.home.bean.StateInfo;
import com.evvirio.student.my.bean.GsonComplainList;
import com.utils.BaseView;

import java.io.File;
import java.util.List;

public interface ComplaintContract {
    interface ComplaintView extends BaseView {
        void showComplaints(GsonComplainList info);
    }

    interface ComplaintPresenter {
        void loadComplaints();
    }

    /** Complaining about a course: the answer's status says whether it was taken. */
    interface View extends BaseView {
        void showSubmitResult(StateInfo state);
    }

    interface Presenter {
        /**
         * Takes student and course identifiers plus free text, with the pictures given as local
         * File objects.
         */
        void submitComplaint(String studentId, String courseId, String content, List<File> pictures);
    }
}
