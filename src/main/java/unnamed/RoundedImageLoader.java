/*
 * Banner image loader that draws each image through Glide with corners rounded to 6dp, converted
 * to pixels for the device's density.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.utils.DensityUtil;
import com.youth.banner.loader.ImageLoader;

public class RoundedImageLoader extends ImageLoader {
    public RoundedImageLoader() {
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        int corner = DensityUtil.dp2px(context, 6.0F);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(corner));
        // path is handed to Glide as it is, so it can be any model Glide accepts, such as a URL
        // string or a resource id.
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
