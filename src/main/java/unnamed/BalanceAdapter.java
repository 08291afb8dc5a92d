/*
 * Renders a list of BalanceDetailInfo for a ListView, reusing each row's inflated layout. The
 * title comes from the record's type, and the sign of the amount comes from the type too, not from
 * the stored value. Records of any other type still show, with a generic account-change title and
 * a plus sign.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.BalanceDetailInfo;
import com.utils.MoneyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The wallet's records, one row each: what it was (type 1 an invitation reward, naming the
 * invited friend; type 2 a withdrawal), when, and the amount, out with a minus sign.
 */
public class BalanceAdapter extends BaseAdapter {
    /**
     * These values are compared against getType() both for the title and for the sign, so changing
     * one changes both.
     */
    public static final int TYPE_INVITE_REWARD = 1;
    public static final int TYPE_WITHDRAWAL = 2;

    private final Context context;
    /**
     * The list is held as given, not copied, so changes made to it elsewhere show after the
     * adapter is told the data changed.
     */
    private final List<BalanceDetailInfo> records;

    public BalanceAdapter(Context context, List<BalanceDetailInfo> records) {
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
        // The position doubles as the id, so ids are not stable when records are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; every text view is set again below, so no stale text
        // survives.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_balance, parent, false);
        }
        BalanceDetailInfo record = records.get(position);
        String title;
        if (record.getType() == TYPE_INVITE_REWARD) {
            // A missing invitee name drops the parentheses entirely. A name N yields the reward
            // title followed by N in full-width parentheses.
            title = "邀请奖励" + (record.getInviteUserName() == null ? "" : "（" + record.getInviteUserName() + "）");
        } else if (record.getType() == TYPE_WITHDRAWAL) {
            title = "提现";
        } else {
            // Any type other than 1 or 2 lands here and is shown with a plus sign.
            title = "账户变动";
        }
        ((TextView) view.findViewById(R.id.balanceTitle)).setText(title);
        ((TextView) view.findViewById(R.id.balanceDate)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(record.getCreate_date())));
        // The sign comes only from the type, and the amount is made positive first. A withdrawal
        // stored as -50 and one stored as 50 both show as minus followed by the formatted 50.
        String sign = record.getType() == TYPE_WITHDRAWAL ? "-" : "+";
        ((TextView) view.findViewById(R.id.balanceMoney)).setText(sign + MoneyUtil.moneyTwoString(Math.abs(record.getShow_money())));
        return view;
    }
}
