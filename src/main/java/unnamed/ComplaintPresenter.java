/*
 * Builds a multipart form by hand. The text fields and a millisecond timestamp go into one map,
 * each entry becomes a form part, and a sign part is computed over that same map. Up to three
 * picture files follow under fixed field names. The finished body is uploaded, and the result or
 * failure message goes to the view.
 */
package unnamed;

import com.evvirio.student.home.bean.StateInfo;
import com.utils.BaseUrl;
import com.utils.SignUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends a complaint about a course with up to three pictures, as a multipart upload signed over
 * its text fields, as the other uploads are.
 */
public class ComplaintPresenter implements ComplaintContract.Presenter {
    /**
     * The position in the list of pictures selects the field name, so the first file is always
     * sent as complaintPicOne.
     */
    private static final String[] PICTURE_FIELDS = {"complaintPicOne", "complaintPicTwo", "complaintPicThree"};

    private final ComplaintContract.View view;

    public ComplaintPresenter(ComplaintContract.View view) {
        this.view = view;
    }

    @Override
    public void submitComplaint(String studentId, String courseId, String content, List<File> pictures) {
        // Only what is in this map is signed; the pictures are added to the body but never enter
        // it.
        Map<String, Object> signed = new HashMap<>();
        signed.put("studentId", studentId);
        signed.put("courseId", courseId);
        signed.put("complaintContent", content);
        // The timestamp is put into the map before signing, so it is covered by the sign.
        signed.put("timestamp", String.valueOf(System.currentTimeMillis()));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // HashMap order is unspecified, so the text parts may appear in any order. The form is
        // read by name, not by position.
        for (Map.Entry<String, Object> field : signed.entrySet()) {
            // String.valueOf turns a null content into the text "null" rather than skipping the
            // part.
            builder.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
        }
        // The sign is added after the loop and is not in the map, so it is never part of what it
        // signs.
        builder.addFormDataPart("sign", SignUtil.generateSignature(signed));
        // Both bounds apply. Five files send only the first three, and one file sends only
        // complaintPicOne.
        for (int i = 0; i < pictures.size() && i < PICTURE_FIELDS.length; i++) {
            File picture = pictures.get(i);
            builder.addFormDataPart(PICTURE_FIELDS[i], picture.getName(), RequestBody.create(MediaType.parse("image/*"), picture));
        }
        NovateUtil.getNovate().rxUploadWithBody("complaint", BaseUrl.COMPLAIN_COACH, builder.build(), new HttpCallBack(StateInfo.class) {
            @Override
            public void onSuccess(Object result) {
                view.showSubmitResult((StateInfo) result);
            }

            @Override
            public void onFail(String msg) {
                view.onFail(msg);
            }
        });
    }
}
