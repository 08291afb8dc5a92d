/*
 * Supplies the guide pager with one full ImageView per drawable in guideImages, so the array order
 * is the page order and the array length is the page count.
 */
package com.evvirio.student.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvirio.student.R;

public class UserGuideAdapter extends PagerAdapter {
    private Context context;
    private int[] guideImages = new int[]{R.drawable.userguide1,R.drawable.userguide2,R.drawable.userguide3};

    public UserGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is built on each call and returned as the page key, which is why
        // isViewFromObject compares by identity and destroyItem removes that same view from the
        // container.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(guideImages[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
