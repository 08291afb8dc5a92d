package unnamed;

import com.evvirio.student.home.bean.AddressInfo;
import com.utils.BaseView;

import java.util.List;

public interface AddressListContract {
    interface View extends BaseView {
        void showAddresses(List<AddressInfo> addressInfoList);
    }

    interface Presenter {
        void loadAddressList(String packageId, int requestType);
    }
}
