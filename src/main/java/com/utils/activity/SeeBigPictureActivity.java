/*
 * Shows a list of image addresses full screen as swipeable pages, starting at a chosen page. A
 * caller uses startThisActivity, which puts the list and start index into the intent under the two
 * keys. onCreate sets a white status bar with light mode, makes the window full screen, inflates
 * the layout and calls initView. initView reads the extras back, builds a SeeBigPictureAdapter,
 * attaches it to the pager, moves to the start index and links the dot indicator to the pager.
 */
package com.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.utils.R;
import com.utils.StatusBarUtil;
import com.utils.view.CirclePageIndicator;

import java.io.Serializable;
import java.util.List;

public class SeeBigPictureActivity extends Activity {
    public static final String KEY_START_INDEX = "start_index";
    public static final String KEY_IMGLIST = "imglist";
    private SeeBigPictureAdapter adapter;
    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_see_bit_picture);
        initView();
    }

    private void initView() {
        // The extra must hold the List of String put by startThisActivity; with no extra the list
        // is null and reaches the adapter, whose getCount calls size() on it.
        @SuppressWarnings("unchecked")
        List<String> imgList = (List<String>) getIntent().getSerializableExtra(KEY_IMGLIST);
        int startIndex = getIntent().getIntExtra(KEY_START_INDEX, 0);
        adapter = new SeeBigPictureAdapter(this, imgList);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the pager knows the page count; ViewPager clamps an index
        // outside 0 to count-1, so 7 with 3 images shows the last page.
        viewPager.setCurrentItem(startIndex);
        // Bound last, once the pager already has its adapter and start page.
        indicator.setViewPager(viewPager);
    }

    /**
     * 打开此图片
     *
     * @param context
     * @param imgList
     * @param startIndex
     */
    public static void startThisActivity(Context context, List<String> imgList, int startIndex) {
        Intent intent = new Intent(context, SeeBigPictureActivity.class);
        // The list must be Serializable at runtime, such as an ArrayList; any other list type
        // fails this cast with a ClassCastException.
        intent.putExtra(KEY_IMGLIST, (Serializable) imgList);
        intent.putExtra(KEY_START_INDEX, startIndex);
        context.startActivity(intent);
    }
}
