/*
 * Parses a JSON response envelope into ReponseInfo while keeping the generic payload type. It
 * builds the parameterized Type at runtime from a raw class and its type arguments, so Gson fills
 * data with T or List<T> and not with untyped maps.
 */
package com.utils.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    public static <T> ReponseInfo<T> fromJsonObject(String json, Class<T> t) {
        Type type = new ParameterizedTypeImpl(ReponseInfo.class, new Class[]{t});
        return new Gson().fromJson(json, type);
    }

    public static <T> ReponseInfo<List<T>> fromJsonArray(String json, Class<T> t) {
        Type listType = new ParameterizedTypeImpl(List.class, new Class[]{t});
        // The list type is nested as the single type argument, which gives ReponseInfo<List<T>>.
        Type reponseType = new ParameterizedTypeImpl(ReponseInfo.class, new Type[]{listType});

        return new Gson().fromJson(json, reponseType);
    }
}
