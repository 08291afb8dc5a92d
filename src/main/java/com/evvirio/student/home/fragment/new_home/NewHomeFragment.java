/*
 * Runs a home screen that first settles on a city, either from the "city_code"/"city_name" values
 * in SPUtils or from a one-shot location fix. It then asks the presenter for image banners, a
 * vertical text ticker and pages of recommended packages. The presenter reports back through the
 * HomeView callbacks, which fill the views. The cityCode, cityName and pageIndex fields are shared
 * by the lifecycle methods, the pull-to-refresh listener, the location callback and the EventBus
 * handlers: pull-down, city change and login clear the list and reset the page, while pull-up
 * appends. Scrolling fades the title bar from transparent to white, and banner swipes blend the
 * background between neighbouring banner colours. Permission-gated actions (location, camera,
 * phone) go through HomePermissions, and EventBus registration in onCreate is undone in onDestroy.
 */
package com.evvirio.student.home.fragment.new_home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.ArgbEvaluator;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.choosecity.ChooseCityActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.pcklist.PackageListActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.rcdset.OccupationActivity;
import com.evvirio.student.home.bean.BanderInfo;
import com.evvirio.student.home.bean.ComboInfo;
import com.evvirio.student.home.bean.GsonBannerList;
import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.HomeVerticalBanner;
import com.evvirio.student.home.bean.PhoneNumberBean;
import com.evvirio.student.home.bean.QRScanInfo;
import com.evvirio.student.home.bean.RcdComboInfo;
import com.evvirio.student.home.bean.SelfRecommendInfo;
import com.evvirio.student.home.view.PackageHeadView;
import com.handmark.pulltorefresh.library.CustomerScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseFragment;
import com.utils.BaseUrl;
import com.utils.DensityUtil;
import com.utils.SPUtils;
import com.utils.StatusBarUtil;
import com.utils.UserInfoUtil;
import com.utils.activity.UserAgreementActivity;
import com.utils.dialog.NotifyDialog;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;
import com.utils.qrcode.QRCodeScanActivity;
import com.utils.textbannerview.TextBannerView;
import com.utils.view.NoScrollListView;
import com.utils.webview.Html5Activity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import unnamed.ChangeCityEvent;
import unnamed.ComboAdapter;
import org.greenrobot.eventbus.EventBus;
import unnamed.HomeContract;
import unnamed.HomePermissions;
import unnamed.HomePresenterImpl;
import unnamed.LoginSuccessEvent;
import unnamed.RoundedImageLoader;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.HomeView {
    /**
     * Inflated once and kept across onCreateView calls, so the view tree, listeners and loaded
     * data survive when the fragment's view is recreated.
     */
    private View rootView;
    private TextView flashSaleView;
    private TextView dailyBargainView;
    private TextView supplementSprintView;
    private TextView groupPromoView;
    private TextView drivingProcessView;
    private TextView serviceCommitmentView;
    private TextView enrollmentRequirementView;
    private TextView drivingConsultView;
    private NoScrollListView packageListView;
    private TextView locationView;
    /**
     * Replaced as a whole by showBanners and indexed by position in the page-scroll and click
     * listeners; it stays null until the first banner response arrives.
     */
    private List<BanderInfo> bannerList;
    private Banner bannerView;
    private View bannerBgView;
    private ImageView bannerBgImage;
    /**
     * Image paths given to the Banner widget, rebuilt in the same order as bannerList on every
     * showBanners call.
     */
    private List<String> bannerPaths = new ArrayList<>();
    private List<String> bannerBackgroundPics = new ArrayList<>();
    private HomeContract.HomePresenter presenter;
    /**
     * Number of recommend pages already appended. showRecommendCombos increments it, and every
     * path that rebuilds the list sets it back to 0 together with comboList.clear().
     */
    private int pageIndex;
    /**
     * The same list object is handed to comboAdapter; it is cleared or appended in place and then
     * notifyDataSetChanged is called.
     */
    private List<ComboInfo> comboList = new ArrayList<>();
    private ComboAdapter comboAdapter;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Makes the city setup in onCreateView run only once per fragment instance.
     */
    private boolean cityInitialized = false;
    private AMapLocationClient locationClient = null;
    /**
     * An empty cityCode means no city is known yet; the isEmpty checks below use this to hold back
     * banner loading until a city exists.
     */
    private String cityCode = "", cityName;
    /**
     * Lets onStart request the location permission only on the first start.
     */
    private boolean firstStart = true;
    private RelativeLayout titleLayout;
    // 标题栏背景在滚动半个banner高度的范围内渐变
    private int bannerHalfHeight;
    /**
     * Interpolates between two banner colours in onPageScrolled.
     */
    private ArgbEvaluator colorEvaluator;
    private float scrollScaleY;
    /**
     * Remembers the current status bar mode, so StatusBarUtil is called only when scrolling
     * crosses the top threshold and not on every scroll event.
     */
    private boolean isDarkStatusBar = true;
    private RelativeLayout stickyTitleLayout;
    private LinearLayout contentLayout;
    private TextBannerView textBannerView;
    private ImageView scanQrCodeView;
    private TextView titleView;
    /**
     * Filled by a successful requestContactPhone and read by showCallDialog and callContactPhone.
     */
    private String contactPhone;
    /**
     * Created in onCreate and cancelled in onDestroy; it drives the once-per-second refresh of the
     * visible package rows.
     */
    private Timer timer;

    @Override
    @SuppressLint({"RestrictedApi"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @Subscribe methods for city-change and login events; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view, and its results come back through
        // showBanners, showRecommendCombos, showVerticalBanners and the other HomeView callbacks.
        presenter = new HomePresenterImpl(this);
        timer = new Timer();   //实例化Timer类
        colorEvaluator = new ArgbEvaluator();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {  //缓存，加快加载速度
            rootView = inflater.inflate(R.layout.activity_new_home, null);
            initViews();
            // The cityInitialized guard stops stored-city loading or location setup from running
            // twice if this block is reached again.
            if (!cityInitialized) {
                cityInitialized = true;
                cityCode = SPUtils.getString("city_code");
                if (!cityCode.isEmpty()) { // SP中有cityCode，说明已经选择过城市或者定位过了
                    cityName = SPUtils.getString("city_name");
                    locationView.setText(cityName);
                    // With a stored city, banners and the first page of packages are requested at
                    // once; pageIndex is still 0 here.
                    presenter.loadBanners(cityCode);
                    presenter.loadRecommendCombos(cityCode, pageIndex);
                } else {  // 第一次进入APP，需要定位
                    // On first run only the client is built here; the fix is taken once
                    // startLocating is called.
                    initLocationClient();
                }
            }

            // On first launch cityCode is still "" here, because the location result arrives
            // later. The location callback requests the vertical banners then.
            if (!cityCode.isEmpty()) {
                presenter.loadVerticalBanners(cityCode);
            }
        }

        // Each time the view is returned, a repeating one-second refresh task is put on the shared
        // Timer.
        scheduleRefreshTimer();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 第一次进入首页时请求定位权限
        if (firstStart) {
            firstStart = false;
            // The location permission is requested only on the first onStart of this instance.
            HomePermissions.requestLocation(this);
        }
        // Once a city is known, banners are reloaded on every start, using the code read back from
        // SPUtils.
        if (!cityCode.isEmpty()) {
            presenter.loadBanners(SPUtils.getString("city_code"));
        }
        scheduleRefreshTimer();
        // The personal-recommendation check runs on every start but ends early for guests or when
        // the stored flag is already 1.
        checkSelfRecommend();
    }

    /**
     * 个性化推荐：登录的学员尚未设置（SP "recommend" 不为1）且服务器上也没有时，打开设置的第一步
     */
    private void checkSelfRecommend() {
        // This method only reads the "recommend" flag; nothing here writes it, so the server call
        // repeats on each start until something else stores 1.
        if (!UserInfoUtil.isLogin() || SPUtils.getInt("recommend", 0) == 1) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("studentId", UserInfoUtil.getStudentId());
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.GET_SELF_RECOMMEND, params, new HttpCallBack(SelfRecommendInfo.class) {
            @Override
            public void onFail(String msg) {
                showShortToast(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The first setup step opens only when the server reports 0 and the fragment still
                // has an activity, since the reply can arrive after the fragment is detached.
                if (((SelfRecommendInfo) data).getSelfhoodRecommend() == 0 && getActivity() != null) {
                    OccupationActivity.start(getActivity());
                }
            }
        });
    }

    /**
     * Must run right after rootView is inflated. It looks up every view, wires the click, refresh,
     * item and scroll listeners, moves the layouts below the status bar and finally sets up the
     * banner.
     */
    private void initViews() {
        locationView = rootView.findViewById(R.id.location);
        refreshScrollView = rootView.findViewById(R.id.refreshScrollView);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        bannerView = rootView.findViewById(R.id.bannerView);
        flashSaleView = rootView.findViewById(R.id.xianShiMiaoSha);
        flashSaleView.setOnClickListener(this);
        dailyBargainView = rootView.findViewById(R.id.meiRiTieJia);
        dailyBargainView.setOnClickListener(this);
        supplementSprintView = rootView.findViewById(R.id.buTieFengQiang);
        supplementSprintView.setOnClickListener(this);
        groupPromoView = rootView.findViewById(R.id.pinBanTeHui);
        groupPromoView.setOnClickListener(this);
        drivingProcessView = rootView.findViewById(R.id.xueCheLiuCheng);
        drivingProcessView.setOnClickListener(this);
        serviceCommitmentView = rootView.findViewById(R.id.fuWuChengNuo);
        serviceCommitmentView.setOnClickListener(this);
        enrollmentRequirementView = rootView.findViewById(R.id.baoMingXueZhi);
        enrollmentRequirementView.setOnClickListener(this);
        drivingConsultView = rootView.findViewById(R.id.xueCheZiXun);
        drivingConsultView.setOnClickListener(this);
        packageListView = rootView.findViewById(R.id.packageList);
        scanQrCodeView = rootView.findViewById(R.id.scanQrCode);
        titleView = rootView.findViewById(R.id.titleName);
        bannerBgView = rootView.findViewById(R.id.bannerBg);
        bannerBgImage = rootView.findViewById(R.id.bannerBg1);
        stickyTitleLayout = rootView.findViewById(R.id.title1Layout);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        textBannerView = rootView.findViewById(R.id.textBannerView);
        scanQrCodeView.setOnClickListener(this);

        comboAdapter = new ComboAdapter(getActivity(), comboList);
        // The adapter starts from the last stored student type (default 0); showRecommendCombos
        // updates it when the server sends a new one.
        comboAdapter.setSelectPosition(SPUtils.getInt("student_type", 0));
        packageListView.setAdapter(comboAdapter);

        // 处理沉浸式标题，载入标题的状态栏高度，防止和系统栏重叠
        MarginLayoutParams sticklp = (MarginLayoutParams) stickyTitleLayout.getLayoutParams();
        // Each offset starts from the status bar height h: the sticky title sits at h, the banner
        // at h + 61dp and the content at h + 129dp. For example, with h = 72px at density 3, the
        // banner lands at 255px and the content at 459px.
        sticklp.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        int bannerHeight = StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(getActivity(), 61);
        MarginLayoutParams bannerlp = (MarginLayoutParams) bannerView.getLayoutParams();
        bannerlp.topMargin = bannerHeight;
        int contentHeight = StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dp2px(getActivity(), 129);
        MarginLayoutParams contentlp = (MarginLayoutParams) contentLayout.getLayoutParams();
        contentlp.topMargin = contentHeight;

        // 处理下拉刷新和上拉加载的相关代码
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomerScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomerScrollView> refreshView) {
                // Pull-down throws away all loaded pages, requests page 0 again and reloads the
                // banners.
                comboList.clear();
                pageIndex = 0;
                presenter.loadRecommendCombos(cityCode, pageIndex);
                presenter.loadBanners(SPUtils.getString("city_code"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomerScrollView> refreshView) {
                // Pull-up asks for the page number that the last showRecommendCombos left in
                // pageIndex; after the first page this is 1.
                presenter.loadRecommendCombos(cityCode, pageIndex);
            }
        });
        locationView.setOnClickListener(this);
        locationView.setText(cityName);

        /**
         * 点击打开套餐详情
         */
        packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The analytics event name depends on whether the user is a package user.
                if (UserInfoUtil.isPackageUser()) {
                    MobclickAgent.onEvent(getActivity(), "ComboDetail_ComboStudent5");
                } else {
                    MobclickAgent.onEvent(getActivity(), "ComboDetail_CommonStudent5");
                }
                // The clicked position indexes comboList directly, so the list and the adapter
                // rows must stay in the same order.
                PackageDetailActivity.start(getActivity(), "" + comboList.get(i).getComboId());
            }
        });

        scrollScaleY = refreshScrollView.getRefreshableView().getScaleY();

        /**
         * 滚动监听，渐显扫描二维码和定位图标
         */
        refreshScrollView.getRefreshableView().setScrollViewListener(new CustomerScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomerScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Within 10px of the top the title bar is fully transparent with white icons and
                // text. The status bar is switched back only if it had left that mode.
                if (y <= 10) {
                    if (!isDarkStatusBar) {
                        isDarkStatusBar = true;
                        StatusBarUtil.setDarkMode(getActivity());
                    }
                    titleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    Drawable leftDrawable = getResources().getDrawable(R.drawable.location_white);
                    locationView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    locationView.setTextColor(Color.WHITE);
                    scanQrCodeView.setImageResource(R.drawable.qr_scan_white);
                    titleView.setTextColor(Color.WHITE);
                } else {
                    // The alpha grows with scroll over half the banner height. With
                    // bannerHalfHeight 300, y = 150 gives 127 and y = 600 gives 510, which is
                    // capped at 255. Before any banner has loaded, bannerHalfHeight is 0, the
                    // float division yields Infinity, and alpha is capped at 255.
                    float scale = (float) y / bannerHalfHeight;
                    float alpha = (255 * scale);
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (alpha <= 255) {
                        if (isDarkStatusBar) {
                            isDarkStatusBar = false;
                            StatusBarUtil.setLightMode(getActivity());
                        }
                        Log.i("newhomefagment", "onScrollChanged: " + alpha);
                        titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        // Past the threshold the location, scan and title elements switch to their
                        // dark variants to stay readable on the white bar.
                        Drawable leftDrawable = getResources().getDrawable(R.drawable.black_location);
                        locationView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                        locationView.setTextColor(Color.parseColor("#333333"));
                        scanQrCodeView.setImageResource(R.drawable.black_scan);
                        titleView.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        });

        initBanner(); // 初始化轮播
    }

    /**
     * 定时器每秒刷新一次可见的套餐项
     */
    private void scheduleRefreshTimer() {
        // Timer tasks run on the Timer's own thread, so the task only posts message 1; the handler
        // then touches the views on the thread that created it. The first run is immediate and
        // repeats every 1000 ms.
        if (timer != null)
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(1);
                }
            }, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one handled. It calls refresh() on each child from the first
            // to the last visible position, treating each child as a PackageHeadView.
            if (msg.what == 1) {
                int first = packageListView.getFirstVisiblePosition();
                int last = packageListView.getLastVisiblePosition();
                for (int i = first; i <= last; i++) {
                    PackageHeadView view = (PackageHeadView) packageListView.getChildAt(i);
                    view.refresh();
                }
            }
        }
    };

    private void initBanner() {
        bannerView.setBannerStyle(1);
        bannerView.setImageLoader(new RoundedImageLoader());
        bannerView.setBannerAnimation(Transformer.Default);
        bannerView.isAutoPlay(true);
        bannerView.setPadding(12, 0, 12, 0);
        // Auto-play switches pages every 5000 ms.
        bannerView.setDelayTime(5000);
        bannerView.setIndicatorGravity(6);
        bannerView.setBackgroundResource(R.drawable.banner_bg);
        // 滑动时背景色在相邻两张banner的颜色之间渐变
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions are taken modulo the list size so indexes past the end wrap around.
                // With 3 banners, position 4 and offset 0.25 give start index 1 and end index 2,
                // and the background is a quarter of the way from banner 1's colour to banner 2's.
                // The stored colour lacks the leading "#", which is added before parsing.
                int pos = position % bannerList.size();
                String startColorStr = "#" + bannerList.get(pos).getBanner_colour_number();
                int endPos = (position + 1) % bannerList.size();
                String endColorStr = "#" + bannerList.get(endPos).getBanner_colour_number();

                int startColor = Color.parseColor(startColorStr);
                int endColor = Color.parseColor(endColorStr);
                int evaluate = (Integer) colorEvaluator.evaluate(positionOffset, startColor, endColor);
                bannerBgView.setBackgroundColor(evaluate);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("OKhttp", "onPageScrollStateChanged: " + state);
            }
        });
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(getActivity(), "TapBanner");
                // The click is counted for analytics before it is routed by banner type.
                handleBannerClick(position);
            }
        });
    }

    private void handleBannerClick(int position) {
        // Positions past the current list are ignored, since bannerList can be replaced between
        // the click and this call.
        if (position >= bannerList.size()) return;
        BanderInfo banderInfo = bannerList.get(position);
        // Type 1 opens a package detail by combo id, type 2 opens the banner's own jump address,
        // type 3 builds a page URL from the server base and the banner id; any other type does
        // nothing.
        switch (banderInfo.getBanner_type()) {
            case 1:
                PackageDetailActivity.start(getContext(), "" + banderInfo.getCombo_id());
                break;
            case 2:
                Html5Activity.startThisActivity(getContext(), banderInfo.getBanner_jump_addr());
                break;
            case 3:
                String url = NovateUtil.Url + "stu/h5/banner?bannerId=" + banderInfo.getBanner_id();
                Html5Activity.startThisActivity(getContext(), url);
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void initLocationClient() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode with a single fix, so the listener gets one result per startLocation.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        // The application context is used so the location client does not hold on to the activity.
        // A client built before, on a retry, is destroyed first.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationClient.setLocationOption(option);
        // All results, successful or not, go to locationListener.
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 定位回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) { //定位非空
                StringBuffer buffer = new StringBuffer();
                // Error code 0 means the fix succeeded; any other code, or a null location, shows
                // the failure dialog instead.
                if (amapLocation.getErrorCode() == 0) { //定位成功回调信息，设置相关消息
                    cityCode = amapLocation.getAdCode();
                    cityName = amapLocation.getCity();
                    locationView.setText(cityName);
                    // AdCode最后两位改成00
                    String code = cityCode.substring(0, cityCode.length() - 2) + "00";
                    cityCode = code;
                    SPUtils.putString("city_name", cityName);
                    SPUtils.putString("city_code", code);
                    // This is the first-run path that loads packages, banners and the vertical
                    // ticker; onCreateView skipped the ticker because cityCode was still empty
                    // then.
                    presenter.loadRecommendCombos(cityCode, pageIndex);
                    presenter.loadBanners(SPUtils.getString("city_code"));
                    presenter.loadVerticalBanners(cityCode);
                } else {
                    showLocationFailDialog();
                }
            } else {
                showLocationFailDialog();
            }
            // Location is stopped after every callback, success or failure.
            locationClient.stopLocation();
        }
    };

    /**
     * 开始定位
     */
    public void startLocating() {
        // Does nothing if initLocationClient has not built a client yet.
        if (null != locationClient) {
            locationClient.startLocation();
        }
    }

    /**
     * 定位失败时显示的提示框
     */
    private void showLocationFailDialog() {
        NotifyDialog notifyDialog = new NotifyDialog(getActivity());
        notifyDialog.setMsgInfo("定位失败，请选择已开通城市");
        notifyDialog.setOkBtnText("去选择");
        notifyDialog.setCancleText("重新定位");
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                // The city chooser opens with an empty current-city name, because no city was
                // resolved.
                ChooseCityActivity.start(getActivity(), "");
            }
        });
        notifyDialog.setCancelListener(new NotifyDialog.cancleClickLisenter() {
            @Override
            public void onCancleClick() {
                // Retrying rebuilds the client and locates again.
                initLocationClient();
                startLocating();
            }
        });
        notifyDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed to HomePermissions along with this fragment.
        HomePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 换城市成功调用
     * 换城市会重新获取Banner展示和套餐列表
     */
    @Subscribe  //EventBus消息推送
    public void onChangeCityEvent(ChangeCityEvent event) {
        // The new city replaces both fields and SPUtils, the pages reset, and packages and banners
        // are reloaded. The vertical ticker is not reloaded here.
        cityName = event.getCityName();
        locationView.setText(cityName);
        cityCode = event.getCityCode();
        SPUtils.putString("city_code", event.getCityCode());
        SPUtils.putString("city_name", cityName);
        pageIndex = 0;
        comboList.clear();
        presenter.loadRecommendCombos(event.getCityCode(), pageIndex);
        presenter.loadBanners(cityCode);
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // After login the list is rebuilt from page 0 for the current city.
        comboList.clear();
        pageIndex = 0;
        presenter.loadRecommendCombos(cityCode, pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Returns early when isClickFast() is true, before any screen is opened.
        if (isClickFast()) return;
        int id = v.getId();
        if (id == R.id.location) {
            ChooseCityActivity.start(getActivity(), cityName);
        } else if (id == R.id.xianShiMiaoSha) {     // 限时秒杀
            if (UserInfoUtil.isPackageUser()) {
                MobclickAgent.onEvent(getActivity(), "ComboType_ComboStudent1");
            } else {
                MobclickAgent.onEvent(getActivity(), "ComboType_CommonStudent1");
            }
            // The four promotion entries open PackageListActivity with indexes 0 to 3, each
            // logging an event numbered 1 to 4 by user type.
            PackageListActivity.start(getActivity(), 0);
        } else if (id == R.id.meiRiTieJia) { // 每日贴价
            if (UserInfoUtil.isPackageUser()) {
                MobclickAgent.onEvent(getActivity(), "ComboType_ComboStudent2");
            } else {
                MobclickAgent.onEvent(getActivity(), "ComboType_CommonStudent2");
            }
            PackageListActivity.start(getActivity(), 1);
        } else if (id == R.id.buTieFengQiang) { // 补贴疯抢
            if (UserInfoUtil.isPackageUser()) {
                MobclickAgent.onEvent(getActivity(), "ComboType_ComboStudent3");
            } else {
                MobclickAgent.onEvent(getActivity(), "ComboType_CommonStudent3");
            }
            PackageListActivity.start(getActivity(), 2);
        } else if (id == R.id.pinBanTeHui) { // 拼班特惠
            if (UserInfoUtil.isPackageUser()) {
                MobclickAgent.onEvent(getActivity(), "ComboType_ComboStudent4");
            } else {
                MobclickAgent.onEvent(getActivity(), "ComboType_CommonStudent4");
            }
            PackageListActivity.start(getActivity(), 3);
        } else if (id == R.id.xueCheLiuCheng) {
            // The three info entries open the agreement screen with a code string and a page
            // title.
            UserAgreementActivity.startThisActivity(getActivity(), "3", "学车流程");
        } else if (id == R.id.fuWuChengNuo) {
            UserAgreementActivity.startThisActivity(getActivity(), "2", "服务承诺");
        } else if (id == R.id.baoMingXueZhi) {
            UserAgreementActivity.startThisActivity(getActivity(), "4", "报名须知");
        } else if (id == R.id.xueCheZiXun) {
            // The consult phone number is fetched again on every tap before the call dialog shows.
            requestContactPhone();
        } else if (id == R.id.scanQrCode) {
            if (!UserInfoUtil.isLogin()) {
                // Guests are sent to login with request code 22. onActivityResult continues to the
                // camera request when that returns result code 5.
                LoginActivity.startForResult(getActivity(), 22);
                return;
            }
            HomePermissions.requestCamera(this);
        }
    }

    /**
     * 如果推荐套餐信息返回并刷新套餐列表，停止下拉刷新控件；
     * 如果返回的套餐数据条目为10，则可以上拉加载更多，否则不能上拉
     */
    @Override
    public void showRecommendCombos(RcdComboInfo comboInfo) {
        // The student type from the server is stored and pushed to the adapter before the new rows
        // are shown.
        SPUtils.putInt("student_type", comboInfo.getStudentType());
        comboAdapter.setSelectPosition(comboInfo.getStudentType());
        // Rows are appended, not replaced; callers that want a fresh list clear comboList and
        // reset pageIndex before requesting.
        comboList.addAll(comboInfo.getComboList());
        comboAdapter.notifyDataSetChanged();
        pageIndex++;
        if (refreshScrollView.isRefreshing()) {
            refreshScrollView.onRefreshComplete();
        }
        // For example, a page of 7 leaves only pull-down enabled.
        if (comboInfo.getComboList().size() == 10) {
            refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onFail(String msg) {
        showShortToast(msg);
    }

    @Override
    public void showBigClassInfo(GsonBigClassInfo bigClassInfo) {
        // isPop 0 and 2 each show a message; any other value shows nothing.
        int type = bigClassInfo.getIsPop();
        if (type == 0) {  //普通扫码成功
            showShortToast("扫描大课成功");
        } else if (type == 2) {
            showShortToast("该学员已经上过该大课");
        }
    }

    @Override
    public void onBindSuccess() {
        showShortToast("绑定教练成功");
    }

    /**
     * 加载首页的垂直滚动广告
     */
    @Override
    public void showVerticalBanners(HomeVerticalBanner homeVerticalBanner) {
        // The content strings are copied in server order, then the ticker starts scrolling them.
        int size = homeVerticalBanner.getCarouselContentList().size();
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            datas.add(homeVerticalBanner.getCarouselContentList().get(i).getContent());
        }

        textBannerView.setDatas(datas);
        // 开始自动轮播
        textBannerView.startViewAnimator();
    }

    @Override
    public void showBanners(GsonBannerList bannerBeanList) {
        // The lists are rebuilt from scratch on each response so paths and background pictures
        // stay aligned with bannerList by index.
        bannerList = bannerBeanList.getBannerList();
        bannerPaths.clear();
        bannerBackgroundPics.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            BanderInfo info = bannerList.get(i);
            bannerPaths.add(info.getBanner_path());
            bannerBackgroundPics.add(info.getBanner_background_pic());
        }
        bannerView.setImages(bannerPaths);
        bannerView.start();
        // The half-height used by the scroll fade is measured here, so it reflects the laid-out
        // banner only after a banner response; before layout getHeight() is 0.
        bannerHalfHeight = bannerView.getHeight() / 2;
    }

    private void requestContactPhone() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.PHONE_NUM, params, new HttpCallBack(PhoneNumberBean.class) {
            @Override
            public void onFail(String msg) {
                showShortToast(msg);

            }

            @Override
            public void onSuccess(Object data) {
                PhoneNumberBean phoneNumberBean = (PhoneNumberBean) data;
                // The number is stored in the field before the dialog reads it.
                contactPhone = phoneNumberBean.getPhone();
                showCallDialog();
            }
        });
    }

    private void showCallDialog() {
        NotifyDialog callDialog = new NotifyDialog(getActivity());
        callDialog.setMsgInfo(contactPhone);
        callDialog.setOkBtnText("呼叫");
        callDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                //申请拨打电话权限
                HomePermissions.requestCallPhone(NewHomeFragment.this);
            }
        });
        callDialog.show();
    }

    public void callContactPhone() {
        // ACTION_CALL dials straight away instead of opening the dialer, which is why the
        // CALL_PHONE permission is requested first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactPhone));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering mirrors onCreate; the timer and any location client are released here, and
        // the timer cannot be scheduled again afterwards.
        EventBus.getDefault().unregister(this);
        timer.cancel();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    public void openQrCodeScan() {
        // Request code 21 is what onActivityResult matches for scan results.
        QRCodeScanActivity.startActivityForResult(getActivity(), 21);
    }

    public void onCameraPermissionDenied() {
        showLongToast("获取相机权限失败，无法进行扫描");
    }

    /**
     * 扫描二维码返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 21 is the request code used by openQrCodeScan.
        if (requestCode == 21 && resultCode == QRCodeScanActivity.RESULT_SCAN) {
            try {
                String res = data.getStringExtra(QRCodeScanActivity.KEY_SCAN_RESULT);
                // 转化为对象
                QRScanInfo qrScanInfo = new Gson().fromJson(res, QRScanInfo.class);
                int type = qrScanInfo.getType();
                long typeId = qrScanInfo.getTypeId();
                if (type == 0) {//type-0：绑定教练
                    // 绑定教练
                    presenter.bindTeacher("" + typeId);
                } else if (type == 1) { //type-1：大课签到
                    // 扫描大课二维码
                    presenter.loadBigClassInfo("" + typeId);
                } else if (type == 2) { //type-2：跳转html页面
                    // 打开h5
                    Html5Activity.startThisActivity(getActivity(), "" + typeId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),"请扫描大课二维码",Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 22 && resultCode == 5) {
            HomePermissions.requestCamera(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
