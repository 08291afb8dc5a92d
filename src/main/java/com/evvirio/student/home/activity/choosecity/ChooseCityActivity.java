/*
 * Shows the city list in a two-column grid and posts the tapped city as an event. onCreate reads
 * the default city name, builds the views and adapter, then creates the presenter and asks it for
 * cities. The answer reaches showCities and renderList, and errors reach onFail. Pull-to-refresh
 * and load-more both ask the presenter for the whole list again, and a tap posts a ChangeCityEvent
 * on the default EventBus and closes the page.
 */
package com.evvirio.student.home.activity.choosecity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.CityAdapter;
import com.evvirio.student.home.bean.GsonCityInfo;
import com.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeCityEvent;
import unnamed.ChooseCityContract;
import unnamed.ChooseCityPresenter;
import org.greenrobot.eventbus.EventBus;

/**
 * 选择城市界面
 *
 */
public class ChooseCityActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, ChooseCityContract.View {
    /** 逻辑实现*/
    private ChooseCityContract.Presenter presenter;
    /** 下拉刷新*/
    private SwipeRefreshLayout refreshLayout;
    /** 滚动控件*/
    private RecyclerView recyclerView;
    /** 适配器*/
    private BaseQuickAdapter adapter;
    /** 默认显示的城市名称*/
    private String cityName;
    /** 分页 该页面不分页 */
    private int pageIndex = 0;

    public static void start(Context context, String cityName) {
        Intent intent = new Intent(context, ChooseCityActivity.class);
        intent.putExtra("city_name", cityName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        // This is read before initViews because the adapter is built with it.
        cityName = getIntent().getStringExtra("city_name");
        initViews();
        // The presenter is created after initViews so that the adapter and refresh layout exist
        // before loadCities can answer.
        presenter = new ChooseCityPresenter(this);
        presenter.loadCities();
    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout.setOnRefreshListener(this);

        GridLayoutManager manager = new GridLayoutManager(this, 2); // 列表显示两列
        recyclerView.setLayoutManager(manager);
        // The default city name goes to CityAdapter along with an empty list, which renderList
        // later replaces.
        adapter = new CityAdapter(cityName, new ArrayList<GsonCityInfo.CityInfo>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // 设置自动加载更多功能
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * 重置分页信息
     */
    private void resetPage() {
        // Setting pageIndex back to 0 makes the next result replace the grid instead of appending
        // to it.
        pageIndex = 0;
        adapter.setEnableLoadMore(false);   // 下拉的时候取消加载更多
    }

    @Override
    public void onRefresh() {
        resetPage();
        presenter.loadCities();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to GsonCityInfo.CityInfo, the element type the adapter was built with,
        // and its name and id fill the event.
        GsonCityInfo.CityInfo cityInfo = (GsonCityInfo.CityInfo) adapter.getItem(position);
        ChangeCityEvent event = new ChangeCityEvent();
        event.setCityName(cityInfo.getCityName());
        event.setCityCode(cityInfo.getCityId());
        // The chosen name and id are sent as a ChangeCityEvent through the EventBus, and the page then
        // closes. No activity result is set.
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // This reloads the full city list, because the presenter call takes no page argument.
        presenter.loadCities();
    }

    /**
     * 刷新界面
     * @param cityInfoList
     * @param noMoreData 是否没有下一页了
     */
    private void renderList(List<GsonCityInfo.CityInfo> cityInfoList, boolean noMoreData) {
        if (refreshLayout.isRefreshing() || pageIndex == 0) {  // 在第一页，或着下拉刷新的新列表数据
            refreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(cityInfoList);
            // Turns load-more off again when the cities don't fill the screen.
            adapter.disableLoadMoreIfNotFullPage();
        } else {    // 上拉加载
            adapter.addData(cityInfoList);
        }

        if (noMoreData) {     //没有下一页了，关闭自动加载
            adapter.loadMoreEnd();
        } else {
            pageIndex++;
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showCities(GsonCityInfo cityInfo) {
        // noMoreData is always true, so load-more ends after every result and pageIndex stays 0.
        // Each result therefore replaces the whole grid.
        renderList(cityInfo.getCitys(), true);
    }

    @Override
    public void onFail(String msg) {
        refreshLayout.setRefreshing(false);
        // Puts the load-more footer into its failed state, so a failed load-more doesn't stay in
        // the loading state.
        adapter.loadMoreFail();
        showLongToast(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The back view gets this listener in initViews, so tapping it closes the page
                // without posting any event.
                finish();
                break;
            default:
                break;
        }
    }
}
