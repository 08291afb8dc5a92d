/*
 * Collects a complaint about one course: a text description plus photos picked from a gallery
 * screen. start passes the course id as the "courseId" extra, and initViews reads it back.
 * Submitting shows a wait dialog and compresses any chosen photos with Luban into the external
 * cache directory. It then hands the student id from SPUtils, the course id, the text and the
 * compressed files to ComplaintPresenter. Replies arrive in showSubmitResult or onFail, and both
 * hide the dialog.
 */
package com.evvirio.student.home.activity.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.evvirio.student.home.R;
import com.evvirio.student.home.bean.StateInfo;
import com.ruffian.library.widget.RTextView;
import com.utils.BaseActivity;
import com.utils.InputComplateValite;
import com.utils.SPUtils;
import com.utils.TitleBarView;
import com.utils.dialog.OpenGalleryActivity;
import com.utils.imageselect.ImageSelectView;
import com.utils.waitdialog.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.bumptech.glide.Glide;
import unnamed.ComplaintContract;
import unnamed.ComplaintPresenter;

public class ComplaintActivity extends BaseActivity  implements View.OnClickListener, ComplaintContract.View {

    private TitleBarView titleBar;
    private EditText problemDesc;
    private ImageSelectView imageSelectView;
    private RTextView submitButton;
    private ComplaintContract.Presenter presenter;
    private WaitDialog waitDialog;
    private InputComplateValite inputValidator;
    /**
     * Output of the current submit's compression run. It is cleared at the start of each submit
     * and passed on once it holds one file per selected image, or passed empty when no image was
     * chosen.
     */
    private List<File> compressedFiles = new ArrayList<>();
    /**
     * Id of the course under complaint, read from the "courseId" extra that start sets.
     */
    private String courseId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question_complaint);
        presenter = new ComplaintPresenter(this);

        initViews();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titleView);
        problemDesc = findViewById(R.id.problemDesc);
        imageSelectView = findViewById(R.id.imageSelectView);
        submitButton = findViewById(R.id.submitRequest);

        submitButton.setOnClickListener(this);
        imageSelectView.setSelectViewLisenter(imageSelectListener);
        // Taps on the root view and on the question description area close the soft keyboard.
        findViewById(R.id.rootView).setOnClickListener(this);
        findViewById(R.id.questionDes).setOnClickListener(this);

        waitDialog = new WaitDialog(this);
        titleBar.setActivity(this);
        inputValidator = new InputComplateValite();
        inputValidator.addEditText(problemDesc).addStateChangeView(submitButton);
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    public void onClick(View view) {
        // When isClickFast reports a fast repeat, the tap is dropped, so a burst of taps on submit
        // does not send several complaints.
        if(isClickFast()) {
            return;
        }
        int id = view.getId();
        if(id == R.id.submitRequest) {
            submit();
        } else if(id == R.id.rootView || id == R.id.questionDes) {
            hideKeyboard();
        }
    }

    /**
     * Entry point for other screens; CourseDetailActivity passes its course id here as a string.
     */
    public static void start(Context context, String courseId) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is only hidden while the input method is active; problemDesc's window token
        // identifies this window.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(problemDesc.getWindowToken(), 0);
        }
    }

    @Override
    public void showSubmitResult(StateInfo state) {
        waitDialog.hide();
        switch (state.getStatus()) {
            case 0:
                showShortToast("提交成功");
                ComplaintActivity.this.finish();
                break;
            case 1:
                showShortToast("不是进行中课程");
                break;
            case 2:
                showShortToast("已经投诉过该课程");
        }
    }

    @Override
    public void onFail(String msg) {
        waitDialog.hide();
        showLongToast(msg);
    }

    private ImageSelectView.ImageSelectViewLisenter imageSelectListener = new ImageSelectView.ImageSelectViewLisenter() {
        @Override
        public void onAddClicked(int currentSize) {
            hideKeyboard();
            // Request code 10 is used, and the last argument is 3 minus the images already
            // selected, e.g. 1 when two are chosen.
            OpenGalleryActivity.startThisActivityForResult(ComplaintActivity.this, 10, 3 - imageSelectView.getImageList().size());
        }

        @Override
        public void onSetPhotoResouce(ImageView imageView, String path, boolean isLocal) {
            // For local paths, any earlier Glide request on this ImageView is cleared before the
            // new load starts.
            if(isLocal) {
                Glide.with(ComplaintActivity.this).clear(imageView);
            }
            Glide.with(ComplaintActivity.this).load(path).into(imageView);
        }

        @Override
        public void cancleLoadImg(ImageView imageView) {
            Glide.with(ComplaintActivity.this).clear(imageView);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only GALLERY_RESULT carries the picked photos under KEY_IMG_LIST. Any other result adds
        // nothing.
        if(resultCode == OpenGalleryActivity.GALLERY_RESULT) {
            // The extra is cast unchecked to List<PhotoInfo>, and each photo's path is appended to
            // the selection view in list order.
            List<PhotoInfo> photoInfoList = (List<PhotoInfo>) data.getSerializableExtra(OpenGalleryActivity.KEY_IMG_LIST);
            for (PhotoInfo item : photoInfoList) {
                imageSelectView.addImage(item.getPhotoPath());
            }
        }
    }

    /**
     * The presenter is reached on one of two paths: with images, only after the last compression
     * callback succeeds; without images, at once with the freshly cleared empty list.
     */
    private void submit() {
        compressedFiles.clear();
        waitDialog.show();

        if(imageSelectView.getImageList().size() > 0) {
            // Luban leaves files under the 100 KB ignoreBy threshold uncompressed but still
            // reports them through onSuccess, so every selected image produces one callback.
            Luban.with(this)
                    .load(imageSelectView.getImageList())
                    .ignoreBy(100)
                    .setTargetDir(getExternalCacheDir().getAbsolutePath())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // onSuccess runs once per image, and the list grows until its size
                            // equals the selected image count; e.g. with three images, the third
                            // success triggers the upload.
                            compressedFiles.add(file);
                            if(compressedFiles.size() == imageSelectView.getImageList().size()) {
                                String studentId = SPUtils.getString("student_id");
                                String desc = problemDesc.getText().toString();
                                presenter.submitComplaint(studentId, courseId, desc, compressedFiles);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression hides the dialog and shows a toast. The list
                            // can then never reach the image count, so no submission follows from
                            // this run.
                            waitDialog.hide();
                            showLongToast("图片压缩错误");
                        }
                    }).launch();
        } else {
            // With no images, the complaint is sent without attachments.
            String studentId = SPUtils.getString("student_id");
            String desc = problemDesc.getText().toString();
            presenter.submitComplaint(studentId, courseId, desc, compressedFiles);
        }
    }
}
