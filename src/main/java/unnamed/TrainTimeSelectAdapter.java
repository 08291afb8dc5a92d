/*
 * List adapter that lets the user pick training time slots while keeping the picked slots one
 * unbroken run no longer than maxSelectCount. getView styles each row from the TrainTimeInfo
 * isShow and isSelect flags. A click on an enabled row edits those flags across the whole list and
 * tells the optional OnSelectChangedListener. It then calls notifyDataSetChanged so every row is
 * redrawn from the new flags.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.TrainTimeInfo;

import java.util.List;

public class TrainTimeSelectAdapter extends BaseAdapter {
    private Context context;
    private List<TrainTimeInfo> trainTimes;
    /**
     * Set from the maxPackages constructor argument and compared with the count of selected slots;
     * maxHours only fills the limit toast.
     */
    private int maxSelectCount;
    private int maxHours;
    private OnSelectChangedListener listener;

    public TrainTimeSelectAdapter(Context context, List<TrainTimeInfo> trainTimes,int maxPackages,int maxHours) {
        this.context = context;
        this.trainTimes = trainTimes;
        this.maxHours = maxHours;
        this.maxSelectCount = maxPackages;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_train_time, null);
        }
        final TrainTimeInfo trainTime = trainTimes.get(position);
        TextView textView = view.findViewById(R.id.timeText);
        textView.setText(trainTime.getTimeStr());
        // isShow of 0 marks a bookable slot; any other value draws it grey and disabled.
        if (trainTime.getIsShow() == 0) {
            textView.setEnabled(true);
            if (trainTime.isSelect()) {
                textView.setBackground(context.getResources().getDrawable(R.drawable.shape_train_time_select));
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackground(view.getResources().getDrawable(R.drawable.shape_train_time_unselect));
                textView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (trainTime.isSelect()) {
                        // 判断是否可以取消选择
                        // 判断当前项目之前是否有已选择的项目
                        trainTime.setSelect(false);
                        // Deselecting a slot inside the run would split it in two, so the
                        // neighbours on both sides are checked, e.g. with 2, 3 and 4 selected,
                        // tapping 4 leaves 2 and 3, while tapping 3 clears everything.
                        boolean hasSelectBefore = false;
                        for (int i = 0; i < position; i++) {
                            if (trainTimes.get(i).isSelect()) {
                                hasSelectBefore = true;
                            }
                        }
                        //判断之后是否有选择项目
                        boolean hasSelectAfter = false;
                        for (int i = position + 1; i < trainTimes.size(); i++) {
                            if (trainTimes.get(i).isSelect()) {
                                hasSelectAfter = true;
                               break;
                            }
                        }
                        // 如果选择项两端都有选择部分，则说明不能取消选择
                        if (hasSelectBefore && hasSelectAfter) {
                            // 取消所有选择项目
                            for (int i = 0; i < trainTimes.size(); i++) {
                                trainTimes.get(i).setSelect(false);
                            }
                        }
                    } else { // 需要判断选择的超出范围
                        // The limit is checked against the selections before this tap and before
                        // the pruning below, so with a limit of 2 and slots 0 and 1 selected, a
                        // tap on 5 is refused even though it would replace them.
                        int count = 0;
                        for (TrainTimeInfo info : trainTimes) {
                            if (info.isSelect()) {
                                count++;
                            }
                        }
                        if (count >= maxSelectCount) {
                            Toast.makeText(context, String.format("每天最多预约%d学时课程", maxHours), Toast.LENGTH_SHORT).show();
                            // Returning here skips both the listener and notifyDataSetChanged,
                            // since no flag changed.
                            return;
                        }
                        trainTime.setSelect(true);
                        // 向前找到第一个未选择项目，取消它之前的所有选择，保持选择连续
                        for (int i = position - 1; i >= 0; i--) {
                            // Walking back, the first unselected slot marks where the run touching
                            // this position begins; every selection below it belongs to another
                            // run and is cleared, e.g. with 0 and 1 selected and a tap on 5, slot
                            // 4 is found and 0 to 3 are cleared.
                            if (!trainTimes.get(i).isSelect()) {
                                for (int j = 0; j < i; j++) {
                                    trainTimes.get(j).setSelect(false);
                                }
                                break;
                            }
                        }
                        // 向后找到第一个未选择项目，取消它及之后的所有选择
                        for (int j = position + 1; j < trainTimes.size(); j++) {
                            // Walking forward, the first unselected slot ends the run, so it and
                            // everything after it are cleared, leaving only the contiguous block
                            // containing this position.
                            if (!trainTimes.get(j).isSelect()) {
                                for (; j < trainTimes.size(); j++) {
                                    trainTimes.get(j).setSelect(false);
                                }
                                break;
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSelectChanged();
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            textView.setBackgroundResource(R.drawable.shape_train_time_disenablel);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setEnabled(false);
        }
        return view;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged();
    }
}
