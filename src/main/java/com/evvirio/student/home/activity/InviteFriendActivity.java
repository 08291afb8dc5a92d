/*
 * Builds an invitation page. Its QR code encodes a registration link that carries the student id
 * and the chosen award type. The user can share a rendered poster to WeChat chat or moments, or
 * save it to external storage. showQrCode rebuilds the on-screen code on a background thread each
 * time a radio button becomes checked. Share and save clicks set a request flag. A share click
 * goes straight to createShareQr, which draws a larger code off the main thread and posts message
 * 11 to QrCodeHandler. Its renderShareImage lays out the offscreen poster, snapshots it, and then
 * shares or saves it according to the flag. A save click only runs the permission check.
 */
package com.evvirio.student.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirio.student.home.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.utils.BaseActivity;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.UIHandler;
import com.utils.ZXingUtil;
import com.utils.http.NovateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.Glide;
import unnamed.PermissionHelper;

/**
 *分享朋友
 */
public class InviteFriendActivity extends BaseActivity  implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {


    private TitleBarView titleBar;
    private ImageView qrCodeView;
    //要生成二维码的url地址
    private String shareUrl;
    /**
     * Image view inside the offscreen poster layout, separate from qrCodeView on screen. It
     * receives the code from createShareQr before the poster is drawn.
     */
    private ImageView qrImageView;
    private RadioButton selfRadio;
    private RadioButton splitRadio;
    private RadioButton friendRadio;
    //分享图片
    private View shareLayout;
    /**
     * Snapshot of shareLayout taken from its drawing cache in renderShareImage. This bitmap is
     * what gets shared or saved.
     */
    private Bitmap shareBitmap;
    //二维码图片
    private Bitmap qrBitmap;
    /**
     * Created together with this activity. It carries message 11 from the poster thread to
     * renderShareImage on the main thread.
     */
    private QrCodeHandler handler = new QrCodeHandler(this);
    //分享
    private  boolean shareRequested = false;
    private boolean  saveRequested = false;
    //友盟分享
    private SHARE_MEDIA shareMedia;
    /**
     * Appended to the link in showQrCode, so a change reaches the codes only when showQrCode runs
     * again.
     */
    private int awardType = 0;//0自己,1对半,2给好友

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);

        initViews();
    }



    public static void start(Context ctx){
        Intent intent = new Intent(ctx,InviteFriendActivity.class);
        ctx.startActivity(intent);
    }

    //初始化显示View的内容
    private void initViews(){
        titleBar = findViewById(R.id.titleView);
        qrCodeView = findViewById(R.id.qrCode);
        selfRadio = findViewById(R.id.ziJiNa);
        splitRadio = findViewById(R.id.duiBanFen);
        friendRadio = findViewById(R.id.geiHaoYou);

        titleBar.setActivity(this);
        findViewById(R.id.shareWeiXin).setOnClickListener(this);
        findViewById(R.id.penYouQuan).setOnClickListener(this);
        findViewById(R.id.saveToGallery).setOnClickListener(this);

        // Inflated without a parent and never attached to the window, so it has no size until
        // renderShareImage measures and lays it out by hand.
        shareLayout = LayoutInflater.from(this).inflate(R.layout.view_share_layout, null);
        ImageView headPhoto = shareLayout.findViewById(R.id.headPhoto);
        TextView invite = shareLayout.findViewById(R.id.invitationStr);
        qrImageView = shareLayout.findViewById(R.id.qrImg);
        String pic = SPUtils.getString("head_pic");
        // isEmpty is called directly, so SPUtils.getString must return a non-null value here. An
        // empty value falls back to the default photo.
        if(pic.isEmpty()){
            headPhoto.setImageResource(R.drawable.default_my_user_photo);
        }else{
            Glide.with(this).load(pic).into(headPhoto);
        }

        invite.setText(SPUtils.getString("student_name") +"\n邀请你使用示例驾校" );

        selfRadio.setOnCheckedChangeListener(this);
        splitRadio.setOnCheckedChangeListener(this);
        friendRadio.setOnCheckedChangeListener(this);

        // Draws the first code with awardType 0, before any radio button has fired.
        showQrCode();

    }

    private void showQrCode() {

        // Stored in a field that createShareQr also reads, so the shared poster encodes the link
        // last built here.
        shareUrl = NovateUtil.Url + "stu/h5/invitation_register?studentId="+SPUtils.getString("student_id") + "&awardType="+awardType;
        //生成二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                    // Encodes the link with size argument 300 in the given ARGB color, then
                    // overlays the app logo. This local qrBitmap shadows the field and only
                    // reaches the on-screen view.
                    final Bitmap qrBitmap = ZXingUtil.addLogo(ZXingUtil.createQRCode(shareUrl, 300, 0xFF4796A3), logo);

                    // Views may only be touched on the main thread, so the bitmap is handed back
                    // through runOnUiThread.
                    InviteFriendActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    });
                }catch(Exception e){
                    // A failure only prints the stack trace and leaves the previous code on
                    // screen.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //响应各种点击事件
    @Override
    public void onClick(View view) {
        // Clicks for which the base class's isClickFast returns true are ignored before any flag
        // is set.
        if(isClickFast()) return;
        int id = view.getId();
        if (id == R.id.shareWeiXin) {
            MobclickAgent.onEvent(this, "ComboShareWechatSession");
            shareMedia = SHARE_MEDIA.WEIXIN;
            shareRequested = true;
            // A share click builds the poster directly, with no permission step.
            createShareQr();
        } else if (id == R.id.penYouQuan) {
            MobclickAgent.onEvent(this, "ComboShareWechatTimeLine");
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            shareRequested = true;
            createShareQr();
        } else if (id == R.id.saveToGallery) {
            saveRequested = true;
            MobclickAgent.onEvent(this, "SavePhoto");
            // Only the permission check runs here. saveRequested stays true until a later
            // renderShareImage consumes it.
            PermissionHelper.checkPermissionAndRun(this);
        }

    }

    //友盟分享
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK, so the listener set in shareImage can
        // receive its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //创建一个二维码图片
    private void createShareQr(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
                    Bitmap qrBitmap = ZXingUtil.createQRCode(shareUrl, 360, 0xFF4796A3);
                    // Uses size argument 360 here, compared with 300 on screen. The logo-topped
                    // result goes into the field qrBitmap, which renderShareImage reads on the
                    // main thread.
                    InviteFriendActivity.this.qrBitmap = ZXingUtil.addLogo(qrBitmap, logo);
                    // 11 is the only message code QrCodeHandler acts on.
                    handler.sendEmptyMessage(11);
                }catch(Exception e){
                    e.printStackTrace();
                    showLongToast("二维码生成失败"+e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Public entry that starts the same background poster build as a share click.
     */
    public void regenerateQr() {
        createShareQr();
    }

    public static class QrCodeHandler extends UIHandler<InviteFriendActivity>{

        /**
         * Field initializers run right after super(obj), so getRef is read once at that point and
         * cached. renderShareImage is later called on this cached instance.
         */
        InviteFriendActivity activity = getRef();
        public QrCodeHandler(InviteFriendActivity obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                activity.renderShareImage();
            }
        }
    }


    //权限申请结果交给权限处理类
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    //-----------选择器的点击事件----------//
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a button becoming checked acts, so uncheck events are ignored.
        if (b) {
            int id = compoundButton.getId();
            if (id == R.id.ziJiNa) {
                awardType = 0;
            } else if (id == R.id.duiBanFen) {
                awardType = 1;
            } else if (id == R.id.geiHaoYou) {
                awardType = 2;
            }
            // Example: checking the split button sets awardType to 1, so the new link ends in
            // awardType=1 before the on-screen code is redrawn.
            showQrCode();
        }
    }

    private void renderShareImage(){
        // Uses the field set by createShareQr, not the on-screen code drawn by showQrCode.
        qrImageView.setImageBitmap(qrBitmap);

        //手动指定分享图的尺寸
        shareLayout.measure(
                View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1334, View.MeasureSpec.EXACTLY)
        );
        //使用传入的尺寸来布局它
        shareLayout.layout(0, 0, 750 , 1334);
        //生成图片
        shareLayout.buildDrawingCache();
        // The cache is built at the 750 by 1334 size forced above. Without the manual measure and
        // layout, the detached view would have no size to draw.
        shareBitmap = shareLayout.getDrawingCache();

        // Share wins when both flags are set, and the other flag stays true for a later render.
        if(shareRequested){
            shareRequested = false;
            shareImage();
        }else if(saveRequested){
            saveRequested = false;
            saveImageToGallery(shareBitmap);
        }
    }


    private void shareImage(){
        UMImage image = new UMImage(this, shareBitmap);
        // The image serves as its own thumbnail.
        image.setThumb(image);
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        showShortToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showLongToast("c"+throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        showShortToast("取消");
                    }
                })
                .share();
    }



    /**
     * 保存图片到图库
     * @param bmp
     */
    public void saveImageToGallery(Bitmap bmp) {
        try{
            final String name = "示例驾校邀请.jpg";
            // Despite its name, fileDir is the target file at the root of external storage. An
            // existing file with that name is overwritten.
            File fileDir = new File(Environment.getExternalStorageDirectory()+"/"+name);
            if(!fileDir.exists()){
                fileDir.getParentFile().mkdirs();
                fileDir.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(fileDir);
            // The stream is closed in finally even if compress or flush throws. The IOException
            // then reaches the outer catch and shows the failure toast.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG,100,fos);
                fos.flush();
            } finally {
                fos.close();
            }

            // Runs only after the stream is closed, so the gallery reads a complete file.
            insertImageToMediaStore(this, fileDir);
        }catch(IOException e){
            e.printStackTrace();
            Toast.makeText(this,"保存异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 将保存的图片插入到系统图库
     * @param context
     * @param file
     */
    private void insertImageToMediaStore(Context context, File file){
        // A null file is skipped silently, with no toast.
        if (file == null) return;

        String absolutePath = file.getAbsolutePath();
        String name = file.getName();

        // 把文件插入到系统图库
        try {
            // insertImage adds the file to the gallery, using the file name as its title. A
            // FileNotFoundException is only logged, and the scan broadcast and success toast still
            // follow.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    absolutePath, name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + absolutePath)));

        showShortToast("保存成功");
    }


}
