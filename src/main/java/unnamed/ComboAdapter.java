/*
 * List adapter that shows each ComboInfo in a PackageHeadView, with item ids equal to positions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.view.PackageHeadView;

import java.util.List;

public class ComboAdapter extends BaseAdapter {
    private Context context;
    private List<ComboInfo> combos;
    private int selectPosition;

    public ComboAdapter(Context context, List<ComboInfo> combos) {
        this.context = context;
        this.combos = combos;
    }

    @Override
    public int getCount() {
        return combos.size();
    }

    @Override
    public Object getItem(int i) {
        return combos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view came from an earlier call here, so it is already a PackageHeadView and
        // only needs the combo at position i rebound through setPackageInfo.
        if (view == null) {
            view = new PackageHeadView(context);
        }
        PackageHeadView packageView = (PackageHeadView) view;
        ComboInfo combo = combos.get(i);
        packageView.setPackageInfo(combo);
        return view;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
