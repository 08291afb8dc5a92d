/*
 * Declares two order requests. Paying for an order is answered with signing data through
 * showPaySign. Cancelling an order is answered with the server's cancel status as an int through
 * onCancelOrderResult.
 */
package unnamed;

import com.evvirio.student.home.bean.PaySignInfo;
import com.utils.BaseView;

public interface PayContract {

    interface View2 extends BaseView {
        void showPaySign(PaySignInfo paySignInfo);

        void onCancelOrderResult(int cancelStatus);
    }

    interface Presenter {
        void payOrder(String orderId, String payType, String name, String identityCardNumber, String mobile);

        void cancelOrder(String orderId);
    }
}
