/*
 * Supplies one ViewPager page per image address. Each page inflates the item layout and has Glide
 * load the address at its position into the PhotoView. The page view itself is the key object, so
 * destroyItem removes that view and isViewFromObject compares by identity.
 */
package com.utils.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.utils.R;
import com.utils.photoview.PhotoView;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 显示大图的适配器
 */
public class SeeBigPictureAdapter extends PagerAdapter {
    private Context context;
    private List<String> imgList;

    public SeeBigPictureAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        // One page per address; an empty list gives no pages.
        return imgList.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so layout params on the item's root are not applied; the view
        // is added to the container by hand below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bit_picture, null);
        PhotoView photoView = view.findViewById(R.id.photoView);
        Glide.with(context).load(imgList.get(position)).into(photoView);
        // The pager needs the view in its container before the method returns it as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
