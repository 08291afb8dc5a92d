/*
 * Shows one complaint: the course and teacher it was filed against, its text, time, state and up
 * to three photos, and lets the student revoke it. The complaint id comes from the intent and is
 * kept in a field for both server calls. loadDetail runs once from initView and fills every view,
 * while revoke runs only after the student confirms in a dialog. A successful revoke updates the
 * state label and hides the revoke control in place, matching what loadDetail shows for a
 * complaint that is already revoked.
 */
package com.evvirio.student.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.ComplainInfo;
import com.evvirio.student.my.bean.CourseInfo;
import com.evvirio.student.my.bean.GsonComplainDetail;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.CourseTimeUtils;
import com.utils.TitleBarView;
import com.utils.dialog.NotifyDialog;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.Glide;

public class ComplainDetailActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleView;
    private RImageView photoView;
    private TextView nameView;
    private TextView scopeView;
    private TextView dateTimeView;
    private TextView addressView;
    private TextView contentView;
    private ImageView firstPicView;
    private ImageView secondPicView;
    private ImageView thirdPicView;
    private TextView complainTimeView;
    private RTextView complainStateView;
    private TextView revokeView;
    private LinearLayout picLayout;
    /**
     * Read from the extra that start sets; it is null if the screen was started without it, and is
     * then sent as is in both requests.
     */
    private String complaintId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_detail);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        photoView = findViewById(R.id.photo);
        nameView = findViewById(R.id.name);
        scopeView = findViewById(R.id.scope);
        dateTimeView = findViewById(R.id.dateTime);
        addressView = findViewById(R.id.address);
        contentView = findViewById(R.id.content);
        firstPicView = findViewById(R.id.first);
        secondPicView = findViewById(R.id.second);
        thirdPicView = findViewById(R.id.third);
        complainTimeView = findViewById(R.id.complainTime);
        complainStateView = findViewById(R.id.complainState);
        revokeView = findViewById(R.id.revokeComplaint);
        picLayout = findViewById(R.id.picLayout);
        revokeView.setOnClickListener(this);
        titleView.setActivity(this);
        complaintId = getIntent().getStringExtra("complaintId");
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.revokeComplaint) {
            // Tapping only opens the dialog; the request waits for its OK button, so closing the
            // dialog another way leaves the complaint unchanged.
            NotifyDialog dialog = new NotifyDialog(this);
            dialog.setMsgInfo("确定撤销？");
            dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                @Override
                public void onOkClicked() {
                    revoke();
                }
            });
            dialog.show();
        }
    }

    private void loadDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("complaintId", complaintId);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.COMPLAINT_DETAIL, params, new HttpCallBack(GsonComplainDetail.class) {
            @Override
            public void onFail(String exception) {
                showShortToast(exception);
            }

            @Override
            public void onSuccess(Object o) {
                // The reply is expected to hold both a course and a complaint object; they are
                // read below without null checks.
                GsonComplainDetail detail = (GsonComplainDetail) o;
                CourseInfo course = detail.getCourse();
                Glide.with(ComplainDetailActivity.this).load(course.getHead_pic()).into(photoView);
                nameView.setText(course.getTeacher_name());
                scopeView.setText("综合评分：" + course.getComposite_score());
                dateTimeView.setText("训练时间:" + CourseTimeUtils.getTimeString(course.getBeginDate(), course.getEndDate()));
                addressView.setText("训练场地:" + course.getTrainAddress());
                ComplainInfo complaint = detail.getComplaint();
                // The pattern gives minute precision and is applied in the device's default time
                // zone and locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                contentView.setText(complaint.getComplaint_content());
                // The create date is taken as milliseconds since the epoch, as java.util.Date
                // expects.
                String time = sdf.format(new Date(complaint.getCreate_date()));
                complainTimeView.setText(time);
                // Type 0 is labelled as filed and keeps the revoke control; any other value is
                // labelled revoked and hides it, so a revoked complaint cannot be revoked again
                // from this screen.
                if (complaint.getComplaint_type() == 0) {
                    complainStateView.setText("已投诉");
                } else {
                    complainStateView.setText("已撤销");
                    revokeView.setVisibility(View.GONE);
                }
                // The photo row is hidden only when all three URLs are null; if any one is
                // present, each of the three views is given its own URL, null included.
                if (complaint.getComplaint_pic_one() == null && complaint.getComplaint_pic_two() == null && complaint.getComplaint_pic_three() == null) {
                    picLayout.setVisibility(View.GONE);
                } else {
                    Glide.with(ComplainDetailActivity.this).load(complaint.getComplaint_pic_one()).into(firstPicView);
                    Glide.with(ComplainDetailActivity.this).load(complaint.getComplaint_pic_two()).into(secondPicView);
                    Glide.with(ComplainDetailActivity.this).load(complaint.getComplaint_pic_three()).into(thirdPicView);
                }
            }
        });
    }

    /**
     * The argument is stored under the complaintId extra, which is the key initView reads.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ComplainDetailActivity.class);
        intent.putExtra("complaintId", orderNo);
        context.startActivity(intent);
    }

    private void revoke() {
        Map<String, Object> params = new HashMap<>();
        params.put("complaintId", complaintId);
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.REVOKE_COMPLAINT, params, new HttpCallBack(String.class) {
            @Override
            public void onFail(String exception) {
                showShortToast(exception);
            }

            @Override
            public void onSuccess(Object o) {
                // Applies the same state that loadDetail shows for a non-zero type, without
                // requesting the detail again.
                complainStateView.setText("已撤销");
                revokeView.setVisibility(View.GONE);
            }
        });
    }
}
