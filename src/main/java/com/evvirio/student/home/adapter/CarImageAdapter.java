/*
 * Supplies a ViewPager with one page per picture URL in the images array. For each page it
 * inflates item_car_detail and loads the URL into its photoView with Glide. The page view itself
 * is the key object returned by instantiateItem, which is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package com.evvirio.student.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvirio.student.home.R;

import com.bumptech.glide.Glide;

public class CarImageAdapter extends PagerAdapter {
    private Context context;
    private String[] images;

    public CarImageAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_detail,null);
        ImageView photoView = view.findViewById(R.id.photoView);

        Glide.with(context).load(images[position]).into(photoView);

        // The page has to be added to the container here, because the pager does not add the
        // returned view by itself.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) {
        container.removeView((View)o);
    }
}
