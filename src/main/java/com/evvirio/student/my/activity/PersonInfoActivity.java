/*
 * Lets a student edit their nickname, gender, avatar picture and face picture, starting from
 * values stored in SPUtils. Picking a picture goes through OpenGalleryActivity and sets a changed
 * flag, and these flags plus the text watcher decide whether commit is enabled. Commit, or
 * confirming the save prompt on leaving, compresses each changed picture with Luban. The handler
 * then joins the compressed files, and postInfo sends one signed multipart request to
 * student/complete. On success the returned UserInfo is stored and the screen closes.
 */
package com.evvirio.student.my.activity;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.my.R;
import com.utils.BaseActivity;
import com.utils.SPUtils;
import com.utils.SignUtil;
import com.utils.UserInfoUtil;
import com.utils.bean.UserInfo;
import com.utils.dialog.GenderDialog;
import com.utils.dialog.NotifyDialog;
import com.utils.dialog.OpenGalleryActivity;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registered with ARouter under /my/personinfo; start() opens the same screen by explicit intent.
 */
@Route(path="/my/personinfo")
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, GenderDialog.OnOkClickLisenter {

    /**
     * Local path of the avatar picked in the gallery. It stays empty until a pick, and handleBack
     * compares it with the stored URL.
     */
    private String headPicPath = "";
    /**
     * Avatar URL from stored preferences, used as the baseline when handleBack checks for a new
     * avatar.
     */
    private String headPicUrl = "";
    /**
     * Nickname as loaded, kept so handleBack can detect an edit.
     */
    private String studentName = "";
    /**
     * Gender label as loaded: "女" for stored code 1, "男" for 2, and empty otherwise.
     */
    private String genderValue = "";

    /**
     * headPicChanged and faceChanged become true only when a picture is picked and are never reset
     * here. submit compresses and uploads exactly the pictures they mark.
     */
    private boolean headPicChanged = false;
    /**
     * hasHeadPic and hasFacePic mark a picture already stored in preferences; they only widen the
     * rule that enables commit.
     */
    private boolean hasHeadPic = false;
    private boolean faceChanged = false;
    private boolean hasFacePic = false;

    private EditText nickNameEdit;
    private TextView commitButton;
    private TextView genderText;
    private ImageView photoImage;
    private ImageView faceImage;

    /**
     * Compressed outputs from Luban. submit clears them, and the compress callbacks fill them
     * before the handler reads them.
     */
    private File headFile;
    private File faceFile;

    /**
     * Starts as the stored face URL and is overwritten with the local path of a newly picked face
     * picture, which submit then compresses.
     */
    private String facePicUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_person_info);

        initView();
    }

    private void initView(){

        photoImage = findViewById(R.id.photo);
        nickNameEdit = findViewById(R.id.nickName);
        findViewById(R.id.back).setOnClickListener(this);
        commitButton = findViewById(R.id.commit);
        genderText = findViewById(R.id.gender);
        faceImage = findViewById(R.id.faceImg);

        faceImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        findViewById(R.id.genderLayout).setOnClickListener(this);

        headPicUrl = SPUtils.getString("head_pic");
        if(!headPicUrl.isEmpty()){
            hasHeadPic = true;
        }
        // The placeholder drawable is shown while the avatar loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_my_user_photo);
        Glide.with(this).load(headPicUrl).apply(options).into(photoImage);

        studentName = SPUtils.getString("student_name");
        if(!studentName.isEmpty()){
            nickNameEdit.setText(studentName);
        }

        facePicUrl = SPUtils.getString("face_pic");
        if(!facePicUrl.isEmpty()){
            hasFacePic = true;
            Glide.with(this).load(facePicUrl).into(faceImage);
        }

        // The default 0, or any code other than 1 and 2, leaves both the label and genderValue
        // empty. postInfo maps the labels back to the same codes.
        int gender = SPUtils.getInt("gender", 0);
        if(gender == 1){
            genderText.setText("女");
            genderValue = "女";
        }else if(gender == 2){
            genderText.setText("男");
            genderValue = "男";
        }

        // Watchers are attached after the initial setText calls, so loading the stored values does
        // not run updateCommitButton.
        nickNameEdit.addTextChangedListener(textWatcher);
        genderText.addTextChangedListener(textWatcher);
    }

    /**
     * && binds tighter than ||, so commit is enabled when nickname and gender are both non-empty,
     * or when any picture flag is set. Example: an empty nickname with a stored avatar (hasHeadPic
     * true) still enables it, while an empty nickname with no pictures disables it.
     */
    private void updateCommitButton(){
        String nickName = nickNameEdit.getText().toString();
        String genderStr = genderText.getText().toString();

        if(nickName.length() > 0 && genderStr.length() > 0 || headPicChanged || hasHeadPic || faceChanged || hasFacePic){
            commitButton.setEnabled(true);
        }else{
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // When isClickFast() returns true the tap is dropped before any dialog or gallery opens.
        if(isClickFast()){
            return;
        }

        int id = v.getId();
        if(id == R.id.back){
            handleBack();
        }else if(id == R.id.commit){
            submit();
        }else if(id == R.id.genderLayout){
            // The dialog reports its choice through onOkClick, which sets genderText and so fires
            // the watcher.
            GenderDialog dialog = new GenderDialog(this);
            dialog.setOkClickLisenter(this);
            dialog.show();
        }else if(id == R.id.photo){
            // Request code 10 is the avatar and 11 the face picture; onActivityResult tells them
            // apart by these numbers.
            OpenGalleryActivity.startThisActivityForResult(this, 10, 1);
        }else if(id == R.id.faceImg){
            OpenGalleryActivity.startThisActivityForResult(this, 11, 1, true);
        }
    }

//    结束当前页面
    private void handleBack(){
        // Each check prompts only when the original and current values are both non-empty and
        // differ. Example: stored avatar URL "a" and picked path "b" prompts, but an unchanged
        // nickname with an empty stored name does not.
        if(!headPicUrl.isEmpty() && !headPicPath.isEmpty() && !headPicUrl.equals(headPicPath)){
            showSaveDialog();
            return;
        }
        String tempName = nickNameEdit.getText().toString();
        if(!studentName.isEmpty() && !tempName.isEmpty() && !studentName.equals(tempName)){
            showSaveDialog();
            return;
        }
        String gender = genderText.getText().toString();
        if(!genderValue.isEmpty() && !gender.isEmpty() && !genderValue.equals(gender)){
            showSaveDialog();
            return;
        }
        // A newly picked face photo is asked about too.
        if(faceChanged){
            showSaveDialog();
            return;
        }
        // Reached only when none of the checks found a change.
        finish();
    }

    /**
     * 开启人员信息界面
     */
    public static void start(Context context){
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onOkClick(String gender) {
        // Setting the text fires textWatcher, which re-evaluates the commit button.
        genderText.setText(gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only GALLERY_RESULT is read. Every result still reaches super at the end.
        if(requestCode == 10 && resultCode == OpenGalleryActivity.GALLERY_RESULT){
            List<PhotoInfo> selectedImgs = (List<PhotoInfo>) data.getSerializableExtra(OpenGalleryActivity.KEY_IMG_LIST);

            // Only the first selected photo is used, and an empty list leaves the previous choice
            // in place.
            if(selectedImgs.size() > 0){
                String filePath = selectedImgs.get(0).getPhotoPath();

                Glide.with(this).load(filePath).into(photoImage);
                // headPicPath is what submit compresses and what handleBack compares with the
                // stored URL.
                headPicPath = filePath;
                headPicChanged = true;
                updateCommitButton();
            }
        }else if(requestCode == 11 && resultCode == OpenGalleryActivity.GALLERY_RESULT){
            List<PhotoInfo> selectedImgs = (List<PhotoInfo>) data.getSerializableExtra(OpenGalleryActivity.KEY_IMG_LIST);

            if(selectedImgs.size() > 0){
                String filePath = selectedImgs.get(0).getPhotoPath();
                facePicUrl = filePath;
                Glide.with(this).load(filePath).into(faceImage);

                faceChanged = true;
                updateCommitButton();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

//    提交信息
    private void submit(){
        // The two compressions run independently and report through handler messages 1 and 2. When
        // both pictures changed, whichever finishes second sends the request. Files compressed for
        // an earlier attempt are dropped, so that only this attempt's files are sent.
        headFile = null;
        faceFile = null;
        if(headPicChanged){
            // Compression runs asynchronously. onSuccess stores the file and then posts message 1,
            // so the joining logic runs in handleMessage. On error only a toast is shown, and this
            // attempt sends no request.
            Luban.with(this).load(headPicPath).ignoreBy(100).setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            headFile = file;
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(PersonInfoActivity.this, "头像图片压缩出错", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }

        if(faceChanged){
            Luban.with(this).load(facePicUrl).ignoreBy(100).setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            faceFile = file;
                            handler.sendEmptyMessage(2);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(PersonInfoActivity.this, "头像图片压缩出错", Toast.LENGTH_SHORT).show();
                        }
                    }).launch();
        }

        // With no picture picked, the text fields are posted at once on a fresh builder.
        if(!headPicChanged && !faceChanged){
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            postInfo(builder);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // With only the avatar changed, it is sent at once. With both pictures
                    // changed, the request goes out only once faceFile is also set, so the earlier
                    // of the two messages does nothing and the later one sends both parts.
                    if(headPicChanged && !faceChanged){
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                        builder.addFormDataPart("headPic", headFile.getName(), RequestBody.create(MediaType.parse("image/*"), headFile));
                        postInfo(builder);
                    }else if(headPicChanged && faceChanged){
                        if(headFile != null && faceFile != null){
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            builder.addFormDataPart("headPic", headFile.getName(), RequestBody.create(MediaType.parse("image/*"), headFile));
                            builder.addFormDataPart("facePic", faceFile.getName(), RequestBody.create(MediaType.parse("image/*"), faceFile));
                            postInfo(builder);
                        }
                    }
                    break;
                case 2:
                    // Mirror of case 1 for the face picture. The null check again makes the later
                    // message the one that posts.
                    if(faceChanged && !headPicChanged){
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                        builder.addFormDataPart("facePic", faceFile.getName(), RequestBody.create(MediaType.parse("image/*"), faceFile));
                        postInfo(builder);
                    }else if(headPicChanged && faceChanged){
                        if(headFile != null && faceFile != null){
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            builder.addFormDataPart("headPic", headFile.getName(), RequestBody.create(MediaType.parse("image/*"), headFile));
                            builder.addFormDataPart("facePic", faceFile.getName(), RequestBody.create(MediaType.parse("image/*"), faceFile));
                            postInfo(builder);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 提交信息
     * @param builder 提交信息
     */
    private void postInfo(MultipartBody.Builder builder){
        // Every path adds the same text fields here, after any picture parts the caller already
        // added.
        String studentId = SPUtils.getString("student_id");

        builder.addFormDataPart("studentId", studentId);

        String gender = genderText.getText().toString();

        // sex starts at 2, so "男", an empty label or any other text all send 2; only "女" sends 1.
        int sex = 2;
        if(gender.equals("男")){
            sex = 2;
        }else if(gender.equals("女")){
            sex = 1;
        }

        builder.addFormDataPart("sex", sex + "");
        builder.addFormDataPart("nickName", nickNameEdit.getText().toString());

        // The signature covers studentId, sex, nickName and timestamp only, not the picture parts.
        // The same timestamp string goes into the form and the signed map, so the two agree.
        Map<String, Object> param = new HashMap<>();
        param.put("studentId", studentId);
        param.put("sex", sex + "");
        param.put("nickName", nickNameEdit.getText().toString());
        String timeStamp = String.valueOf(System.currentTimeMillis());
        param.put("timestamp", timeStamp);

        builder.addFormDataPart("timestamp", timeStamp);

        String sign = SignUtil.generateSignature(param);
        builder.addFormDataPart("sign", sign);

        NovateUtil.getNovate().rxUploadWithBody("updateInfo", "student/complete", builder.build(),
                new HttpCallBack(UserInfo.class) {
                    @Override
                    public void onSuccess(Object result) {
                        // The server's UserInfo replaces the stored profile before the screen
                        // closes.
                        UserInfoUtil.saveUserInfo((UserInfo) result);
                        showShortToast("提交成功");

                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure the screen stays open and the changed flags stay set, so a
                        // retry compresses and uploads the pictures again.
                        showLongToast(message);
                    }
                });
    }

//    展示保存信息对话框
    private void showSaveDialog(){
        NotifyDialog notifyDialog = new NotifyDialog(PersonInfoActivity.this);
        notifyDialog.setMsgInfo("是否保存更新的内容？");
        // Declining closes the screen without sending anything.
        notifyDialog.setCancelListener(new NotifyDialog.cancleClickLisenter() {
            @Override
            public void onCancleClick() {
                finish();
            }
        });
        notifyDialog.setOkClickLisenter(new NotifyDialog.OkClickLisenter() {
            @Override
            public void onOkClicked() {
                // Goes through submit() when a picture was picked, so that it is compressed and
                // sent. Otherwise a fresh form builder posts only the text fields.
                if(headPicChanged || faceChanged){
                    submit();
                }else{
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    postInfo(builder);
                }
            }
        });
        notifyDialog.show();
    }

    /**
     * Shared by the nickname field and the gender label; only afterTextChanged does anything.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateCommitButton();
        }
    };

    @Override
    public void onBackPressed() {
        handleBack();
    }
}
