/*
 * Shows a subsidy screen made of a title bar, a money area and a list. The list is filled with
 * placeholder strings in initData before initView builds the adapter around that same list, so the
 * two calls must keep this order.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.student.my.R;
import com.evvirio.student.my.adapter.CoordinatorTestAdapter;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class SubsidyActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RelativeLayout moneyLayout;
    private TextView moneyNumText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CoordinatorTestAdapter adapter;
    /**
     * Created at field setup so initData can add to it before any view exists.
     */
    private List<String> dataList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidy);
        initData();
        initView();
    }

    private void initData() {
        // Adds the same string "数据 1" three times, so the list shows three identical rows.
        for (int i = 0; i < 3; i++) {
            dataList.add("数据 1");
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.titleView);
        moneyLayout = findViewById(R.id.moneyNumLayout);
        moneyNumText = findViewById(R.id.moneyNum);
        swipeRefreshLayout = findViewById(R.id.refreshLayou);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built from dataList, which is already filled at this point.
        adapter = new CoordinatorTestAdapter(dataList);
        recyclerView.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SubsidyActivity.class);
        context.startActivity(intent);
    }
}
