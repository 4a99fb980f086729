/*
 * Mutable holder of one answer, filled by parseData and read through public fields or getters.
 * getPair works from sig, so sig must be set before it is asked.
 */
package antistealing;

import android.text.TextUtils;

import cn.zenrevik.unkeep.base.bean.LongPair;

import org.json.JSONObject;

/**
 * 防盗链请求的结果：真实下载地址、格式、码率及加密所需的签名和ekey。
 */
public class AntiStealingResult {
    public String url;
    public String format;
    public int bitrate;
    public String sig;
    public String ekey;
    public String token;
    public String quality;
    public int serverVersion;
    public int listenCount;

    public int getServerVersion() {
        return serverVersion;
    }

    public int getListenCount() {
        return listenCount;
    }

    /**
     * The two numbers carried by the signature ("first_second"), used as the cache file's
     * encryption key; null when the signature does not hold two numbers.
     */
    public LongPair getPair() {
        if (TextUtils.isEmpty(sig)) {
            return null;
        }
        // Example: "123_456" gives (123, 456); "1_2_3" and "12_" give null, since split drops the
        // trailing empty part of "12_"; spaces round each number are trimmed.
        String[] parts = sig.split("_");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new LongPair(Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Fills the fields from a JSON answer ({"url","format","bitrate",...}, optionally wrapped in
     * "data"); a plain address is taken as the url.
     */
    public void parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String text = data.trim();
        // Empty input changes nothing; text not starting with { becomes url whole, other fields
        // untouched.
        if (!text.startsWith("{")) {
            url = text;
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            JSONObject inner = json.optJSONObject("data");
            if (inner != null) {
                json = inner;
            }
            // Missing keys fall back to the current value, so a later parse merges over an earlier
            // one; a non-object "data" is ignored.
            url = json.optString("url", url);
            format = json.optString("format", format);
            bitrate = json.optInt("bitrate", bitrate);
            sig = json.optString("sig", sig);
            ekey = json.optString("ekey", ekey);
            quality = json.optString("quality", quality);
        } catch (Exception e) {
            // Only a malformed object lands here, before any field is set, so url alone is
            // cleared.
            url = null;
        }
    }

    @Override
    public String toString() {
        return "AntiStealingResult{url='" + url + "', format='" + format + "', bitrate=" + bitrate
                + ", sig='" + sig + "'}";
    }
}
