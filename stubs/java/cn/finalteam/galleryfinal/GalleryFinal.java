/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal), which no registry serves. The album
 * (PhotoSelectActivity) lists the picture files of the device's Pictures and DCIM folders and
 * hands the chosen ones to the callback. The camera is a device, not rebuilt: its stand-in
 * "takes" a plain grey picture, saved as a new JPEG in the DCIM folder, and hands that on.
 */
package cn.finalteam.galleryfinal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    static OnHanlderResultCallback callback;
    static int requestCode;
    static int maxSize;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.maxSize = maxSize;
        GalleryFinal.callback = callback;
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        if (coreConfig.functionConfig != null && !coreConfig.functionConfig.enableCamera) {
            callback.onHanlderFailure(requestCode, "相机未开启");
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF808080);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            callback.onHanlderFailure(requestCode, "拍照失败");
            return;
        }
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(photo.getAbsolutePath());
        callback.onHanlderSuccess(requestCode, Collections.singletonList(info));
    }
}
