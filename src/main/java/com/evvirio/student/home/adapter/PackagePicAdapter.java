/*
 * Shows a package's pictures in a RecyclerView, one PackageImgHolder per URL in pictures, and
 * loads each URL into its image with Glide. A tap either opens the big-picture viewer over the
 * cover followed by all the pictures, or opens the detail screen of comboId. Which one happens is
 * chosen by showBigPicture at construction.
 */
package com.evvirio.student.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.utils.activity.SeeBigPictureActivity;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class PackagePicAdapter extends RecyclerView.Adapter {

    public static class PackageImgHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public PackageImgHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.packageImg);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    private Context context;
    private List<String> pictures;
    private String coverPic;
    /**
     * Set once in the constructor. The package list passes false, so taps there go to the detail
     * screen.
     */
    private boolean showBigPicture;
    private String comboId;

    public PackagePicAdapter(Context context, List<String> pictures, String coverPic, boolean showBigPicture, String comboId) {
        this.context = context;
        this.pictures = pictures;
        this.coverPic = coverPic;
        this.showBigPicture = showBigPicture;
        this.comboId = comboId;
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @NonNull
    @Override
    public PackageImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_packageimg,null);
        return new PackageImgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PackageImgHolder imgHolder = (PackageImgHolder) holder;

        final String pictureName = pictures.get(position);
        Glide.with(context).load(imgHolder.image);
        Glide.with(context).load(pictureName).into(imgHolder.image);

        // The listener is set on every bind and replaces the one set in the holder, so it captures
        // the current position and the picture list.
        imgHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showBigPicture) {
                    // The cover comes first in the viewer's list, which is why the start index is
                    // position + 1. For example, tapping the third picture (position 2) opens
                    // index 3, which is that same picture after the cover.
                    List<String> images = new ArrayList<>();
                    images.add(coverPic);
                    images.addAll(pictures);
                    SeeBigPictureActivity.startThisActivity(context,images,position + 1);
                } else {
                    PackageDetailActivity.start(context,comboId);
                }
            }
        });
    }
}
