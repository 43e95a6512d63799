/*
 * Converts JSON text or files into maps, lists and objects using one shared Gson and one shared
 * JsonParser. The file overloads read through FileUtil, and objToFile writes through it. Parse
 * failures do not throw: the parse methods return whatever was collected before the error, and
 * fromJson returns null.
 */
package com.melveren.utillibrary;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    public static Gson gson = new Gson();
    public static JsonParser parser = new JsonParser();

    /**
     * Every value in the top-level object must itself be a JSON object. A primitive or array value
     * fails the cast, and the entries added before it are kept in the returned map.
     */
    public static <V> Map<String, V> toMap(String jsonString, Class<V> clazz) {
        Map<String, V> map = new ArrayMap<>();
        try {
            JsonObject jsonObject = parser.parse(jsonString).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                JsonObject value = (JsonObject) entry.getValue();
                map.put(key, gson.fromJson(value, clazz));
            }
        } catch (Exception e) {
            // The exception is reported through CrashReport and not rethrown, so callers always
            // receive a map.
            CrashReport.postCatchedException(e);
        }
        return map;
    }

    /**
     * Elements are converted in order. The first element that fails stops the loop, and the
     * earlier elements are kept.
     */
    public static <T> List<T> toList(String jsonString, Class<T> clazz) {
        List<T> lst = new ArrayList<T>();
        try {
            JsonArray jsonArray = parser.parse(jsonString).getAsJsonArray();
            for (JsonElement je : jsonArray) {
                lst.add(gson.fromJson(je, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * A null or missing file gives an empty map. An unreadable file passes null text, which the
     * string overload's catch turns into an empty map.
     */
    public static <T> Map<String, T> toMap(File file, Class<T> clazz) {
        if (file != null && file.exists())
            return toMap(FileUtil.readFileString(file), clazz);
        else
            return new ArrayMap<>();
    }

    public static <T> List<T> toList(File file, Class<T> clazz) {
        if (file != null && file.exists())
            return toList(FileUtil.readFileString(file), clazz);
        else
            return new ArrayList<>();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static boolean objToFile(File file, Object object) {
        return FileUtil.writeStringToFile(toJson(object), file);
    }

    public static <T> T fromJson(File file, Class<T> clz) {
        return fromJson(FileUtil.readFileString(file), clz);
    }

    /**
     * Returns null when parsing fails, and also when json is null.
     */
    public static <T> T fromJson(String json, Class<T> clz) {
        try {
            return gson.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }
}
