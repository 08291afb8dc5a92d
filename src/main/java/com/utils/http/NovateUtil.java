/*
 * Keeps one shared Novate client, built with Url as its base on the first getNovate call under the
 * class lock and reused after that. init must run before that first call, because the builder
 * reads appContext. Later changes to Url do not reach a client that already exists.
 */
package com.utils.http;

import android.content.Context;

import com.tamic.novate.Novate;
import com.utils.SignUtil;

import java.util.Map;

public class NovateUtil {
    public static String Url = System.getProperty("api.url", "http://203.0.113.1:9002/v2x/");

    private static Novate novate = null;
    private static Context appContext;

    public static Novate getNovate(){
        synchronized (NovateUtil.class){
            if(novate == null){
                novate = new Novate.Builder(appContext.getApplicationContext())
                        .connectTimeout(30)
                        .baseUrl(Url)
                        .addLog(true)
                        .build();
            }

            return novate;
        }
    }

    public static void addSingInfo(Map<String, Object> params)
    {
        // The timestamp is added before signing, so the signature covers it.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("sign", SignUtil.generateSignature(params));
    }

    public static void init(Context context){appContext = context;}
}
