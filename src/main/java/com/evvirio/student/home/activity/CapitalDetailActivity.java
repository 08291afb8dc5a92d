/*
 * Inflates the capital detail layout, binds its title bar and list view, and gives the title bar
 * this activity.
 */
package com.evvirio.student.home.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evvirio.student.home.R;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

//资金详情页面
public class CapitalDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private ListView capitalList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_detail);
        // initViews has to run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initViews();
    }

    private void initViews(){
        titleBar = findViewById(R.id.titleView);
        capitalList = findViewById(R.id.listView);

        titleBar.setActivity(this);
    }
}
