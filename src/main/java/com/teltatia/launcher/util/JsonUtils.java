/*
 * Static wrappers around one shared Gson instance; the parse methods swallow every exception and
 * return null, so callers must check for null.
 */
package com.teltatia.launcher.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers. A parse of empty or broken text gives null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text must be a JSON array; an object, malformed input or any element that fails to
     * convert makes the whole result null rather than a partial list.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        try {
            List<T> list = new ArrayList<>();
            for (com.google.gson.JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, cls));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gson writes a null argument as the text 'null'.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The text of an asset file, or "" when it cannot be read.
     */
    public static String readJson(Context context, String assetName) {
        // Read as UTF-8 in 4096-char chunks; a missing asset and an empty one both give '', so
        // callers cannot tell them apart.
        try (InputStream input = context.getAssets().open(assetName);
             Reader reader = new InputStreamReader(input, "UTF-8")) {
            StringWriter out = new StringWriter();
            char[] buffer = new char[4096];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
