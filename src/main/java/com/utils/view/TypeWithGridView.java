/*
 * Shows a title row above a non-scrolling grid, built from XML. The constructor inflates the
 * layout into this vertical LinearLayout, reads the title attribute and wires the views. Callers
 * then set an Intent and an adapter. The adapter call compares the given item count with a
 * threshold to decide whether the show-all button becomes visible, and a click on that button
 * starts the stored Intent. Set the threshold before the adapter, because the threshold is only
 * read during the adapter call.
 */
package com.utils.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DensityUtil;
import com.utils.R;
import com.utils.imageselect.NoScrollGridView;

/**
 * 带标题的网格列表
 */
public class TypeWithGridView extends LinearLayout {

    private View rootView;
    private TextView typeName;
    private TextView showAll;
    private NoScrollGridView gridView;
    private Context context;
    private Intent intent;//显示更多（全部）时候对应的Intent
    private String title;//标题
    private int maxShowVlaue = 3;//超过这个值就会显示 显示更多（全部）按钮

    public TypeWithGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this view, so rootView is
        // the widget itself and later lookups search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_type_grid_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeWithGridView);
        title = typedArray.getString(R.styleable.TypeWithGridView_twgv_type);//获取标题
        // The title is read before recycling, because the TypedArray must not be used after
        // recycle; a missing attribute leaves the title null, which shows as empty text.
        typedArray.recycle();
        initView();
    }

    private void initView() {
        typeName = rootView.findViewById(R.id.typeName);
        showAll = rootView.findViewById(R.id.showAll);
        gridView = rootView.findViewById(R.id.gridView);
        showAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is read at click time, so setShowAllIntent can be called at any point
                // after construction; with no Intent set, a click does nothing.
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        typeName.setText(title);
    }

    /**
     * 设置显示更多的跳转Intent
     */
    public void setShowAllIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * 给gridview添加Adapter
     */
    public void setGridViewAdapter(BaseAdapter adapter, int itemCount) {
        gridView.setAdapter(adapter);
        // The comparison is strictly greater: with the default 3, a count of 3 leaves the button
        // as laid out and 4 shows it. Nothing in this class hides it again.
        if (itemCount > maxShowVlaue) {
            showAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取gridview对象
     */
    public GridView getGridView() {
        return gridView;
    }

    /**
     * 获取显示全部按钮对象
     */
    public TextView getShowAllButton() {
        return showAll;
    }

    /**
     * 设置 显示更多（全部）按钮出现的阈值
     */
    public void setMaxShowVlaue(int maxShowVlaue) {
        this.maxShowVlaue = maxShowVlaue;
    }

    /**
     * 设置gridView中Item的水平间距（dp）
     */
    public void setGridViewSpacing(int spacing) {
        gridView.setHorizontalSpacing(DensityUtil.dp2px(context, spacing));
    }
}
