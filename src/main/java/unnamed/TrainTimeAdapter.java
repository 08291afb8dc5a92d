/*
 * Read-only list adapter that shows each TrainTimeInfo's time string in item_train_time_normal
 * rows, with no selection or click handling, unlike TrainTimeSelectAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.TrainTimeInfo;

import java.util.List;

public class TrainTimeAdapter extends BaseAdapter {
    private Context context;
    private List<TrainTimeInfo> trainTimes;

    public TrainTimeAdapter(Context context, List<TrainTimeInfo> trainTimes) {
        this.context = context;
        this.trainTimes = trainTimes;
    }

    @Override
    public int getCount() {
        return trainTimes.size();
    }

    @Override
    public Object getItem(int i) {
        return trainTimes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are inflated only when no recycled view is offered; a reused row just gets its
        // timeText rewritten for the new position, which is all this layout changes per item.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_train_time_normal, null);
        }
        TrainTimeInfo trainTime = trainTimes.get(position);
        TextView textView = view.findViewById(R.id.timeText);
        textView.setText(trainTime.getTimeStr());
        return view;
    }
}
