/*
 * Hosts the app's four main pages in a non-swipeable pager that a radio tab bar switches, with
 * pages in list order home 0, drive 1, school 2, my 3. The course and my tabs open the login
 * screen first when no user is logged in, and onActivityResult moves to the requested page after a
 * successful login. onStart re-evaluates whether the drive tab is shown, and a logout event
 * received through EventBus returns to home. At creation it also posts a version check whose
 * response is stored in preferences and may show an update dialog, and it binds the push alias to
 * the current student.
 */
package com.evvirio.student;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evvirio.student.bean.APPVersionInfo;
import com.evvirio.student.bean.GsonVersionInfo;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.fragment.home.DriveFragment;
import com.evvirio.student.home.fragment.new_home.NewHomeFragment;
import com.evvirio.student.my.MyFragment;
import com.evvirio.student.school.SchoolFragment;
import com.utils.BaseUrl;
import com.utils.MainPagerAdapter;
import com.utils.Md5Util;
import com.utils.SPUtils;
import com.utils.StatusBarUtil;
import com.utils.UserInfoUtil;
import com.utils.dialog.NotifyDialog;
import com.utils.event.LoginOutEvent;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends FragmentActivity implements RadioButton.OnCheckedChangeListener{

    private RadioButton homeRadio,courseRadio,myRadio,driveRadio;
    private NoScrollViewPager viewPager;
    /**
     * Pager pages in index order; the page indices used in onCheckedChanged and onActivityResult
     * depend on the add order in initFragments.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MainPagerAdapter pagerAdapter ;
    private NewHomeFragment homeFragment;
    private DriveFragment driveFragment;
    private SchoolFragment schoolFragment;
    private MyFragment myFragment;
    private RadioGroup tabGroup;
    /**
     * Set by the version-check response and read when the update dialog's OK button is pressed; it
     * stays empty until that response arrives.
     */
    private String downloadUrl = "";
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been no such press yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy, so LoginOutEvent is received for the
        // activity's whole lifetime.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColor(this,0,0);
        StatusBarUtil.setDarkMode(this);

        // The fragments must exist before initViews hands the list to the pager adapter.
        initFragments();
        initViews();

        // The version check is asynchronous and starts inside initViews, so these preference
        // values come from a response saved on an earlier launch. When the stored server version
        // matches the same literal that checkAppVersion sends and the relogin flag is 1, the flag
        // is reset first so the user data is cleared only once.
        if ("1.5".equals(SPUtils.getString("app_version")) && SPUtils.getInt("relogin", 0) == 1) {
            SPUtils.putInt("relogin", 0);
            UserInfoUtil.clearUserInfo();
        }

        // The push alias is an MD5 hash, made by Md5Util, of a fixed prefix followed by the
        // student id.
        JPushInterface.setAlias(this, 99, Md5Util.strToMd5_32("test" + UserInfoUtil.getStudentId()));

    }

    private void initFragments() {
        homeFragment = new NewHomeFragment();
        driveFragment = new DriveFragment();
        schoolFragment = new SchoolFragment();
        myFragment = new MyFragment();

        fragments.add(homeFragment);
        fragments.add(driveFragment);
        fragments.add(schoolFragment);
        fragments.add(myFragment);
    }

    private void initViews() {
        myRadio  = findViewById(R.id.myPage);
        viewPager = findViewById(R.id.viewPager);
        homeRadio = findViewById(R.id.homePage);
        courseRadio = findViewById(R.id.coursePage);
        tabGroup = findViewById(R.id.radioGroup);
        driveRadio = findViewById(R.id.drivePage);


        // The adapter keeps the list order, so a pager position equals the fragment's index in the
        // list.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);



        // Each radio reports both being unchecked and being checked; onCheckedChanged acts only on
        // the one that becomes checked.
        homeRadio.setOnCheckedChangeListener(this);
        courseRadio.setOnCheckedChangeListener(this);
        myRadio.setOnCheckedChangeListener(this);
        driveRadio.setOnCheckedChangeListener(this);

        checkAppVersion();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the activity, such as after the login screen closes, so the
        // drive tab reflects the current login and package state.
        refreshDriveTab();
    }

    private void refreshDriveTab(){
        // The drive tab is shown only to a logged-in user who is a package user; in every other
        // case it is hidden.
        if(UserInfoUtil.isLogin() && UserInfoUtil.isPackageUser()){
            if(driveRadio.getVisibility() == View.GONE){
                driveRadio.setVisibility(View.VISIBLE);
            }
        }else{
           // Logged out, home (page 0) is checked again, so a login given up from a tab does not
           // leave that tab selected; after a login only a selected drive tab moves home before it
           // is hidden, so the tab chosen at login stays.
           if(!UserInfoUtil.isLogin() || driveRadio.isChecked()){
               // Clearing first is needed because RadioGroup.check ignores an id that is already
               // checked; this way the listener always runs for home and resets the pager to page
               // 0.
               tabGroup.clearCheck();
               tabGroup.check(homeRadio.getId());
           }
           if(driveRadio.getVisibility() == View.VISIBLE){
               driveRadio.setVisibility(View.GONE);
           }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: tapping the my tab while logged out opens login with request 1 and leaves the
        // pager where it was; after a successful login, onActivityResult moves it to page 3.
        if(isChecked){
            switch (buttonView.getId()){
                case R.id.homePage:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.coursePage:
                    if(!UserInfoUtil.isLogin()){
                        LoginActivity.startForResult(this,2);
                        return;
                    }
                    viewPager.setCurrentItem(2);
                    // The pages other than home switch the status bar to light mode; the home case
                    // leaves the status bar unchanged.
                    StatusBarUtil.setLightMode(this);
                    break;
                case R.id.myPage:
                    if(!UserInfoUtil.isLogin()){
                        LoginActivity.startForResult(this,1);
                        return;
                    }
                    StatusBarUtil.setLightMode(this);
                    viewPager.setCurrentItem(3);

                    break;
                case R.id.drivePage:
                    viewPager.setCurrentItem(1);
                    StatusBarUtil.setLightMode(this);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // result code 5 is returned by the login screen after a successful login
        if(requestCode == 1 && resultCode == 5){
            viewPager.setCurrentItem(3);
        }else if(requestCode == 2 && resultCode == 5){
            viewPager.setCurrentItem(2);
        }else{
            // Any other result is passed to each non-null fragment that the fragment manager
            // holds, so fragments can handle their own requests.
            for(Fragment fragment:getSupportFragmentManager().getFragments()){
                if(fragment != null){
                    fragment.onActivityResult(requestCode,resultCode,data);
                }
            }
        }
    }

    @Subscribe
    public void onLogOutEvent(LoginOutEvent event){
        // Moves the pager directly and also checks home, whose listener then repeats
        // setCurrentItem(0) with no further effect.
        viewPager.setCurrentItem(0);
        homeRadio.setChecked(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the platform and the same version literal that onCreate compares against, signed by
     * NovateUtil.addSingInfo, to the version endpoint; the callback runs later, after onCreate has
     * returned.
     */
    private void checkAppVersion(){
        Map<String,Object> map = new HashMap<>();
        map.put("source","android");
        map.put("version_no","1.5");
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.GET_VERSION_INFO, map, new HttpCallBack<GsonVersionInfo>(GsonVersionInfo.class) {
            @Override
            public void onFail(String errMsg) {
                Toast.makeText(MainActivity.this,errMsg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(GsonVersionInfo obj) {
                // The download link, server version and relogin flag are saved before the dialog
                // decision, so they are stored even when no dialog is shown.
                APPVersionInfo versionInfo = obj.getVersion();
                downloadUrl = versionInfo.getVs_url();
                SPUtils.putString("app_version",versionInfo.getVs_versionNo());
                SPUtils.putInt("relogin",versionInfo.getVs_LoginAgain());
                NotifyDialog dialog = new NotifyDialog(MainActivity.this);
                dialog.setMsgInfo(versionInfo.getVs_versionContent());
                dialog.setOkBtnText("去更新");
                dialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
                    @Override
                    public void onOkClicked() {
                        openDownloadUrl();
                    }
                });
                // The dialog appears only when the tips flag is "1"; a force flag of "1" also
                // hides the cancel button and makes the dialog non-cancelable, so the only choice
                // left is to update.
                if(versionInfo.getVs_isTips().equals("1")){
                    if(versionInfo.getVs_isForce().equals("1")){
                        dialog.hideCancleBtn();
                        dialog.setCancelable(false);
                    }
                    dialog.show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Exiting needs two presses less than 1800 ms apart. Example: a press at 10000 ms stores
        // the time and shows the toast; a press at 11500 ms (1500 ms later) finishes, while a
        // press at 12000 ms would store the new time and show the toast again.
        if (lastBackPressTime != 0
                && (System.currentTimeMillis() - lastBackPressTime) < 1800) {
            finish();
        }else{
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the stored URL to whatever app handles ACTION_VIEW; failures, such as no handler being
     * installed, are caught and only logged.
     */
    private void openDownloadUrl() {
        try {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(downloadUrl));
            startActivity(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts MainActivity from any context; the startup and guide screens use it.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,MainActivity.class));
    }
}
