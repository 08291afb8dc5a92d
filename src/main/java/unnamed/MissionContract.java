/*
 * A single no-argument task request, whose result reaches the view through showMissions.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTaskInfo;
import com.utils.BaseView;

public interface MissionContract {

    interface View2 extends BaseView {
        void showMissions(GsonTaskInfo gsonTaskInfo);
    }

    interface Presenter {
        void getMissions();
    }
}
