/*
 * Turns an object into JSON text by reflecting over its own declared fields, and reads JSON text
 * back into a string map or a named array. toJson sorts the field names with sortFieldNames, which
 * bubble-sorts using isGreater, and then writes each field according to its declared type. It
 * hands lists and arrays to listToJson and nested objects back to itself, so those two methods
 * recurse into each other, and every string goes through quoteJsonString. Each method first checks
 * a bit in SwordSwitches.switches1, and when SwordProxy reports the call as supported, it returns
 * the proxy's result instead of running its own logic.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Appends every entry as name:value followed by a comma, then overwrites the last comma with
     * '}'. Only fields declared in t's own class are read, not inherited ones. Static fields are
     * included, because getDeclaredFields returns them. A null t throws NullPointerException at
     * getClass. Example: fields b="x" and a=1 give {"a":1,"b":"x"}.
     */
    public static <T> String toJson(T t) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1114] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(t, null, 8915);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Field[] declaredFields = t.getClass().getDeclaredFields();
        String[] strArr = new String[declaredFields.length];
        for (int i = 0; i < declaredFields.length; i++) {
            strArr[i] = declaredFields[i].getName();
        }
        String[] sortFieldNames = sortFieldNames(strArr);
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Maps each name to its field so the sorted names can be walked in order. Field names
        // within one class are distinct, so each key gets one field.
        HashMap hashMap = new HashMap();
        for (int i2 = 0; i2 < sortFieldNames.length; i2++) {
            for (Field field : declaredFields) {
                if (field.getName().equals(sortFieldNames[i2])) {
                    hashMap.put(sortFieldNames[i2], field);
                }
            }
        }
        for (String str : sortFieldNames) {
            Field field2 = (Field) hashMap.get(str);
            field2.setAccessible(true);
            Class<?> type = field2.getType();
            Object obj = null;
            try {
                obj = field2.get(t);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Fields whose names contain this$ are skipped, such as the synthetic reference an
            // inner class holds to its enclosing instance, so the outer object is not written as a
            // nested value.
            if (!str.contains("this$")) {
                String name = type.getName();
                // The first branches dispatch on the declared type name: String, the listed
                // primitives and their boxes, then List or ArrayList. Only after that do the
                // runtime value's null and array checks choose a path.
                if (name.equals("java.lang.String")) {
                    try {
                        sb.append("\"" + str + "\":");
                        // A null String is written as "" by quoteJsonString, so String fields
                        // always appear in the output.
                        sb.append(quoteJsonString((String) field2.get(t)));
                        sb.append(",");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else if (!name.equals("boolean") && !name.equals("java.lang.Boolean") && !name.equals("int") && !name.equals("java.lang.Integer") && !name.equals("float") && !name.equals("java.lang.Float") && !name.equals("double") && !name.equals("java.lang.Double") && !name.equals("long") && !name.equals("java.lang.Long")) {
                    // Only fields declared exactly as List or ArrayList take this path. A null or
                    // empty list writes nothing, not even the name.
                    if (name.equals("java.util.List") || name.equals("java.util.ArrayList")) {
                        try {
                            List list = (List) field2.get(t);
                            if (list != null && list.size() > 0) {
                                sb.append("\"" + str + "\":");
                                sb.append("[");
                                sb.append(listToJson((List) field2.get(t)));
                                // listToJson ends with a comma after its last element, and
                                // overwriting that comma closes the array, so ["a",1, becomes
                                // ["a",1].
                                sb.setCharAt(sb.length() - 1, ']');
                                sb.append(",");
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } else if (obj == null) {
                        // A null object or array field is omitted, like a null list.
                    } else if (obj.getClass().isArray()) {
                        // Elements are boxed one by one, so primitive arrays such as int[] work too.
                        List asList = new ArrayList();
                        for (int i3 = 0; i3 < Array.getLength(obj); i3++) {
                            asList.add(Array.get(obj, i3));
                        }
                        if (asList != null) {
                            try {
                                if (asList.size() > 0) {
                                    sb.append("\"" + str + "\":");
                                    sb.append("[");
                                    sb.append(listToJson(asList));
                                    sb.setCharAt(sb.length() - 1, ']');
                                    sb.append(",");
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            sb.append("\"" + str + "\":");
                            // The nested call already returns a complete {...} object.
                            sb.append(toJson(field2.get(t)));
                            sb.setCharAt(sb.length() - 1, '}');
                            sb.append(",");
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else {
                    try {
                        sb.append("\"" + str + "\":");
                        // Primitives and boxes are written in their toString form, unquoted, such
                        // as true or 1.5. A null boxed value appends the text null.
                        sb.append(field2.get(t));
                        sb.append(",");
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }
        }
        // When no entry was written, the builder holds only {. Appending } first means the
        // overwrite below lands on that } and the result is {}, not a lone }.
        if (sb.length() == 1) {
            sb.append("}");
        }
        sb.setCharAt(sb.length() - 1, '}');
        return sb.toString();
    }

    /**
     * Bubble-sorts the array in place and returns the same array. Each pass moves the largest
     * remaining name to the end. Example: [b, ab, a] becomes [ab, a, b] after the first pass and
     * [a, ab, b] after the second.
     */
    private static String[] sortFieldNames(String[] strArr) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1121] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(strArr, null, 8974);
            if (proxyOneArg.isSupported) {
                return (String[]) proxyOneArg.result;
            }
        }
        for (int i = 0; i < strArr.length - 1; i++) {
            for (int i2 = 0; i2 < (strArr.length - i) - 1; i2++) {
                int i3 = i2 + 1;
                if (isGreater(strArr[i2], strArr[i3])) {
                    String str = strArr[i2];
                    strArr[i2] = strArr[i3];
                    strArr[i3] = str;
                }
            }
        }
        return strArr;
    }

    /**
     * Compares UTF-16 code units one by one, and the first differing char decides. If one string
     * is a prefix of the other, the longer one is greater, so ab vs a gives true and a vs ab gives
     * false. A null or empty string on either side gives false, so such a pair is never swapped.
     */
    private static boolean isGreater(String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1122] >> 7 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 8984);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (str == null || str2 == null || "".equals(str) || "".equals(str2)) {
            return false;
        }
        char[] charArray = str.toCharArray();
        char[] charArray2 = str2.toCharArray();
        int min = Math.min(charArray.length, charArray2.length);
        for (int i = 0; i < min; i++) {
            if (charArray[i] > charArray2[i]) {
                return true;
            }
            if (charArray[i] < charArray2[i]) {
                return false;
            }
        }
        return charArray.length > charArray2.length;
    }

    /**
     * Returns null after logging when str does not parse as a JSON object. Otherwise returns a new
     * map from each top-level key to optString of its value, so numbers, booleans and nested
     * objects or arrays are kept as text.
     */
    public static Map<String, String> jsonToMap(String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1113] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 8906);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            KwLogManager.error("JsonUtils", "json to map exception " + e.getMessage());
            return null;
        }
        HashMap hashMap = new HashMap();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            try {
                hashMap.put(next, jSONObject.optString(next));
            } catch (Exception unused) {
            }
        }
        return hashMap;
    }

    /**
     * Writes each element followed by a comma and adds no brackets; the caller supplies [ and
     * turns the final comma into ]. An empty list yields an empty string, which is why toJson only
     * calls this for non-empty lists. Strings are quoted, the five boxed types are written as
     * text, and anything else goes through toJson.
     */
    private static <T> String listToJson(List<T> list) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1119] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(list, null, 8955);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (T t : list) {
            if (t instanceof String) {
                sb.append(quoteJsonString((String) t));
                sb.append(",");
            } else if ((t instanceof Boolean) || (t instanceof Integer) || (t instanceof Float) || (t instanceof Double) || (t instanceof Long)) {
                sb.append(t);
                sb.append(",");
            } else {
                sb.append(toJson(t));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the array stored under key str2 in the object parsed from str. Returns null when str
     * does not parse, when the key is missing or holds something other than an array, or when the
     * array is empty. A non-null result therefore always has at least one element.
     */
    public static JSONArray parseJsonArray(String str, String str2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1113] >> 5 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 8910);
            if (proxyMoreArgs.isSupported) {
                return (JSONArray) proxyMoreArgs.result;
            }
        }
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            KwLogManager.error("JsonUtil", "parse error " + e.getMessage());
        }
        if (jSONObject == null) {
            return null;
        }
        JSONArray optJSONArray = jSONObject.optJSONArray(str2);
        if (optJSONArray == null || optJSONArray.length() == 0) {
            KwLogManager.infoPlain("JsonUtil", "result list is empty");
            return null;
        }
        return optJSONArray;
    }

    /**
     * Wraps the text in double quotes and escapes quote, backslash, slash, and the \b \f \n \r \t
     * controls; every other char is copied unchanged. Null and empty input both give "". Example:
     * a"b/c becomes "a\"b\/c".
     */
    private static String quoteJsonString(String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1120] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 8963);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (str == null || str.length() == 0) {
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('\"');
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            sb.append(charAt == '\"' ? "\\\"" : charAt == '\\' ? "\\\\" : charAt == '/' ? "\\/" : charAt == '\b' ? "\\b" : charAt == '\f' ? "\\f" : charAt == '\n' ? "\\n" : charAt == '\r' ? "\\r" : charAt == '\t' ? "\\t" : "" + charAt);
        }
        sb.append('\"');
        return sb.toString();
    }
}
