/*
 * Collects a student's real name, ID number and three pictures (ID front, ID back, face), then
 * uploads them as one signed multipart request to student/real. The stored certificationStatus
 * picks the mode. With 0, this is a first submission that needs every field and picture. With any
 * other value, the existing record is loaded from the server and changed parts can be resent; 1
 * locks every input, and 2 leaves only the face picture open. Commit runs a chain of compress
 * steps (front, back, face), each calling the next from its Luban callback, and the last one calls
 * submit.
 */
package com.evvirio.student.my.activity;

import com.bumptech.glide.Glide;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvirio.student.my.R;
import com.evvirio.student.my.bean.GsonCertifiCation;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.SignUtil;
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
 * Registered with ARouter under /my/realname.
 */
@Route(path = "/my/realname")
public class RealNameAuthenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The selected flags gate the first-time commit. When a certification exists, the changed
     * flags decide which pictures are compressed and sent. Each pick sets both together, and
     * neither is cleared here.
     */
    private boolean frontSelected;
    private boolean behindSelected;
    private boolean faceSelected;

    /**
     * True whenever the stored certificationStatus is non-zero. It switches both the commit rule
     * and which pictures are uploaded.
     */
    private boolean hasCertification = false;

    private boolean frontChanged = false;
    private boolean behindChanged = false;
    private boolean faceChanged = false;

    /**
     * Local paths of picked pictures, read by the compress steps; null until a picture is picked.
     */
    private String frontPath;
    private String behindPath;
    private String facePath;

    /**
     * Compressed copies set by the chain's Luban callbacks and read by submit.
     */
    private File frontFile;
    private File behindFile;
    private File faceFile;

    private EditText nameEdit;
    private EditText idNoEdit;

    private RTextView commitButton;

    private ImageView frontImage;
    private ImageView behindImage;
    private ImageView faceImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_realname_authen);

        initView();
    }

    private void initView(){
        findViewById(R.id.back).setOnClickListener(this);
        commitButton = findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        nameEdit = findViewById(R.id.name);
        idNoEdit = findViewById(R.id.idNo);

        frontImage = findViewById(R.id.frontImg);
        behindImage = findViewById(R.id.behindImg);
        faceImage = findViewById(R.id.faceImg);

        frontImage.setOnClickListener(this);
        behindImage.setOnClickListener(this);
        faceImage.setOnClickListener(this);

        // The wait dialog shown before loadCertification is hidden in both of its callbacks.
        int authentication = SPUtils.getInt("certificationStatus", 0);
        if(authentication != 0){
            hasCertification = true;

            showWaitDialog();
            loadCertification();
        }else{
            nameEdit.addTextChangedListener(textWatcher);
            idNoEdit.addTextChangedListener(textWatcher);
        }

        // Status 2 locks the text fields and ID pictures but leaves the face picture clickable, so
        // only that picture can be replaced.
        if(authentication == 1){ // 认证中
            nameEdit.setEnabled(false);
            idNoEdit.setEnabled(false);

            frontImage.setClickable(false);
            behindImage.setClickable(false);
            faceImage.setClickable(false);
        }else if(authentication == 2){
            nameEdit.setEnabled(false);
            idNoEdit.setEnabled(false);

            frontImage.setClickable(false);
            behindImage.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back){
            finish();
        }else if(id == R.id.commit){
            // Commit starts the compress chain rather than calling submit directly.
            processFrontPic();
        }else if(id == R.id.frontImg){
            // Request codes 10, 11 and 12 map to front, back and face in onActivityResult.
            OpenGalleryActivity.startThisActivityForResult(this, 10, 1, true);
        }else if(id == R.id.behindImg){
            OpenGalleryActivity.startThisActivityForResult(this, 11, 1, true);
        }else if(id == R.id.faceImg){
            OpenGalleryActivity.startThisActivityForResult(this, 12, 1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result other than GALLERY_RESULT, or an empty selection, returns before any flag
        // changes. Only the first photo is used.
        if(resultCode != OpenGalleryActivity.GALLERY_RESULT)return;
        List<PhotoInfo> selectedImgs = (List<PhotoInfo>) data.getSerializableExtra(OpenGalleryActivity.KEY_IMG_LIST);

        if(selectedImgs.size() == 0)return;

        String filePath = selectedImgs.get(0).getPhotoPath();
        switch (requestCode){
            case 10:
                Glide.with(this).load(filePath).into(frontImage);
                frontSelected = true;

                frontPath = filePath;

                frontChanged = true;
                break;
            case 11:
                Glide.with(this).load(filePath).into(behindImage);
                behindSelected = true;

                behindPath = filePath;

                behindChanged = true;
                break;
            case 12:
                Glide.with(this).load(filePath).into(faceImage);
                faceSelected = true;

                facePath = filePath;

                faceChanged = true;
                break;
        }

        updateCommitButton();
    }

    /**
     * A first submission needs both text fields and all three pictures. With a certification, &&
     * binds tighter than ||, so commit is enabled when both text fields are non-empty or any
     * picture changed. Example: an emptied ID field plus a newly picked face picture still enables
     * commit.
     */
    private void updateCommitButton(){
        String name = nameEdit.getText().toString();
        String idNo = idNoEdit.getText().toString();

        if(!hasCertification){
            if(!name.isEmpty() && !idNo.isEmpty() && frontSelected && behindSelected && faceSelected){
                commitButton.setEnabled(true);
            }else{
                commitButton.setEnabled(false);
            }
        }else{
            if(!name.isEmpty() && !idNo.isEmpty() || frontChanged || behindChanged || faceChanged){
                commitButton.setEnabled(true);
            }else{
                commitButton.setEnabled(false);
            }
        }
    }

    private void submit(){
        // Runs only at the end of the chain, after every picture that must be sent has been
        // compressed.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("studentId", SPUtils.getString("student_id"));

        String realName = nameEdit.getText().toString();
        builder.addFormDataPart("realName", realName);

        String identityNum = idNoEdit.getText().toString();
        builder.addFormDataPart("identityNum", identityNum);

        // The inclusion rule (no certification, or the picture changed) is the same rule the chain
        // uses to compress, so every file read here was set by a compression.
        if(!hasCertification || frontChanged)builder.addFormDataPart("identityFrontPic", frontFile.getName(), RequestBody.create(MediaType.parse("image/*"), frontFile));
        if(!hasCertification || behindChanged)builder.addFormDataPart("identityContraryPic", behindFile.getName(), RequestBody.create(MediaType.parse("image/*"), behindFile));
        if(!hasCertification || faceChanged)builder.addFormDataPart("facePic", faceFile.getName(), RequestBody.create(MediaType.parse("image/*"), faceFile));

        // The signed map holds studentId, realName, identityNum and timestamp; picture parts are
        // not signed. The timestamp string is shared with the form part.
        Map<String, Object> param = new HashMap<>();
        param.put("studentId", SPUtils.getString("student_id"));
        param.put("realName", realName);
        param.put("identityNum", identityNum);
        String time = String.valueOf(System.currentTimeMillis());
        param.put("timestamp", time);

        builder.addFormDataPart("timestamp", time);
        builder.addFormDataPart("sign", SignUtil.generateSignature(param));
        NovateUtil.getNovate().rxUploadWithBody("realName", "student/real", builder.build(),
                new HttpCallBack(String.class) {
            @Override
            public void onSuccess(Object result) {
                hideWaitDialog();
                showShortToast("提交成功");
                // Stores status 1 locally, so the next time the screen opens it loads the record
                // with every input locked.
                SPUtils.putInt("certificationStatus", 1);
                finish();
            }

            @Override
            public void onFail(String message) {
                hideWaitDialog();
                showLongToast(message);
            }
        });
    }

    private void loadCertification(){
        Map<String, Object> param = new HashMap<>();
        param.put("studentId", SPUtils.getString("student_id"));

        NovateUtil.addSingInfo(param);
        NovateUtil.getNovate().rxPost(BaseUrl.CERTIFICATION_INFO, param,
                new HttpCallBack(GsonCertifiCation.class) {
                    @Override
                    public void onSuccess(Object result) {
                        // Loaded pictures are only displayed; no path or flag is set, so they are
                        // not resent on commit unless the user replaces them.
                        GsonCertifiCation.CertificationInfo info = ((GsonCertifiCation) result).getCertification();

                        nameEdit.setText(info.getStudent_name());
                        idNoEdit.setText(info.getId_number());

                        Glide.with(RealNameAuthenActivity.this).load(info.getIdentity_front_pic()).into(frontImage);
                        Glide.with(RealNameAuthenActivity.this).load(info.getIdentity_contrary_pic()).into(behindImage);
                        Glide.with(RealNameAuthenActivity.this).load(info.getFace_pic()).into(faceImage);

                        // Watchers are attached after setText, so filling in the loaded values
                        // does not run updateCommitButton.
                        nameEdit.addTextChangedListener(textWatcher);
                        idNoEdit.addTextChangedListener(textWatcher);

                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(String message) {
                        hideWaitDialog();
                        showLongToast(message);
                    }
                });
    }

    private void processFrontPic(){
        // The wait dialog opened here stays up until the request sent by submit() returns, or
        // until a compression fails.
        showWaitDialog();
        // With a certification and an unchanged picture, this step passes straight to the next
        // one; otherwise it compresses the picture and continues from onSuccess. Any onError hides
        // the dialog and ends the chain before submit.
        if(hasCertification && !frontChanged){
            processBehindPic();
        }else{
            Luban.with(this).load(frontPath).ignoreBy(100).setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The next step is called from the callback, so the steps run one
                            // after another.
                            frontFile = file;
                            processBehindPic();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideWaitDialog();
                            showLongToast("图片压缩错误");
                        }
                    }).launch();
        }
    }

    private void processBehindPic(){
        // Same skip rule as the front step, applied to the back picture.
        if(hasCertification && !behindChanged){
            processFacePic();
        }else{
            Luban.with(this).load(behindPath).ignoreBy(100).setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            behindFile = file;
                            processFacePic();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideWaitDialog();
                            showLongToast("图片压缩错误");
                        }
                    }).launch();
        }
    }

    private void processFacePic(){
        // Last step: calls submit either directly or after compressing the face picture.
        if(hasCertification && !faceChanged){
            submit();
        }else{
            Luban.with(this).load(facePath).ignoreBy(100).setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            faceFile = file;
                            submit();
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideWaitDialog();
                            showLongToast("图片压缩错误");
                        }
                    }).launch();
        }
    }

    /**
     * Attached to both text fields; only afterTextChanged does anything.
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
}
