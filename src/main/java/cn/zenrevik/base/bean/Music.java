package cn.zenrevik.base.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.unkeep.base.utils.OverseaCopyrightChecker;
import cn.zenrevik.unkeep.vip.bean.MusicAuthInfo;
import cn.zenrevik.unkeep.vip.bean.MusicAuthResult;
import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import v2.StringDecoder;

/**
 * 描述歌曲信息的类
 */
public class Music implements Cloneable, Serializable, Parcelable {

    private static final String TAG = "Music";
    private static Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    public static Comparator<Music> NAME_COMPARATOR = new Comparator<Music>() {
        @Override
        public int compare(Music smh1, Music smh2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[971] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{smh1, smh2}, this, 7770);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return COLLATOR.compare(smh1.name, smh2.name);
        }
    };

    static {
        new Comparator<Music>() {
            @Override
            public int compare(Music object1, Music object2) {
                return -1;
            }
        };
        new Comparator<Music>() {
            @Override
            public int compare(Music smh1, Music smh2) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[974] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{smh1, smh2}, this, 7793);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // equals 可能为false
                Date date = smh1.createTime;
                if (date != null && !date.equals(smh2.createTime)) {
                    return smh1.createTime.after(smh2.createTime) ? -1 : 1;
                } else {
                    return 0;
                }
            }
        };
    }

    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

        @Override
        public Music createFromParcel(Parcel source) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[971] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 7772);
                if (result.isSupported) {
                    return (Music) result.result;
                }
            }
            return new Music(source);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

    /**
     * 本地歌曲的唯一id
     */
    private long localId;
    /**
     * 服务器上的歌曲的唯一id
     */
    public long rid;
    /**
     * 名字
     */
    public String name = "";
    /**
     * 演唱者
     */
    public String artist = "";

    public long artistId;
    /**
     * 专辑名
     */
    public String album = "";
    /**
     * 时长
     */
    public int duration;
    public String coverPath = "";
    /**
     * 是否可以播放MV
     */
    public boolean hasMv;
    /**
     * mv的视频格式
     */
    public String mvQuality = "";
    public String mvPath = "";
    public int serverVersion = 0;
    public int listenCount = 0;
    /**
     * 是否可以播放伴唱
     */
    public int hasKalaok;
    public int musicType = 0;
    public int isStar;
    public long albumId;
    public String imageUrl;
    private String fileUrl;
    private PlaySongPsrc psrcInfo;
    public String albumArtist;
    public String duplicateTag;
    public String alias;
    public String sourceName;
    public String note;
    public String extraInfo;
    public String tagLine;
    public long serverId;
    public String coverUrl;
    public JSONObject extJson;
    public String limitFreePlayLinkInfo;
    /**
     * 收费类型
     */
    public int payType;
    private String feeType;
    /**
     * 当前的热度
     */
    public int hot;
    public boolean isDownloadable;
    /**
     * 歌曲是否完全免费
     */
    private boolean playFreeFlag;
    /**
     * 歌曲是否有无损音质
     */
    private boolean downloadFreeFlag;
    private boolean vipFlag;
    public String lyricUrl;
    public String picUrl;
    public String playPay;
    public String downloadPay;
    public String overseasPlayPay;
    public String overseasDownloadPay;
    public String payTagIndex;
    /**
     * 资源来源
     */
    public String source = "";
    public KwDate createTime = new KwDate();
    public int payVersion = 0;
    /**
     * 可用资源列表
     */
    private Collection<NetResource> resources;
    public boolean payInfoValid = false;
    /**
     * 当前是否可播放
     */
    public boolean playable = true;
    public float score = 0.0F;
    /**
     * 是否在收藏列表里
     */
    public boolean inLibrary = false;
    public boolean hasCopyrightInfo = false;
    public boolean checked = false;
    public boolean selected = false;
    public MusicQuality quality = MusicQuality.AUTO;
    private LimitQualityMode limitQualityMode = LimitQualityMode.UP_COMPATIBLE;
    private String payDesc = "";
    public String overseasCopyright;
    public int overseasPay;
    public boolean hasLimitFreePlayLink;
    public LocalFileState localFileState;
    /**
     * 歌曲完整路径
     */
    public String filePath;
    /**
     * 文件格式
     */
    public String fileFormat;
    /**
     * 文件大小
     */
    public long fileSize;
    private int payFlag;
    /**
     * 是否有版权
     */
    public boolean hasExt1;
    private String resourceSummary;
    /**
     * 已下载字节
     */
    public long downSize;
    /**
     * 记录下载的音质
     */
    public MusicQuality downQuality;
    private boolean isDownloaded;
    private boolean authFlag;
    private int flags;
    private String channelTag;
    /**
     * psrc 搜索的ID
     */
    public String psrc;
    public String label;

    public MusicAuthInfo authInfoObject;
    // charge state copied from the music auth reply (ChargeAuthTask)
    public String payInfo;
    public String policy;
    public int chargeType;
    public int disableFlag;
    public boolean disabled;
    /** Auth info of the last charge (auth) query for this song (ChargeTask, ChargeAuthTask). */
    public MusicAuthInfo authInfo;
    /** Name, tag and text shown for search results. */
    public String displayName;
    public String extraTag;
    public String extraText;
    /** Total length in bytes of the file being downloaded. */
    public long totalSize;
    public boolean is2496;
    /** Address given by the list or search answer. */
    public String url;
    /** Extension and format named by the answer, and the bitrate of a cached copy. */
    public String fileExtension;
    public String format;
    public int bitrate;
    /** Id, keyword and sort order of the search answer the song came from. */
    public long id;
    public String keyword;
    public String sortOrder;
    /** Search context logged with a download. */
    public String searchKeyword;
    public String searchNum;
    public String searchNo;
    public String searchGroup;
    public String searchMode;
    /** Psrc of the page the song was first played from, and the source path of radio songs. */
    public String originPsrc;
    public String sourcePath;
    /** Sub id and kinds logged with a download: contentType 1 long audio, subType 1 vinyl, 3 "51". */
    public long subId;
    public int subType;
    public int contentType;
    /** Vinyl album id the song belongs to. */
    public long mid;
    /** Extension flags from the server: ext6 allows the full try listen. */
    public boolean ext;
    public boolean ext6;
    public boolean ext9;
    public boolean hasExt3;
    public boolean hasExt4;
    public boolean hasExt5;
    public float extRate;
    /**
     * Charge state: the song may play at the listen quality setting (the charge check clears it to
     * play the free quality; the play service reads it as ext4), a pre-authorization exists, a try
     * listen was granted, the song was bought.
     */
    public boolean qualityAuthorized;
    public boolean preAuthorized;
    public boolean tryListenAuthorized;
    public boolean purchased;
    /** Whether playing checks the charge first; turned off for songs already checked. */
    public boolean chargeCheck = true;
    /** Whether the user collected (favoured) the song. */
    public boolean collected;
    /** Whether a copyright-limited song may still be cached while playing. */
    public boolean downloadWhenPlayAllowed;
    public String playUrl;
    /** Play position and queue size recorded when the song was played. */
    public int playedTime;
    public int totalTime;
    /** Start position as a fraction of the duration. */
    public float startPercent;

    public Music() {
        LocalFileState state = LocalFileState.NOT_CHECK;
        filePath = "";
        fileFormat = "";
        payFlag = 0;
        new ArrayList<>();
        authFlag = true;
        authInfoObject = new MusicAuthInfo();
    }

    public Music(Parcel source) {
        LocalFileState state = LocalFileState.NOT_CHECK;
        filePath = "";
        fileFormat = "";
        payFlag = 0;
        new ArrayList<>();
        authFlag = true;
        authInfoObject = new MusicAuthInfo();
        // 按开关选择新旧两种 Parcel 格式
        if (SwordFeatureConfig.isTEnabled()) {
            readFromParcel(source);
        } else {
            readFromParcelLegacy(source);
        }
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void resetDownloadState() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[984] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7880).isSupported) {
            return;
        }
        payInfoValid = false;
        listenCount = 0;
        serverVersion = 0;

        if (FileUtils.isTryCachePath(filePath)) {
            filePath = "";
        }
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1005] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 8045).isSupported) {
            return;
        }
        if (SwordFeatureConfig.isTEnabled()) {
            writeToParcelNew(dest, flags);
        } else {
            writeToParcelLegacy(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setQuality(MusicQuality quality) {
        this.quality = quality;
    }

    public void setLimitQualityMode(LimitQualityMode limitQualityMode) {
        this.limitQualityMode = limitQualityMode;
    }

    public MusicQuality getQuality() {
        return quality;
    }

    public LimitQualityMode getLimitQualityMode() {
        return limitQualityMode;
    }

    private void readFromParcel(Parcel source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1012] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(source, this, 8103).isSupported) {
            return;
        }
        this.localId = source.readLong();
        this.rid = source.readLong();
        this.name = source.readString();
        this.artist = source.readString();
        this.artistId = source.readLong();
        this.album = source.readString();
        this.duration = source.readInt();
        this.coverPath = source.readString();
        this.hasMv = (source.readByte() != 0);
        this.mvQuality = source.readString();
        this.mvPath = source.readString();
        this.hasKalaok = source.readInt();
        this.hot = source.readInt();
        this.playFreeFlag = (source.readByte() != 0);
        this.downloadFreeFlag = (source.readByte() != 0);
        this.lyricUrl = source.readString();
        this.picUrl = source.readString();
        this.source = source.readString();
        this.filePath = source.readString();
        this.fileFormat = source.readString();
        this.fileSize = source.readLong();
        this.downSize = source.readLong();
        this.isDownloaded = (source.readByte() != 0);
        this.authFlag = (source.readByte() != 0);
        this.flags = source.readInt();
        this.imageUrl = source.readString();
        this.payFlag = source.readInt();
        this.musicType = source.readInt();
        this.resourceSummary = source.readString();
        this.channelTag = source.readString();
        this.hasExt1 = (source.readByte() != 0);
        this.payVersion = source.readInt();
        this.payInfoValid = (source.readByte() != 0);
        this.playable = (source.readByte() != 0);
        this.inLibrary = (source.readByte() != 0);
        this.hasCopyrightInfo = (source.readByte() != 0);
        int ordinal = source.readInt();
        this.quality = MusicQuality.values()[ordinal];
        ordinal = source.readInt();
        this.limitQualityMode = LimitQualityMode.values()[ordinal];
        this.payDesc = source.readString();
        this.overseasPay = source.readInt();
        this.overseasCopyright = source.readString();
        this.albumId = source.readLong();
        this.psrc = source.readString();
        this.coverUrl = source.readString();
        this.extraInfo = source.readString();
        this.tagLine = source.readString();

        this.serverId = source.readLong();
        String res = source.readString();
        parseResourceString(res);

        this.isStar = source.readInt();
        this.serverVersion = source.readInt();
        this.listenCount = source.readInt();
        this.payType = source.readInt();
        this.hasLimitFreePlayLink = source.readByte() != 0;
        this.limitFreePlayLinkInfo = source.readString();
        this.isDownloadable = source.readByte() != 0;
    }

    public void writeToParcelNew(Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1008] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 8072).isSupported) {
            return;
        }
        dest.writeLong(this.localId);
        dest.writeLong(this.rid);
        dest.writeString(this.name);
        dest.writeString(this.artist);
        dest.writeLong(this.artistId);
        dest.writeString(this.album);
        dest.writeInt(this.duration);
        dest.writeString(this.coverPath);
        dest.writeByte((byte) (this.hasMv ? 1 : 0));
        dest.writeString(this.mvQuality);
        dest.writeString(this.mvPath);
        dest.writeInt(this.hasKalaok);
        dest.writeInt(this.hot);
        dest.writeByte((byte) (this.playFreeFlag ? 1 : 0));
        dest.writeByte((byte) (this.downloadFreeFlag ? 1 : 0));
        dest.writeString(this.lyricUrl);
        dest.writeString(this.picUrl);
        dest.writeString(this.source);
        dest.writeString(this.filePath);
        dest.writeString(this.fileFormat);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.downSize);
        dest.writeByte((byte) (this.isDownloaded ? 1 : 0));
        dest.writeByte((byte) (this.authFlag ? 1 : 0));
        dest.writeInt(this.flags);
        dest.writeString(this.imageUrl);
        dest.writeInt(payFlag);
        dest.writeInt(musicType);
        dest.writeString(resourceSummary);
        dest.writeString(channelTag);
        dest.writeByte((byte) (hasExt1 ? 1 : 0));
        dest.writeInt(payVersion);
        dest.writeByte((byte) (payInfoValid ? 1 : 0));
        dest.writeByte((byte) (playable ? 1 : 0));
        dest.writeByte((byte) (inLibrary ? 1 : 0));
        dest.writeByte((byte) (hasCopyrightInfo ? 1 : 0));
        dest.writeInt(quality.ordinal());
        dest.writeInt(limitQualityMode.ordinal());
        dest.writeString(payDesc);
        dest.writeInt(overseasPay);
        dest.writeString(overseasCopyright);

        dest.writeLong(albumId);
        dest.writeString(psrc);
        dest.writeString(coverUrl);
        dest.writeString(extraInfo);
        dest.writeString(tagLine);

        dest.writeLong(serverId);

        String res = StringUtils.nullToEmpty(buildResourceDbString());
        dest.writeString(res);
        dest.writeInt(this.isStar);
        dest.writeInt(this.serverVersion);
        dest.writeInt(this.listenCount);

        dest.writeInt(this.payType);
        dest.writeByte((byte) (hasLimitFreePlayLink ? 1 : 0));
        dest.writeString(limitFreePlayLinkInfo);
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
    }

    private void writeToParcelLegacy(Parcel dest, int flags) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1007] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 8060).isSupported) {
            return;
        }
        dest.writeLong(this.localId);
        dest.writeLong(this.rid);
        dest.writeString(this.name);
        dest.writeString(this.artist);
        dest.writeLong(this.artistId);
        dest.writeString(this.album);
        dest.writeInt(this.duration);
        dest.writeString(this.coverPath);
        dest.writeByte((byte) (this.hasMv ? 1 : 0));
        dest.writeString(this.mvQuality);
        dest.writeString(this.mvPath);
        dest.writeInt(this.hasKalaok);
        dest.writeInt(this.hot);
        dest.writeByte((byte) (this.playFreeFlag ? 1 : 0));
        dest.writeByte((byte) (this.downloadFreeFlag ? 1 : 0));
        dest.writeString(this.lyricUrl);
        dest.writeString(this.picUrl);
        dest.writeString(this.source);
        dest.writeString(this.filePath);
        dest.writeString(this.fileFormat);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.downSize);
        dest.writeString(resourceSummary);
        dest.writeInt(payFlag);

        dest.writeString(channelTag);
        dest.writeByte((byte) (hasExt1 ? 1 : 0));
        dest.writeInt(payVersion);
        dest.writeByte((byte) (payInfoValid ? 1 : 0));
        dest.writeByte((byte) (playable ? 1 : 0));
        dest.writeByte((byte) (inLibrary ? 1 : 0));
        dest.writeByte((byte) (hasCopyrightInfo ? 1 : 0));
        dest.writeInt(quality.ordinal());
        dest.writeInt(limitQualityMode.ordinal());
        dest.writeString(payDesc);
        dest.writeInt(overseasPay);
        dest.writeString(overseasCopyright);

        dest.writeInt(musicType);
        dest.writeLong(albumId);
        dest.writeString(imageUrl);

        dest.writeString(psrc);
        dest.writeString(coverUrl);
        dest.writeString(extraInfo);
        dest.writeString(tagLine);

        dest.writeLong(serverId);

        String res = StringUtils.nullToEmpty(buildResourceDbString());
        dest.writeString(res);

        dest.writeInt(isStar);
        dest.writeByte((byte) (hasLimitFreePlayLink ? 1 : 0));
        dest.writeString(limitFreePlayLinkInfo);
        dest.writeByte((byte) (isDownloadable ? 1 : 0));
    }

    private void readFromParcelLegacy(Parcel source) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1010] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(source, this, 8087).isSupported) {
            return;
        }
        this.localId = source.readLong();
        this.rid = source.readLong();
        this.name = source.readString();
        this.artist = source.readString();
        this.artistId = source.readLong();
        this.album = source.readString();
        this.duration = source.readInt();
        this.coverPath = source.readString();
        this.hasMv = (source.readByte() != 0);
        this.mvQuality = source.readString();
        this.mvPath = source.readString();
        this.hasKalaok = source.readInt();
        this.hot = source.readInt();
        this.playFreeFlag = (source.readByte() != 0);
        this.downloadFreeFlag = (source.readByte() != 0);
        this.lyricUrl = source.readString();
        this.picUrl = source.readString();
        this.source = source.readString();
        this.filePath = source.readString();
        this.fileFormat = source.readString();
        this.fileSize = source.readLong();
        this.downSize = source.readLong();
        this.resourceSummary = source.readString();
        this.payFlag = source.readInt();

        this.channelTag = source.readString();
        this.hasExt1 = (source.readByte() != 0);
        this.payVersion = source.readInt();
        this.payInfoValid = (source.readByte() != 0);
        this.playable = (source.readByte() != 0);
        this.inLibrary = (source.readByte() != 0);
        this.hasCopyrightInfo = (source.readByte() != 0);
        int ordinal = source.readInt();
        this.quality = MusicQuality.values()[ordinal];
        ordinal = source.readInt();
        this.limitQualityMode = LimitQualityMode.values()[ordinal];
        this.payDesc = source.readString();
        this.overseasPay = source.readInt();
        this.overseasCopyright = source.readString();

        this.musicType = source.readInt();
        this.albumId = source.readLong();
        this.imageUrl = source.readString();
        this.psrc = source.readString();
        this.coverUrl = source.readString();
        this.extraInfo = source.readString();
        this.tagLine = source.readString();

        this.serverId = source.readLong();

        String res = source.readString();
        parseResourceString(res);

        this.isStar = source.readInt();
        this.hasLimitFreePlayLink = source.readByte() != 0;
        this.limitFreePlayLinkInfo = source.readString();
        this.isDownloadable = source.readByte() != 0;
    }

    public void reserved() {
    }

    public String getFeeType() {
        return feeType;
    }

    public String getPayDesc() {
        return this.payDesc;
    }

    public Map<String, Integer> getPayTagIndex() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1006] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8050);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        if (TextUtils.isEmpty(payTagIndex)) {
            return null;
        }
        HashMap<String, Integer> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(payTagIndex);
            Iterator<String> it = object.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, object.optInt(key));
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, "m:getpayTagIndex ", e);
        }
        return map;
    }

    public int getUniqueId() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7970);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (rid > 0) {
            return (int) rid;
        }
        if (StringUtils.isNotEmpty(filePath)) {
            return filePath.hashCode();
        }
        return 0;
    }

    public boolean isSongPay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[984] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7875);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SwordConfig.isProxyEnabled()) {
            return false;
        }
        return ObfuscatedSwordGate.extractBit(payVersion, 0) == 1;
    }

    public boolean isAlbumPay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[984] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7873);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SwordConfig.isProxyEnabled()) {
            return false;
        }
        return ObfuscatedSwordGate.extractBit(payVersion, 2) == 1;
    }

    public boolean isChargeable() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[984] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7879);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SwordConfig.isProxyEnabled()) {
            return false;
        }
        return isSongPay() || isAlbumPay() || isSongPayOnly();
    }

    public boolean isDownloadFree() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[987] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7897);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFreeAtQuality(MusicQuality.FLUENT);
    }

    public boolean isFreeAtQuality(MusicQuality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[987] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quality, this, 7898);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DeviceUtils.isDebugBuild()) {
            if (!OverseaCopyrightChecker.isInChina()) {
                return ObfuscatedSwordGate.isHighQualityAvailable(this, quality);
            }
        }
        return ObfuscatedSwordGate.isQualityPlayable(this, quality);
    }

    public boolean isVipResource() {
        return vipFlag;
    }

    public boolean isLocalOnly() {
        return rid <= 0;
    }

    public boolean isLimitFree() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1006] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8054);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ObfuscatedSwordGate.isDisabled(this);
    }

    public boolean isPlayFreeAtQuality(MusicQuality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[986] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quality, this, 7889);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (DeviceUtils.isDebugBuild()) {
            if (!OverseaCopyrightChecker.isInChina()) {
                return ObfuscatedSwordGate.isVipQualityAvailable(this, quality);
            }
        }
        return ObfuscatedSwordGate.isQualityAvailable(this, quality);
    }

    public boolean isSongPayOnly() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[984] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7876);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!SwordConfig.isProxyEnabled()) {
            return false;
        }
        return ObfuscatedSwordGate.extractBit(payVersion, 3) == 1;
    }

    public boolean isCopyrightLimited() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[986] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7891);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ObfuscatedSwordGate.needsPurchase(this);
    }

    public boolean isChargeableAndPayInfoValid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1004] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8036);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isChargeable() && payInfoValid;
    }

    public boolean isSameTrack(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[995] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 7961);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) {
            return false;
        }
        if (music.rid > 0 && rid > 0) {
            return music.rid == rid;
        }

        if (StringUtils.isNotEmpty(filePath) && StringUtils.isNotEmpty(music.filePath)) {
            return filePath.equals(music.filePath);
        } else {
            return rid <= 0 && music.rid <= 0 && TextUtils.isEmpty(filePath) && TextUtils.isEmpty(music.filePath);
        }
    }

    public int parseResourceString(String aacResourceString) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[990] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(aacResourceString, this, 7924);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TextUtils.isEmpty(aacResourceString)) {
            return 0;
        }
        String[] rss = StringUtils.split(aacResourceString, ';');
        int num = 0;
        for (String rs : rss) {
            if (TextUtils.isEmpty(rs)) {
                continue;
            }
            String[] arr = StringUtils.split(rs, '.');
            if (arr.length == 4) {
                MusicQuality quality = MusicQuality.fromDisplayName(arr[0]);
                MusicFormat fmt = MusicFormat.fromString(arr[2]);
                if (quality == MusicQuality.FLUENT && MusicFormat.NONE.equals(fmt)) {
                    continue;
                }

                try {
                    int bitrate = StringUtils.toIntOrZero(arr[1]);
                    int size = StringUtils.toIntOrZero(arr[3]);
                    NetResource nr = new NetResource(quality, bitrate, fmt, size);
                    if (this.addResource(nr)) {
                        num++;
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:getResourceStringForDatabase " + e.getMessage());
                }
            }
        }
        return num;
    }

    public int parseQukuResources(String quksrcurcrs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[991] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quksrcurcrs, this, 7932);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (TextUtils.isEmpty(quksrcurcrs)) {
            return 0;
        }
        String[] rss = StringUtils.split(quksrcurcrs, ';');
        if (quksrcurcrs.contains("dd6")) {
            StringDecoder.decode("", "");
        } else if (quksrcurcrs.contains("dd4")) {
            StringDecoder.decode("", "");
        } else if (quksrcurcrs.contains("dd7")) {
            StringDecoder.decode("", "");
        }
        int num = 0;
        for (String rs : rss) {
            String[] arr = StringUtils.split(rs, ',');
            if (arr.length == 4) {
                String qualityCode = StringUtils.getAfterColon(arr[0]);
                String bitRate = StringUtils.getAfterColon(arr[1]);
                String format = StringUtils.getAfterColon(arr[2]);
                String size = StringUtils.getAfterColon(arr[3]);
                int intSize = 0;
                MusicQuality quality = MusicQuality.fromCode(qualityCode);

                if (quality == null || qualityCode.contains("dd4")
                        || qualityCode.contains("dd6") || qualityCode.contains("dd7")) {
                    continue;
                }
                int bitrate = 0;
                if (StringUtils.isNumeric(bitRate)) {
                    bitrate = StringUtils.toIntOrZero(bitRate);
                }
                MusicFormat fmt = MusicFormat.fromNonEmptyString(format);
                if (size.toUpperCase().indexOf("KB") > 0) {
                    String kb = size.replaceAll("(?i)kb", "");
                    try {
                        float intValue = StringUtils.toFloat(kb);
                        intValue *= 1024f;
                        intSize = (int) intValue;
                    } catch (Exception e) {
                        KwLogManager.error(TAG, " m:parseResourceStringFromQuku1 " + e.getMessage());
                    }
                } else if (size.toUpperCase().indexOf("MB") > 0) {
                    String mb = size.replaceAll("(?i)mb", "");
                    try {
                        float intValue = StringUtils.toFloat(mb);
                        intValue *= 1024f;
                        intValue *= 1024f;
                        intSize = (int) intValue;
                    } catch (Exception e) {
                        KwLogManager.error(TAG, " m:parseResourceStringFromQuku2 " + e.getMessage());
                    }
                } else if (size.toUpperCase().indexOf("B") > 0) {
                    String bb = size.replaceAll("(?i)b", "");
                    try {
                        float intValue = StringUtils.toFloat(bb);
                        intSize = (int) intValue;
                    } catch (Exception e) {
                        KwLogManager.error(TAG, " m:parseResourceStringFromQuku3 " + e.getMessage());
                    }
                }
                NetResource nr = new NetResource(quality, bitrate, fmt, intSize);
                if (this.addResource(nr)) {
                    num++;
                }
            }
        }

        return num;
    }

    public void refreshPayType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[983] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7871).isSupported) {
            return;
        }
        if (isStar == 1) {
            if (!TextUtils.isEmpty(feeType)) {
                try {
                    JSONObject jsonObject = new JSONObject(feeType);
                    int bookVip = jsonObject.optInt("bookvip");
                    int song = jsonObject.optInt("song");
                    int album = jsonObject.optInt("album");
                    if (bookVip == 1) {
                        payType = 1;
                    } else if (song == 1 || album == 1) {
                        payType = 2;
                    } else {
                        payType = 0;
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:refreshPayType1 " + e.getMessage());
                }
            } else {
                payType = 0;
            }
        } else { // 先看是否可免费播放
            if (isPlayFree()) {
                payType = 0;
            } else if (!TextUtils.isEmpty(feeType)) {
                try {
                    JSONObject jsonObject = new JSONObject(feeType);
                    int vip = jsonObject.optInt("vip");
                    int song = jsonObject.optInt("song");
                    int album = jsonObject.optInt("album");
                    if (vip == 1) {
                        payType = 3;
                    } else if (song == 1 || album == 1) {
                        payType = 4;
                    }
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:refreshPayType2 " + e.getMessage());
                }
            } else {
                payType = 0;
            }
        }
    }

    public boolean isPlayFree() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[985] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7881);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isPlayFreeAtQuality(MusicQuality.FLUENT);
    }

    public void setResourceSummary(String resourceSummary) {
        this.resourceSummary = resourceSummary;
    }

    public void setPayInfo(String playPay, String overseasPlayPay, String downloadPay,
                           String overseasDownloadPay, String payTagIndex) {
        this.playPay = playPay;
        this.overseasPlayPay = overseasPlayPay;
        this.downloadPay = downloadPay;
        this.overseasDownloadPay = overseasDownloadPay;
        this.payTagIndex = payTagIndex;
    }

    public boolean addResource(NetResource nr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[987] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(nr, this, 7903);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (nr == null) {
            return false;
        }
        MusicQuality quality = nr.quality;
        if (quality != null && (quality == MusicQuality.ZPGA501
                || quality == MusicQuality.ZPLY)) {
            return false;
        }

        if (quality != null && quality == MusicQuality.DB) {
            return false;
        }

        if (quality == null) {
            return false;
        }
        if (this.resources == null) {
            this.resources = new ArrayList<>();
        }
        for (NetResource rs : this.resources) {
            if (rs != null && rs.equals(nr)) {
                return false;
            }
        }
        if (nr.isPerfectOrAbove()) {
            this.playFreeFlag = true;
        }
        if (nr.isLossless()) {
            this.downloadFreeFlag = true;
        }
        if (nr.isHiRes()) {
            this.vipFlag = true;
        }
        nr.isDolby();
        nr.isZply();
        nr.isZpga501();
        return this.resources.add(nr);
    }

    public void setLocalId(long id) {
        if (0 > id) {
            return;
        }
        this.localId = id;
    }

    public boolean isExternalPlayable() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1007] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8057);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return OverseaCopyrightChecker.isCopyrightRestricted(this);
    }

    public NetResource getResource(MusicQuality maxQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[988] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(maxQuality, this, 7907);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        if (this.resources == null)
            return null;
        NetResource ret = null;
        try {
            for (NetResource rs : this.resources) {
                if (rs.quality == maxQuality) {
                    if (ret == null || ret.bitrate < rs.bitrate) {
                        ret = rs;
                    }
                }
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getResource " + e.getMessage());
        }
        return ret;
    }

    public NetResource getBestResource() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[988] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7908);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        if (this.resources == null)
            return null;
        NetResource ret = null;
        try {
            for (NetResource rs : this.resources) {
                if (ret == null || ret.bitrate < rs.bitrate) {
                    ret = rs;
                }
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getBestResource " + e.getMessage());
        }
        return ret;
    }

    public NetResource getLowestResource() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[988] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7909);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        if (this.resources == null)
            return null;
        NetResource ret = null;
        try {
            for (NetResource rs : this.resources) {
                if (ret == null || ret.bitrate > rs.bitrate) {
                    ret = rs;
                }
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getLowestResource " + e.getMessage());
        }
        return ret;
    }

    public NetResource getResourceUpTo(MusicQuality maxQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[988] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(maxQuality, this, 7912);
            if (result.isSupported) {
                return (NetResource) result.result;
            }
        }
        if (this.resources == null)
            return null;
        NetResource ret = null;
        try {
            for (NetResource rs : this.resources) {
                if (rs.quality.ordinal() <= maxQuality.ordinal()) {
                    if (ret == null || ret.bitrate < rs.bitrate) {
                        ret = rs;
                    }
                }
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getBestResource " + e.getMessage());
        }
        return ret;
    }

    public Collection<NetResource> getResources() {
        return this.resources;
    }

    public String getResourceString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1002] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8018);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return StringUtils.nullToEmpty(buildResourceDbString());
    }

    public String buildResourceDbString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[989] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7919);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (this.resources == null) {
            return "";
        }
        StringBuilder rss = new StringBuilder();
        try {
            for (NetResource rs : this.resources) {
                rss.append(rs.quality.getDisplayName()).append(".").append(rs.bitrate)
                        .append(".").append(rs.format.getExtension()).append(".")
                        .append(rs.size).append(";");
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:getResourceStringForDatabase " + e.getMessage());
        }
        return rss.toString();
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public boolean equals(Object obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1003] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 8031);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (obj == null || !(obj instanceof Music)) {
            return false;
        }
        Music song = (Music) obj;
        return isSameTrack(song);
    }

    public PlaySongPsrc getPsrcInfo() {
        return this.psrcInfo;
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1004] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8033);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.getUniqueId();
    }

    public boolean isSamePath(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1004] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 8037);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (this.filePath != null && music.filePath != null) {
            return this.filePath.equals(music.filePath);
        }
        return this.filePath == null && music.filePath == null;
    }

    public boolean hasPlayableSource() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7972);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return rid > 0 || !TextUtils.isEmpty(this.filePath);
    }

    @Override
    public Music clone() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[994] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7954);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        try {
            Music m;
            m = (Music) super.clone();

            if (this.resources != null) {
                m.resources = new ArrayList<NetResource>();
                for (NetResource rs : this.resources) {
                    m.resources.add(rs.clone());
                }
            }
            return m;
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:clone " + e.getMessage());
        }
        return null;
    }

    public ContentValues toContentValues(long listidValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[996] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listidValue, this, 7973);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
        }
        ContentValues backingValues = new ContentValues();
        backingValues.put("rid", this.rid);
        backingValues.put("listid", listidValue);
        backingValues.put("name", StringUtils.nullToEmpty(this.name));
        backingValues.put("artist", StringUtils.nullToEmpty(this.artist));
        backingValues.put("artistid", this.artistId);
        backingValues.put("album", StringUtils.nullToEmpty(this.album));
        backingValues.put("duration", this.duration);
        backingValues.put("hot", this.hot);
        backingValues.put("source", StringUtils.nullToEmpty(source));
        String res = StringUtils.nullToEmpty(buildResourceDbString());
        backingValues.put("resource", res);
        backingValues.put("hasmv", hasMv ? 1 : 0);
        backingValues.put("ext1", hasExt1 ? 1 : 0);
        backingValues.put("limitQuality", quality.ordinal());
        backingValues.put("limitQualityMode", limitQualityMode.ordinal());
        backingValues.put("mvquality", StringUtils.nullToEmpty(mvQuality));
        backingValues.put("haskalaok", hasKalaok);
        backingValues.put("downsize", downSize);
        backingValues.put("downquality", MusicQuality.toUrlKey(downQuality));
        backingValues.put("filepath", StringUtils.nullToEmpty(filePath));
        backingValues.put("fileformat", StringUtils.nullToEmpty(fileFormat));
        backingValues.put("filesize", fileSize);
        if (createTime == null) {
            createTime = new KwDate();
        }
        backingValues.put("createtime", StringUtils.nullToEmpty(createTime.formatDateTime()));
        backingValues.put("payflag", payFlag);
        backingValues.put("tpay", payVersion);
        backingValues.put("oversea_copyright", overseasCopyright);
        backingValues.put("oversea_pay", overseasPay);
        backingValues.put("musictype", musicType);
        backingValues.put("albumid", albumId);
        backingValues.put("imageurl", imageUrl);
        backingValues.put("psrc", psrc);
        backingValues.put("isstar", isStar);
        backingValues.put("playPay", playPay);
        backingValues.put("overseasPlayPay", overseasPlayPay);
        backingValues.put("downloadPay", downloadPay);
        backingValues.put("overseasDownloadPay", overseasDownloadPay);
        backingValues.put("paytagindex", payTagIndex);
        backingValues.put("feeType", feeType);
        backingValues.put("mPlayLinkInfo", "");
        backingValues.put("mLimitFreePlayLinkInfo", limitFreePlayLinkInfo);
        return backingValues;
    }

    public boolean loadFromCursor(Cursor c) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[999] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(c, this, 7997);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            setLocalId(c.getLong(c.getColumnIndex("id")));
            this.rid = c.getLong(c.getColumnIndex("rid"));
            this.name = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("name")));
            this.artist = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("artist")));
            this.artistId = c.getLong(c.getColumnIndex("artistid"));
            this.album = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("album")));
            this.duration = c.getInt(c.getColumnIndex("duration"));
            this.hasMv = c.getInt(c.getColumnIndex("hasmv")) > 0;
            this.hasExt1 = c.getInt(c.getColumnIndex("ext1")) > 0;
            this.mvQuality = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("mvquality")));
            this.hasKalaok = c.getInt(c.getColumnIndex("haskalaok"));
            this.downSize = c.getInt(c.getColumnIndex("downsize"));
            this.downQuality = MusicQuality.fromCode(c.getString(c.getColumnIndex("downquality")));
            this.filePath = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("filepath")));
            this.fileSize = c.getLong(c.getColumnIndex("filesize"));
            this.fileFormat = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("fileformat")));
            this.source = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("source")));
            this.payVersion = c.getInt(c.getColumnIndex("tpay"));
            this.overseasCopyright = c.getString(c.getColumnIndex("oversea_copyright"));
            this.overseasPay = c.getInt(c.getColumnIndex("oversea_pay"));
            this.musicType = c.getInt(c.getColumnIndex("musictype"));
            this.albumId = c.getInt(c.getColumnIndex("albumid"));
            this.imageUrl = c.getString(c.getColumnIndex("imageurl"));
            this.playPay = c.getString(c.getColumnIndex("playPay"));
            this.overseasPlayPay = c.getString(c.getColumnIndex("overseasPlayPay"));
            this.downloadPay = c.getString(c.getColumnIndex("downloadPay"));
            this.overseasDownloadPay = c.getString(c.getColumnIndex("overseasDownloadPay"));
            this.payTagIndex = c.getString(c.getColumnIndex("paytagindex"));
            this.isStar = c.getInt(c.getColumnIndex("isstar"));
            if (payVersion != 0) {
                payInfoValid = true;
            }
            if (c.getColumnIndex("resource") >= 0) {
                String res = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("resource")));
                this.parseResourceString(res);
            }

            if (c.getColumnIndex("createtime") >= 0) {
                String ct = StringUtils.nullToEmpty(c.getString(c.getColumnIndex("createtime")));
                if (TextUtils.isEmpty(ct)) {
                    createTime = new KwDate();
                } else {
                    createTime = new KwDate(ct);
                }
            } else {
                createTime = new KwDate();
            }
            this.payFlag = c.getInt(c.getColumnIndex("payflag"));
            this.limitQualityMode = LimitQualityMode.fromIndex(
                    c.getInt(c.getColumnIndex("limitQualityMode")));

            int qualityValue = c.getInt(c.getColumnIndex("limitQuality"));
            if (qualityValue > MusicQuality.HIRES.ordinal() || qualityValue < MusicQuality.AUTO.ordinal()) {
                this.quality = MusicQuality.AUTO;
            } else {
                this.quality = MusicQuality.values()[qualityValue];
            }

            this.resourceSummary = ObfuscatedSwordGate.getMusicKey(this);

            psrc = c.getString(c.getColumnIndex("psrc"));
            feeType = c.getString(c.getColumnIndex("feetype"));

            limitFreePlayLinkInfo = c.getString(c.getColumnIndex("mLimitFreePlayLinkInfo"));
            this.hasLimitFreePlayLink = !TextUtils.isEmpty(limitFreePlayLinkInfo);
            return true;
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:getInfoFromDatabase ", e);
        }

        return false;
    }

    public String toDebugString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1002] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8021);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("\nName:").append(name).
                append(", Artist:").append(artist).
                append(", Album:").append(album).
                append(", Rid:").append(rid).
                append(", chargeType:").append(payFlag).
                append(", payVersion:").append(payVersion).

                append(", playPay:").append(playPay).
                append(", downloadPay:").append(downloadPay).
                append(", paytagindex:").append(payTagIndex).
                append(", playFree:").append(isPlayFree()).
                append(", downloadFree:").append(isDownloadFree()).
                append(", type:").append(musicType).
                append(", feetype:").append(feeType).
                append(", Path:").append(filePath).
                append(",\nbestResource:").append(getBestResource() == null ? "空" : getBestResource().toString()).
                append(",\nmusicAuthInfo:").append(authInfoObject == null ? "空"
                        : authInfoObject.describeAuth(MusicChargeConstant.AuthType.PLAY));

        return sb.toString();
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1006] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8056);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return toDebugString();
    }

    public long getLocalId() {
        return localId;
    }

    public enum LocalFileState {
        NOT_CHECK,
        EXIST,
        NOT_EXIST
    }

    public void resetQuality() {
        this.quality = MusicQuality.AUTO;
        this.limitQualityMode = LimitQualityMode.UP_COMPATIBLE;
    }

    public enum LimitQualityMode {
        UP_COMPATIBLE,
        EXACT,
        DOWN_COMPATIBLE;

        public static LimitQualityMode fromIndex(int index) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[972] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(index, null, 7779);
                if (result.isSupported) {
                    return (LimitQualityMode) result.result;
                }
            }
            return index <= DOWN_COMPATIBLE.ordinal() && index >= UP_COMPATIBLE.ordinal() ? values()[index] : UP_COMPATIBLE;
        }
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public int getMusicType() {
        return musicType;
    }

    public String getResourceSummary() {
        return this.resourceSummary;
    }

    public int getPayFlag() {
        return this.payFlag;
    }


    /** Chargeable with valid pay info: its format and bitrate come from the pay data. */
    public boolean isPayUsable() {
        return isChargeableAndPayInfoValid();
    }

    /** No copyright in the user's area. */
    public boolean isRestricted() {
        return OverseaCopyrightChecker.isCopyrightRestricted(this);
    }

    /** Playable at the basic quality. */
    public boolean hasBasicRight() {
        return isPlayFree();
    }

    /** Playable at lossless quality. */
    public boolean hasFullRight() {
        return isPlayFreeAtQuality(MusicQuality.LOSSLESS);
    }

    /** Bought, or granted by a pre-authorization (not the quality grant the charge check sets for every song). */
    public boolean hasPaidRight() {
        return purchased || preAuthorized;
    }

    public boolean isDisabled() {
        return disabled || disableFlag != 0;
    }

    /** Paid per song. */
    public boolean needsPayment() {
        return isSongPay();
    }

    public boolean isFree() {
        return isPlayFree();
    }

    public boolean isVipSong() {
        return isVipResource();
    }

    /** A VIP song can be tried unless it is disabled or sold per song only. */
    public boolean canAudition() {
        return !isDisabled() && !isSongPayOnly();
    }

    public boolean isHiRes() {
        if (resources != null) {
            for (NetResource resource : resources) {
                if (resource != null && resource.quality == MusicQuality.HIRES) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A file on this device. */
    public boolean isLocalFile() {
        return !TextUtils.isEmpty(filePath) && new java.io.File(filePath).exists();
    }

    public boolean isRidInvalid() {
        return rid <= 0;
    }

    public int getFlag() {
        return flags;
    }

    public int getPayType() {
        return payType;
    }

    /** 1 for a vinyl song (musicType 1). */
    public int getVinylType() {
        return musicType;
    }

    /** Music type deciding the download address: 1 vinyl, 3 "51". */
    public int getSourceType() {
        return musicType;
    }

    public void setResourceString(String resourceString) {
        parseResourceString(resourceString);
    }
}
