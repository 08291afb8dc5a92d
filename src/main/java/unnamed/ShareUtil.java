/*
 * Builds a web share with a title, description and thumbnail and sends it to WeChat through
 * ShareAction. The outcome is reported with a short toast on the given activity.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page to WeChat through Umeng, with its title, description and picture.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static void share(final Activity activity, String url, String title, String description, String imageUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // The thumbnail is given as a URL, and the share library handles fetching it.
        web.setThumb(new UMImage(activity, imageUrl));
        // The platform is fixed to WEIXIN, so no chooser is shown.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Success, failure and cancellation each show exactly one toast. The start
                        // of a share shows nothing.
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        // The library's own error message is appended to the failure text.
                        Toast.makeText(activity, "分享失败：" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                    }
                })
                .share();
    }
}
