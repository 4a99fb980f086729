/*
 * Holds playback details for one item (bitrate, format, local-file flag, average and current
 * speed, the content itself and error info) and converts them to and from a flat JSON string. The
 * Parcelable side sends that same string: writeToParcel writes toJson() as one string and CREATOR
 * reads it back through fromJson, so a key added to only one of toJson or fromJson is lost across
 * a parcel. Each method first offers the call to SwordProxy when its bit in
 * SwordSwitches.switches1 is set, and returns the proxy's result if it reports isSupported;
 * otherwise the local body runs.
 */
package cn.zenrevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ContentPlayInfo implements Parcelable {

    /**
     * Serialized under the key "content" as the JSON text returned by PlayContent.toJson, not as a
     * nested object.
     */
    public PlayContent content;
    public int bitrate;
    public String format;
    public boolean isLocalFile;
    public int averageSpeed;
    public int currentSpeed;
    /**
     * Serialized under the key "errorInfo", not under the field name.
     */
    public ErrorExtraInfo errorExtraInfo;

    public static ContentPlayInfo fromJson(String jsonStr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1234] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonStr, null, 9876);
            if (result.isSupported) {
                return (ContentPlayInfo) result.result;
            }
        }
        // Stays null unless the JSONObject is built; the object is created right after parsing, so
        // an exception from a later step returns it partly filled instead of null.
        ContentPlayInfo contentPlayInfo = null;
        try {
            JSONObject object = new JSONObject(jsonStr);
            contentPlayInfo = new ContentPlayInfo();
            // Missing keys take the opt* defaults, e.g. no "bitrate" gives 0, no "format" gives an
            // empty string and no "isLocalFile" gives false.
            contentPlayInfo.bitrate = object.optInt("bitrate");
            contentPlayInfo.format = object.optString("format");
            contentPlayInfo.isLocalFile = object.optBoolean("isLocalFile");
            contentPlayInfo.averageSpeed = object.optInt("averageSpeed");
            contentPlayInfo.currentSpeed = object.optInt("currentSpeed");
            // The nested values are read as strings and parsed a second time, matching how toJson
            // stores them.
            String contentJson = object.optString("content");
            if (contentJson != null) {
                contentPlayInfo.content = PlayContent.fromJson(contentJson);
            }
            String errorJson = object.optString("errorInfo");
            if (errorJson != null) {
                contentPlayInfo.errorExtraInfo = ErrorExtraInfo.fromJson(errorJson);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return contentPlayInfo;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String toJson() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1233] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9872);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("bitrate", this.bitrate);
            object.put("format", this.format);
            object.put("isLocalFile", this.isLocalFile);
            object.put("averageSpeed", this.averageSpeed);
            object.put("currentSpeed", this.currentSpeed);
            // Nested objects are stored as their own JSON text, so the outer JSON holds escaped
            // strings; a null field simply leaves its key out.
            if (this.content != null) {
                object.put("content", this.content.toJson());
            }
            if (this.errorExtraInfo != null) {
                // ErrorExtraInfo.toJson can return null, so the "errorInfo" key is written only
                // when there is text to store.
                String json = this.errorExtraInfo.toJson();
                if (json != null) {
                    object.put("errorInfo", json);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return object.toString();
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1235] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9882);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ContentPlayInfo{bitrate=" + this.bitrate + ", format='" + this.format + "', isLocalFile=" + this.isLocalFile + ", averageSpeed=" + this.averageSpeed + ", currentSpeed=" + this.currentSpeed + ", content=" + this.content + ", errInfo=" + this.errorExtraInfo + "}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1233] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{parcel, Integer.valueOf(i)}, this, 9870).isSupported) {
            return;
        }
        // The whole object travels as one string, so createFromParcel must read exactly one string
        // back.
        parcel.writeString(toJson());
    }

    public static final Parcelable.Creator<ContentPlayInfo> CREATOR = new Parcelable.Creator<ContentPlayInfo>() {
        @Override // android.os.Parcelable.Creator
        public ContentPlayInfo[] newArray(int i) {
            return new ContentPlayInfo[i];
        }

        @Override // android.os.Parcelable.Creator
        public ContentPlayInfo createFromParcel(Parcel parcel) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[1232] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 9863);
                if (result.isSupported) {
                    return (ContentPlayInfo) result.result;
                }
            }
            // Gives null when the parceled string does not parse as JSON, as fromJson does.
            return ContentPlayInfo.fromJson(parcel.readString());
        }
    };
}
