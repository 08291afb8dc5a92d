package unnamed;

import com.evvirio.student.home.bean.AddressDetailInfo;
import com.utils.BaseUrl;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one training ground or route.
 */
public class AddressInfoPresenter implements AddressInfoContract.Presenter {
    private final AddressInfoContract.View view;

    public AddressInfoPresenter(AddressInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAddressDetail(String drillId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("drillId", drillId);
        params.put("type", type);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.ADDRESS_DETAIL_INFO, params, new HttpCallBack(AddressDetailInfo.class) {
            @Override
            public void onSuccess(Object result) {
                view.showAddressDetail((AddressDetailInfo) result);
            }

            @Override
            public void onFail(String msg) {
                view.onFail(msg);
            }
        });
    }
}
