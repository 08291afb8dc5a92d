/*
 * Declares course scheduling. The presenter books a course either with a chosen allot time ID or
 * without one, and submits a full ScheduledCourseParam. It also returns two lists of
 * TrainTimeDateInfo directly. Its void calls, by contrast, deliver results later through the
 * view's three callbacks.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTrainTimeInfo;
import com.evvirio.student.home.bean.GsonYuYue;
import com.evvirio.student.home.bean.ScheduledCourseParam;
import com.evvirio.student.home.bean.TrainTimeDateInfo;
import com.utils.BaseView;

import java.util.List;

public interface ScheduleContract {

    interface View2 extends BaseView {
        void onScheduleSuccess();

        void showAppointment(GsonYuYue gsonBaseInfo);

        void showTrainTimes(GsonTrainTimeInfo gsonTrainTimeInfo);
    }

    interface Presenter {
        void scheduleCourseWithSlot(String courseId, int trainPlaceIndex, String trainDate, String allotTimeId);

        void scheduleCourse(String courseId, int trainPlaceIndex, String trainDate);

        List<TrainTimeDateInfo> getTrainTimeDates();

        void submitSchedule(String courseId, ScheduledCourseParam scheduledCourseParam);

        List<TrainTimeDateInfo> getScheduledDates();
    }


}
