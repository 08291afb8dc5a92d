/*
 * Supplies the scheduling screen with day lists and runs its three server requests.
 * getTrainTimeDates and getScheduledDates build their lists locally, both numbering days Monday 1
 * through Sunday 7 with the first entry preselected. scheduleCourse, scheduleCourseWithSlot and
 * submitSchedule post parameter maps carrying the stored student_id through NovateUtil and report
 * to ScheduleContract.View2. Every request failure goes to view.onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonTrainTimeInfo;
import com.evvirio.student.home.bean.GsonYuYue;
import com.evvirio.student.home.bean.ScheduledCourseParam;
import com.evvirio.student.home.bean.TrainTimeDateInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainTimePresenter implements ScheduleContract.Presenter {
    private ScheduleContract.View2 view;

    public TrainTimePresenter(ScheduleContract.View2 view) {
        this.view = view;
    }

    /**
     * 获取训练时间选择的日期列表
     */
    @Override
    public List<TrainTimeDateInfo> getTrainTimeDates() {
        List<TrainTimeDateInfo> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Builds seven consecutive days starting today: the first pass adds zero days and every
        // later pass adds one, so the single Calendar advances day by day.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, i != 0 ? 1 : 0);
            Date date = calendar.getTime();
            String dateStr = dateFormat.format(date);
            String fullDateStr = fullDateFormat.format(date);
            // The weekday comes from the same advanced Calendar, e.g. starting on a Saturday the
            // entries are numbered 6, 7, 1, 2, 3, 4, 5.
            TrainTimeDateInfo dateInfo = getWeekInfo(calendar.get(Calendar.DAY_OF_WEEK));
            if (i == 0) {
                dateInfo.setSelect(true);
            }
            dateInfo.setDate(dateStr);
            // The day is kept in yyyy-MM-dd form with a midnight time, while setDate holds the
            // shorter MM-dd text.
            dateInfo.setDataTimeStr(fullDateStr + " 00:00:00");
            dates.add(dateInfo);
        }
        return dates;
    }

    /**
     * 获取可选择的日期列表
     */
    @Override
    public List<TrainTimeDateInfo> getScheduledDates() {
        // Unlike getTrainTimeDates this list is fixed, Monday to Sunday, independent of today,
        // with Monday preselected.
        List<TrainTimeDateInfo> dates = new ArrayList<>();
        TrainTimeDateInfo monday = new TrainTimeDateInfo("周一", 1);
        monday.setSelect(true);
        dates.add(monday);
        dates.add(new TrainTimeDateInfo("周二", 2));
        dates.add(new TrainTimeDateInfo("周三", 3));
        dates.add(new TrainTimeDateInfo("周四", 4));
        dates.add(new TrainTimeDateInfo("周五", 5));
        dates.add(new TrainTimeDateInfo("周六", 6));
        dates.add(new TrainTimeDateInfo("周日", 7));
        return dates;
    }

    /**
     * 获取可预约的训练时间
     *
     * @param comboId
     * @param week
     * @param datetime
     */
    @Override
    public void scheduleCourse(String comboId, int week, String datetime) {
        // week goes out as day and datetime as whichDay; the GsonTrainTimeInfo reply is passed
        // whole to showTrainTimes.
        Map<String, Object> params = new HashMap<>();
        params.put("comboId", comboId);
        params.put("day", week);
        params.put("whichDay", datetime);
        // student_id is read from SPUtils at each call.
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.TRAIN_TIME, params, new HttpCallBack(GsonTrainTimeInfo.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                GsonTrainTimeInfo trainTimeInfo = (GsonTrainTimeInfo) data;
                view.showTrainTimes(trainTimeInfo);
            }
        });
    }

    /**
     * 获取与教练适配的可预约时间
     *
     * @param comboId   套餐id
     * @param week      选择星期几
     * @param datetime  训练日期
     * @param teacherId 教练ID
     */
    @Override
    public void scheduleCourseWithSlot(String comboId, int week, String datetime, String teacherId) {
        // Same keys as scheduleCourse plus teacherId, posted to COAST_TRAIN_TIME; the GsonYuYue
        // reply goes to showAppointment.
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("comboId", comboId);
        params.put("day", week);
        params.put("whichDay", datetime);
        params.put("teacherId", teacherId);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.COAST_TRAIN_TIME, params, new HttpCallBack(GsonYuYue.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                GsonYuYue gsonYuYue = (GsonYuYue) data;
                view.showAppointment(gsonYuYue);
            }
        });
    }

    /**
     * 选择预约排班
     *
     * @param teacherId
     * @param courseInfo
     */
    @Override
    public void submitSchedule(String teacherId, ScheduledCourseParam courseInfo) {
        Map<String, Object> params = new HashMap<>();
        // The package and route ids from ScheduledCourseParam are sent as comboId and drillId,
        // alongside its drill-or-route value and date.
        params.put("comboId", courseInfo.getPackageId());
        params.put("drillId", courseInfo.getRouteId());
        params.put("drill_or_route", courseInfo.getDrillOrRoute());
        params.put("teacherId", teacherId);
        // trainCarDemand is always sent as an empty string.
        params.put("trainCarDemand", "");
        params.put("date", courseInfo.getDate());
        params.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(params);
        // The reply is parsed as a String and not read; any success just calls onScheduleSuccess.
        NovateUtil.getNovate().rxPost(BaseUrl.APPOINTMENT_COURSE, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String errorInfo) {
                view.onFail(errorInfo);
            }

            @Override
            public void onSuccess(Object data) {
                view.onScheduleSuccess();
            }
        });
    }

    /**
     * 转换星期信息
     *
     * @param day 星期
     */
    private TrainTimeDateInfo getWeekInfo(int day) {
        // Maps Calendar's numbering, where SUNDAY is 1 and MONDAY is 2, onto Monday 1 through
        // Sunday 7, e.g. Calendar.SUNDAY becomes 7 and Calendar.MONDAY becomes 1.
        switch (day) {
            case Calendar.MONDAY:
                return new TrainTimeDateInfo("周一", 1);
            case Calendar.TUESDAY:
                return new TrainTimeDateInfo("周二", 2);
            case Calendar.WEDNESDAY:
                return new TrainTimeDateInfo("周三", 3);
            case Calendar.THURSDAY:
                return new TrainTimeDateInfo("周四", 4);
            case Calendar.FRIDAY:
                return new TrainTimeDateInfo("周五", 5);
            case Calendar.SATURDAY:
                return new TrainTimeDateInfo("周六", 6);
            case Calendar.SUNDAY:
                return new TrainTimeDateInfo("周日", 7);
        }
        // Reached only for a value outside Calendar's seven weekday constants, which DAY_OF_WEEK
        // never returns.
        return null;
    }
}
