/*
 * Step reached from OccupationActivity. Checking one of three radio options writes a disposition
 * code into the shared GlobalState and immediately opens TuitionActivity. The screen stays
 * registered with the default EventBus while it is alive, so the FinishEvent posted after
 * DrivingLicenseActivity saves the settings closes it along with the other steps.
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

public class DispositionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBar;
    private RadioButton optionARadio;
    private RadioButton optionBRadio;
    private RadioButton optionCRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disposition);
        // Registered before the views are wired, so a FinishEvent can close the screen as soon as
        // it exists.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Uses a plain intent with no extras; every choice in this flow travels through GlobalState
     * instead.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, DispositionActivity.class);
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
            // The codes do not follow option order: A stores 1, B stores 0 and C stores 2.
            if (id == R.id.optionA) {
                GlobalState.setDisposition(1);
            } else if (id == R.id.optionB) {
                GlobalState.setDisposition(0);
            } else if (id == R.id.optionC) {
                GlobalState.setDisposition(2);
            }

            // Runs on every new check, so picking again after coming back with Back opens another
            // TuitionActivity on top.
            TuitionActivity.start(this);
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

    // Closes this step once the recommendation settings have been saved.
    @Subscribe
    public void finishActivity(FinishEvent msg) {
        finish();
    }
}
