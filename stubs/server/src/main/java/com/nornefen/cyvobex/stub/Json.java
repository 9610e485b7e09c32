// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// JSON helpers: building objects, reading request fields, the status envelope and money formatting.
package com.nornefen.cyvobex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Map;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** Builds an object from key/value pairs; values go through {@link #tree}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object it : items) a.add(tree(it));
        return a;
    }

    static JsonArray arr(Object... items) {
        return arr(java.util.Arrays.asList(items));
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) return arr(c);
        if (v instanceof Map<?, ?> m) {
            JsonObject o = new JsonObject();
            m.forEach((k, val) -> o.add(String.valueOf(k), tree(val)));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static JsonElement parse(String s) {
        if (s == null || s.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(s);
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** First of the keys that holds a primitive, as text; null when none does. */
    static String str(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    static String opt(JsonObject o, String def, String... keys) {
        String s = str(o, keys);
        return s == null ? def : s;
    }

    static int integer(JsonObject o, int def, String... keys) {
        String s = str(o, keys);
        try {
            return s == null || s.isBlank() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double num(JsonObject o, double def, String... keys) {
        String s = str(o, keys);
        try {
            return s == null || s.isBlank() ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String... keys) {
        String s = str(o, keys);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray list(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Text of a {"en":..,"ar":..} pair for the language, falling back to English. */
    static String tr(JsonObject pair, String lang) {
        if (pair == null) return "";
        String s = str(pair, lang);
        return s != null ? s : opt(pair, "", "en");
    }

    /** The {status:{httpStatusCode,success,message,errors}} block used by the cart, home and order parsers. */
    static JsonObject status(int code, boolean ok, String message, Object errors) {
        return obj("httpStatusCode", code, "success", ok, "message", message == null ? "" : message,
                "errors", errors, "error", ok ? "" : message);
    }

    static JsonObject envelope(int code, boolean ok, String message, JsonElement data) {
        return obj("status", status(code, ok, message, ok ? null : arr(message)), "data", data);
    }

    static double round(double v, int precision) {
        return BigDecimal.valueOf(v).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }

    static String fmt(double v, int precision) {
        return BigDecimal.valueOf(v).setScale(precision, RoundingMode.HALF_UP).toPlainString();
    }
}
