/*
 * Shows a list of cars passed in the launching intent and opens the detail page for a tapped car.
 * start stores the list as a Serializable extra, initViews reads it back and hands it to
 * TrainCarAdapter, and onItemClick passes the tapped CarInfo on to CarDetailActivity.start.
 */
package com.evvirio.student.home.activity.carlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.cardetail.CarDetailActivity;
import com.evvirio.student.home.adapter.TrainCarAdapter;
import com.evvirio.student.home.bean.CarInfo;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆列表页面
 *
 */

public class CarListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    /** 标题栏*/
    private TitleBarView titleBar;
    /** 滚动视图*/
    private RecyclerView recyclerView;
    /** 适配器*/
    private BaseQuickAdapter adapter;

    public static void start(Context context, List<CarInfo> carList) {
        Intent intent = new Intent(context, CarListActivity.class);
        // The cast needs the list implementation to be Serializable, as ArrayList is; any other
        // list throws ClassCastException here.
        intent.putExtra("carList", (Serializable) carList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);
        titleBar.setActivity(this);
        // This reads the same "carList" key that start writes, and the unchecked cast restores the
        // element type.
        List<CarInfo> list = (List<CarInfo>)getIntent().getSerializableExtra("carList");
        adapter = new TrainCarAdapter(R.layout.item_train_car_list, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps for which isClickFast() returns true are dropped before any page opens.
        if(isClickFast()) {
            return;
        }
        CarInfo carInfo = (CarInfo) adapter.getItem(position);
        CarDetailActivity.start(this, carInfo);
    }
}
