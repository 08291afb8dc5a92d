/*
 * Shows a three-page image guide on the first launch only and otherwise forwards straight to
 * MainActivity. The finish button, which appears only on the last page, also opens MainActivity
 * and closes this screen.
 */
package com.evvirio.student;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvirio.student.adapter.UserGuideAdapter;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.SPUtils;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private RTextView completeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared before the guide is shown, so leaving the guide early still skips it
        // on the next launch.
        if(SPUtils.getBool("first_startup",true)){
            SPUtils.putBool("first_startup",false);
            setContentView(R.layout.activity_user_guide);
            initViews();
        }else{
            MainActivity.start(this);
            // Finishing removes this screen from the back stack.
            finish();
        }


    }

    private void initViews(){
        viewPager = findViewById(R.id.viewPager);
        completeButton = findViewById(R.id.completeBtn);
        completeButton.setOnClickListener(this);
        viewPager.setAdapter(new UserGuideAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the last of the three images in UserGuideAdapter; changing that image
                // count requires changing this index.
                if(i == 2){
                    completeButton.setVisibility(View.VISIBLE);
                }else{
                    completeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.completeBtn){
            MainActivity.start(this);
            finish();
        }
    }
}
