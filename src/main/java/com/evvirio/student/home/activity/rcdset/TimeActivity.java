/*
 * Step reached from TuitionActivity. Checking one of three radio options stores an expected
 * training date code in GlobalState and opens FieldActivity straight away. Like each step screen,
 * it listens on the default EventBus from onCreate to onDestroy, so the FinishEvent posted after
 * the final save closes it.
 */
package com.evvirio.student.home.activity.rcdset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import unnamed.FinishEvent;
import unnamed.GlobalState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBar;
    private RadioButton optionARadio;
    private RadioButton optionBRadio;
    private RadioButton optionCRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Uses a plain intent with no extras; the chosen code reaches later steps through GlobalState.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, TimeActivity.class);
        from.startActivity(intent);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        optionARadio = findViewById(R.id.optionA);
        optionBRadio = findViewById(R.id.optionB);
        optionCRadio = findViewById(R.id.optionC);

        titleBar.setActivity(this);

        optionARadio.setOnCheckedChangeListener(this);
        optionBRadio.setOnCheckedChangeListener(this);
        optionCRadio.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            int id = compoundButton.getId();
            // The codes follow option order here: A stores 0, B stores 1 and C stores 2.
            if (id == R.id.optionA) {
                GlobalState.setExpectationTrainDate(0);
            } else if (id == R.id.optionB) {
                GlobalState.setExpectationTrainDate(1);
            } else if (id == R.id.optionC) {
                GlobalState.setExpectationTrainDate(2);
            }

            // Runs on every new check, so choosing again after returning with Back stacks another
            // FieldActivity.
            FieldActivity.start(this);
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
        // Triggered by the FinishEvent that DrivingLicenseActivity posts once the settings are
        // saved.
        finish();
    }
}
