/*
 * Fills a card from a ComboInfo and keeps it current. setPackageInfo stores the package, builds
 * the picture list, binds the texts, prices and sign-up bar, decides once whether the button
 * shows, and draws the first countdown. refresh then recomputes the time left from the package's
 * end date on each call and switches between the running countdown and the ended flag. The
 * button's listener and the picture adapter both depend on the stored package, and setClickEvent
 * must come before setPackageInfo to reach the pictures.
 */
package com.evvirio.student.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.adapter.PackagePicAdapter;
import com.evvirio.student.home.bean.ComboInfo;
import com.utils.MoneyUtil;

import java.util.Arrays;
import java.util.Locale;

import unnamed.DateSubUtils;

/**
 * A package card of the home page's list: cover, name, driving type, sign-ups, prices and
 * discount, its pictures, and the time left until the offer ends, which refresh() counts down.
 * Its button opens the package. With the click event set, a tap on a picture shows it large;
 * otherwise it opens the package too.
 */
public class PackageHeadView extends LinearLayout {
    /**
     * Null until setPackageInfo; refresh does nothing before then.
     */
    private ComboInfo combo;
    /**
     * Read only when setPackageInfo builds the picture adapter, so changing it later does not
     * affect pictures already shown.
     */
    private boolean clickEvent;

    public PackageHeadView(Context context) {
        this(context, null);
    }

    public PackageHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates the layout with this view as parent, so every findViewById below searches the
        // card's own children.
        LayoutInflater.from(context).inflate(R.layout.view_package_head, this);
        ((RecyclerView) findViewById(R.id.imgList)).setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.operateBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package id is passed on as a string.
                PackageDetailActivity.start(getContext(), "" + combo.getComboId());
            }
        });
    }

    public void setClickEvent(boolean clickEvent) {
        this.clickEvent = clickEvent;
    }

    /**
     * Lets a screen reach the button, for example to hide it or give it another listener.
     */
    public View getOperateBtn() {
        return findViewById(R.id.operateBtn);
    }

    public void setPackageInfo(ComboInfo combo) {
        this.combo = combo;
        RecyclerView imgList = findViewById(R.id.imgList);
        String pics = combo.getComboPics();
        // A missing or empty picture list hides the row and builds no new adapter.
        imgList.setVisibility(pics == null || pics.isEmpty() ? GONE : VISIBLE);
        if (pics != null && !pics.isEmpty()) {
            // Splits the comma-joined names, so "a.jpg,b.jpg" gives two pictures; the cover, the
            // click flag and the package id go to the adapter as well.
            imgList.setAdapter(new PackagePicAdapter(getContext(), Arrays.asList(pics.split(",")),
                    combo.getCoverPic(), clickEvent, "" + combo.getComboId()));
        }
        Glide.with(getContext()).load(combo.getCoverPic()).into((ImageView) findViewById(R.id.img));
        ((TextView) findViewById(R.id.packageName)).setText(combo.getComboName());
        ((TextView) findViewById(R.id.packageLevel)).setText(combo.getDrivingType());
        ProgressBar progress = findViewById(R.id.signUpProgress);
        // Max is the number of places and progress the number sold, so 30 sold out of 50 fills
        // three fifths of the bar.
        progress.setMax(combo.getCanBuyCount());
        progress.setProgress(combo.getBuyCount());
        ((TextView) findViewById(R.id.signUpNum)).setText("已报名" + combo.getBuyCount() + "人");
        ((TextView) findViewById(R.id.desc)).setText(combo.getTitle());
        TextView originalPrice = findViewById(R.id.originalPrice);
        originalPrice.setText("¥" + MoneyUtil.toMoneyString(combo.getBeforePrice()));
        // setFlags replaces all of the paint's flags, which is why anti-aliasing is set again
        // together with strike-through.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ((TextView) findViewById(R.id.nowPrice)).setText("现价¥" + MoneyUtil.toMoneyString(combo.getPrice()));
        ((TextView) findViewById(R.id.discountContent)).setText(combo.getDiscountsContent());
        ((TextView) findViewById(R.id.operateBtn)).setText("马上抢");
        // Set with the package, not in each tick, so a screen that hides the button keeps it hidden.
        findViewById(R.id.operateBtn).setVisibility(running(left()) ? VISIBLE : GONE);
        // Shows the first countdown at once rather than waiting for the next refresh from outside.
        refresh();
    }

    private DateSubUtils.DateSubInfo left() {
        // The time left until the offer's end date, which DateSubUtils splits into days, hours,
        // minutes and seconds.
        return DateSubUtils.computeSubInfo(combo.getActivityAbortDate());
    }

    private boolean running(DateSubUtils.DateSubInfo left) {
        // Running needs a status other than 0 and at least one positive unit; 0 days, 0 hours, 0
        // minutes and 5 seconds still counts as running, while all zeros count as ended.
        return combo.getComboStatus() != 0
                && (left.getDayNum() > 0 || left.getHourNum() > 0 || left.getMinuteNum() > 0 || left.getSecondNum() > 0);
    }

    /** Shows the time left: days while a day or more is left, else hours, minutes and seconds. */
    public void refresh() {
        if (combo == null) {
            return;
        }
        View endTimeLayout = findViewById(R.id.endTimeLayout);
        View endFlag = findViewById(R.id.endFlag);
        DateSubUtils.DateSubInfo left = left();
        boolean running = running(left);
        // The countdown and the ended flag always take opposite states, so exactly one of them
        // shows.
        endTimeLayout.setVisibility(running ? VISIBLE : GONE);
        endFlag.setVisibility(running ? GONE : VISIBLE);
        if (!running) {
            return;
        }
        // The three fields shift by one unit when days remain: timeDay takes days or hours,
        // timeHour takes minutes, and timeMinute takes seconds. With 2 days 3 hours left, timeDay
        // shows "02" and the minute-second row is hidden; with 5 h 7 m 9 s left, the fields show
        // "05", "07" and "09" and peopleText is hidden.
        boolean days = left.getDayNum() > 0;
        ((TextView) findViewById(R.id.timeDay)).setText(two(days ? left.getDayNum() : left.getHourNum()));
        ((TextView) findViewById(R.id.timeHour)).setText(two(left.getMinuteNum()));
        ((TextView) findViewById(R.id.timeMinute)).setText(two(left.getSecondNum()));
        findViewById(R.id.minuteSecondLayout).setVisibility(days ? GONE : VISIBLE);
        findViewById(R.id.peopleText).setVisibility(days ? VISIBLE : GONE);
    }

    private static String two(long value) {
        // Pads to at least two digits in the default locale; 7 gives "07", while 123 stays "123".
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
