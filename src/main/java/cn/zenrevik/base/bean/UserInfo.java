/*
 * Parcelable user record with identity, profile, VIP and payment fields, and constants for login
 * state, online state and login request types. Several accessors share storage: setLoginStatus
 * writes userId, setOnlineStatus writes extraId, getUid and setUid use bindType, and setPassword
 * uses passwd. setSid and setBindType also copy into the static SharedState, so the latest value
 * from any instance is visible process-wide. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR calls it. Fields declared after the uid accessors are
 * never parceled.
 */
package cn.zenrevik.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    // 用户ID
    private int userId;

    //用户额外数字ID
    private int extraId;

    // 用户名称
    private String nickName;

    private String headPic;

    /**
     * Also holds the uid: getUid and setUid use this field, while only setBindType updates
     * SharedState.lastBindType.
     */
    private int bindType;

    /**
     * setSid mirrors every value into SharedState.lastSid.
     */
    private String sid;

    //用户名
    private String userName;

    //密码
    private String passwd;

    private int level;

    private int score;

    /**
     * May be null: writeByteArray and createByteArray carry a null array through the Parcel as
     * null.
     */
    private byte[] avatarBytes;

    /**
     * Parceled as one byte; no method in this class sets it, so outside a Parcel it stays false.
     */
    private boolean isVip;

    private String signature;

    private String email;

    private String mobile;

    private String address;

    /**
     * city, province, credits, points, extra, payChannel, orderId and note have no setters here;
     * only the Parcel constructor fills them.
     */
    private String city;

    private String province;

    private String country;

    private String hometown;

    private String company;

    private String job;

    private int coins;

    private int credits;

    private int points;

    private String title;

    private String school;

    private String hobby;

    private String qq;

    private String wechat;

    private String weibo;

    private String tag;

    private String realName;

    private String idCard;

    private String bio;

    private String website;

    private String locale;

    /**
     * Set via setVerified, read via isVerified, and parceled as a byte.
     */
    private boolean isVerified;

    private String extra;

    /**
     * Parceled as a long; with no setter in this class it stays 0 unless read from a Parcel.
     */
    private long expireTime;

    /**
     * Only the Parcel constructor assigns it; otherwise false.
     */
    private boolean autoRenew;

    private String payChannel;

    private String orderId;

    private String productId;

    private int status;

    private String note;

    /**
     * Values 1 and 2; STATE_ONLINE seeds LOGIN_STATUS_LOGGED_IN with 2.
     */
    public static int STATE_OFFLINE = 0x01;
    public static int STATE_ONLINE  = 0x02;

    /**
     * The numbering skips 5 and 11 to 14; the ACT_* login request types below copy these values.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_SILVER = 2;
    public static int TYPE_GOLD = 3;
    public static int TYPE_PLATINUM = 4;
    public static int TYPE_SUPER = 6;
    public static int TYPE_ULTRA = 7;
    public static int TYPE_TRIAL = 8;
    public static int TYPE_FAMILY = 9;
    public static int TYPE_STUDENT = 10;
    public static int TYPE_LIFETIME = 15;

    /**
     * Non-final static strings; this class never reassigns them after initialization.
     */
    public static String SESSION_KEY = "";
    public static String DEVICE_ID = "";
    public static String APP_VERSION = "";
    public static String CHANNEL = "";
    public static String LANGUAGE = "";
    public static String REGION = "";
    public static String SIGN_KEY = "";
    public static String TOKEN = "";
    public static String SECRET = "";
    public static String PREFIX = "";
    public static String SUFFIX = "";
    /**
     * FLAG_NONE (0) seeds ONLINE_STATUS_ONLINE.
     */
    public static int FLAG_NONE = 0;
    public static int FLAG_SET = 1;

    /**
     * Static, so shared by all instances; no method in this class reads or writes it.
     */
    public static int cachedVipType = 0;

    // Login state, kept in userId: logged in online, and not (yet) logged in, which also covers a
    // login in progress.
    public static int LOGIN_STATUS_LOGGED_IN = STATE_ONLINE;
    /**
     * NOT_LOGGED_IN and STATE_LOGGING_IN are both 0, so a stored status cannot tell them apart.
     */
    public static int NOT_LOGGED_IN = 0;
    public static int STATE_LOGGING_IN = NOT_LOGGED_IN;
    // Online state, kept in extraId (goOnline sets FLAG_NONE, goOffline TYPE_LIFETIME).
    public static int ONLINE_STATUS_ONLINE = FLAG_NONE;
    /**
     * 15, copied from TYPE_LIFETIME, against 0 for online.
     */
    public static int EXTRA_ID_OFFLINE = TYPE_LIFETIME;
    // Login request types, the type doLogin and LoginResultHandler are given.
    public static int ACT_AUTO_LOGIN = TYPE_NORMAL;
    public static int ACT_NP_LOGIN = TYPE_SILVER;
    public static int ACT_QQ_LOGIN = TYPE_GOLD;
    public static int ACT_SINA_LOGIN = TYPE_PLATINUM;
    public static int ACT_MOBILE_LOGIN = TYPE_SUPER;
    public static int ACT_QQ_CONNECT_LOGIN = TYPE_ULTRA;
    public static int ACT_AUTO_RELOGIN = TYPE_TRIAL;
    public static int ACT_THIRD_LOGIN = TYPE_FAMILY;
    /**
     * Also 1, the same value as ACT_AUTO_LOGIN.
     */
    public static int VIP_LEVEL_AUTO_LOGIN = ACT_AUTO_LOGIN;
    // Login modes written to the LOGIN service log, beside the request types above.
    public static int LOGIN_TYPE = 5;
    /**
     * With LOGIN_TYPE at 5, these take 11 and 12, values no ACT_* constant uses.
     */
    public static int LOGIN_TYPE_BIND = 11;
    public static int LOGIN_TYPE_UNBIND = 12;
    // How the user logged in, saved as "login_type".
    public static final String LOGIN_TYPE_AUTO = "auto";
    public static final String LOGIN_TYPE_AUTO_RELOGIN = "auto_relogin";
    public static final String LOGIN_TYPE_NO_NOTIFY = "no_notify";
    public static final String LOGIN_TYPE_CODE = "code";
    public static final String LOGIN_TYPE_MOBILE = "mobile";
    public static final String LOGIN_TYPE_NP = "np";
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_QQ_CONNECT = "qq_connect";
    public static final String LOGIN_TYPE_SINA = "sina";
    public static final String LOGIN_TYPE_THIRD = "third";

    static {
        // Runs once when the class is first initialized; each result is discarded.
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
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    /**
     * Leaves every field at its Java default: ints 0, booleans false, references null.
     */
    public UserInfo() {
    }

    /**
     * Static holder, so its values are shared by every UserInfo instance and outlive any one of
     * them.
     */
    public static class SharedState {
        /**
         * null until setSid is first called on any instance.
         */
        public static String lastSid;
        /**
         * -1 until the first setBindType call on any instance.
         */
        public static int lastBindType = -1;
    }

    /**
     * extraId is also where setOnlineStatus stores the online status.
     */
    public void setExtraId(int extraId) {
        this.extraId = extraId;
    }

    /**
     * Writes the same field as setPassword.
     */
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
    public void setHobby(String hobby) { this.hobby = hobby; }

    public void setWechat(String wechat) { this.wechat = wechat; }

    public void setCountry(String country) { this.country = country; }

    public void setLocale(String locale) { this.locale = locale; }

    public void setHometown(String hometown) { this.hometown = hometown; }

    public void setIdCard(String idCard) { this.idCard = idCard; }


    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSid(String sid) {
        // Every instance writes the same static slot, so lastSid is the sid set most recently
        // anywhere.
        UserInfo.SharedState.lastSid = sid;
        this.sid = sid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBindType(int bindType) {
        // Same sharing rule as setSid, but setUid writes bindType without touching lastBindType.
        UserInfo.SharedState.lastBindType = bindType;
        this.bindType = bindType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The listener is discarded.
     */
    public void setListener(VipInfo listener) {
    }

    public String getAddress() {
        return this.address;
    }

    public String getSignature() {
        byte[] switches1 = SwordSwitches.switches1;
        // If bit 7 of switches1[987] is set and the proxy reports support, its result is returned
        // and the field is left alone.
        if (switches1 != null && (switches1[987] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7904);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (signature != null && signature.startsWith("")) {
            // When this branch runs, the replaced text is stored back, so the getter can change
            // the object's state.
            signature = signature.replace("", "").replaceAll("", "")
                    .replaceAll("", "").replaceAll("", "");
        }
        return signature;
    }

    public int getUserId() {
        return userId;
    }

    // The uid is kept in bindType, the password in passwd.
    public int getUid() { return bindType; }
    /**
     * Writes bindType directly, so unlike setBindType it leaves SharedState.lastBindType
     * unchanged.
     */
    public void setUid(int uid) { this.bindType = uid; }
    /**
     * Reads the same field as getPasswd.
     */
    public String getPassword() { return passwd; }
    public void setPassword(String password) { this.passwd = password; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    /**
     * userId doubles as the login status, so this overwrites any id set by setUserId, for example
     * with LOGIN_STATUS_LOGGED_IN (2).
     */
    public void setLoginStatus(int status) { this.userId = status; }
    /**
     * extraId holds the online status: ONLINE_STATUS_ONLINE (0) or EXTRA_ID_OFFLINE (15).
     */
    public void setOnlineStatus(int status) { this.extraId = status; }

    /**
     * Fields from here through sysTag have only setters and are left out of both Parcel methods,
     * so they are lost when the object crosses a Parcel.
     */
    private String pic;
    private String loginType;
    private boolean newUser;
    private String birthday;
    private String constellation;
    private String fansCount;
    private int followCount;
    private int gender;
    private String passwordAnswer;
    private String passwordQuestion;
    private String pwdEmail;
    private String pwdPhone;
    private String qrCode;
    private String registerTime;
    private String residentCity;
    private String resource;
    private String sysTag;

    public void setPic(String pic) { this.pic = pic; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public void setFansCount(String fansCount) { this.fansCount = fansCount; }
    public void setFollowCount(int followCount) { this.followCount = followCount; }
    public void setGender(int gender) { this.gender = gender; }
    public void setPasswordAnswer(String passwordAnswer) { this.passwordAnswer = passwordAnswer; }
    public void setPasswordQuestion(String passwordQuestion) { this.passwordQuestion = passwordQuestion; }
    public void setPwdEmail(String pwdEmail) { this.pwdEmail = pwdEmail; }
    public void setPwdPhone(String pwdPhone) { this.pwdPhone = pwdPhone; }
    public void setQrCode(String qrCode) { this.qrCode = qrCode; }
    public void setRegisterTime(String registerTime) { this.registerTime = registerTime; }
    public void setResidentCity(String residentCity) { this.residentCity = residentCity; }
    public void setResource(String resource) { this.resource = resource; }
    public void setSysTag(String sysTag) { this.sysTag = sysTag; }

    /**
     * Sets only userName and passwd; every other field keeps its default.
     */
    public UserInfo(String userName, String passwd) {
        this.userName = userName;
        this.passwd = passwd;
    }

    @Override
    public int describeContents() {
        // 0, since writeToParcel writes no file descriptors.
        return 0;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getEmail() {
        return email;
    }

    public String getPasswd() {
        return this.passwd;
    }

    public String getCountry() {
        return this.country;
    }

    public String getSid() {
        return this.sid;
    }

    public String getMobile() {
        return this.mobile;
    }

    public int getBindType() {
        return this.bindType;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isVerified() {
        return this.isVerified;
    }

    public void setWeibo(String weibo) { this.weibo = weibo; }

    public void setBio(String bio) { this.bio = bio; }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


    public void setVerified(boolean verified) {
        this.isVerified = verified;
    }


    public void setLevel(int level) {
        this.level = level;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field must be done in both places or every later value is misread.
     */
    public UserInfo(Parcel in) {
        this.userId = in.readInt();
        this.extraId = in.readInt();
        this.nickName = in.readString();
        this.headPic = in.readString();
        this.bindType = in.readInt();
        this.sid = in.readString();
        this.userName = in.readString();
        this.passwd = in.readString();
        this.level = in.readInt();
        this.score = in.readInt();
        // createByteArray returns null when a null array was written, so avatarBytes comes back as
        // null.
        this.avatarBytes = in.createByteArray();
        // Booleans travel as single bytes; any non-zero byte reads as true.
        this.isVip = in.readByte() != 0;
        this.signature = in.readString();
        this.email = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.province = in.readString();
        this.country = in.readString();
        this.hometown = in.readString();
        this.company = in.readString();
        this.job = in.readString();
        this.coins = in.readInt();
        this.credits = in.readInt();
        this.points = in.readInt();
        this.title = in.readString();
        this.school = in.readString();
        this.hobby = in.readString();
        this.qq = in.readString();
        this.wechat = in.readString();
        this.weibo = in.readString();
        this.tag = in.readString();
        this.realName = in.readString();
        this.idCard = in.readString();
        this.bio = in.readString();
        this.website = in.readString();
        this.locale = in.readString();
        this.isVerified = in.readByte() != 0;
        this.extra = in.readString();
        // The only long in the layout; reading it with a different width would shift every later
        // field.
        this.expireTime = in.readLong();
        this.autoRenew = in.readByte() != 0;
        this.payChannel = in.readString();
        this.orderId = in.readString();
        this.productId = in.readString();
        this.status = in.readInt();
        this.note = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        // If bit 0 of switches1[989] is set and the proxy reports support, the method returns
        // without writing any field.
        if (switches1 != null && (switches1[989] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 7913).isSupported) {
            return;
        }
        // The order below must match the Parcel constructor field by field.
        dest.writeInt(this.userId);
        dest.writeInt(this.extraId);
        dest.writeString(this.nickName);
        dest.writeString(this.headPic);
        dest.writeInt(this.bindType);
        dest.writeString(this.sid);
        dest.writeString(this.userName);
        dest.writeString(this.passwd);
        dest.writeInt(this.level);
        dest.writeInt(this.score);
        dest.writeByteArray(this.avatarBytes);
        // true is written as 1 and false as 0, matching the != 0 test on read.
        dest.writeByte(this.isVip ? (byte)1 : 0);
        dest.writeString(this.signature);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.country);
        dest.writeString(this.hometown);
        dest.writeString(this.company);
        dest.writeString(this.job);
        dest.writeInt(this.coins);
        dest.writeInt(this.credits);
        dest.writeInt(this.points);
        dest.writeString(this.title);
        dest.writeString(this.school);
        dest.writeString(this.hobby);
        dest.writeString(this.qq);
        dest.writeString(this.wechat);
        dest.writeString(this.weibo);
        dest.writeString(this.tag);
        dest.writeString(this.realName);
        dest.writeString(this.idCard);
        dest.writeString(this.bio);
        dest.writeString(this.website);
        dest.writeString(this.locale);
        dest.writeByte(this.isVerified ? (byte)1 : 0);
        dest.writeString(this.extra);
        dest.writeLong(this.expireTime);
        dest.writeByte(this.autoRenew ? (byte)1 : 0);
        dest.writeString(this.payChannel);
        dest.writeString(this.orderId);
        dest.writeString(this.productId);
        dest.writeInt(this.status);
        dest.writeString(this.note);
    }


    /**
     * Android uses CREATOR to rebuild UserInfo objects and arrays from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            byte[] switches1 = SwordSwitches.switches1;
            // When bit 2 of switches1[974] is set and the proxy reports support, the proxy's
            // object is returned and the Parcel is not read.
            if (switches1 != null && (switches1[974] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 7795);
                if (result.isSupported) {
                    return (UserInfo) result.result;
                }
            }
            return new UserInfo(source);
        }
        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls, sized for Parcel array reads.
            return new UserInfo[size];
        }
    };
}
