/*
 * Handles the payment step for an existing order. payOrder posts the order ID, the pay type and
 * the buyer's identity fields, and passes the PaySignInfo reply to the view. cancelOrder posts the
 * order ID and passes back only the cancel status. No stored student ID is used, so the caller
 * supplies every field.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCancleOrderInfo;
import com.evvirio.student.home.bean.PaySignInfo;
import com.utils.BaseUrl;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter implements PayContract.Presenter {

    private PayContract.View2 view;

    public PayPresenter(PayContract.View2 view) {
        this.view = view;
    }

    @Override
    public void payOrder(String orderId, String payType, String name, String identityCardNumber, String mobile) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("orderId", orderId);
        // payType is a String here, whereas PackDetailPresenter.createOrder sends an int under the
        // key type.
        baseParams.put("payType", payType);
        baseParams.put("name", name);
        baseParams.put("identityCardNumber", identityCardNumber);
        baseParams.put("mobile", mobile);
        // The personal fields are all put before addSingInfo, so it sees them with the rest of the
        // map.
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.PAY_SING, baseParams, new HttpCallBack(PaySignInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showPaySign((PaySignInfo) gsonObject);
            }
        });
    }

    @Override
    public void cancelOrder(String orderId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("orderId", orderId);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.CANCLE_ORDER, baseParams, new HttpCallBack(GsonCancleOrderInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                // Only getCancelStatus is forwarded to the view, and any other reply fields are
                // dropped here.
                view.onCancelOrderResult(((GsonCancleOrderInfo) gsonObject).getCancelStatus());
            }
        });
    }
}
