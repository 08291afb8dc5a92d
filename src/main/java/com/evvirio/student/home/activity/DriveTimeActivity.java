/*
 * Fetches the training schedule for one combo and shows it in a week view. start puts the combo id
 * into the intent, and onCreate reads it back. initViews binds the views and then calls
 * loadDriveDates, which posts the request. On success, the response's seven week lists that are
 * present go into weekTimes, keyed 1 to 7, and are passed to the week view together with a parsed
 * highlight value. On failure, the message is shown as a toast.
 */
package com.evvirio.student.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.GsonDriveDateInfo;
import com.evvirio.student.home.bean.PractiseTimeBean;
import com.evvirio.student.home.view.WeekView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.TitleBarView;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//-----驾校的培训日期页面
public class DriveTimeActivity extends BaseActivity {
    private long comboId;
    private TitleBarView titleBar;
    private WeekView weekView;
    /**
     * Day slots keyed by week number 1 to 7. A week whose list is null in the response gets no
     * entry, so the map can hold fewer than seven keys.
     */
    private Map<Integer, List<PractiseTimeBean>> weekTimes = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_time);
        // Defaults to 0 when the activity was started without a comboId extra, and that 0 is then
        // sent as the request's comboId.
        comboId = getIntent().getLongExtra("comboId", 0);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        weekView = findViewById(R.id.weekView);
        titleBar.setActivity(this);
        loadDriveDates();
    }

    private void loadDriveDates() {
        Map<String, Object> params = new HashMap<>();
        params.put("comboId", comboId);
        // Runs after comboId is put, so whatever addSingInfo adds is based on the complete
        // parameter map.
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.TRAIN_TIME, params, new HttpCallBack(GsonDriveDateInfo.class) {
            @Override
            public void onFail(String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                GsonDriveDateInfo info = (GsonDriveDateInfo)o;
                GsonDriveDateInfo.AllWeekInfo comboDate = info.getComboDate();
                if (comboDate.getWeek1() != null) weekTimes.put(1, comboDate.getWeek1());
                if (comboDate.getWeek2() != null) weekTimes.put(2, comboDate.getWeek2());
                if (comboDate.getWeek3() != null) weekTimes.put(3, comboDate.getWeek3());
                if (comboDate.getWeek4() != null) weekTimes.put(4, comboDate.getWeek4());
                if (comboDate.getWeek5() != null) weekTimes.put(5, comboDate.getWeek5());
                if (comboDate.getWeek6() != null) weekTimes.put(6, comboDate.getWeek6());
                if (comboDate.getWeek7() != null) weekTimes.put(7, comboDate.getWeek7());
                // getDayTimeHignLine is a string parsed with Integer.parseInt. A null or
                // non-numeric value throws NumberFormatException here, after weekTimes has already
                // been filled.
                weekView.setData(true, weekTimes, Integer.parseInt(info.getDayTimeHignLine()));
            }
        });
    }

    public static void start(Context ctx, long comboId) {
        Intent i = new Intent(ctx, DriveTimeActivity.class);
        i.putExtra("comboId", comboId);
        ctx.startActivity(i);
    }
}
