/*
 * Fetches the home screen's data: recommended combos, banners, vertical banners and a big-class
 * record. It also binds a teacher. Each method builds a parameter map, signs it and posts it to
 * its own endpoint. The parsed body then goes to the matching view method, or the error text goes
 * to view.onFail. No call waits for another, so results may arrive in any order.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonBannerList;
import com.evvirio.student.home.bean.GsonBigClassInfo;
import com.evvirio.student.home.bean.HomeVerticalBanner;
import com.evvirio.student.home.bean.RcdComboInfo;
import com.utils.BaseUrl;
import com.utils.SPUtils;
import com.utils.UserInfoUtil;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

public class HomePresenterImpl implements HomeContract.HomePresenter {

    /**
     * Target of every callback. It is assigned once in the constructor, and callbacks may run
     * after the calling method has returned.
     */
    private HomeContract.HomeView view;

    public HomePresenterImpl(HomeContract.HomeView view) {
        this.view = view;
    }

    /**
     * 加载推荐的组合列表
     */
    @Override
    public void loadRecommendCombos(String cityId,int page) {
        Map<String, Object> map = new HashMap<>();
        // When the id from UserInfoUtil is empty, the studentId field is left out entirely.
        if(!UserInfoUtil.getStudentId().isEmpty()){
            // Sent as a number, so a non-numeric id makes Long.parseLong throw
            // NumberFormatException before any request goes out.
            map.put("studentId", Long.parseLong( UserInfoUtil.getStudentId()));
        }
        // type is fixed at 4 for this list request.
        map.put("type", 4);
        map.put("cityId",cityId);
        map.put("page",page);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.GET_PACKAGE_LIST, map, new HttpCallBack<RcdComboInfo>(RcdComboInfo.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(RcdComboInfo info) {
                view.showRecommendCombos(info);
            }
        });
    }

    /**
     * 首页加载广告位信息
     */
    @Override
    public void loadBanners(String cityId) {
        Map<String, Object> map = new HashMap<>();
        // Unlike the combo request, studentId is always sent here, as whatever string stored
        // preferences return.
        map.put("studentId", SPUtils.getString("student_id"));
        map.put("cityId",cityId);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.BANNER_LIST, map, new HttpCallBack<GsonBannerList>(GsonBannerList.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(GsonBannerList gsonBannerList) {
                view.showBanners(gsonBannerList);
            }
        });
    }

    @Override
    public void loadBigClassInfo(String bigClassId) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", SPUtils.getString("student_id"));
        map.put("bigClassId", bigClassId);
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.DA_KE, map, new HttpCallBack<GsonBigClassInfo>(GsonBigClassInfo.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(GsonBigClassInfo info) {
                view.showBigClassInfo(info);
            }
        });
    }


    /**
     * 绑定老师
     */
    @Override
    public void bindTeacher(String teacherId) {
        Map<String, Object> map = new HashMap<>();
        map.put("studentId", SPUtils.getString("student_id"));
        map.put("teacherId", teacherId);
        NovateUtil.addSingInfo(map);
        // The body is read as a plain String and then ignored; success alone triggers
        // onBindSuccess.
        NovateUtil.getNovate().rxPost(BaseUrl.BIND_TEACHER, map, new HttpCallBack<String>(String.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(String s) {
                view.onBindSuccess();
            }
        });
    }

    @Override
    public void loadVerticalBanners(String cityId) {
        Map<String, Object> map = new HashMap<>();
        // Both fields are optional here and each is put only when non-empty. The student id stays
        // a string, unlike the number parsed in loadRecommendCombos.
        if(!UserInfoUtil.getStudentId().isEmpty()){
            map.put("studentId", UserInfoUtil.getStudentId());
        }

        // cityId must not be null, since isEmpty is called on it directly.
        if(!cityId.isEmpty()){
            map.put("cityId", cityId);
        }
        NovateUtil.addSingInfo(map);
        NovateUtil.getNovate().rxPost(BaseUrl.HOME_PAGE_VERTICAL_BANNER, map, new HttpCallBack<HomeVerticalBanner>(HomeVerticalBanner.class) {
            @Override
            public void onFail(String error) {
                view.onFail(error);
            }

            @Override
            public void onSuccess(HomeVerticalBanner gsonNewHomeList) {
                view.showVerticalBanners(gsonNewHomeList);
            }
        });
    }
}
