/*
 * Loads a page of recommended combos for a type and the stored city code, adding the student ID
 * only when one is known. It passes the RcdComboInfo reply to showRecommendCombos, or the error to
 * onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.RcdComboInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class RecommendComboPresenter implements RecommendComboContract.Presenter {

    private RecommendComboContract.View2 view;

    public RecommendComboPresenter(RecommendComboContract.View2 view) {
        this.view = view;
    }

    @Override
    public void getRecommendCombos(int indexId, int page) {
        Map<String, Object> baseParams = new HashMap<>();
        // The ID is parsed to a long so it is sent as a number. A non-empty value that is not
        // digits, such as "abc", throws NumberFormatException before any request is made.
        if(!UserInfoUtil.getStudentId().isEmpty()){
            baseParams.put("studentId", Long.parseLong(UserInfoUtil.getStudentId()));
        }
        // indexId is sent under the key type.
        baseParams.put("type", indexId);
        baseParams.put("cityId", SPUtils.getString("city_code"));
        baseParams.put("page", page);
        NovateUtil.addSingInfo(baseParams);
        NovateUtil.getNovate().rxPost(BaseUrl.GET_PACKAGE_LIST, baseParams, new HttpCallBack(RcdComboInfo.class) {
            @Override
            public void onFail(String message) {
                view.onFail(message);
            }

            @Override
            public void onSuccess(Object gsonObject) {
                view.showRecommendCombos((RcdComboInfo) gsonObject);
            }
        });
    }
}
