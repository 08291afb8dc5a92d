/*
 * Checks the package detail screen and the screens reached from it (training grounds, map route,
 * fleet, coaches and the combo list) against the stub store's fixed data. Each test resets the
 * store. detail() opens a package as the app does and waits until its name is bound. rows() lays
 * out the list inside a TypeWithListView, so its rows exist to be counted and clicked. Tests that
 * check visibility or click laid-out children fix the screen size.
 */
package com.evvirio.student.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvirio.student.home.activity.DriveTimeActivity;
import com.evvirio.student.home.activity.RouteQueryActivity;
import com.evvirio.student.home.activity.addressdetail.AddressInfoActivity;
import com.evvirio.student.home.activity.addresslist.AddressListActivity;
import com.evvirio.student.home.activity.combolist.ComboListActivity;
import com.evvirio.student.home.activity.fleetdetail.FleetDetailActivity;
import com.evvirio.student.home.activity.pkgdetail.PackageDetailActivity;
import com.evvirio.student.home.activity.teacherdetail.TeacherDetailActivity;
import com.evvirio.student.home.activity.teacherlist.TeacherListActivity;
import com.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.app;
import static testsupport.Screens.laidOut;
import static testsupport.Screens.loginAs;
import static testsupport.Screens.open;
import static testsupport.Screens.openNext;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;
import static testsupport.Screens.touch;

@RunWith(AppTestRunner.class)
public class PackageDetailTest {
    @Before
    public void freshStore() {
        // Resets the store so an order or login from another test cannot change which buttons
        // show.
        Backend.fresh();
    }

    /** The package detail as a package row, a banner or a push opens it. */
    private static PackageDetailActivity detail(String packageId) {
        PackageDetailActivity.start(app(), packageId);
        PackageDetailActivity screen = openNext(PackageDetailActivity.class);
        Backend.waitFor(() -> text(screen, R.id.packageName).length() > 0);
        return screen;
    }

    private static RecyclerView rows(Activity screen, int typeWithList) {
        // Without a layout pass the RecyclerView has no children, and getChildAt(0) would return
        // null.
        return laidOut(((com.utils.view.TypeWithListView) screen.findViewById(typeWithList)).getRecyclerView());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPackageShowsWhatTheStoreHoldsAndItsCountdownTicks() {
        PackageDetailActivity screen = detail("202");
        assertEquals("C1全能班", text(screen, R.id.packageName));
        assertEquals("适合人群:上班族、学生", text(screen, R.id.shiHeRenQun));
        assertEquals("C1全能班包含科目二、科目三全部训练课时。", text(screen, R.id.describe));
        assertEquals("交定金(¥500)", text(screen, R.id.earnest));
        assertEquals("立即报名(¥3900)", text(screen, R.id.signUp));
        assertEquals("飞驰车队", text(screen, R.id.fleetName));
        assertEquals("团队综合评分:4.8", text(screen, R.id.fleetScore));
        assertEquals("套餐有效期:90", text(screen, R.id.youXiaoQi));
        assertEquals(3, rows(screen, R.id.address).getAdapter().getItemCount());      // 3 of its 4 grounds
        assertTrue(screen.findViewById(R.id.earnest).isShown());
        assertTrue(screen.findViewById(R.id.signUp).isShown());
        assertFalse(screen.findViewById(R.id.yueKe).isShown());

        // 3 h 0 min 50 s left: hours, minutes and seconds, counting down each second
        assertEquals("03", text(screen, R.id.timeDay));
        assertTrue(screen.findViewById(R.id.timeMinute).isShown());
        String seconds = text(screen, R.id.timeMinute);
        Backend.waitFor(() -> !seconds.equals(text(screen, R.id.timeMinute)));
        assertFalse(screen.findViewById(R.id.operateBtn).isShown());        // hidden here, also after a tick

        touch(screen.findViewById(R.id.trainTime));
        // The train-time link passes the package id as a long comboId extra.
        assertEquals(202L, openNext(DriveTimeActivity.class).getIntent().getLongExtra("comboId", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void buttonsFollowWhatTheStudentBought() {
        loginAs("1001");
        // With student_type 1 and package 201 bought, booking replaces deposit and sign-up, and
        // the validity line shows a date range instead of a day count.
        SPUtils.putInt("student_type", 1);
        PackageDetailActivity bought = detail("201");
        assertFalse(bought.findViewById(R.id.earnest).isShown());
        assertFalse(bought.findViewById(R.id.signUp).isShown());
        assertTrue(bought.findViewById(R.id.yueKe).isShown());
        assertEquals("套餐有效期:2026-01-01至2027-12-31", text(bought, R.id.youXiaoQi));

        PackageDetailActivity other = detail("203");            // a package student, not this one
        assertFalse(other.findViewById(R.id.signUp).isShown());
        touch(other.findViewById(R.id.shareCourse));
        // Sharing without the WeChat client installed ends in a toast, not a crash.
        Backend.waitFor(() -> "分享失败：没有安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

        PackageDetailActivity ended = detail("231");             // ended: its buyers instead of sign-up
        assertFalse(ended.findViewById(R.id.signUp).isShown());
        assertTrue(ended.findViewById(R.id.buyedStudentList).isShown());
    }

    @Test
    public void anUnknownPackageShowsTheRefusal() {
        // An id the store does not hold ends in a refusal toast.
        PackageDetailActivity.start(app(), "299");
        openNext(PackageDetailActivity.class);
        Backend.waitFor(() -> "套餐不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theComboListScreenOpens() {
        // Only checks that the list gets an adapter; the rows are not inspected.
        ComboListActivity screen = open(ComboListActivity.class, new Intent(app(), ComboListActivity.class));
        assertTrue(((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter() != null);
    }

    @Test
    public void aPackageOpenedThroughItsRouteKey() {
        // The packageId extra opens the screen as well; list clicks put package_id instead, as the
        // fleet test shows.
        PackageDetailActivity screen = open(PackageDetailActivity.class,
                new Intent(app(), PackageDetailActivity.class).putExtra("packageId", "202"));
        Backend.waitFor(() -> "C1全能班".equals(text(screen, R.id.packageName)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void groundsTheirPicturesAndTheRouteToThem() {
        PackageDetailActivity screen = detail("201");
        // showAll opens the full ground list. The wait asks for at least 4 because the detail
        // screen shows only 3.
        tap(screen.findViewById(R.id.address).findViewById(com.utils.R.id.showAll));
        AddressListActivity grounds = openNext(AddressListActivity.class);
        RecyclerView list = grounds.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        laidOut(list).getChildAt(0).performClick();

        AddressInfoActivity ground = openNext(AddressInfoActivity.class);
        Backend.waitFor(() -> "朝阳训练场".equals(text(ground, R.id.location)));
        GridView pictures = ground.findViewById(R.id.imgGridView);
        assertEquals(3, pictures.getAdapter().getCount());       // the cover shows apart
        tap(ground.findViewById(R.id.locationLayout));
        RouteQueryActivity route = openNext(RouteQueryActivity.class);
        // Coordinates travel to the route screen as strings.
        assertEquals("116.486", route.getIntent().getStringExtra("longitude"));
        assertEquals("39.921", route.getIntent().getStringExtra("latitude"));
        assertTrue(!route.isFinishing());

        // the real 2D map, centred on the ground, with its marker and the marker's window
        com.amap.api.maps2d.AMap map = ((com.amap.api.maps2d.MapView) route.findViewById(R.id.mapView)).getMap();
        // The map camera is centred on the ground, and its single marker opens its info window by
        // itself.
        assertEquals(39.921, map.getCameraPosition().target.latitude, 0.001);
        com.amap.api.maps2d.model.Marker marker = map.getMapScreenMarkers().get(0);
        assertTrue(marker.isInfoWindowShown());
        View window = route.getInfoWindow(marker);
        assertEquals("朝阳训练场", ((TextView) window.findViewById(R.id.text)).getText().toString());
        window.findViewById(R.id.but).performClick();            // 查看路线
        Dialog chooser = ShadowDialog.getLatestDialog();
        TextView gaoDe = chooser.findViewById(R.id.gaoDe);
        // A map app that is not installed is labelled as such, and choosing it opens the market
        // page for that app.
        assertEquals("高德地图(未安装)", gaoDe.getText().toString());
        gaoDe.performClick();
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.autonavi.minimap", market.getDataString());

        // Registering a package with the package manager makes the chooser treat the map app as
        // installed. Choosing it starts a direction URI with the ground name as destination.
        PackageInfo baiduMap = new PackageInfo();                // an installed map app shows its name
        baiduMap.packageName = "com.baidu.BaiduMap";
        baiduMap.applicationInfo = new ApplicationInfo();
        baiduMap.applicationInfo.packageName = baiduMap.packageName;
        shadowOf(app().getPackageManager()).installPackage(baiduMap);
        window.findViewById(R.id.but).performClick();
        TextView baiDu = ShadowDialog.getLatestDialog().findViewById(R.id.baiDu);
        assertEquals("百度地图", baiDu.getText().toString());
        touch(baiDu);
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?destination=name:朝阳训练场"));
    }

    @Test
    public void aGroundWithoutValidCoordinatesIsNotShownOnTheMap() {
        PackageDetailActivity screen = detail("231");
        // Package 231's first ground has no valid coordinates, so the route screen shows a toast
        // and finishes itself.
        rows(screen, R.id.address).getChildAt(0).performClick();
        AddressInfoActivity ground = openNext(AddressInfoActivity.class);
        Backend.waitFor(() -> "待定训练场".equals(text(ground, R.id.location)));
        tap(ground.findViewById(R.id.locationLayout));
        RouteQueryActivity route = openNext(RouteQueryActivity.class);
        assertEquals("位置坐标非法", ShadowToast.getTextOfLatestToast());
        assertTrue(route.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFleetItsCoachesAndPackages() {
        PackageDetailActivity screen = detail("201");
        tap(screen.findViewById(R.id.fleetLayout));
        FleetDetailActivity fleet = openNext(FleetDetailActivity.class);
        Backend.waitFor(() -> "飞驰车队".equals(text(fleet, R.id.fleetName)));
        assertEquals("团队综合评分:4.8", text(fleet, R.id.nums));
        assertEquals("十年教学经验的车队，通过率高。", text(fleet, R.id.describe));
        RecyclerView coaches = rows(fleet, R.id.teacher);
        // The fleet shows 11 coaches. Clicking the first opens coach 301, and showAll opens
        // TeacherListActivity with from_type 2.
        assertEquals(11, coaches.getAdapter().getItemCount());
        coaches.getChildAt(0).performClick();
        assertEquals("301", openNext(TeacherDetailActivity.class).getIntent().getStringExtra("teacher_id"));
        tap(fleet.findViewById(R.id.teacher).findViewById(com.utils.R.id.showAll));
        Intent all = shadowOf(app()).getNextStartedActivity();
        assertEquals(TeacherListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(2, all.getIntExtra("from_type", 0));

        ListView packages = ((com.utils.view.TypeWithListViewExtend) fleet.findViewById(R.id.packageList)).getListView();
        // All 12 packages are laid out as children, so the last row at index 11 can be touched,
        // and it opens package 212.
        assertEquals(12, packages.getAdapter().getCount());
        touch(packages.getChildAt(11).findViewById(R.id.packageName));
        assertEquals("212", openNext(PackageDetailActivity.class).getIntent().getStringExtra("package_id"));
    }
}
