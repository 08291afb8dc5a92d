/*
 * Last step of the recommendation setup. The student picks one of two driving types, which enables
 * the complete button. Pressing that button sends every value the earlier steps left in
 * GlobalState, plus the student id and city code kept in SPUtils, to the SET_RECOMMENT endpoint.
 * On success it stores a recommend flag of 1 and posts a FinishEvent, which each still-registered
 * step screen, this one included, answers by finishing. On failure the server message is shown and
 * the screen stays open, so the student can press complete again.
 */
package com.evvirio.student.home.activity.rcdset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.FinishEvent;
import unnamed.GlobalState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DrivingLicenseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBar;
    private RadioButton optionARadio;
    private RadioButton optionBRadio;
    private TextView completeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);
        EventBus.getDefault().register(this);
        initViews();
    }

    public static void start(Context from) {
        Intent intent = new Intent(from, DrivingLicenseActivity.class);
        from.startActivity(intent);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        optionARadio = findViewById(R.id.optionA);
        optionBRadio = findViewById(R.id.optionB);
        completeButton = findViewById(R.id.complete);

        titleBar.setActivity(this);

        optionARadio.setOnCheckedChangeListener(this);
        optionBRadio.setOnCheckedChangeListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            int id = compoundButton.getId();
            // Option A stores drivingType 0 and option B stores 1.
            if (id == R.id.optionA) {
                GlobalState.setDrivingType(0);
            } else if (id == R.id.optionB) {
                GlobalState.setDrivingType(1);
            }

            // The button is enabled only here and is never disabled again in this class, so after
            // the first choice it stays usable.
            completeButton.setEnabled(true);
        }
    }

    /**
     * Paired with the EventBus.getDefault().register(this) call in onCreate, and made before the superclass tears down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void finishActivity(FinishEvent msg) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.complete) {
            submit();
        }
    }

    /**
     * Reads GlobalState at the moment of the tap, so each value is whatever the latest visit to
     * its screen stored.
     */
    public void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", SPUtils.getString("student_id"));
        map.put("drivingType", GlobalState.getDrivingType());
        map.put("disposition", GlobalState.getDisposition());
        map.put("crowd", GlobalState.getCrowd());
        map.put("site", GlobalState.getSite());
        map.put("expectationTrainDate", GlobalState.getExpectationTrainDate());
        map.put("expectationTuition", GlobalState.getExpectationTuition());
        map.put("cityId", SPUtils.getString("city_code"));
        // Runs after every field is in the map.
        NovateUtil.addSingInfo(map);

        NovateUtil.getNovate().rxPost(BaseUrl.SET_RECOMMENT, map, new HttpCallBack(String.class) {
            @Override
            public void onFail(String msg) {
                // The callback's message is shown as it is; nothing is stored and no event is
                // posted, so every step stays open.
                DrivingLicenseActivity.this.showLongToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                DrivingLicenseActivity.this.showShortToast("设置成功");
                // Persists a recommend flag of 1 in SPUtils before the steps are closed.
                SPUtils.putInt("recommend", 1);
                // Tells every step of the setup flow to close.
                EventBus.getDefault().post(new FinishEvent());
            }
        });
    }
}
