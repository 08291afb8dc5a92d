/*
 * Shows a paged list of combo packages for one of four request types and keeps a countdown ticking
 * on each visible row. The request type comes from the intent. Unless the intent already carries a
 * package list, the presenter fetches page 0 and calls back into showRecommendCombos or onFail,
 * and both results end up in showPackages. Pull-to-refresh resets the page, and load-more asks for
 * the current page index, which showPackages advances only after a page that is not the last. A
 * Timer posts a message every second to a main-thread Handler, which rewrites the countdown views
 * of the visible rows while the list is not scrolling.
 */
package com.evvirio.student.home.activity.pcklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.adapter.PackageListAdapter;
import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.bean.PackageInfo;
import com.evvirio.student.home.bean.RcdComboInfo;
import com.ruffian.library.widget.RTextView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.UserInfoUtil;
import com.utils.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DateSubUtils;
import unnamed.RecommendComboContract;
import unnamed.RecommendComboPresenter;

/**
 * 套餐列表 - 限时秒杀 - 每日特价 - 补贴疯抢 - 拼班特惠
 */

public class PackageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, RecommendComboContract.View2 {

    /**
     * Chooses both the title and the analytics event names; it is read from the intent and
     * defaults to 0.
     */
    private int requestType;
    private RecommendComboContract.Presenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PackageListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Fires on its own background thread and is cancelled in onDestroy.
     */
    private Timer timer;
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Written by the scroll listener and read by the handler, both on the main thread; while it is
     * true, each tick does nothing.
     */
    private boolean isScrolling;
    /**
     * Index of the next page to request; it grows by one only after a page that is not the last
     * has been shown.
     */
    private int page = 0;

    private List<PackageInfo> packageList;


    /**
     * Only the request type goes into the intent, so a list opened this way always loads its data
     * through the presenter.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PackageListActivity.class);
        intent.putExtra("requestType", type);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_list);
        requestType = getIntent().getIntExtra("requestType", 0);
        presenter = new RecommendComboPresenter(this);
        timer = new Timer();
        initView();
    }

    private TitleBarView titleBar;

    private void initView() {
        titleBar = findViewById(R.id.titleView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout.setOnRefreshListener(this);
        titleBar.setActivity(this);
        // The adapter starts empty; every row arrives through showPackages.
        adapter = new PackageListAdapter(this, new ArrayList<>());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //设置分割线
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                R.drawable.shape_recycle_divider));
        adapter.setOnItemClickListener(this);
        // Load-more is tied to this RecyclerView and calls onLoadMoreRequested when the end of the
        // list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);

        //当停止滚动时, 更新时间倒计时
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // RecyclerView scroll states: 0 is idle, 1 is dragging by touch and 2 is
                    // settling after a fling. Only idle lets the countdown tick run.
                    case 0:
                        isScrolling = false;
                        break;
                    case 1:
                    case 2:
                        isScrolling = true;
                        break;
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A list passed in the intent is shown as one final page. Refresh is disabled and page
        // stays 0, so load-more ends at once and no request is made.
        packageList = (List<PackageInfo>) getIntent().getSerializableExtra("packageList");

        if (packageList != null) {
            refreshLayout.setEnabled(false);
            showPackages(packageList, true);
        } else {
            presenter.getRecommendCombos(requestType, page);
        }

        // Values outside 0–3 leave the title unset; the same four values pick the analytics events
        // in onItemClick.
        switch (requestType) {
            case 0:
                titleBar.setTitleName("限时秒杀");
                break;
            case 1:
                titleBar.setTitleName("每日特价");
                break;
            case 2:
                titleBar.setTitleName("补贴疯抢");
                break;
            case 3:
                titleBar.setTitleName("拼班特惠");
                break;
        }

        // Runs once right away, then every 1000 ms on the Timer thread. It only posts message 1,
        // so the view work runs on the handler's main thread. The handler field is set during
        // construction, before onCreate, so it exists for the first tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    /**
     * Load-more is turned off while the first page is fetched again; showPackages turns it back
     * on.
     */
    private void resetPage() {
        page = 0;
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh() {
        resetPage();
        presenter.getRecommendCombos(requestType, page);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps that come too quickly after the last one are dropped before any event is logged.
        if (isClickFast()) return;
        switch (requestType) {
            case 0:
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_ComboStudent1");
                } else {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_CommonStudent1");
                }
                break;
            case 1:
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_ComboStudent2");
                } else {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_CommonStudent2");
                }
                break;
            case 2:
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_ComboStudent3");
                } else {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_CommonStudent3");
                }
                break;
            case 3:
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_ComboStudent4");
                } else {
                    MobclickAgent.onEvent(PackageListActivity.this, "ComboDetail_CommonStudent4");
                }
                break;
            default:
                break;
        }
        // The combo id is joined with "" to turn it into the string the detail screen takes.
        PackageDetailActivity.start(this, (((ComboInfo) adapter.getItem(position)).getComboId()) + "");
    }

    @Override
    public void onLoadMoreRequested() {
        // page already points one past the last page shown, so this fetches the next one.
        presenter.getRecommendCombos(requestType, page);
    }

    private void showPackages(List packages, boolean isLastPage) {
        // page == 0 covers the very first load, when the refresh spinner is not showing; both
        // cases replace the data instead of appending.
        if (refreshLayout.isRefreshing() || page == 0) {
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(packages);
            // If the first page does not fill the screen, load-more is switched off again.
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(packages);
        }
        // Example: a full page of 10 moves page from 0 to 1 and lets load-more continue; a later
        // page of 4 is appended and ends load-more with page unchanged.
        if (isLastPage) {
            adapter.loadMoreEnd();
        } else {
            page++;
            adapter.loadMoreComplete();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops further ticks so the Timer thread no longer posts to the handler.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isScrolling) {
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Both positions are -1 when no row is laid out, so the tick has nothing
                        // to update.
                        if (lastVisiblePosition == -1) return;
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            // child views are indexed from the first visible item
                            View childAt = recyclerView.getChildAt(i - firstVisiblePosition);
                            // A missing child ends the whole tick, not just this row. The
                            // remaining rows wait for the next second.
                            // the load-more footer, after the last package, has no countdown
                            if (childAt == null || i >= adapter.getData().size()) return;
                            RTextView dayText = childAt.findViewById(R.id.timeDay);
                            RTextView hourText = childAt.findViewById(R.id.timeHour);
                            RTextView minuteText = childAt.findViewById(R.id.timeMinute);

                            LinearLayout minuteSecondLayout = childAt.findViewById(R.id.minuteSecondLayout);
                            TextView peopleText = childAt.findViewById(R.id.peopleText);

                            LinearLayout endTimeLayout = childAt.findViewById(R.id.endTimeLayout);
                            TextView operateBtn = childAt.findViewById(R.id.operateBtn);
                            TextView endFlag = childAt.findViewById(R.id.endFlag);
                            // Splits the time left until the package's abort date into days,
                            // hours, minutes and seconds.
                            DateSubUtils.DateSubInfo dateSubInfo = DateSubUtils.computeSubInfo(adapter.getData().get(i).getActivityAbortDate());
                            // With at least one day left, only the day count is shown, padded to
                            // two digits (7 becomes "07"), and the minute/second block is hidden.
                            if (dateSubInfo.getDayNum() > 0) {
                                dayText.setText(String.format(Locale.getDefault(), "%02d", dateSubInfo.getDayNum()));
                                minuteSecondLayout.setVisibility(View.GONE);
                                peopleText.setVisibility(View.VISIBLE);
                            } else if (dateSubInfo.getHourNum() > 0 || dateSubInfo.getMinuteNum() > 0 || dateSubInfo.getSecondNum() > 0) {
                                dayText.setText(String.format(Locale.getDefault(), "%02d", dateSubInfo.getHourNum()));
                                hourText.setText(String.format(Locale.getDefault(), "%02d", dateSubInfo.getMinuteNum()));
                                minuteText.setText(String.format(Locale.getDefault(), "%02d", dateSubInfo.getSecondNum()));
                                peopleText.setVisibility(View.GONE);
                                minuteSecondLayout.setVisibility(View.VISIBLE);
                                endTimeLayout.setVisibility(View.VISIBLE);
                                endFlag.setVisibility(View.GONE);
                            } else {
                                endTimeLayout.setVisibility(View.GONE);
                                endFlag.setVisibility(View.VISIBLE);
                                operateBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void showRecommendCombos(RcdComboInfo info) {
        // The student type is set on the adapter before showPackages adds the rows.
        adapter.setMode(info.getStudentType());
        // A page with fewer than 10 combos counts as the last one; exactly 10 keeps load-more
        // going, even if no more exist.
        showPackages(info.getComboList(), info.getComboList().size() < 10);
    }

    @Override
    public void onFail(String message) {
        // Stops the refresh spinner and marks the load-more footer as failed, so whichever request
        // failed can be tried again.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        showLongToast(message);
    }
}
