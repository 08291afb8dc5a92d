package unnamed;

import com.evvirio.student.home.bean.AddressDetailInfo;
import com.utils.BaseView;

public interface AddressInfoContract {
    interface View extends BaseView {
        void showAddressDetail(AddressDetailInfo result);
    }

    interface Presenter {
        void loadAddressDetail(String drillId, int type);
    }
}
