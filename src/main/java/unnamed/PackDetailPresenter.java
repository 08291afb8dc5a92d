/*
 * Backs the combo purchase screen with three posts: combo details, order creation and an expiry
 * check. Details and order creation take the student ID from the caller, while the expiry check
 * reads it from UserInfoUtil. Each success casts the reply to its bean and hands it to the view.
 * Each failure goes to view.onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.CreateOderInfo;
import com.evvirio.student.home.bean.GsonSubsidyInfo;
import com.evvirio.student.home.bean.PackDetailInfo;
import com.utils.BaseUrl;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class PackDetailPresenter implements PackDetailContract.Presenter {

    private PackDetailContract.View2 view;

    public PackDetailPresenter(PackDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getComboDetail(String comboId, String studentId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("comboId", comboId);
        // studentId must not be null, since isEmpty is called on it. An empty string drops the
        // key, so details are requested with comboId alone.
        if(!studentId.isEmpty()){
            baseParams.put("studentId", studentId);
        }
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.PACKAGE_DETAIL, baseParams, new HttpCallBack(PackDetailInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showComboDetail((PackDetailInfo) gsonObject);
            }
        });
    }

    @Override
    public void createOrder(String studentId, String comboId, int payType) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", studentId);
        baseParams.put("comboId", comboId);
        // The pay type is sent as an int under the key type.
        baseParams.put("type", payType);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.CREATE_ORDER, baseParams, new HttpCallBack(CreateOderInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                // Concatenating with "" turns getOrderId's value into text, for example 1024
                // becomes "1024", to match the String parameter of onOrderCreated.
                view.onOrderCreated("" + ((CreateOderInfo) gsonObject).getOrderId());
            }
        });
    }

    @Override
    public void checkComboExpire(long comboId) {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("studentId", UserInfoUtil.getStudentId());
        baseParams.put("comboId", comboId);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.COMBO_EXPIRE_JUDGE, baseParams, new HttpCallBack(GsonSubsidyInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showSubsidy((GsonSubsidyInfo)gsonObject);
            }
        });
    }
}
