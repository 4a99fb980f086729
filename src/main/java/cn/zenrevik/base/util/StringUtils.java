package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import v2.StringDecoder;

/**
 * String帮助类
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    static {
        // the decoded values are not used
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public static String toJson(Map<String, Object> map) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1196] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(map, null, 9569);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                if (key.equals("class")) {
                    continue;
                }
                buffer.append("\"" + key + "\":" + map.get(key) + ",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
        }
        buffer.append("}");
        return buffer.toString();
    }

    public static String decodeString(byte[] data, String encoding) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1225] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, encoding}, null, 9806);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = null;
        if (data != null && data.length > 0) {
            try {
                str = new String(data, encoding);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return str;
    }

    public static String urlEncode(String text, String encoding) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1227] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{text, encoding}, null, 9818);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String des = null;
        try {
            des = URLEncoder.encode(text, encoding);
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "urlEncode fail: " + e);
        }
        return des;
    }


    public static int toIntOr(String s, int defaultValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1217] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{s, defaultValue}, null, 9739);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return parseIntOrDefault(s, defaultValue);
    }

    public static String bytesToUtf8(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1226] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 9813);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return bytesToString(data, "UTF-8");
    }

    public static String bytesToString(byte[] data, String encoding) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1226] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{data, encoding}, null, 9815);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (data != null) {
            ByteDecoder b = new ByteDecoder();
            try {
                return b.decode(data, encoding);
            } catch (Throwable e) {
                KwLogManager.errorWithCause(TAG, " m:bytesToString ", e);
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean isEqual(String str1, String str2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1216] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str1, str2}, null, 9733);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (str1 != null && str2 != null) {
            return str1.equals(str2);
        }
        return false;
    }

    public static String format(String str, Object... args) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1223] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, args}, null, 9786);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (args == null) {
            return str;
        }
        try {
            return String.format(str, args);
        } catch (Throwable e) {
            KwLogManager.errorWithCause(TAG, "format exception:" + str, e);
            return str;
        }
    }


    public static String formatLocale(Locale l, String str, Object... args) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1223] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{l, str, args}, null, 9788);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (args == null) {
            return str;
        }
        try {
            return String.format(l, str, args);
        } catch (Throwable e) {
            KwLogManager.errorWithCause(TAG, "format exception:" + str, e);
            return str;
        }
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    public static String getAfterColon(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1216] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9732);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String[] parts = str.split(":");
        if (parts.length == 2) return parts[1];
        else return "";
    }

    public static boolean isNullOrBlank(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1226] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9809);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (str == null || "".equals(str.trim()) || "null".equals(str)) {
            return true;
        }
        return false;
    }

    public static boolean isAsciiLetter(int ch) {
        return (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122);
    }

    public static boolean isMobileNumber(String mobiles) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1197] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mobiles, null, 9579);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Pattern p = Pattern.compile("^((13)|(14)|(15)|(16)|(18)|(17)|(19))\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.find();
    }

    public static boolean isNotEmpty(String s) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1223] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(s, null, 9792);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return (s != null && s.length() > 0);
    }


    public static boolean isBlankOrNull(String s) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1225] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(s, null, 9807);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !(s != null && !"".equals(s.trim()) && !"null".equals(s));
    }

    public static boolean isNumeric(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1214] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9720);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                if (i != 0 || str.charAt(i) != '-') {
                    return false;
                }
            }
        }
        return true;
    }


    public static <T> String join(List<T> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1224] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 9794);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return joinWith(list, ", ");
    }

    public static <T> String joinWith(List<T> list, String separator) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1224] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{list, separator}, null, 9796);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (list == null) {
            return null;
        }

        StringBuffer results = new StringBuffer();
        if (list.size() > 0) {
            int count = list.size() - 1;
            int i = 0;
            while (i < count) {
                T item = list.get(i);
                if (item != null) {
                    results.append(item.toString());
                    results.append(separator);
                }
                i++;
            }
            if (list.get(count) != null) {
                results.append(list.get(count).toString());
            }
        }
        return results.toString();
    }

    public static int parseIntRadix(String string, int radix) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1217] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{string, radix}, null, 9743);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return Integer.parseInt(string, radix);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1220] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9764);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return toFloatOr(str, 0.0f);
    }

    public static float toFloatOr(String str, float defVal) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1220] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, defVal}, null, 9761);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static int toIntOrZero(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1218] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9747);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return parseIntOrDefault(str, 0);
    }

    public static int parseIntOrDefault(String string, int dv) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1217] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{string, dv}, null, 9741);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return dv;
        }
    }

    public static long toLong(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 9758);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return toLongOr(str, 0);
    }

    public static long toLongOr(String str, long defVal) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, defVal}, null, 9756);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return defVal;
        }
    }

    public static String[] split(String str, char separatorChar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1215] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, separatorChar}, null, 9721);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        return splitInternal(str, separatorChar, false);
    }

    private  static String[] splitInternal(String str, char separatorChar, boolean preserveAllTokens) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1215] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, separatorChar, preserveAllTokens}, null, 9723);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        List list = new ArrayList();
        int start = 0, i = 0;
        boolean match = false;
        boolean lastMatch = false;
        while (i < len) {
            if (str.charAt(i) == separatorChar) {
                if (match || preserveAllTokens) {
                    list.add(str.substring(start, i));
                    lastMatch = true;
                }
                start = i + 1;
                i = start;
                continue;
            }
            lastMatch = false;
            match = true;
            i++;
        }
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }


    public static String stackTraceToString(Throwable e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1214] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(e, null, 9717);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String str = null;
        try {
            StringWriter ne = new StringWriter();
            PrintWriter nm = new PrintWriter(ne);
            e.printStackTrace(nm);
            str = ne.toString();
        } catch (Throwable ignored) {
            str = "No Memory, throwable2String failed";
        }
        return str;
    }

    public static int parseInt(String string, int defaultValue) {
        return parseIntOrDefault(string, defaultValue);
    }

    public static String fromBytes(byte[] data, String encoding) {
        return bytesToString(data, encoding);
    }
}
