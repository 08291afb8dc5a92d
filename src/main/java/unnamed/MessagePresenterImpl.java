/*
 * Requests one page of the current student's push messages with a signed POST. Only the message
 * list, taken out of the response object, goes to the view.
 */
package unnamed;

import com.evvirio.student.my.bean.GsonPushMsgInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenterImpl implements MessageContract.MessagePresenter {
    private MessageContract.MessageView view;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.view = view;
    }

    @Override
    public void loadMessages(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", SPUtils.getString("student_id"));
        // page is forwarded unchanged; the presenter keeps no paging state, so the caller tracks
        // which page comes next.
        map.put("page", page);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.GET_PUSH_MSG_LIST, map, new HttpCallBack<GsonPushMsgInfo>(GsonPushMsgInfo.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(GsonPushMsgInfo msgInfo) {
                // Only the list is passed on; any other fields in the response object are dropped
                // here.
                view.showMessages(msgInfo.getMessageList());
            }
        });
    }
}
