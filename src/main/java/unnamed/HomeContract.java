/*
 * Defines the home screen's view/presenter contract. Each presenter load call is answered by its
 * matching show method on the view, and bindTeacher is answered by onBindSuccess.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonBannerList;
import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.HomeVerticalBanner;
import com.evvirio.student.home.bean.RcdComboInfo;
import com.utils.BaseView;

public interface HomeContract {
    interface HomeView extends BaseView {
        void showBigClassInfo(GsonBigClassInfo info);
        void showBanners(GsonBannerList list);
        void showVerticalBanners(HomeVerticalBanner gsonBannerData);
        void showRecommendCombos(RcdComboInfo info);
        void onBindSuccess();
    }

    interface HomePresenter {
        void loadBigClassInfo(String bigClassId);
        void loadBanners(String cityId);
        void loadVerticalBanners(String cityId);
        /**
         * The city id scopes the recommendations, and page is forwarded as a request field.
         */
        void loadRecommendCombos(String cityId, int page);
        void bindTeacher(String teacherId);
    }
}
