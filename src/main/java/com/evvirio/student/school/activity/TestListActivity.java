/*
 * Shows the student's past exam results for one subject, fetched from the server each time the
 * screen opens, with nothing stored locally. A tap on a result turns its begin and end timestamps
 * into an mm:ss duration and opens the result screen with that record's performance id. That
 * screen then loads the error questions by that id rather than from a list passed in.
 */
package com.evvirio.student.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.school.R;
import com.evvirio.student.school.adapter.ResultListAdapter;
import com.evvirio.student.school.bean.ExerciseInfo;
import com.evvirio.student.school.bean.GsonTestListInfo;
import com.evvirio.student.school.bean.ResultBean;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考试记录
 */

public class TestListActivity extends BaseActivity {

    private TitleBarView titleView;
    private RecyclerView recyclerView;
    private ResultListAdapter resultAdapter;
    private int subjectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);
        // Read with the same key that start writes; without it the screen uses subject 1.
        subjectType = getIntent().getIntExtra("subjectType",1);
        initViews();
    }

    private void initViews(){
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);
        titleView.setActivity(this);
        // Only the layout manager is set here; the adapter is attached once the reply arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadPerformanceList();
    }

    /**
     * 加载历史成绩列表
     */
    private void loadPerformanceList(){
        Map<String,Object> params = new HashMap<>();
        params.put("studentId", SPUtils.getString("student_id"));
        params.put("subjectType",subjectType);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.TEST_LIST, params, new HttpCallBack(GsonTestListInfo.class) {
            @Override
            public void onFail(String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(Object object) {
                GsonTestListInfo gsonTestListInfo = (GsonTestListInfo) object;
                List<ResultBean> performanceList = gsonTestListInfo.getPerformanceList();
                // Each successful reply builds a new adapter from the server list.
                resultAdapter = new ResultListAdapter(performanceList);
                recyclerView.setAdapter(resultAdapter);
                resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ResultBean resultBean = (ResultBean) adapter.getItem(position);
                        // The difference is divided by 1000 to whole seconds, e.g. 754000 becomes
                        // 754 and then "12:34"; minutes are not capped, so 3723 seconds give
                        // "62:03".
                        long time = (resultBean.getEnd_date() - resultBean.getBegin_date())/1000;
                        String useTime = String.format("%02d",time/60)+":"+String.format("%02d",(time%60));
                        TestResutlActivity.start(
                                TestListActivity.this,
                                resultBean.getScore(),
                                useTime,
                                resultBean.getScore()>=90?"合格":"不合格",
                                resultBean.getError_count(),
                                new ArrayList<ExerciseInfo>(),
                                subjectType,
                                resultBean.getPerformance_id()
                        );

                    }
                });
            }
        });
    }

    public static void start(Context context,int subjectType){
        Intent intent = new Intent(context,TestListActivity.class);
        intent.putExtra("subjectType",subjectType);
        context.startActivity(intent);
    }
}
