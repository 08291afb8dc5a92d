/*
 * One paged combo request, filtered by an index ID, whose reply the view receives through
 * showRecommendCombos.
 */
package unnamed;

import com.evvirio.student.home.bean.RcdComboInfo;
import com.utils.BaseView;

public interface RecommendComboContract {

    interface View2 extends BaseView {
        void showRecommendCombos(RcdComboInfo rcdComboInfo);
    }

    interface Presenter {
        void getRecommendCombos(int indexId, int page);
    }
}
