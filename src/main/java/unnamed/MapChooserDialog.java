/*
 * Dialog shown at the bottom of the screen at full width that offers navigation to a destination
 * in one of three map apps, or opens an app's store page when that app is missing. The constructor
 * inflates dialog_chose_map and pins the window, and initViews checks each app's package once,
 * marking missing ones in their label. setLocation must be called before the user taps an option.
 * Every navigate method formats its deep link from the stored longitude, latitude and name and
 * then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.ruffian.library.widget.RTextView;

import java.util.List;

/*
 * 地图选择对话框
 * */
public class MapChooserDialog extends Dialog implements View.OnClickListener {
    private TextView gaoDeText;
    private TextView baiDuText;
    private RTextView cancelButton;
    private TextView tengXunText;
    private Context context;

    private String longitude;
    private String latitude;
    private String destinationName;

    public MapChooserDialog(Context context) {
        super(context, R.style.TranslucentDialog);
        // The layout is set before initViews runs, since the findViewById calls there need it.
        setContentView(R.layout.dialog_chose_map);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        gaoDeText = findViewById(R.id.gaoDe);
        baiDuText = findViewById(R.id.baiDu);
        cancelButton = findViewById(R.id.cancle);
        tengXunText = findViewById(R.id.tengXun);
        gaoDeText.setOnClickListener(this);
        baiDuText.setOnClickListener(this);
        tengXunText.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Install state is read only here, so a label keeps its marker even if the app is
        // installed while the dialog exists; the gaoDe and baiDu handlers later decide by that
        // label text.
        if (!isAppInstalled("com.autonavi.minimap")) {
            gaoDeText.setText("高德地图(未安装)");
        }
        if (!isAppInstalled("com.baidu.BaiduMap")) {
            baiDuText.setText("百度地图(未安装)");
        }
        if (!isAppInstalled("com.tencent.map")) {
            tengXunText.setText("腾讯地图(未安装)");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.gaoDe) {
            navigateToGaoDe();
        } else if (id == R.id.baiDu) {
            navigateToBaiDu();
        } else if (id == R.id.cancle) {
            this.dismiss();
        } else if (id == R.id.tengXun) {
            //通过腾讯地图跳转
            navigateToTengXun();
        }
    }

    /**
     * Scans the full installed-package list for an exact package-name match; navigateToTengXun
     * uses it in place of the label check the other two handlers use.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        List<PackageInfo> packinfos = context.getPackageManager().getInstalledPackages(0);
        if (packinfos != null) {
            for (int i = 0; i < packinfos.size(); i++) {
                if (pkg.equals(packinfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAppInstalled(String uri) {
        try {
            // Only installed apps count; one uninstalled with its data kept is not found.
            getContext().getPackageManager().getApplicationInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private void navigateToGaoDe() {
        // The marker appended in initViews sends the user to the store page instead of launching
        // navigation.
        if (gaoDeText.getText().toString().contains("未安装")){
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else{
            //高德地图导航
            String str = "androidamap://navi?sourceApplication=示例应用&lat=%s&lon=%s&dev=0&style=0";
            // Latitude fills the first slot and longitude the second; with no prior setLocation
            // both format as the text null.
            String uri = String.format(str, latitude, longitude);
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        }
        this.dismiss();
    }

    private void navigateToBaiDu() {
        if (baiDuText.getText().toString().contains("未安装")){
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else{
            //百度地图导航
            String url = "baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=gcj02&src=com.example.app";
            // Name, latitude and longitude fill the three slots in that order, and the link labels
            // the coordinates coord_type=gcj02.
            String uri = String.format(url,this.destinationName, latitude, longitude);
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        }
        this.dismiss();
    }

    private void navigateToTengXun(){
        if (isPackageInstalled(context,"com.tencent.map")){
            // The link is built by plain concatenation, e.g. name X, latitude 30.1 and longitude
            // 120.2 yield to=X and tocoord=30.1,120.2 in the query.
            Uri uri = Uri
                    .parse("qqmap://map/routeplan?type=drive&to="+destinationName+"&tocoord="+ latitude +
                            "," + longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }else{
            Uri uri = Uri.parse("market://details?id=com.tencent.map");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        dismiss();
    }

    /**
     * Stores the destination that every navigate method reads; latitude goes before longitude in
     * each link although it is the second argument here.
     */
    public void setLocation(String longitude,String latitude,String destinationName){
        this.longitude = longitude;
        this.latitude = latitude;
        this.destinationName = destinationName;
    }
}
