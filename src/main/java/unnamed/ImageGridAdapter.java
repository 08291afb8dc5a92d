/*
 * Grid adapter that shows one image per URL string, loading each into item_img_gridview's
 * ImageView through Glide; getItem returns the URL itself.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvirio.student.home.R;

import java.util.List;

public class ImageGridAdapter  extends BaseAdapter{
    private Context context;
    private List<String> imageUrls;
    public ImageGridAdapter(Context context,List<String> imageUrls){
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int i) {
        return imageUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View item  = LayoutInflater.from(context).inflate(R.layout.item_img_gridview,null);
        ImageView imageView = item.findViewById(R.id.imageView);
        // Glide loads asynchronously, so the row is returned at once and the image appears when
        // the load for imageUrls.get(i) completes.
        Glide.with(context).load(imageUrls.get(i)).into(imageView);
        return item;
    }
}
