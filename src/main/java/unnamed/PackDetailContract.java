/*
 * Declares the combo detail screen's three requests. Loading a combo's details is answered by
 * showComboDetail. Creating an order with a pay type is answered by onOrderCreated, with the order
 * ID as text. Checking expiry is answered by showSubsidy.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonSubsidyInfo;
import com.evvirio.student.home.bean.PackDetailInfo;
import com.utils.BaseView;

public interface PackDetailContract {

    interface View2 extends BaseView {
        void showComboDetail(PackDetailInfo packDetailInfo);

        void onOrderCreated(String orderId);

        void showSubsidy(GsonSubsidyInfo gsonSubsidyInfo);
    }

    interface Presenter {
        void getComboDetail(String comboId, String studentId);

        void createOrder(String studentId, String comboId, int payType);

        void checkComboExpire(long comboId);
    }
}
