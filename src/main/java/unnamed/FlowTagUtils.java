/*
 * Turns a comma-separated string into small styled TextView chips and appends them to a
 * FlowLayout, one chip per non-empty tag.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.utils.DensityUtil;
import com.utils.view.FlowLayout;

public class FlowTagUtils {
    public static void addTags(FlowLayout flowLayout, String tagString) {
        Context context = flowLayout.getContext();
        int pixel5 = DensityUtil.dp2px(context, 5.0F);
        int pixel3 = DensityUtil.dp2px(context, 3.0F);
        // -2 is WRAP_CONTENT for width and height; this single params object is shared by every
        // chip added in the loop.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        // The right margin is twice the 5dp spacing, so chips sit 10dp apart side by side and 5dp
        // from the rows above and below.
        layoutParams.setMargins(0, pixel5, 2 * pixel5, pixel5);
        // An empty input gives one empty element, which adds no chip. Existing children are never
        // removed, so a second call appends more chips.
        String[] tags = tagString.split(",");
        String[] tagArray = tags;
        int tagCount = tags.length;

        for (int i = 0; i < tagCount; ++i) {
            String tag = tagArray[i];
            // Skips the empty pieces that inputs like "a,,b" or a leading comma produce.
            if (!tag.isEmpty()) {
                TextView textView = new TextView(context);
                textView.setPadding(pixel5, pixel3, pixel5, pixel3);
                textView.setText(tag);
                textView.setBackgroundResource(R.drawable.shape_tab);
                textView.setTextSize(11.0F);
                textView.setTextColor(flowLayout.getContext().getResources().getColor(com.evvirio.student.home.R.color.theme_color));
                flowLayout.addView(textView, layoutParams);
            }
        }

    }
}
