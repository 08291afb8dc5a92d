/*
 * None of the step screens here open this one. Checking one of three radio options writes a crowd
 * code into GlobalState and opens DispositionActivity at once, which begins the chain of
 * recommendation steps. The screen stays registered with the default EventBus while it is alive,
 * so the FinishEvent posted after DrivingLicenseActivity saves the settings closes it.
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

public class OccupationActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private TitleBarView titleBar;
    private RadioButton optionARadio;
    private RadioButton optionBRadio;
    private RadioButton optionCRadio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occuption);
        EventBus.getDefault().register(this);
        initViews();
    }

    public static void start(Context from) {
        Intent intent = new Intent(from, OccupationActivity.class);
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
        // Reacts only when a button becomes checked; the unchecked callback of the previously
        // chosen button is ignored.
        if (b) {
            int id = compoundButton.getId();
            // The codes are not in option order: A stores 0, B stores 2 and C stores 1.
            if (id == R.id.optionA) {
                GlobalState.setCrowd(0);
            } else if (id == R.id.optionB) {
                GlobalState.setCrowd(2);
            } else if (id == R.id.optionC) {
                GlobalState.setCrowd(1);
            }

            // Every new check opens another DispositionActivity, including after the student comes
            // back with Back.
            DispositionActivity.start(this);
        }
    }

    /**
     * Paired with the EventBus.getDefault().register(this) call in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void finishActivity(FinishEvent msg) {
        // Closing this screen too lets the whole stack of steps unwind after a successful save.
        finish();
    }
}
