/*
 * A singleton on the main thread logs each operation's result with its sequence number. For alias
 * results only, a timeout with a known alias schedules one new setAlias call after 60 × 1000 =
 * 60,000 ms. It reuses the same sequence and alias, so the later result can be matched to the
 * first request.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Takes the results of the push service's tag, alias and mobile-number operations: each is
 * logged, and an alias operation that timed out (6002) is tried again a minute later.
 */
public final class JPushOperatorHelper {
    private static final String TAG = "JPushOperatorHelper";
    private static final int ERROR_TIMEOUT = 6002;
    private static final JPushOperatorHelper INSTANCE = new JPushOperatorHelper();

    /**
     * The handler is bound to the main looper, so the delayed retry runs on the main thread
     * whichever thread delivered the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private JPushOperatorHelper() {
    }

    public static JPushOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void onAliasOperatorResult(final Context context, final JPushMessage message) {
        log("alias", message);
        // Without an alias there is nothing to resend, so a timeout on a missing alias is only
        // logged.
        if (message.getErrorCode() == ERROR_TIMEOUT && message.getAlias() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The context and message are captured from the callback and used a minute
                    // later.
                    JPushInterface.setAlias(context, message.getSequence(), message.getAlias());
                }
            }, 60 * 1000);
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private static void log(String operation, JPushMessage message) {
        // Error code 0 is logged at info level as a success. Any other code is logged at error
        // level along with the code.
        if (message.getErrorCode() == 0) {
            LogUtil.info(TAG, operation + " operation " + message.getSequence() + " succeeded");
        } else {
            LogUtil.error(TAG, operation + " operation " + message.getSequence() + " failed, code " + message.getErrorCode());
        }
    }
}
