/*
 * Checks the app's HTTP layer against the backend: each test builds version-check parameters,
 * posts them through NovateUtil's client, and waits until the callback has recorded an answer. The
 * three references are shared between the callback, which runs on the main looper, and the test
 * thread. success or failure holds the payload, and done is what Backend.await polls. Both
 * branches set done so that a failing call also ends the wait. A test that posts twice must clear
 * done in between, or the second wait returns at once.
 */
package com.utils.http;

import com.evvirio.student.bean.APPVersionInfo;
import com.evvirio.student.bean.GsonVersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.AppTestRunner;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(AppTestRunner.class)
public class HttpLayerTest {
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();
    private final AtomicReference<Object> done = new AtomicReference<>();

    private Map<String, Object> versionParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("source", "android");
        map.put("version_no", "1.5");
        // Signing happens after the other entries are put, so any entry changed later no longer
        // matches the sign.
        NovateUtil.addSingInfo(map);
        return map;
    }

    private void post(String path, Map<String, Object> params) {
        NovateUtil.getNovate().rxPost(path, params, new HttpCallBack<GsonVersionInfo>(GsonVersionInfo.class) {
            @Override
            public void onSuccess(GsonVersionInfo obj) {
                success.set(obj);
                done.set(obj);
            }

            @Override
            public void onFail(String msg) {
                // String.valueOf turns a null message into the text "null", so failure is never
                // null once this branch ran.
                failure.set(String.valueOf(msg));
                done.set(msg);
            }
        });
        // Blocks the test thread while idling the main looper, where this callback is delivered.
        Backend.await(done);
    }

    @Test
    public void versionCheckAsMainActivityMakesItGetsTheNewestStoredVersion() {
        // The store is reset first, so changes made by other tests cannot alter which version is
        // newest.
        Backend.fresh();
        post("index/current_version", versionParams());

        // The failure text goes into the assertion message, so a call that failed shows its reason
        // instead of a bare null.
        assertNotNull("failed: " + failure.get(), success.get());
        APPVersionInfo version = ((GsonVersionInfo) success.get()).getVersion();
        assertEquals("1.6", version.getVs_versionNo());
        assertEquals("1", version.getVs_isTips());
        assertEquals("0", version.getVs_isForce());
        assertEquals(1, version.getVs_LoginAgain());
        assertEquals("http://127.0.0.1/download/student-1.6.apk", version.getVs_url());
    }

    @Test
    public void aBadSignAndAnUnknownPathComeBackThroughOnFail() {
        Map<String, Object> params = versionParams();
        // Changed after versionParams signed the map, so the sign no longer fits the values and
        // the backend answers through onFail.
        params.put("version_no", "1.4");
        post("index/current_version", params);
        assertEquals("签名错误", failure.get());

        // Both are cleared, or the second post's wait would end at once on the first answer and
        // the check would read the old message.
        failure.set(null);
        done.set(null);
        post("index/no_such_path", versionParams());
        assertEquals("HTTP 404", failure.get());
    }
}
