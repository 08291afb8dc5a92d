/*
 * Shows five tasks with a title and a state icon each, plus a "finished/5" progress line, and
 * opens the invite screen from a button. The presenter loads the missions on every onStart and
 * hands them to showMissions. showMissions routes each mission to its row by type 1 to 5, hides
 * the row's icon when the mission is over, and counts the finished missions. onFail only shows the
 * error text.
 */
package com.evvirio.student.home.activity.mytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.InviteFriendActivity;
import com.evvirio.student.home.bean.GsonTaskInfo;
import com.ruffian.library.widget.RTextView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.TitleBarView;

import unnamed.MissionContract;
import unnamed.MissionPresenter;

@Route(path = "/home/mytask")
public class MyTaskActivity extends BaseActivity implements View.OnClickListener, MissionContract.View2 {

    private TitleBarView titleBar;

    /**
     * Each text and icon pair below belongs to one mission type. An icon stays visible until
     * showMissions sees that mission with isOver equal to 1.
     */
    private TextView subject2Text;
    private ImageView subject2StateIcon;

    private TextView subject3Text;
    private ImageView subject3StateIcon;

    private TextView driveLicenseText;
    private ImageView driveLicenseStateIcon;

    private TextView idCardText;
    private ImageView idCardStateIcon;

    private TextView inviteFriendText;
    private ImageView inviteFriendStateIcon;

    private RTextView inviteButton;

    private TextView progressText;

    private MissionContract.Presenter presenter;

    /**
     * The activity is started with no extras; everything it shows comes from the presenter.
     */
    public static void start(Context context) {

        context.startActivity(new Intent(context, MyTaskActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);

        presenter = new MissionPresenter(this);
        initViews();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Missions are fetched again each time the screen becomes visible, so progress made on the
        // invite screen shows up on return.
        presenter.getMissions();
    }

    private void initViews() {

        titleBar = findViewById(R.id.titleView);
        subject2Text = findViewById(R.id.keMu2);
        subject2StateIcon = findViewById(R.id.keMu2State);
        subject3Text = findViewById(R.id.keMu3);
        subject3StateIcon = findViewById(R.id.keMu3State);
        driveLicenseText = findViewById(R.id.xianShiLianChe);
        driveLicenseStateIcon = findViewById(R.id.lianCheState);
        idCardText = findViewById(R.id.huoSuNaZheng);
        idCardStateIcon = findViewById(R.id.naZhengState);
        inviteFriendText = findViewById(R.id.yaoQingHaoYou);
        inviteFriendStateIcon = findViewById(R.id.yaoQingState);
        inviteButton = findViewById(R.id.invite);
        progressText = findViewById(R.id.jinDu);

        inviteButton.setOnClickListener(this);

        titleBar.setActivity(this);
    }

    @Override
    public void onClick(View view) {

        // Clicks that arrive while the activity is finishing are ignored, so no new screen is
        // started from a closing one.
        if (isFinishing())
            return;

        int id = view.getId();
        // The analytics event is sent first, then the invite screen opens.
        if (id == R.id.invite) {

            //友盟统计
            MobclickAgent.onEvent(this, "ShareApp");
            InviteFriendActivity.start(this);
        }
    }

    @Override
    public void onFail(String err) {

        // On failure the views keep whatever they showed before, such as the layout's texts on the
        // first load.
        showLongToast(err);
    }

    @Override
    public void showMissions(GsonTaskInfo taskInfo) {

        // Counts every mission with isOver equal to 1, including types outside 1 to 5 that the
        // switch below skips.
        int finishedTaskNum = 0;
        for (GsonTaskInfo.MissionDetailInfo info : taskInfo.getMissionDetail()) {

            // The mission type picks the row: 1 to 5 map to the five text and icon pairs in field
            // order. Any other type updates no row.
            switch (info.getType()) {
                case 1:
                    subject2Text.setText(info.getTitle());
                    if (info.getIsOver() == 1) {
                        // Icons are only ever hidden here. A later call in which the same mission
                        // is not over does not show the icon again.
                        subject2StateIcon.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    subject3Text.setText(info.getTitle());
                    if (info.getIsOver() == 1) {
                        subject3StateIcon.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    driveLicenseText.setText(info.getTitle());
                    if (info.getIsOver() == 1) {
                        driveLicenseStateIcon.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    idCardText.setText(info.getTitle());
                    if (info.getIsOver() == 1) {
                        idCardStateIcon.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    inviteFriendText.setText(info.getTitle());
                    if (info.getIsOver() == 1) {
                        inviteFriendStateIcon.setVisibility(View.GONE);
                    }
                    break;
            }

            if (info.getIsOver() == 1) {

                finishedTaskNum++;
            }
        }

        // The denominator is fixed at 5 whatever the list length. For example, three finished
        // missions give "3/5".
        progressText.setText(finishedTaskNum + "/5");

    }
}
