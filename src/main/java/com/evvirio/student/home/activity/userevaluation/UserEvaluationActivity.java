/*
 * Shows a coach's evaluations in a paged list, filtered by four radio buttons that map to request
 * types -1, 0, 1 and 2. The presenter fills the buttons with per-type counts and returns each page
 * through showEvaluateList, which hands it to appendEvaluations. pageIndex names the next page to
 * fetch: it returns to 0 on swipe refresh or a filter change and advances only after a page that
 * may have more behind it. Failures stop both the refresh spinner and load-more.
 */
package com.evvirio.student.home.activity.userevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.UserEvaluationAdapter;
import com.evvirio.student.home.bean.CoachScoreInfo;
import com.evvirio.student.home.bean.GsonCoachEvaluteInfo;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CoachEvaluateContract;
import unnamed.CoachEvaluatePresenter;

public class UserEvaluationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, CoachEvaluateContract.View2 {

    /**
     * Next page to request; 0 means the list is replaced rather than appended to.
     */
    private int pageIndex = 0;
    /**
     * Filter sent to the presenter: -1 all, 0 good, 1 medium, 2 bad, as set in onCheckedChanged.
     */
    private int requestType = -1;

    private TitleBarView titleBar;
    private RadioButton allEvaluationRadio;
    private RadioButton praiseRadio;
    private RadioButton mediumRadio;
    private RadioButton badRadio;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CoachEvaluateContract.Presenter presenter;


    private String coachId;
    private BaseQuickAdapter evaluationAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluation);
        presenter = new CoachEvaluatePresenter(this);
        initView();
    }

    private void initView() {

        titleBar = findViewById(R.id.titleView);
        allEvaluationRadio = ((RadioButton) findViewById(R.id.allEvaluation));
        praiseRadio = ((RadioButton) findViewById(R.id.praise));
        mediumRadio = ((RadioButton) findViewById(R.id.zhongPing));
        badRadio = ((RadioButton) findViewById(R.id.chaPing));
        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refreshLayout));
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));

        titleBar.setActivity(this);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        evaluationAdapter = new UserEvaluationAdapter(new ArrayList());
        recyclerView.setAdapter(evaluationAdapter);

        evaluationAdapter.setOnItemClickListener(this);
        evaluationAdapter.setOnLoadMoreListener(this, recyclerView);

        // Listeners are attached before the switch below so that checking the starting button
        // already triggers the first load.
        allEvaluationRadio.setOnCheckedChangeListener(this);
        praiseRadio.setOnCheckedChangeListener(this);
        mediumRadio.setOnCheckedChangeListener(this);
        badRadio.setOnCheckedChangeListener(this);

        coachId = getIntent().getStringExtra("coachId");
        // With no extra the value is 0, so the good-evaluations filter is selected.
        requestType = getIntent().getIntExtra("requestType", 0);

        presenter.loadTeacherScore(coachId);

        switch (requestType) {
            case -1:
                allEvaluationRadio.setChecked(true);
                break;
            case 0:
                praiseRadio.setChecked(true);
                break;
            case 1:
                mediumRadio.setChecked(true);
                break;
            case 2:
                badRadio.setChecked(true);
                break;
            // Checking a button loads page 0 through onCheckedChanged. Other values check no
            // button but are still sent as requestType.
            default:
                loadEvaluations();
                break;
        }
    }

    /**
     * Load-more is turned off while page 0 reloads so scrolling cannot request a later page
     * meanwhile; appendEvaluations turns it back on.
     */
    private void resetPaging() {
        pageIndex = 0;
        evaluationAdapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadEvaluations();
    }

    @Override
    public void onLoadMoreRequested() {
        loadEvaluations();
    }

    private void appendEvaluations(List list, boolean noMoreData) {

        // A refresh or page 0 replaces the list and drops the load-more footer when the page
        // doesn't fill the screen; later pages are appended.
        if (refreshLayout.isRefreshing() || pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            evaluationAdapter.setEnableLoadMore(true);
            evaluationAdapter.setNewData(list);
            evaluationAdapter.disableLoadMoreIfNotFullPage();
        } else {
            evaluationAdapter.addData(list);
        }

        // With 10 entries from page 0, pageIndex becomes 1 and the next scroll asks for page 1;
        // with 7 entries load-more ends and pageIndex stays.
        if (noMoreData) {
            evaluationAdapter.loadMoreEnd();
        } else {
            ++pageIndex;
            evaluationAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showScore(CoachScoreInfo score) {
        allEvaluationRadio.setText("全部评价\n" + score.getCount_evaluate());
        praiseRadio.setText("好评\n" + score.getGood_evaluate());
        mediumRadio.setText("中评\n" + score.getCentre_evaluate());
        badRadio.setText("差评\n" + score.getBad_evaluate());
    }

    @Override
    public void showEvaluateList(GsonCoachEvaluteInfo data) {
        // a page with fewer than 10 entries is the last one
        appendEvaluations(data.getEvaluateList(), data.getEvaluateList().size() < 10);
    }

    @Override
    public void onFail(String msg) {
        // Marks the load-more as failed so the adapter can offer a retry, and stops a pending
        // refresh.
        refreshLayout.setRefreshing(false);
        evaluationAdapter.loadMoreFail();
        showLongToast(msg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // The call for the button being unchecked is ignored, so switching filters loads only
        // once.
        if (isChecked) {
            if (id == R.id.allEvaluation) {
                requestType = -1;
            } else if (id == R.id.praise) {
                requestType = 0;
            } else if (id == R.id.zhongPing) {
                requestType = 1;
            } else if (id == R.id.chaPing) {
                requestType = 2;
            }
            resetPaging();
            loadEvaluations();
        }
    }

    private void loadEvaluations() {
        presenter.loadEvaluateList(coachId, requestType, pageIndex);
    }

    /**
     * The extra keys here must match those read in initView.
     */
    public static void start(Context context, String coachId, int requestType) {
        Intent intent = new Intent(context, UserEvaluationActivity.class);
        intent.putExtra("coachId", coachId);
        intent.putExtra("requestType", requestType);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
