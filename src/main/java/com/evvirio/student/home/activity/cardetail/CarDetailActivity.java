/*
 * Shows one car from the CarInfo carried in the launching intent. Its model and plate go into text
 * views, and its comma-separated picture list feeds a swipeable pager. The page counter starts at
 * 1/N in initViews, and onPageSelected rewrites it as the user swipes, using the pageCount stored
 * from the split.
 */
package com.evvirio.student.home.activity.cardetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.adapter.CarImageAdapter;
import com.evvirio.student.home.bean.CarInfo;
import com.utils.BaseActivity;
import com.utils.photoview.HackyViewPager;

import unnamed.CarDetailContract;
import unnamed.CarDetailPresenter;

/**
 * 车辆详情
 *
 */
public class CarDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CarDetailContract.View {
    /** 图片滚动*/
    private HackyViewPager viewPager;
    /** 车辆名称*/
    private TextView carName;
    /** 车牌号*/
    private TextView plateNumber;
    /** 图片页索引*/
    private TextView indexText;
    /** 逻辑实现*/
    private CarDetailContract.Presenter presenter;
    /** 车辆信息*/
    private CarInfo carInfo;
    /** 车辆图片数量*/
    private int pageCount;

    public static void start(Context context, CarInfo carInfo) {
        Intent intent = new Intent(context, CarDetailActivity.class);
        intent.putExtra("carInfo", carInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        presenter = new CarDetailPresenter(this);
        initViews();
    }

    /**
     * 初始化布局数据
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewPager);
        carName = findViewById(R.id.carName);
        plateNumber = findViewById(R.id.plateNumber);
        indexText = findViewById(R.id.index);

        // The value is read with getSerializableExtra to match the Serializable put in start. It
        // is used straight away, so the activity relies on being opened with that extra.
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        carName.setText(carInfo.getModel());
        plateNumber.setText(carInfo.getLicense_place());
        // Example: "a.jpg,b.jpg" gives two pages and "1/2". An empty string still splits into one
        // empty entry, so the pager gets one page and shows "1/1".
        String[] list = carInfo.getPics().split(",");
        viewPager.setAdapter(new CarImageAdapter(this, list));
        viewPager.addOnPageChangeListener(this);
        pageCount = list.length;
        indexText.setText("1/" + pageCount);
    }

    /**
     * 设置监听事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the second of three pages shows "2/3".
        indexText.setText((position + 1) + "/" + pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
