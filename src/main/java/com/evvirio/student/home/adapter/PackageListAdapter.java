/*
 * Builds package rows from ComboInfo items: a cover image, a horizontal strip of package pictures,
 * the name and driving type, a countdown to the activity's abort date, a sign-up progress bar, the
 * original and current prices, and an action button. The mode field, set through setMode, decides
 * what the button says and does. Mode 1 shares a detail link through ShareUtil, and any other
 * value opens PackageDetailActivity.
 */
package com.evvirio.student.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.view.NoLastLineDecoration;
import com.ruffian.library.widget.RTextView;
import com.umeng.analytics.MobclickAgent;
import com.utils.MoneyUtil;
import com.utils.http.NovateUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.DateSubUtils;
import com.bumptech.glide.Glide;
import unnamed.ShareUtil;

public class PackageListAdapter extends BaseQuickAdapter<ComboInfo, BaseViewHolder> {
    /**
     * Used only by the button's click handler, for the analytics events and for sharing.
     */
    private Activity activity;

    public PackageListAdapter(Activity activity,List<ComboInfo> data) {
        super(R.layout.view_package_head, data);
        this.activity = activity;
    }


    /**
     * Read at bind time for the button text and again at click time. Rows already shown keep their
     * old text until they are rebound after a change.
     */
    private int mode;  //模式 0 默认 1 分享

    @Override
    protected void convert(BaseViewHolder helper, final ComboInfo item) {
        bindCombo(helper,item);
    }

    protected void bindCombo(BaseViewHolder helper, final ComboInfo item) {
        ImageView packageImg = helper.getView(R.id.img);
        RecyclerView imgList = helper.getView(R.id.imgList);
        TextView packageName = helper.getView(R.id.packageName);
        RTextView packageLevel = helper.getView(R.id.packageLevel);
        TextView endTime = helper.getView(R.id.endTime);
        RTextView timeDay = helper.getView(R.id.timeDay);
        RTextView timeHour = helper.getView(R.id.timeHour);
        RTextView timeMinute = helper.getView(R.id.timeMinute);
        ProgressBar progressBar = helper.getView(R.id.signUpProgress);
        TextView signUpNum = helper.getView(R.id.signUpNum);
        TextView desc = helper.getView(R.id.desc);
        TextView originalPrice = helper.getView(R.id.originalPrice);
        TextView nowPrice = helper.getView(R.id.nowPrice);
        LinearLayout minuteSecondLayout = helper.getView(R.id.minuteSecondLayout);
        TextView discountContent = helper.getView(R.id.discountContent);
        TextView peopleText = helper.getView(R.id.peopleText);
        TextView operateBtn = helper.getView(R.id.operateBtn);
        LinearLayout endTimeLayout = helper.getView(R.id.endTimeLayout);
        TextView stateText = helper.getView(R.id.endFlag);

        Glide.with(mContext).load(item.getCoverPic()).into(packageImg);

            // Layout manager and divider are set only on the first bind of a view, so decorations
            // do not stack. The pictures are set on every bind, as a recycled view shows another package.
            if (imgList.getLayoutManager() == null) {
                imgList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                NoLastLineDecoration decoration = new NoLastLineDecoration(mContext, LinearLayoutManager.HORIZONTAL);
                decoration.setDrawable(mContext.getResources().getDrawable(R.drawable.shape_package_img_list_divider));
                imgList.addItemDecoration(decoration);
            }

                //显示套餐图片列表
                if (item.getComboPics() != null) {
                    // Splitting an empty string gives one empty element, so the length check on
                    // the raw string is what hides the strip when no pictures are listed. For
                    // example, "a.jpg,b.jpg" gives two pictures.
                    String[] images = item.getComboPics().split(",");
                    if (images.length > 0 && item.getComboPics().length() > 0) {
                        imgList.setVisibility(View.VISIBLE);
                        // A new PackagePicAdapter is made on each bind with big-picture viewing
                        // off, so tapping a picture opens the detail screen for this combo id.
                        imgList.setAdapter(new PackagePicAdapter(mContext, Arrays.asList(images),item.getCoverPic(),false,""+item.getComboId()));
                    } else {
                        imgList.setVisibility(View.GONE);
                    }
                } else {
                    imgList.setVisibility(View.GONE);
                }

            packageName.setText(item.getComboName());
            packageLevel.setText(item.getDrivingType());

        // Status 0 hides the countdown and the button and shows the end flag, without computing
        // the time left.
        if (item.getComboStatus() == 0) {
            endTimeLayout.setVisibility(View.GONE);
            stateText.setVisibility(View.VISIBLE);
            operateBtn.setVisibility(View.GONE);

        } else {
            operateBtn.setVisibility(View.VISIBLE);
            // The time left picks one of three displays. Each branch sets the visibility of the
            // layouts it uses, because rows are recycled.
            DateSubUtils.DateSubInfo endTimeSub = DateSubUtils.computeSubInfo(item.getActivityAbortDate());

            // With at least one day left, only the day count is shown, two digits wide (3 days
            // gives "03"). The minute and second layout is hidden.
            if (endTimeSub.getDayNum() > 0) {
                timeDay.setText(String.format(Locale.getDefault(), "%02d", endTimeSub.getDayNum()));
                minuteSecondLayout.setVisibility(View.GONE);
                peopleText.setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.GONE);
            } else if (endTimeSub.getHourNum() > 0 || endTimeSub.getMinuteNum() > 0 || endTimeSub.getSecondNum() > 0) {
                timeDay.setText(String.format(Locale.getDefault(), "%02d", endTimeSub.getHourNum()));
                timeHour.setText(String.format(Locale.getDefault(), "%02d", endTimeSub.getMinuteNum()));
                timeMinute.setText(String.format(Locale.getDefault(), "%02d", endTimeSub.getSecondNum()));
                peopleText.setVisibility(View.GONE);
                minuteSecondLayout.setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.GONE);

            } else {
                // When no part of the time left is positive, the package is shown as ended, the
                // same as status 0.
                endTimeLayout.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                operateBtn.setVisibility(View.GONE);
            }
        }

       // The bar's maximum is the buyable count and its progress is the number bought, so 30 of 50
       // fills 60 percent.
       progressBar.setMax(item.getCanBuyCount());
       progressBar.setProgress(item.getBuyCount());

       signUpNum.setText("已报名" + item.getBuyCount() + "人");
       desc.setText(item.getTitle());
       originalPrice.setText("¥" + MoneyUtil.toMoneyString(item.getBeforePrice()));
       // These flags replace any earlier paint flags with strike-through plus anti-aliasing, so
       // the original price is drawn crossed out.
       originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
       discountContent.setText(item.getDiscountsContent());
       nowPrice.setText("现价¥" + MoneyUtil.toMoneyString(item.getPrice()));

       if (mode == 1) {
           operateBtn.setText("分享");
       } else {
           operateBtn.setText("马上抢");
       }

        // A new listener is set on each bind so that it captures this row's item.
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    MobclickAgent.onEvent(activity,"ComboListShare");
                    String url = NovateUtil.Url + "stu/h5/combo_detail?comboId="+item.getComboId();

                    ShareUtil.share(activity,url,item.getComboName(),item.getTitle(),item.getCoverPic());
                } else {
                    MobclickAgent.onEvent(activity,"");
                    PackageDetailActivity.start(mContext,""+item.getComboId());
                }
            }
        });
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
