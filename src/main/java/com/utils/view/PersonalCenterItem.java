package com.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DensityUtil;
import com.utils.R;

/**
 * A row of the My tab's menu: icon and title (attributes itemIcon, itemTitle) and an arrow.
 */
public class PersonalCenterItem extends LinearLayout {
    public PersonalCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        int padding = DensityUtil.dp2px(context, 15);
        setPadding(padding, padding, padding, padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PersonalCenterItem);
        TextView title = new TextView(context);
        title.setText(a.getString(R.styleable.PersonalCenterItem_itemTitle));
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        Drawable icon = a.getDrawable(R.styleable.PersonalCenterItem_itemIcon);
        if (icon != null) {
            int size = DensityUtil.dp2px(context, 20);
            icon.setBounds(0, 0, size, size);
            title.setCompoundDrawables(icon, null, null, null);
            title.setCompoundDrawablePadding(padding / 2);
        }
        a.recycle();
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextColor(0xFF999999);
        addView(arrow);
    }
}
