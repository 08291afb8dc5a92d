/*
 * The screen receives the whole city answer through showCities, and failures through the BaseView
 * it extends.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCityInfo;
import com.utils.BaseView;

public interface ChooseCityContract {
    interface View extends BaseView {
        void showCities(GsonCityInfo cityInfo);
    }

    interface Presenter {
        void loadCities();
    }
}
