/*
 * Sends a POST that carries only the fields added by addSingInfo and passes the entire city answer
 * to the view. No local filtering or caching happens here. Every call makes a new request, and its
 * result goes to showCities or, on failure, to onFail.
 */
package unnamed;

import com.evvirio.student.home.bean.GsonCityInfo;
import com.utils.BaseUrl;
import com.utils.http.HttpCallBack;
import com.utils.http.NovateUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the cities the service runs in, all in one answer.
 */
public class ChooseCityPresenter implements ChooseCityContract.Presenter {
    private final ChooseCityContract.View view;

    public ChooseCityPresenter(ChooseCityContract.View view) {
        this.view = view;
    }

    @Override
    public void loadCities() {
        Map<String, Object> params = new HashMap<>();
        // The map starts empty, so the request carries nothing but what this call adds.
        NovateUtil.addSingInfo(params);
        NovateUtil.getNovate().rxPost(BaseUrl.CITY_LIST, params, new HttpCallBack(GsonCityInfo.class) {
            @Override
            public void onSuccess(Object result) {
                // The whole answer object is passed on, leaving the view to choose what it reads
                // from it.
                view.showCities((GsonCityInfo) result);
            }

            @Override
            public void onFail(String msg) {
                view.onFail(msg);
            }
        });
    }
}
