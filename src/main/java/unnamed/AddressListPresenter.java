/*
 * Builds one signed POST for the training grounds of a package and hands the answer's drill list
 * to the view. The student's id is sent only while someone is logged in, so a guest gets the
 * grounds without it. Success and failure both end in a single call on the view, made from the
 * HTTP callback.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonAddressListInfo;
import com.utils.BaseUrl;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the training grounds of a package, for the logged-in student when there is one, as the
 * booking screen asks for them.
 */
public class AddressListPresenter implements AddressListContract.Presenter {
    /**
     * The only consumer of results; every outcome of loadAddressList ends in exactly one call on
     * it.
     */
    private final AddressListContract.View view;

    public AddressListPresenter(AddressListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAddressList(String packageId, int requestType) {
        Map<String, Object> params = new HashMap<>();
        // A guest's request simply has no studentId key, rather than an empty or null one.
        if (UserInfoUtil.isLogin()) {
            params.put("studentId", UserInfoUtil.getStudentId());
        }
        params.put("comboId", packageId);
        // Called after every other field is in the map, so whatever it adds is worked out from the
        // finished parameter set.
        NovateUtil.addSingInfo(params);
        // The callback is built with the answer class, which is why onSuccess can cast its result
        // to GsonAddressListInfo.
        NovateUtil.getNovate().rxPost(BaseUrl.ADDRESS_LIST, params, new HttpCallBack(GsonAddressListInfo.class) {
            @Override
            public void onSuccess(Object result) {
                // Only the drill list reaches the view; the rest of the answer is dropped here.
                view.showAddresses(((GsonAddressListInfo) result).getDrillList());
            }

            @Override
            public void onFail(String msg) {
                view.onFail(msg);
            }
        });
    }
}
