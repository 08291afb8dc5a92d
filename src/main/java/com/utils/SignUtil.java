/*
 * Builds the request signature as the MD5 of a sorted, joined parameter string.
 */
package com.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    /**
     * The request signature: every param but "sign" itself, null values left out, sorted by
     * name and joined as name=value with "&amp;", then {@link Md5Util#strToMd5_32}.
     */
    public static String generateSignature(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in String order, which is case-sensitive. For example, {b=2, a=1,
        // sign=x, c=null} joins to "a=1&b=2" before hashing; values are written with their
        // toString.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.strToMd5_32(text.toString());
    }
}
