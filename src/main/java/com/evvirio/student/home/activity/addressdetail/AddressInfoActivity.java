/*
 * Shows the detail of one drill location. The launching intent carries a drillId and a type, which
 * initViews hands to the presenter, and the presenter answers through showAddressDetail or onFail.
 * showAddressDetail stores the returned DrillBean in drill, fills in the name, puts the first
 * picture on the cover image and the rest in a grid. Tapping the location row opens
 * RouteQueryActivity with the stored coordinates and name, so the row does nothing until a detail
 * has arrived.
 */
package com.evvirio.student.home.activity.addressdetail;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvirio.student.home.R;
import com.evvirio.student.home.activity.RouteQueryActivity;
import com.evvirio.student.home.bean.AddressDetailInfo;
import com.umeng.analytics.MobclickAgent;
import com.utils.BaseActivity;
import com.utils.TitleBarView;
import com.utils.imageselect.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AddressInfoContract;
import unnamed.AddressInfoPresenter;
import unnamed.ImageGridAdapter;

/**
 * 地址详情页面
 *
 */
public class AddressInfoActivity extends BaseActivity implements View.OnClickListener, AddressInfoContract.View {
    /** 标题栏*/
    private TitleBarView titleBar;
    /** 具体地址信息*/
    private TextView locationText;
    /** 封面*/
    private ImageView firstImage;
    private NoScrollGridView imageGridView;
    /** 控制实现*/
    private AddressInfoContract.Presenter presenter;
    /** 外部传进来的参数*/
    private String drillId;
    private int type;
    /** 详细信息*/
    private AddressDetailInfo.DrillBean drill;

    /**
     * The extras are read back in initViews under the same keys, and type falls back to 0 there
     * when it is absent.
     */
    public static void start(Context context, String drillId, int type) {
        Intent intent = new Intent(context, AddressInfoActivity.class);
        intent.putExtra("drillId", drillId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_info);
        presenter = new AddressInfoPresenter(this);
        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        titleBar.setActivity(this);
        locationText = findViewById(R.id.location);

        findViewById(R.id.locationLayout).setOnClickListener(this);

        drillId = getIntent().getStringExtra("drillId");
        type = getIntent().getIntExtra("type", 0);
        presenter.loadAddressDetail(drillId, type);

        firstImage = findViewById(R.id.firstImg);
        imageGridView = findViewById(R.id.imgGridView);
    }

    @Override
    public void onClick(View v) {
        if(isClickFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.locationLayout:
                // 详情尚未加载完成
                if (drill == null) {
                    break;
                }
                // The analytics event is logged only after the null check, so taps made before the
                // detail loads are not counted.
                MobclickAgent.onEvent(this, "TrainPlaceMapDetail");

                RouteQueryActivity.start(this, drill.getLongitude(), drill.getLatitude(), drill.getDrill_name());
                break;
            default:
                break;
        }
    }

    @Override
    public void showAddressDetail(AddressDetailInfo result) {
        drill = result.getDrill();

        locationText.setText(drill.getDrill_name());
        // An empty show_pic leaves both the cover and the grid as they are. String.split drops
        // trailing empty strings, so a value of "," gives zero parts and takes the else branch,
        // which hides the grid.
        if (drill.getShow_pic().length() > 0) {
            //第一张单独展示
            String[] imageStr = drill.getShow_pic().split(",");
            if(imageStr.length > 0) {
                Glide.with(this).load(imageStr[0]).into(firstImage);

                // Example: "a.jpg,b.jpg,c.jpg" puts a.jpg on the cover and gives the grid [b.jpg,
                // c.jpg]; the loop starts at index 1 to skip the cover, so a single name gives the
                // grid an empty list.
                List<String> list = Arrays.asList(imageStr);
                List<String> imageList = new ArrayList();
                if(list.size() > 0) {
                    for(int i = 1; i < list.size(); i++) {
                        imageList.add(list.get(i));
                    }
                }
                imageGridView.setAdapter(new ImageGridAdapter(this, imageList));
            } else {
                imageGridView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFail(String msg) {
        // The presenter's message is shown as a long toast. drill is not changed, so the location
        // row keeps its previous behaviour.
        showLongToast(msg);
    }
}
