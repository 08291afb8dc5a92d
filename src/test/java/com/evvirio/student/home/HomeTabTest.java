/*
 * Robolectric tests of the home tab inside MainActivity: locating the city, banners, text banners,
 * paged packages, choosing a city, promotion lists with countdowns and sharing, row recycling, QR
 * scan results, info pages and phone consulting. The device position is planted in the shadow
 * LocationManager, or a city is stored straight into SPUtils to skip locating. The home fragment
 * is found among MainActivity's fragments, and its views are read from there. Most checks poll
 * with Backend.waitFor, because the stub answers asynchronously.
 */
package com.evvirio.student.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.student.MainActivity;
import com.evvirio.student.home.activity.choosecity.ChooseCityActivity;
import com.evvirio.student.home.activity.login.LoginActivity;
import com.evvirio.student.home.activity.pcklist.PackageListActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.fragment.new_home.NewHomeFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.utils.SPUtils;
import com.utils.activity.UserAgreementActivity;
import com.utils.qrcode.QRCodeScanActivity;
import com.utils.textbannerview.TextBannerView;
import com.utils.webview.Html5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubbackend.StubBackend;
import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.dialogSaying;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.openNext;
import static testsupport.Screens.pull;
import static testsupport.Screens.tap;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class HomeTabTest {
    /**
     * Used for the stub's base URL in expected page addresses and for reading the store after
     * scans.
     */
    private StubBackend backend;

    @Before
    public void freshStore() {
        backend = Backend.fresh();
    }

    /** Where the device is: the city and area code AMap would have looked up. */
    private static void deviceAt(String city, String adcode) {
        // The location is stored as the network provider's last known fix, stamped with the
        // current time, with city and adcode in its extras bundle.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("city", city);
        extras.putString("adcode", adcode);
        location.setExtras(extras);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /**
     * Stores a city code and name directly so that MainActivity finds a city and loads it without
     * locating.
     */
    private static void inCity(String code, String name) {
        SPUtils.putString("city_code", code);
        SPUtils.putString("city_name", name);
    }

    private static MainActivity openMain() {
        // setup runs create, start and resume, so the home fragment is attached and starts
        // loading.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static NewHomeFragment home(MainActivity main) {
        // Returns the first NewHomeFragment among MainActivity's fragments. It throws if the tab
        // is not there.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewHomeFragment) {
                return (NewHomeFragment) fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static View view(MainActivity main, int id) {
        return home(main).getView().findViewById(id);
    }

    private static int packages(MainActivity main) {
        return ((ListView) view(main, R.id.packageList)).getAdapter().getCount();
    }

    private static int banners(MainActivity main) {
        // Counts the banner's inner ViewPager pages. It is 0 while the pager has no adapter.
        ViewPager pager = findPager((ViewGroup) view(main, R.id.bannerView));
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) group.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }

    private static String startedUrl() {
        // Consumes the next started activity, asserts it is the web screen, and returns the URL it
        // was given.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(Html5Activity.KEY_URL);
    }

    @Test
    public void theCityIsLocatedOnceThenItsBannersTextsAndPackagesShow() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt("北京市", "110105");
        MainActivity main = openMain();
        // The district code 110105 ends up stored as city 110100. The poll waits for the city, the
        // 10 packages and the 3 banners together, since they arrive separately.
        Backend.waitFor(() -> "110100".equals(SPUtils.getString("city_code")) && packages(main) == 10 && banners(main) == 3);
        assertEquals("北京市", SPUtils.getString("city_name"));
        assertEquals("北京市", ((TextView) view(main, R.id.location)).getText().toString());
        Backend.waitFor(() -> ((TextBannerView) view(main, R.id.textBannerView)).getChildCount() == 2);   // 北京市's

        PullToRefreshScrollView refresh = (PullToRefreshScrollView) view(main, R.id.refreshScrollView);
        // Scrolled to the bottom, a pull from the end (false) loads the next page, taking the
        // count from 10 to 12. Back at the top, a pull from the start (true) refreshes to the
        // first 10 again.
        refresh.getRefreshableView().scrollTo(0, 100000);
        pull(refresh, false);
        Backend.waitFor(() -> packages(main) == 12);
        refresh.getRefreshableView().scrollTo(0, 0);
        pull(refresh, true);
        Backend.waitFor(() -> !refresh.isRefreshing() && packages(main) == 10);

        ListView list = (ListView) view(main, R.id.packageList);
        // The third package row (position 2) opens package 203.
        list.performItemClick(null, 2, 2);
        assertEquals("203", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));

        // banners by type: 1 the package, 2 its own address, 3 the server's page of the banner
        ViewPager pager = findPager((ViewGroup) view(main, R.id.bannerView));
        // setCurrentItem without smooth scrolling, so the pager reaches the position without
        // waiting for an animation.
        pager.setCurrentItem(0, false);
        tapBanner(pager, 0);
        assertEquals("201", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
        pager.setCurrentItem(1, false);
        tapBanner(pager, 1);
        assertEquals("http://127.0.0.1/activity/spring.html", startedUrl());
        pager.setCurrentItem(2, false);
        tapBanner(pager, 2);
        assertEquals(backend.baseUrl() + "stu/h5/banner?bannerId=73", startedUrl());
    }

    private static void tapBanner(ViewPager pager, int position) {
        // Waits until the pager sits at position, then clicks the page whose left edge lines up
        // with the pager's scroll offset, which is the page on screen. A single child is clicked
        // as is. It throws if no page lines up.
        Backend.waitFor(() -> pager.getCurrentItem() == position && pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0 || pager.getChildCount() == 1) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no banner page shown");
    }

    @Test
    public void aFailedFixOffersLocatingAgainOrChoosingACity() {
        // No location is planted, so the fix fails and the failure dialog appears.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        openMain();
        Dialog failed = dialogSaying("定位失败，请选择已开通城市");
        failed.findViewById(com.utils.R.id.cancle).performClick();          // 重新定位: fails again
        Dialog again = dialogSaying("定位失败，请选择已开通城市");
        // Retrying fails again and shows a new dialog instance, not the old one kept open.
        assertTrue(again != failed);
        again.findViewById(com.utils.R.id.ok).performClick();               // 去选择
        assertNotNull(openNext(ChooseCityActivity.class));
    }

    @Test
    public void aChosenCityIsStoredAndTheHomeTabReloads() {
        inCity("110100", "北京市");
        MainActivity main = openMain();
        Backend.waitFor(() -> packages(main) == 10 && banners(main) == 3);
        tap(view(main, R.id.location));
        ChooseCityActivity cities = openNext(ChooseCityActivity.class);
        RecyclerView list = cities.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        laidOut(list);
        // The second row of the city list is 上海市. Picking it finishes the city screen, stores
        // 310100 and renames the home tab's location.
        assertEquals("上海市", ((TextView) list.getChildAt(1).findViewById(R.id.cityName)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(cities.isFinishing());
        assertEquals("310100", SPUtils.getString("city_code"));
        assertEquals("上海市", ((TextView) view(main, R.id.location)).getText().toString());
        // Shanghai has one banner and no packages, so the home tab has reloaded for the new city.
        Backend.waitFor(() -> banners(main) == 1 && packages(main) == 0);
    }

    @Test
    public void promotionListsPageCountDownAndShare() {
        inCity("110100", "北京市");
        loginAs("1001");                                     // a package student: rows share
        MainActivity main = openMain();
        tap(view(main, R.id.xianShiMiaoSha));
        // The flash-sale entry opens the promotion list. It first shows 10 rows, and the end of
        // the list loads the rest.
        PackageListActivity sale = openNext(PackageListActivity.class);
        RecyclerView list = sale.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        laidOut(list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 12);   // 11 packages and the end footer
        laidOut(list);
        // C1全能班 ends in 3 h 0 min 50 s: still counting down, on the list's ticks too
        View soon = list.getChildAt(1);
        // Polled rather than read once, because the row's time fields are filled as the countdown
        // runs.
        Backend.waitFor(() -> "00".equals(((TextView) soon.findViewById(R.id.timeHour)).getText().toString()));
        assertEquals(View.VISIBLE, soon.findViewById(R.id.endTimeLayout).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.endFlag).getVisibility());
        assertEquals("03", ((TextView) soon.findViewById(R.id.timeDay)).getText().toString());

        TextView share = soon.findViewById(R.id.operateBtn);
        assertEquals("分享", share.getText().toString());
        // No client is installed to share to, so sharing fails with this toast.
        share.performClick();
        Backend.waitFor(() -> "分享失败：没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        // Row 0 opens package 201.
        list.getChildAt(0).performClick();
        assertEquals("201", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPromotionRowShowsItsOwnTimeLeftOnAPhone() {
        inCity("110100", "北京市");
        PackageListActivity sale = Robolectric.buildActivity(PackageListActivity.class,
                new Intent(app(), PackageListActivity.class).putExtra("requestType", 0)).setup().get();
        RecyclerView list = sale.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        // On a phone-sized screen the list's parent reaches the bottom of the content area.
        assertEquals(sale.findViewById(android.R.id.content).getBottom(), ((View) list.getParent()).getBottom());
        for (int position = 0; position < 10; position++) {       // all running
            // Each row is scrolled to, then the looper is idled 50 ms so the row is laid out and
            // bound before its fields are checked. All ten are still running, and only row 1 (202,
            // ending within hours) shows minutes.
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            assertFalse("row " + position, row.findViewById(R.id.endFlag).isShown());
            assertTrue("row " + position, row.findViewById(R.id.timeDay).isShown());
            assertEquals("row " + position, position == 1, row.findViewById(R.id.timeMinute).isShown());
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // With no login here, row 0's button opens package 201 instead of sharing.
        touch(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.operateBtn));
        assertEquals("201", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
    }

    @Test
    public void recycledRowsShowTheirOwnPictures() {
        inCity("110100", "北京市");
        PackageListActivity sale = Robolectric.buildActivity(PackageListActivity.class,
                new Intent(app(), PackageListActivity.class).putExtra("requestType", 0)).setup().get();
        RecyclerView list = sale.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        int exactly = View.MeasureSpec.EXACTLY;
        // A fixed 1000×500 list holds only a row or two, so scrolling through ten positions
        // recycles rows. Each bound row's first picture must then open its own package, 201 +
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(500, exactly));
        list.layout(0, 0, 1000, 500);                            // a row or two at a time
        for (int top = 0; top < 10; top++) {
            list.scrollToPosition(top);
            list.layout(0, 0, 1000, 500);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView pictures = list.getChildAt(i).findViewById(R.id.imgList);
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                // Position 11 and beyond (the footer) and rows with no pictures are skipped. A
                // detached child reports position -1.
                if (position >= 0 && position < 11 && pictures.getChildCount() > 0) {
                    pictures.getChildAt(0).findViewById(R.id.packageImg).performClick();   // opens its own package
                    assertEquals("row " + position, String.valueOf(201 + position),
                            openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
                }
            }
        }
        list.scrollToPosition(1);                                // back up to 202, ending in three hours,
        list.layout(0, 0, 1000, 500);                            // on a row that showed days left
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.minuteSecondLayout).getVisibility());
    }

    @Test
    public void scanningACodeBindsACoachSignsInOrOpensAPage() throws Exception {
        inCity("110100", "北京市");
        MainActivity main = openMain();
        // Logged out, the scan button asks for login first, started for a result.
        tap(view(main, R.id.scanQrCode));                          // logged out: login first
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        loginAs("1001");
        shadowOf(main).grantPermissions(Manifest.permission.CAMERA);
        // Feeding the login result back with CAMERA granted makes MainActivity go on to start the
        // scanner for a result.
        shadowOf(main).receiveResult(login.intent, 5, null);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the camera: a preview frame that holds the coach's code
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan.intent).setup().get();
        // The scanner's camera is a private field, read by reflection so that a preview frame can
        // be pushed into it.
        java.lang.reflect.Field field = QRCodeScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A code of type 0 with typeId 304 binds coach 304, and the stub adds 304 to student
        // 1001's teacherIds.
        shadowOf(camera).invokePreviewCallback(frame("{\"type\":0,\"typeId\":304}", size.width, size.height));
        assertTrue(scanner.isFinishing());
        // The scanner's own result code and intent are handed back to MainActivity, the way the
        // system would deliver them.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Backend.waitFor(() -> "绑定教练成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.student("1001").getAsJsonArray("teacherIds").toString().contains("304"));

        // Type 1 is a class code: 61 succeeds once and is refused when scanned again, and 69 does
        // not exist. Type 2 opens the push detail page for its typeId. Plain text is rejected with
        // a prompt toast.
        scanned(main, scan.intent, "{\"type\":1,\"typeId\":61}");
        Backend.waitFor(() -> "扫描大课成功".equals(ShadowToast.getTextOfLatestToast()));
        scanned(main, scan.intent, "{\"type\":1,\"typeId\":61}");
        Backend.waitFor(() -> "该学员已经上过该大课".equals(ShadowToast.getTextOfLatestToast()));
        scanned(main, scan.intent, "{\"type\":1,\"typeId\":69}");
        Backend.waitFor(() -> "大课不存在".equals(ShadowToast.getTextOfLatestToast()));
        scanned(main, scan.intent, "{\"type\":2,\"typeId\":9}");
        assertEquals(backend.baseUrl() + "stu/h5/push_detail?typeId=9", startedUrl());
        scanned(main, scan.intent, "not a class code");
        assertEquals("请扫描大课二维码", ShadowToast.getTextOfLatestToast());
    }

    private static void scanned(MainActivity main, Intent request, String text) {
        // Delivers a scan result straight to MainActivity with RESULT_SCAN and the scanned text,
        // skipping the camera.
        shadowOf(main).receiveResult(request, QRCodeScanActivity.RESULT_SCAN,
                new Intent().putExtra(QRCodeScanActivity.KEY_SCAN_RESULT, text));
    }

    /** A camera preview frame (NV21: its luminance plane first) showing the QR code of text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is square, sized to the shorter side, and drawn from the top-left corner with
        // dark modules as 0 and light pixels as 255. The array is width*height*3/2 bytes, for
        // example 640×480 gives 460800, and the chroma half after the luminance plane stays 0.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(width, height), Math.min(width, height));
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void infoPagesAndConsultingByPhone() {
        inCity("110100", "北京市");
        MainActivity main = openMain();
        // pages and types are paired by index: each info entry opens the agreement screen with its
        // matching type.
        int[] pages = {R.id.xueCheLiuCheng, R.id.fuWuChengNuo, R.id.baoMingXueZhi};
        String[] types = {"3", "2", "4"};
        for (int i = 0; i < pages.length; i++) {
            tap(view(main, pages[i]));
            assertEquals(types[i], openNext(UserAgreementActivity.class).getIntent().getStringExtra(UserAgreementActivity.KEY_TYPE));
        }

        tap(view(main, R.id.xueCheZiXun));
        // The consult dialog shows the phone number. Its OK button requests CALL_PHONE.
        dialogSaying("4008001234").findViewById(com.utils.R.id.ok).performClick();   // 呼叫
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered straight to the home fragment with request code 3 and grant 0
        // (PERMISSION_GRANTED). After that the call intent must carry the consult number.
        home(main).onRequestPermissionsResult(3, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }
}
