/*
 * Training-site step, reached from TimeActivity. On creation it asks the server whether the
 * student's city is initialised; if it is not, it first saves the city code from SPUtils, and in
 * either case it then loads that city's site list into a RecyclerView through CityAddressAdapter.
 * The adapter reports selection changes back through onSelectedChanged, which turns the next
 * button on or off. Pressing next copies the adapter's selected ids into GlobalState and opens
 * DrivingLicenseActivity. Like the other steps, it stays registered with EventBus until it is
 * destroyed, so the final FinishEvent closes it.
 */
package com.evvirio.student.home.activity.rcdset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.CityAddressAdapter;
import com.evvirio.student.home.bean.CityAddressInfo;
import com.evvirio.student.home.bean.GsonCityInitState;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FinishEvent;
import unnamed.GlobalState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FieldActivity extends BaseActivity implements View.OnClickListener, CityAddressAdapter.SelectListener {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private TextView nextButton;

    /**
     * Null until the site list arrives in loadCityDrillList. Each successful load replaces it with
     * a new adapter.
     */
    private CityAddressAdapter cityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        EventBus.getDefault().register(this);
        initViews();
    }

    public static void start(Context from) {
        Intent intent = new Intent(from, FieldActivity.class);
        from.startActivity(intent);
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.nextSet);

        titleBar.setActivity(this);
        nextButton.setOnClickListener(this);

        // The layout manager is set up front because the adapter is attached later, from a network
        // callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts the request chain; the list appears only after one or two network round trips.
        initCity();
    }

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
        if (id == R.id.nextSet) {
            // Site ids are read from the adapter when next is pressed, not as each item is
            // toggled.
            GlobalState.setSite(cityAdapter.getSelectedIds());
            DrivingLicenseActivity.start(this);
        }
    }

    /**
     * Sends the city code with the student id from UserInfoUtil. It chains into loadCityDrillList
     * only on success, so a failed save shows the error and leaves the list empty.
     */
    public void saveCity() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", UserInfoUtil.getStudentId());
        map.put("cityId", SPUtils.getString("city_code"));
        NovateUtil.addSingInfo(map);

        NovateUtil.getNovate().rxPost(BaseUrl.INIT_CITY_CODE, map, new HttpCallBack(String.class) {
            @Override
            public void onFail(String msg) {
                FieldActivity.this.showLongToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                FieldActivity.this.loadCityDrillList();
            }
        });
    }

    public void loadCityDrillList() {
        Map<String, Object> map = new HashMap<>();
        map.put("cityId", SPUtils.getString("city_code"));
        NovateUtil.addSingInfo(map);

        // The response is parsed as CityAddressInfo, and its drill list becomes the adapter's
        // data.
        NovateUtil.getNovate().rxPost(BaseUrl.CITY_ADDRESS_LIST, map, new HttpCallBack(CityAddressInfo.class) {
            @Override
            public void onFail(String msg) {
                FieldActivity.this.showLongToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                CityAddressInfo info = (CityAddressInfo) o;
                List<CityAddressInfo.CityAddress> list = info.getDrillList();

                // A fresh adapter is built on every load, so any earlier selection is dropped.
                FieldActivity.this.cityAdapter = new CityAddressAdapter(list);
                FieldActivity.this.cityAdapter.setSelectListener(FieldActivity.this);
                FieldActivity.this.recyclerView.setAdapter(FieldActivity.this.cityAdapter);
            }
        });
    }

    // Saves the current city first if the student has none yet, then loads its training sites.
    public void initCity() {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", SPUtils.getString("student_id"));
        NovateUtil.addSingInfo(map);

        NovateUtil.getNovate().rxPost(BaseUrl.SEARCH_INIT_STATE, map, new HttpCallBack(GsonCityInitState.class) {
            @Override
            public void onFail(String msg) {
                FieldActivity.this.showLongToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                int state = ((GsonCityInitState) o).getIsInitialize();
                // Only an isInitialize value of 0 sends the city through saveCity first; any other
                // value, for example 1, loads the list directly.
                if (state == 0) {
                    FieldActivity.this.saveCity();
                } else {
                    FieldActivity.this.loadCityDrillList();
                }
            }
        });
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // The button follows whatever flag the adapter reports and turns off again when the
        // adapter reports false.
        nextButton.setEnabled(selected);
    }
}
