/*
 * Contract for a paged push-message list: the presenter loads one page, and the view receives the
 * message list.
 */
package unnamed;

import com.evvirio.student.my.bean.PushMsgInfo;
import com.utils.BaseView;

import java.util.List;

public interface MessageContract {
    interface MessageView extends BaseView {
        void showMessages(List<PushMsgInfo> list);
    }

    interface MessagePresenter {
        void loadMessages(int page);
    }
}
