/*
 * Shows a title row above a vertical RecyclerView meant to sit inside another scrolling container.
 * The constructor inflates the layout, reads the twlv_type title and configures the list. Callers
 * then supply the show-all Intent, the adapter with a total count, and optionally a threshold or a
 * top margin. The show-all button appears only when the count exceeds the threshold. By default a
 * click starts the stored Intent, unless setCheckAllClickLisenter replaces that listener.
 */
package com.utils.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DensityUtil;
import com.utils.R;

/**
 * 带标题的RecyclerView
 */
public class TypeWithListView extends LinearLayout {

    private View rootView;
    private TextView typeName;
    private TextView showAll;
    private RecyclerView recyclerView;
    private Context context;
    private String title;//标题
    private Intent intent;//显示更多（全部）时候对应的Intent
    private int showAllBtnNum = 3;//超过这个值就会显示 显示更多（全部）按钮

    public TypeWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_type_list_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeWithListView);
        title = typedArray.getString(R.styleable.TypeWithListView_twlv_type);//获取标题
        typedArray.recycle();
        initView();
    }

    private void initView() {
        typeName = rootView.findViewById(R.id.typeName);
        showAll = rootView.findViewById(R.id.showAll);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new NoScrollLinearManager(context));
        // Fixed size lets changes to the adapter's content skip re-measuring the RecyclerView
        // itself. Nested scrolling is disabled so that an outer scroll container handles the
        // scroll.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        showAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        typeName.setText(title);
    }

    /**
     * 设置标题右边“全部”按钮的跳转页面
     */
    public void setShowAllIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 给RecyclerView添加适配器并且设置显示“全部”按钮
     */
    public void setRecyclerAdapter(RecyclerView.Adapter adapter, int totalCount) {
        recyclerView.setAdapter(adapter);
        // The threshold is read here, so setShowAllBtnNum must come first. For example, a
        // threshold of 3 and a totalCount of 5 shows the button.
        if (totalCount > showAllBtnNum) {
            showAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取RecyclerView对象
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 给查看更多（全部）按钮添加点击事件
     */
    public void setCheckAllClickLisenter(OnClickListener itemClickListener) {
        // This replaces the listener set in initView, so a stored Intent is no longer started
        // after this call.
        showAll.setOnClickListener(itemClickListener);
    }

    /**
     * 设置显示出显示更多（全部）按钮的阈值
     */
    public void setShowAllBtnNum(int showAllBtnNum) {
        this.showAllBtnNum = showAllBtnNum;
    }

    /**
     * 增加列表的上边距（dp）
     */
    public void setListViewMargin(int margin) {
        // The cast assumes the parent supplies margin layout params. The converted dp value is
        // added to the current top margin, so two calls with 8 add 16dp in total.
        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin,
                marginLayoutParams.topMargin + DensityUtil.dp2px(context, margin),
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
    }

}
