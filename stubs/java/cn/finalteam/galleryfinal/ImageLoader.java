/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves: what the
 * album uses to show a picture; the app gives one over Glide.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
