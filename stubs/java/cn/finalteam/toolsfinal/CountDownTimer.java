/*
 * Stand-in for toolsfinal (cn.finalteam.toolsfinal), which no registry serves: a countdown with
 * a tick every interval and a finish, handed on to the platform's own CountDownTimer.
 */
package cn.finalteam.toolsfinal;

public abstract class CountDownTimer extends android.os.CountDownTimer {
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
