/*
 * List adapter that turns ExerciseRecordInfo entries into rows with a time line and a content
 * line, inflating item_exercise_record for each row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.ExerciseRecordInfo;
import com.utils.CourseTimeUtils;

import java.util.List;

public class ExerciseRecordAdapter extends BaseAdapter {
    private Context context;
    private List<ExerciseRecordInfo> records;

    public ExerciseRecordAdapter(Context context, List<ExerciseRecordInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View parent, ViewGroup viewGroup) {
        // A new row is inflated on every call with no parent, so nothing from a previously shown
        // row carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exercise_record, null);
        ExerciseRecordInfo record = records.get(position);
        TextView timeText = view.findViewById(R.id.dateTime);
        TextView contentText = view.findViewById(R.id.contentText);
        // The time span comes from CourseTimeUtils.getTimeString, given the record's
        // boarding-success and off-train-success dates as the record returns them, and is placed
        // after a fixed label.
        timeText.setText("时间：" + (CourseTimeUtils.getTimeString(record.getBoarding_success_date(), record.getOff_train_success_date())));
        contentText.setText("内容：" + record.getContent());
        return view;
    }
}
