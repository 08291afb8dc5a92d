package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.utils.DensityUtil;

public class RoundedImageLoader extends nt {
    public RoundedImageLoader() {
    }

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // Radius is 6dp converted to pixels through the given context on every load.
        int corner = DensityUtil.dp2px(context, 6.0F);
        jb options = jb.a(new gr(corner));
        ax.b(context).a(path).a(options).a(imageView);
    }
}
