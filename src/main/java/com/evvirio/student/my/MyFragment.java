/*
 * Builds the personal-center tab. It inflates the layout, pushes the message bar below the status
 * bar, and sends taps on its entries to the matching screens, either through their static start
 * methods or through RouteNavigator paths. On every onStart with a stored student id, it posts a
 * profile request. The reply fills the name, the avatar and the subject progress line, and stores
 * certificationStatus in SPUtils. The course entry and the learning-progress entry both lead to
 * the same course-list route.
 */
package com.evvirio.student.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirio.student.my.activity.FeedbackActivity;
import com.evvirio.student.my.activity.MyWalletActivity;
import com.evvirio.student.my.activity.PersonInfoActivity;
import com.evvirio.student.my.activity.SettingActivity;
import com.evvirio.student.my.activity.SubsidyActivity;
import com.evvirio.student.my.activity.complainrecord.ComplainRecordActivity;
import com.evvirio.student.my.activity.pushmsg.PushMsgActivity;
import com.evvirio.student.my.bean.GsonSelfInfo;
import com.utils.BaseFragment;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.StatusBarUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.PersonalCenterItem;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.RouteNavigator;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private ImageView msgIcon;//消息
    private ImageView userPhoto;//头像
    private TextView userName;//姓名
    private TextView learnProgressText;//学习进度
    private PersonalCenterItem myCourse;//课程列表
    private RelativeLayout msgLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, and initViews reads from rootView, so rootView must
        // be set before initViews is called.
        rootView = inflater.inflate(R.layout.fragment_my, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        rootView.findViewById(R.id.userInfoLayout).setOnClickListener(this);

        msgLayout = rootView.findViewById(R.id.msgLayout);
        msgIcon = rootView.findViewById(R.id.msgIcon);
        userPhoto = rootView.findViewById(R.id.userPhoto);
        userName = rootView.findViewById(R.id.userName);
        learnProgressText = rootView.findViewById(R.id.learnContext);
        myCourse = rootView.findViewById(R.id.myCourse);

        // msgLayout's parent must give it MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) msgLayout.getLayoutParams();
        // The status bar height is added to the XML top margin, and the other three margins are
        // kept. Each new inflation starts from the XML value, so the offset does not build up.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + StatusBarUtil.getStatusBarHeight(getActivity()), layoutParams.rightMargin, layoutParams.bottomMargin);

        msgIcon.setOnClickListener(this);
        myCourse.setOnClickListener(this);
        rootView.findViewById(R.id.learnProgress).setOnClickListener(this);
        rootView.findViewById(R.id.coach).setOnClickListener(this);
        rootView.findViewById(R.id.record).setOnClickListener(this);
        rootView.findViewById(R.id.yiJian).setOnClickListener(this);
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.myWallet).setOnClickListener(this);
        rootView.findViewById(R.id.myRedBag).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An empty stored student_id skips the profile request, so the fields keep their layout
        // defaults.
        if (!SPUtils.getString("student_id").isEmpty()) {
            loadUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickFast reports true, the tap is dropped before any navigation.
        if(isClickFast()) return;
        int id = v.getId();
        if (id == R.id.msgIcon) {//消息
            PushMsgActivity.start(getActivity());
        } else if (id == R.id.userInfoLayout) {//用户信息
            PersonInfoActivity.start(getActivity());
        } else if (id == R.id.myCourse) {//课程列表
            RouteNavigator.getInstance().build("/home/courselist").navigation();
        } else if (id == R.id.coach) {//教练列表
            RouteNavigator.getInstance().build("/home/teacher_list").navigation();
        } else if (id == R.id.record) {//投诉紀錄
            ComplainRecordActivity.start(getActivity());
        } else if (id == R.id.yiJian) {//意见反馈
            FeedbackActivity.start(getActivity());
        } else if (id == R.id.setting) {//设置
            SettingActivity.start(getActivity());
        } else if (id == R.id.myWallet) {//我的钱包
            MyWalletActivity.start(getActivity());
        } else if (id == R.id.myRedBag) {//优享补贴
            SubsidyActivity.start(getActivity());
        } else if (id == R.id.learnProgress) {//学习进度
            // The learning-progress entry opens the same course-list route as myCourse.
            RouteNavigator.getInstance().build("/home/courselist").navigation();
        }
    }


    /**
     * 加载用户信息
     */
    private void  loadUserInfo(){
        Map<String, Object> map = new HashMap<>();
        // parseLong throws NumberFormatException for a non-numeric id. onStart only guarantees the
        // id is non-empty.
        map.put("studentId", Long.parseLong(SPUtils.getString("student_id")));

        // The signing call gets the same map that is posted, so it runs after studentId is added
        // and before the request.
        NovateUtil.addSingInfo(map);
        // The callback is built with GsonSelfInfo.class, and onSuccess casts its result back to
        // that type.
        NovateUtil.getNovate().rxPost(BaseUrl.SELF_INFO, map, new HttpCallBack(GsonSelfInfo.class) {
            @Override
            public void onSuccess(Object t) {
                GsonSelfInfo gsonSelfInfo = (GsonSelfInfo) t;
                GsonSelfInfo.SelfInfo student = gsonSelfInfo.getStudent();
                userName.setText(student.getStudentName());
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_my_user_photo);
                // The default avatar is the placeholder until the student's head picture loads
                // into userPhoto.
                Glide.with(getActivity()).load(student.getStudentHeadPic()).apply(options).into(userPhoto);

                // The format uses %d for the student's own subject times, which must be integer
                // types or format throws. It uses %s for the totals. For example, own times 5 and
                // 3 with totals "16" and "24" give "科目二5/16  科目三3/24".
                String progress = String.format("科目二%d/%s  科目三%d/%s",student.getSelfSubject2Time(),student.getSubject2Time(),
                        student.getSelfSubject3Time(),student.getSubject3Time());
                learnProgressText.setText(progress);

                // certificationStatus is saved on each successful load, overwriting the previous
                // value.
                SPUtils.putInt("certificationStatus",student.getCertificationStatus());
            }

            @Override
            public void onFail(String msg) {
                // The failure message from the callback is shown as a long toast.
                showLongToast(msg);
            }
        });
    }
}
