/*
 * An activity shown as a choice sheet that gets photos from the camera or the album through
 * GalleryFinal and returns them to its caller. The caller starts it for a result with a maximum
 * count and, optionally, a flag that hides the album entry. onCreate reads those extras, sets up
 * GalleryFinal if it has no config yet, and hides the album row when asked. The camera button goes
 * through the permission dispatcher, which calls openCamera once permissions are held; the album
 * button opens multi-select up to the maximum. Both paths end in galleryCallBack, which sends the
 * PhotoInfo list back and finishes.
 */
package com.utils.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.utils.BaseActivity;
import com.utils.GlideImageLoader;
import com.utils.R;

import java.io.Serializable;
import java.util.List;

/**
 * 打开拍照选择图片
 */
public class OpenGalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used when the intent has no KEY_MAX_VALUE extra.
     */
    private int maxNum = 9;
    /**
     * Sent as the result code rather than RESULT_OK (-1), so callers must check for 13 in
     * onActivityResult.
     */
    public final static int GALLERY_RESULT = 13;
    /**
     * Request codes given to GalleryFinal; the callback receives them but does not read them.
     */
    public static final int OPEN_CAMERA = 11;
    public static final int OPEN_GALLERY = 12;
    public static final String KEY_MAX_VALUE = "max_value";
    public static final String KEY_IMG_LIST = "img_list";
    private GalleryFinal.OnHanlderResultCallback galleryCallBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            Intent intent = new Intent();
            intent.putExtra(KEY_IMG_LIST, (Serializable) resultList);
            setResult(GALLERY_RESULT, intent);
            finish();
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // On failure the sheet stays open, so the user can try again or cancel.
            showShortToast(errorMsg);
        }
    };
    private TextView gallery;
    private View lineView;
    private boolean hideAlbum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_image);
        // Views are found before the extras are read, because the hideAlbum branch below uses
        // them.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            maxNum = intent.getIntExtra(KEY_MAX_VALUE, 9);
            // The same literal key is written by the four-argument starter.
            hideAlbum = intent.getBooleanExtra("hideAlbum", false);
        }
        // Only builds a config when GalleryFinal has none, with the camera on and edit, crop and
        // preview off; a config set earlier elsewhere is kept as is.
        if (GalleryFinal.getCoreConfig() == null) {
            FunctionConfig functionConfig = new FunctionConfig.Builder()
                    .setEnableCamera(true)
                    .setEnableEdit(false)
                    .setEnableCrop(false)
                    .setEnablePreview(false)
                    .build();
            final GlideImageLoader imageLoader = new GlideImageLoader();
            CoreConfig coreConfig = new CoreConfig.Builder(getApplicationContext(), imageLoader, null)
                    .setFunctionConfig(functionConfig)
                    .build();
            GalleryFinal.init(coreConfig);
        }
        if (hideAlbum) {
            lineView.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
        }
    }

    private void initView() {
        lineView = findViewById(R.id.lineView);
        findViewById(R.id.camera).setOnClickListener(this);
        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera) {
            // The camera needs permissions first, so the dispatcher opens it now or after the user
            // answers the request.
            OpenGalleryActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
        } else if (id == R.id.gallery) {
            GalleryFinal.openGalleryMuti(OPEN_GALLERY, maxNum, galleryCallBack);
        } else if (id == R.id.cancle) {
            // Finishing without setResult gives the caller RESULT_CANCELED and no data.
            finish();
        }
    }

    /**
     * In the shown code, called only by the dispatcher once camera and storage permissions are
     * held.
     */
    public void openCamera() {
        GalleryFinal.openCamera(OPEN_CAMERA, galleryCallBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can match its request code and open the camera or report
        // denial.
        OpenGalleryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher in this package can call it when the grant results are
     * rejected.
     */
    void cameraPermissionDenied() {
        showShortToast("未获得权限");
    }

    /**
     * The album entry stays visible, as hideAlbum then defaults to false.
     */
    public static void startThisActivityForResult(Activity activity, int requestCode, int maxImgNum) {
        Intent intent = new Intent(activity, OpenGalleryActivity.class);
        intent.putExtra(KEY_MAX_VALUE, maxImgNum);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startThisActivityForResult(Activity activity, int requestCode, int maxImgNum, boolean hideAlbum) {
        Intent intent = new Intent(activity, OpenGalleryActivity.class);
        intent.putExtra(KEY_MAX_VALUE, maxImgNum);
        intent.putExtra("hideAlbum", hideAlbum);
        activity.startActivityForResult(intent, requestCode);
    }
}
