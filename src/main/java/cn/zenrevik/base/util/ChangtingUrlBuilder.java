/*
 * Builds request URLs for audiobook and music HTTP endpoints from request beans, login state and
 * device data. buildUrl picks one builder by the bean's runtime type, and each builder joins a
 * host, a path and query pairs. Most builders pull a shared parameter block from getCommonParams
 * or getUserParams, which read the login uid, sid and local uid from MultiProcessPrefs on every
 * call. Every method first tests one bit of SwordSwitches.switches1 and returns the proxy's result
 * when the proxy reports support. The static caches cachedCommonParams and cachedSuffixParams are
 * filled lazily on first use, and the public host fields are read on every call.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import app.book.model.ArtistAlbumsRequest;
import app.book.model.BaseBean;
import app.book.model.BookDetail;
import app.book.model.BookQuery;
import app.book.model.BoutiqueRequest;
import app.book.model.CacheTime;
import app.book.model.ChapterInfo;
import app.book.model.ChapterRef;
import app.book.model.CollectStatusRequest;
import app.book.model.Counters;
import app.book.model.EmptyResult;
import app.book.model.ExpiryTime;
import app.book.model.FeedRequest;
import app.book.model.LastReadTime;
import app.book.model.ListMarker;
import app.book.model.PageInfo;
import app.book.model.PageRange;
import app.book.model.RankInfo;
import app.book.model.ReadProgress;
import app.book.model.SessionTime;
import app.book.model.SimilarAlbumRequest;
import app.book.model.TagPair;
import app.book.model.ViewState;
import app.device.DeviceInfo;
import app.evronia.EvroniaManager;
import app.prefs2.MultiProcessPrefs;
import app.user.UserProfile;
import app.user.UserVipManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import crypto.AesDecryptor;
import crypto.AesEncryptor;
import java.net.URLEncoder;
import util.StringDecoder;

/**
 * URL 统一构建
 */
public class ChangtingUrlBuilder {
    /**
     * Tag for the KwLogManager lines written by the wapi, basedata and song builders.
     */
    private static final String logTag = "ChangtingUrlUtils";
    private static final String audioBookPayUrl = "http://audiobookpay.sample-media.example/a.p?";
    /**
     * Used only by getArtistAlbumsUrl. It already ends in "?", so the first pair is appended with
     * no separator.
     */
    private static final String searchUrl = "http://search.sample-media.example/r.s?";
    /**
     * Base of the H5 player page built by getAudioBookPlayerUrl. The trailing "?" lets "user_id="
     * follow directly.
     */
    private static final String audioBookH5Url = "https://h5app.sample-media.example/m/audiobooksh5/index.html?";
    /**
     * Fixed order-center endpoint used by getOrderListUrl. Because it is a constant, reassigning
     * the host fields never redirects it.
     */
    private static final String orderListUrl = "http://audiobooks.sample-media.example/v2/api/pay/orderCenter/orderList?";
    /**
     * Base of the VIP page built by getVipUserInfoUrl. The query starts right after its "?".
     */
    private static final String vipH5Url = "https://h5app.sample-media.example/m/audiobooksh5/index_vip.html?";
    private static final String mobiSearchUrl = "http://mobi.sample-media.example/mobi.s?f=samplemedia&q=";
    /**
     * Prefix for getAlbumResourceUrl. The encoded album id becomes the next path segment after
     * this trailing slash.
     */
    private static final String tingshuResUrl = "http://cxcnd.sample-media.example/tingshu/res/";
    /**
     * Key passed to AesDecryptor.encodeWithKey when the album id is turned into a resource path
     * segment.
     */
    private static final String tingshuResKey = "PLACEHOLDER_RES_KEY";
    /**
     * The host fields are public and non-final and are read at each call, so reassigning one
     * redirects every URL built after that. Builders that go through hostOf keep only the host
     * part and rebuild the scheme from getSchemeSuffix. The others use the field as it is, scheme
     * included.
     */
    public static String tingshuHost = "http://tingshu.sample-media.example";
    public static String baseDataHost = "http://mobilebasedata.sample-media.example";
    public static String mobiHost = "http://mobi.sample-media.example";
    public static String wapiHost = "http://wapi.sample-media.example";
    public static String artistFeedsHost = "http://artistfeeds.sample-media.example";
    /**
     * Unlike the other hosts this one already carries the path "/a.p", so callers append "?"
     * straight after it.
     */
    public static String audioBookPayHost = "http://audiobookpay.sample-media.example/a.p";
    public static String musicPayHost = "http://musicpay.sample-media.example";
    /**
     * Lazily built prefix for getSessionParams. It is rebuilt whenever it is blank or null.
     */
    private static String cachedSuffixParams;
    /**
     * Static part of getCommonParams. Null means it has not been built yet, and because the field
     * is public, resetting it to null forces a rebuild from the current DeviceInfo values.
     */
    public static String cachedCommonParams = null;
    /**
     * Read only by getSchemeSuffix. Nothing in this class assigns it after initialization.
     */
    private static boolean useHttpsFlag = false;

    //内部加密key
    private static final byte[] keyBytes = "PLACEHOLDER_KEY".getBytes();
    /**
     * Cached key length, passed together with keyBytes to AesEncryptor.encrypt in encryptParams.
     */
    private static final int keyLength = keyBytes.length;

    static {
        // 以下调用的结果均未被使用
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("",
                "");
        StringDecoder.decode("",
                "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // These three lines call getSchemeSuffix during class initialization, so SwordSwitches and
        // the proxy are consulted as soon as the class loads.
        new StringBuilder().append("http").append(getSchemeSuffix()).append("://mobi.sample-media.example/mobi.s?f=samplemedia&q=");
        new StringBuilder().append("http").append(getSchemeSuffix()).append("://mreg.sample-media.example/regsvr.auth?");
        new StringBuilder().append("http").append(getSchemeSuffix()).append("://log.sample-media.example/music.yl");
    }

    /**
     * Returns "s" or "", which callers append to "http". With the flag set, "http" + "s" + "://" +
     * host gives an https URL; otherwise it stays http.
     */
    public static String getSchemeSuffix() {
        byte[] switches1 = SwordSwitches.switches1;
        // Every method starts with this pattern. It shifts one switch byte right and masks bit 0,
        // so a byte of 0x10 tested at bit 4 gives 1. If the proxy then reports isSupported, its
        // result replaces the normal computation. Otherwise execution falls through to the code
        // below.
        if (switches1 != null && (switches1[1910] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 15285);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return useHttpsFlag ? "s" : "";
    }

    /**
     * 构建url
     *
     * @param bean url对应的业务实体bean
     */
    public static String buildUrl(BaseBean bean) {
        // Dispatches on the bean's runtime type, and the first matching instanceof wins. A null
        // bean matches no branch, and neither does an unlisted subtype, so both return null.
        // EmptyResult and ListMarker select builders that ignore the bean's contents.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1171] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9373);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Stays null unless one branch assigns it. Several of the builders also return null
        // themselves when given a null bean.
        String API = null;

        if (bean instanceof ViewState) {
            API = getRecommendCarUrl((ViewState) bean);
        } else if (bean instanceof CacheTime) {
            API = getAlbumInfoUrl((CacheTime) bean);
        } else if (bean instanceof ReadProgress) {
            API = getMusicListUrl((ReadProgress) bean);
        } else if (bean instanceof BoutiqueRequest) {
            API = getBoutiqueUrl((BoutiqueRequest) bean);
        } else if (bean instanceof EmptyResult) {
            API = getClassifyUrl();
        } else if (bean instanceof TagPair) {
            API = getFilterListUrl((TagPair) bean);
        } else if (bean instanceof BookQuery) {
            API = getFilterAlbumsUrl((BookQuery) bean);
        } else if (bean instanceof BookDetail) {
            API = getSearchUrl((BookDetail) bean);
        } else if (bean instanceof RankInfo) {
            API = getRankListUrl((RankInfo) bean);
        } else if (bean instanceof ArtistAlbumsRequest) {
            API = getArtistAlbumsUrl((ArtistAlbumsRequest) bean);
        } else if (bean instanceof PageRange) {
            API = getBoughtAudioBookUrl((PageRange) bean);
        } else if (bean instanceof SessionTime) {
            API = getPolicyUrl((SessionTime) bean);
        } else if (bean instanceof LastReadTime) {
            API = getAudioBookPlayUrl((LastReadTime) bean);
        } else if (bean instanceof ChapterRef) {
            API = getFmNearMusicUrl((ChapterRef) bean);
        } else if (bean instanceof Counters) {
            API = getOrderListUrl((Counters) bean);
        } else if (bean instanceof FeedRequest) {
            API = getFeedUrl((FeedRequest) bean);
        } else if (bean instanceof ChapterInfo) {
            API = getLikeListUrl((ChapterInfo) bean);
        } else if (bean instanceof CollectStatusRequest) {
            API = getCollectStatusUrl((CollectStatusRequest) bean);
        } else if (bean instanceof ListMarker) {
            API = getTagListUrl();
        } else if (bean instanceof PageInfo) {
            API = getAlbumDataListUrl((PageInfo) bean);
        } else if (bean instanceof SimilarAlbumRequest) {
            API = getSimilarAlbumUrl((SimilarAlbumRequest) bean);
        } else if (bean instanceof ExpiryTime) {
            API = getAlbumDetailUrl((ExpiryTime) bean);
        }
        return API;
    }

    /**
     * 获取书城推荐车身页面url
     */
    public static String getRecommendCarUrl(ViewState bean) {
        // Builds the recommendation page request. pn is width + 1 and rn is height, so width 0 and
        // height 20 give "pn=1&rn=20". vip is "1" when the bean is visible and an empty string
        // otherwise.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1190] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9527);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Returns before loading the profile, so a null bean causes no profile read.
        if (bean == null) return null;
        StringBuilder builder = new StringBuilder();
        UserProfile userProfile = UserVipManager.loadUserProfile();
        String uid = "";
        // Without a stored profile the uid pair is sent with an empty value rather than being
        // omitted.
        if (userProfile != null) uid = userProfile.getUserId();
        String vip = "";
        if (bean.isVisible()) vip = "1";
        builder.append(tingshuHost)
                .append("/v2/api/product/car/recommend?")
                .append("version=").append(DeviceInfo.versionCode)
                .append("&").append(getCommonParams())
                .append("&uid=").append(uid)
                .append("&appuid=").append(DeviceInfo.getAppUid())
                .append("&notrace=").append("0")
                .append("&vip=").append(vip)
                .append("&pn=").append(bean.getWidth() + 1)
                .append("&rn=").append(bean.getHeight());
        return builder.toString();
    }

    /**
     * 获取听书支付地址
     *
     * @param needTimeStamp 是否附加客户端时间戳
     */
    public static String getAudioBookPayUrl(final boolean needTimeStamp) {
        // Returns the pay endpoint. When needTimeStamp is true, the current time in milliseconds
        // is inserted as clienttimestamp before the q36 pair.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(needTimeStamp, null, 9760);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(audioBookPayHost)
                .append("?");
        if (needTimeStamp) {
            // System.currentTimeMillis, so for example 1000 ms after the epoch gives
            // "clienttimestamp=1000".
            builder.append("clienttimestamp=")
                    .append(System.currentTimeMillis());
        }
        builder.append("&q36=")
                .append(EvroniaManager.getQ36());
        return builder.toString();
    }

    /**
     * 获取音频播放url
     *
     * @param lastTime 含专辑id的请求
     */
    public static String getAudioBookPlayUrl(LastReadTime lastTime) {
        // Builds a play query on the pay host. The album id comes from lastTime.getTime(), and
        // both "user" and "android_id" carry the same DeviceInfo.getAndroidId() value.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1213] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(lastTime, null, 9706);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder = new StringBuilder(audioBookPayHost + "?");
        String uid = "";
        String sid = "";
        UserProfile userProfile = UserVipManager.loadUserProfile();
        // uid and loginSid fall back to empty strings when no profile is stored, but both pairs
        // are still sent.
        if (userProfile != null) {
            uid = userProfile.getUserId();
            sid = userProfile.getSessionId();
        }
        builder.append("uid=").append(uid).append("&");
        builder.append("loginSid=").append(sid).append("&");
        builder.append("user=").append(DeviceInfo.getAndroidId()).append("&");
        builder.append("android_id=").append(DeviceInfo.getAndroidId());
        // getCommonParams starts with "from=" and has no leading separator, so the "&" must be
        // appended first.
        builder.append("&").append(getCommonParams());
        builder.append("&op=query&action=play&albumids=").append(lastTime.getTime());
        return builder.toString();
    }

    /**
     * 获取已购买的音频列表
     */
    public static String getBoughtAudioBookUrl(PageRange pageRange) {
        // Builds the purchased-audiobook list request on the music pay host. start and count are
        // copied from the range's start and end without adjustment.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1214] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pageRange, null, 9719);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (pageRange == null) return null;
        StringBuilder sb = new StringBuilder();
        UserProfile userInfo = UserVipManager.loadUserProfile();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUserId();
        }
        sb.append(musicPayHost)
                .append("/music.pay?").append(getCommonParams())
                .append("&op=").append("bought_audiobook")
                .append("&filtertype=").append(2)
                .append("&uid=").append(uid)
                .append("&start=").append(pageRange.getStart())
                .append("&count=").append(pageRange.getEnd());
        return sb.toString();
    }

    /**
     * 获取专辑付费策略地址
     */
    public static String getPolicyUrl(SessionTime lastTime) {
        // Builds the pay-policy query for one album, which is identified by lastTime.getTime(). A
        // null argument returns null.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1194] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(lastTime, null, 9554);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (lastTime == null) return null;
        final StringBuilder sb = new StringBuilder();
        sb.append(audioBookPayHost).append("?")
                .append(getCommonParams())
                .append("&op=").append("policy")
                .append("&audiobook=").append(1)
                .append("&albumids=").append(lastTime.getTime());
        return sb.toString();
    }

    /**
     * 获取音乐列表
     */
    public static String getMusicListUrl(ReadProgress progress) {
        // Builds the track list of an album. The bean's fields map as pn = chapter, rn = offset,
        // albumid = time and sortby = percent, all passed as they are with no +1 offset.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1192] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(progress, null, 9542);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (progress == null) return null;
        final StringBuilder sb = new StringBuilder();
        sb.append(mobiHost)
                .append("/mobiweb.s?").append(getCommonParams())
                .append("&pn=").append(progress.getChapter())
                .append("&rn=").append(progress.getOffset())
                .append("&f=web&type=get_musiclist_by_albumid")
                .append("&albumid=").append(progress.getTime())
                .append("&sortby=").append(progress.getPercent());
        return sb.toString();
    }

    /**
     * 获取推荐书单链接
     */
    public static String getBoutiqueUrl(BoutiqueRequest animalNumberRequest) {
        // Builds the boutique page request. pn is the page + 1, so page 0 is sent as pn=1, and rn
        // is the page size.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1186] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(animalNumberRequest, null, 9493);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (animalNumberRequest == null) return null;
        StringBuilder builder = new StringBuilder();
        String userId = "";
        UserProfile userProfile = UserVipManager.loadUserProfile();
        if (userProfile != null) {
            userId = userProfile.getUserId();
        }
        builder.append(tingshuHost)
                .append("/tingshu/api/page/boutique/getBoutiqueData?")
                .append("version=").append(DeviceInfo.versionCode)
                .append("&").append(getCommonParams())
                .append("&userId=").append(userId)
                .append("&pn=").append(animalNumberRequest.getPage() + 1)
                .append("&rn=").append(animalNumberRequest.getPageSize())
                .append("&pt=").append(animalNumberRequest.getPt());
        return builder.toString();
    }

    /**
     * 获取专辑详情链接
     */
    public static String getAlbumInfoUrl(CacheTime cacheTime) {
        // Builds the album-info request on the base-data host, with the album id taken from
        // cacheTime.getTime(). uid is empty without a stored profile.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1191] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cacheTime, null, 9533);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (cacheTime == null) return null;
        String uid = "";
        UserProfile userInfo = UserVipManager.loadUserProfile();
        if (userInfo != null) {
            uid = userInfo.getUserId();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(baseDataHost)
                .append("/basedata.s?")
                .append(getCommonParams())
                .append("&type=get_album_info&szb=1")
                .append("&uid=").append(uid)
                .append("&id=").append(cacheTime.getTime());
        return builder.toString();
    }

    /**
     * 获取推荐书单的分类标签
     */
    public static String getTagListUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1175] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9405);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String API = getSchemeSuffix() + "://" + hostOf(wapiHost) + "/openapi/v1/album/bang/tagList?";
        StringBuilder builder = new StringBuilder("http" + API);
        // getUserParams ends with "&", so this URL ends in a trailing "&".
        builder.append(getUserParams());
        String url = builder.toString();
        // Only the logged copy has its session masked. The returned URL keeps the real loginSid.
        KwLogManager.infoPlain(logTag, "getTSTagListUrl:" + maskSession(url));
        return url;
    }

    /**
     * 用户及设备公共参数
     */
    private static String getUserParams() {
        // Returns the user and device query block used by the wapi, basedata and rank builders.
        // Login values are read from MultiProcessPrefs on every call, so a login change shows up
        // in the next URL. localUid is -1 when the preference is absent.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1182] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9459);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String loginUid = MultiProcessPrefs.getString("", "login_uid", "");
        String loginSid = MultiProcessPrefs.getString("", "login_sid", "");
        int localUid = MultiProcessPrefs.getInt("", "temporary_pay_uid", -1);
        StringBuilder builder = new StringBuilder();
        builder.append("user=").append(DeviceInfo.deviceId).append("&");
        builder.append("loginUid=").append(loginUid).append("&");
        builder.append("loginSid=").append(loginSid).append("&");
        builder.append("localUid=").append(localUid).append("&");
        builder.append("carSource=").append(DeviceUtils.apkName).append("&");
        builder.append("prod=").append(DeviceInfo.cachePrefix).append("&");
        builder.append("corp=samplemedia&");
        builder.append("vipver=").append(DeviceInfo.versionCode).append("&");
        builder.append("source=").append(DeviceInfo.cacheTag).append("&");
        builder.append("packageName=").append(DeviceInfo.getPackageName()).append("&");
        builder.append("packageSign=").append(DeviceInfo.getSignature());
        builder.append("&q36=").append(EvroniaManager.getQ36());
        // The trailing "&" lets callers append their next pair ("pn=", "type=") without a
        // separator.
        builder.append("&");
        return builder.toString();
    }

    /**
     * Builds the ranked album list from PageInfo with no null check. pn = width, rn = height,
     * tabId = left and tagId = top, all sent as they are.
     */
    private static String getAlbumDataListUrl(PageInfo bean) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1174] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9395);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String API = getSchemeSuffix() + "://" + hostOf(wapiHost) + "/openapi/v1/album/bang/dataList?";
        StringBuilder builder = new StringBuilder("http" + API);
        builder.append(getUserParams());
        builder.append("pn=").append(bean.getWidth());
        builder.append("&rn=").append(bean.getHeight());
        builder.append("&tabId=").append(bean.getLeft());
        builder.append("&tagId=").append(bean.getTop());
        String url = builder.toString();
        KwLogManager.infoPlain(logTag, "getTSDataListUrl:" + maskSession(url));
        return url;
    }


    /**
     * Builds the similar-album request on the mobi host for the given album id and result count.
     */
    private static String getSimilarAlbumUrl(SimilarAlbumRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1173] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 9389);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String API = getSchemeSuffix() + "://" + hostOf(mobiHost) + "/mobi.s?";
        StringBuilder builder = new StringBuilder("http" + API);
        builder.append(getUserParams());
        builder.append("type=xiangsi_album&");
        builder.append("rformat=json&");
        builder.append("&rn=").append(request.getPageSize());
        builder.append("&albumid=").append(request.getAlbumId());

        // These pairs are added on top of the loginUid and loginSid that getUserParams already
        // wrote from preferences. For a user who is not VIP they stay 0 and an empty string.
        long uid = 0;
        String sid = "";
        if (UserInfoManager.isVip()) {
            uid = UserInfoManager.getUserInfo().getUid();
            sid = UserInfoManager.getUserInfo().getSid();
        }
        builder.append("&loginUid=").append(uid);
        builder.append("&loginSid=").append(sid);

        String url = builder.toString();
        // maskSession replaces every loginSid value, so both session pairs in this URL are hidden
        // in the log.
        KwLogManager.infoPlain(logTag, "getTSSimilarAlbumUrl:" + maskSession(url));
        return url;
    }

    /**
     * 获取专辑详情链接
     */
    private static String getAlbumDetailUrl(ExpiryTime bean) {
        // Builds the album-detail request on the base-data host. The scheme comes from
        // getSchemeSuffix and the album id from bean.getTime().
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1173] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9385);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String API = getSchemeSuffix() + "://" + hostOf(baseDataHost) + "/basedata.s?";
        StringBuilder builder = new StringBuilder("http" + API);
        builder.append(getUserParams());
        builder.append("type=get_album_info");
        builder.append("&id=").append(bean.getTime());
        String url = builder.toString();
        KwLogManager.infoPlain(logTag, "getTSAlbumDetailUrl:" + maskSession(url));
        return url;
    }

    /** The host (and port) of a host field, without its scheme. */
    private static String hostOf(String hostUrl) {
        int i = hostUrl.indexOf("://");
        return i < 0 ? hostUrl : hostUrl.substring(i + 3);
    }

    /**
     * 日志中隐藏 loginSid 的值
     */
    private static String maskSession(String url) {
        // Replaces each loginSid value up to the next "&" or the end of the string. For example,
        // "a=1&loginSid=xyz&b=2" becomes "a=1&loginSid=***&b=2". Parameters named sid or
        // session_id are not matched.
        return url.replaceAll("(loginSid=)[^&]*", "$1***");
    }

    /**
     * 获尊享筛选标签
     */
    public static String getFilterListUrl(TagPair tagPair) {
        // Builds the filter-tag request. categoryId and classifyId come from the pair's key and
        // value, and a null pair returns null.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1187] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tagPair, null, 9502);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (tagPair == null) return null;
        StringBuilder builder = new StringBuilder();
        builder.append(tingshuHost)
                .append("/v2/api/search/filter/list?")
                .append(getCommonParams())
                .append("&categoryId=").append(tagPair.getKey())
                .append("&classifyId=").append(tagPair.getValue());
        return builder.toString();
    }


    /**
     * 获取尊享书单链接
     */
    public static String getFilterAlbumsUrl(BookQuery bookQuery) {
        // Builds the filtered album list with no null check. pn is getPageSize() + 1 and rn is
        // getPage(), so pageSize 0 and page 20 give "pn=1&rn=20".
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1188] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bookQuery, null, 9512);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(tingshuHost).append("/v2/api/search/filter/albums?")
                .append(getCommonParams())
                .append("&categoryId=").append(bookQuery.getCategory())
                .append("&classifyId=").append(bookQuery.getSource())
                .append("&filterType=").append(bookQuery.getFilterIds())
                .append("&sortType=").append(bookQuery.getSortTag())
                .append("&pn=").append(bookQuery.getPageSize() + 1)
                .append("&rn=").append(bookQuery.getPage());

        return builder.toString();
    }

    /**
     * 获取分类标签
     */
    public static String getClassifyUrl() {
        // Builds the classification request. It takes no input and carries only the common
        // parameters.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1187] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9500);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(tingshuHost)
                .append("/v2/api/product/classify/getClassify?")
                .append(getCommonParams());
        return builder.toString();
    }


    /**
     * 获取排行榜链接
     */
    public static String getRankListUrl(RankInfo baseBean) {
        // Builds the rank data list. pn = rank + 1, rn = score and tabId = votes, so rank 0, score
        // 30 and votes 5 give "pn=1&rn=30&tabId=5".
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(baseBean, null, 9754);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer tingshuBookUrl = new StringBuffer(tingshuHost);
        tingshuBookUrl.append("/v2/api/product/rank/dataList?");
        // getUserParams ends with "&", which is why "pn=" is appended next with no separator.
        tingshuBookUrl.append(getUserParams());
        tingshuBookUrl.append("pn=");
        tingshuBookUrl.append(baseBean.getRank() + 1);
        tingshuBookUrl.append("&rn=");
        tingshuBookUrl.append(baseBean.getScore());
        tingshuBookUrl.append("&tabId=");
        tingshuBookUrl.append(baseBean.getVotes());

        // A negative tag id leaves the id pair out entirely. For example, -1 produces no "&id=",
        // while 0 produces "&id=0".
        if (baseBean.getTagId() >= 0) {
            tingshuBookUrl.append("&id=");
            tingshuBookUrl.append(baseBean.getTagId());
        }
        return tingshuBookUrl.toString();
    }

    /**
     * 获取播音主持（艺人）链接
     */
    public static String getArtistAlbumsUrl(ArtistAlbumsRequest request) {
        // Builds the artist album list on the fixed searchUrl, so reassigning the host fields has
        // no effect here. It sends no common or user block, only the paging values, the app
        // version and q36.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1216] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 9734);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer artistUrl = new StringBuffer(searchUrl);
        artistUrl.append("stype=albumlist");
        artistUrl.append("&mobi=1");
        artistUrl.append("&pcmp4=1");
        artistUrl.append("&artistid=");
        artistUrl.append(request.getArtistId());
        artistUrl.append("&pn=");
        artistUrl.append(request.getPage());
        artistUrl.append("&rn=");
        artistUrl.append(request.getPageSize());
        artistUrl.append("&vipver=");
        artistUrl.append(DeviceInfo.versionCode);
        artistUrl.append("&q36=").append(EvroniaManager.getQ36());
        return artistUrl.toString();
    }

    /**
     * 搜索
     */
    public static String getSearchUrl(BookDetail keywordRequest) {
        // Builds a keyword search. The keyword comes from getCover() and is URL-encoded as UTF-8,
        // so "a b" is sent as "a+b". pn is getPages() + 1, rn is getWordCount(), and type is
        // getTitle().
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1190] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(keywordRequest, null, 9521);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (keywordRequest == null) return null;
        String keyword = keywordRequest.getCover();
        StringBuilder builder = new StringBuilder();
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(tingshuHost)
                .append("/v2/api/search/Search?")
                .append(getCommonParams())
                .append("&type=").append(keywordRequest.getTitle())
                .append("&wd=").append(keyword)
                .append("&pn=").append(keywordRequest.getPages() + 1)
                .append("&rn=").append(keywordRequest.getWordCount());
        return builder.toString();
    }

    /**
     * 获取订单列表链接
     */
    public static String getOrderListUrl(Counters bean) {
        // Builds the order list request. orderType comes from getUnread(), pn from getTotal() and
        // rn from getRead(). Login uid and session come from the stored profile and are empty
        // without one.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1214] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9713);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (bean == null) return null;
        String userId = "";
        String sessionId = "";
        UserProfile profile = UserVipManager.loadUserProfile();
        if (profile != null) {
            userId = profile.getUserId();
            sessionId = profile.getSessionId();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(orderListUrl);
        builder.append("loginUid=");
        builder.append(userId);
        builder.append("&sid=");
        builder.append(sessionId);
        builder.append("&orderType=");
        builder.append(bean.getUnread());
        builder.append("&pn=");
        builder.append(bean.getTotal());
        builder.append("&rn=");
        builder.append(bean.getRead());
        builder.append("&q36=");
        builder.append(EvroniaManager.getQ36());
        return builder.toString();
    }

    /**
     * 获取vip用户信息链接
     */
    public static String getVipUserInfoUrl() {
        // Builds the VIP H5 page URL from the stored profile. When there is no profile, user_id
        // and session_id are sent empty and user_name is left out.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1181] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9451);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String userId = "";
        String sessionId = "";
        String userName = "";
        UserProfile profile = UserVipManager.loadUserProfile();
        if (profile != null) {
            userId = profile.getUserId();
            sessionId = profile.getSessionId();
            userName = profile.getDisplayName();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(vipH5Url)
                .append("server_env=prod")
                .append("&user_id=").append(userId)
                .append("&session_id=").append(sessionId)
                .append("&from=user_info")
                .append("&source=").append(DeviceInfo.getSource())
                .append("&q36=").append(EvroniaManager.getQ36());
        // The display name is appended only when non-empty, after encoding through
        // StringUtils.urlEncode as UTF-8.
        if (!TextUtils.isEmpty(userName)) {
            builder.append("&").append("user_name=").append(StringUtils.urlEncode(userName, "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * 获取听书H5页面地址
     */
    public static String getAudioBookPlayerUrl(long albumId, long songId, boolean isVipEnter) {
        // Builds the H5 player URL for one album and song. The long and boolean arguments are
        // boxed into an Object[] for proxyMoreArgs.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1179] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{albumId, songId, isVipEnter}, null, 9438);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String userId = "";
        String sessionId = "";
        String userName = "";
        String nickName = "";
        UserProfile profile = UserVipManager.loadUserProfile();
        if (profile != null) {
            userId = profile.getUserId();
            sessionId = profile.getSessionId();
            userName = profile.getDisplayName();
            nickName = profile.getNickName();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(audioBookH5Url)
                .append("user_id=").append(userId)
                .append("&device_id=").append(DeviceInfo.deviceId)
                .append("&session_id=").append(sessionId)
                .append("&album_id=").append(albumId)
                .append("&song_id=").append(songId)
                .append("&server_env=").append("prod")
                .append("&source=").append(DeviceInfo.getSource())
                .append("&channel_id=").append("carct")
                .append("&version_id=").append(DeviceInfo.cachePrefix);
        // Each name is added only when its encoded form is non-empty. A profile without a nickname
        // yields user_name but no nick_name.
        String user_name = StringUtils.urlEncode(userName, "UTF-8");
        if (!TextUtils.isEmpty(user_name)) {
            builder.append("&").append("user_name=").append(user_name);
        }
        user_name = StringUtils.urlEncode(nickName, "UTF-8");
        if (!TextUtils.isEmpty(user_name)) {
            builder.append("&").append("nick_name=").append(user_name);
        }
        // The boolean is appended as the text "true" or "false".
        builder.append("&").append("vipenter=").append(isVipEnter)
                .append("&q36=").append(EvroniaManager.getQ36());
        return builder.toString();
    }


    /**
     * 加密请求参数
     */
    public static String encryptParams(String source) {
        // Encrypts source with the class key and returns the encoded result as a String.
        // getBytes() and new String(...) both use the platform default charset.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1185] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, null, 9486);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        byte[] bytes = source.getBytes();
        byte[] ByteEncrypt = AesEncryptor.encrypt(bytes, bytes.length, keyBytes, keyLength);
        return new String(AesDecryptor.encode(ByteEncrypt, ByteEncrypt.length));
    }


    /**
     * 云播放-追加音频
     */
    public static String getCloudAppendUrl() {
        // Returns the cloud-append endpoint with q36 as its only query pair. No login or device
        // parameters are added here.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1211] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9692);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return tingshuHost + "/v2/api/cloud/play/append" + "?q36=" + EvroniaManager.getQ36();
    }

    /**
     * 云播放-清除云端列表
     */
    public static String getCloudDeleteUrl() {
        // Returns the cloud-delete endpoint. Like the append and query variants, it carries only
        // q36.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1211] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9694);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return tingshuHost + "/v2/api/cloud/play/delete" + "?q36=" + EvroniaManager.getQ36();
    }


    /***
     * 云播放-查询云播列表
     */
    public static String getCloudQueryUrl() {
        // Returns the cloud-query endpoint, again with q36 as the only query pair.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1212] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9697);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return tingshuHost + "/v2/api/cloud/play/query" + "?q36=" + EvroniaManager.getQ36();
    }


    /**
     * 喜欢、书架列表
     */
    public static String getLikeListUrl(ChapterInfo baseBean) {

        // Builds the like or shelf list request on the feeds host. start comes from getSize(),
        // count from getIndex() and digest from getName(). A null bean returns null.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1210] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(baseBean, null, 9682);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringDecoder.decode("", "");
        if (baseBean != null) {
            String name = baseBean.getName();
            int size = baseBean.getSize();
            int index = baseBean.getIndex();
            StringBuilder builder = new StringBuilder();
            String userId = "";
            UserProfile userInfo = UserVipManager.loadUserProfile();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            builder.append(artistFeedsHost)
                    .append("/qz.s?")
                    .append("f=web&")
                    .append(getCommonParams())
                    .append("&type=").append("get_like_list")
                    .append("&uid=").append(userId)
                    .append("&start=").append(size)
                    .append("&count=").append(index)
                    .append("&digest=").append(name);
            return builder.toString();
        } else {
            return null;
        }
    }

    /**
     * 收藏状态
     */
    public static String getCollectStatusUrl(CollectStatusRequest request) {
        // Builds the collect-status query by string concatenation. source and sourceId are
        // inserted without encoding, so a null value appears as the text "null".
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1209] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 9673);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringDecoder.decode("", "");
        String API = "/api/collect/status?";
        if (request != null) {
            String source = request.getSource();
            String sourceId = request.getSourceId();

            String userId = "";
            UserProfile userInfo = UserVipManager.loadUserProfile();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            return wapiHost + API + "source=" + source +
                    "&uid=" + userId +
                    "&sourceId=" + sourceId + "&q36=" + EvroniaManager.getQ36();

        } else {
            return null;
        }
    }

    /**
     * 获取专辑内相邻曲目
     */
    public static String getFmNearMusicUrl(ChapterRef bean) {
        // Builds the neighbouring-track request for an album. mid = title, isContinue = url, sort
        // = count and rn = index, and a null bean returns null.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1193] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bean, null, 9549);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (bean == null) return null;
        StringBuilder builder = new StringBuilder();
        builder.append(wapiHost)
                .append("/api/album/data/getFmAlbumNearMusic?")
                .append(getCommonParams())
                .append("&mid=").append(bean.getTitle())
                .append("&isContinue=").append(bean.getUrl())
                .append("&sort=").append(bean.getCount())
                .append("&rn=").append(bean.getIndex());
        return builder.toString();
    }

    /**
     * 获取艺人动态接口链接
     */
    public static String getFeedUrl(FeedRequest request) {
        // Builds the artist feed request. digest comes from getDigest() and sid from getSid(),
        // both unencoded, and uid is empty without a stored profile. A null request returns null.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1207] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(request, null, 9661);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (request != null) {
            String source = request.getDigest();
            String sourceId = request.getSid();
            String type = request.getType();

            String userId = "";
            UserProfile userInfo = UserVipManager.loadUserProfile();
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            return artistFeedsHost + "/qz.s?" +
                    "f=web&" + getCommonParams() +
                    "&type=" + type +
                    "&uid=" + userId +
                    "&digest=" + source + "&sid=" + sourceId;
        } else {
            return null;
        }
    }

    /**
     * 构建公共参数
     */
    private static String getCommonParams() {
        // Returns the shared query block without a leading separator. The static device part is
        // cached on first use, while the login and resolution part is rebuilt on every call.
        // Example shape:
        // "from=carct&...&version=N&devResolution=1920x720&dev_id=<appUid>_tscar&q36=...&loginUid=&loginSid=&localUid=-1".
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1194] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9557);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Device values are captured once. If DeviceInfo changes later, the cached text keeps the
        // old values until cachedCommonParams is set back to null.
        if (cachedCommonParams == null) {
            StringBuilder body = new StringBuilder();
            body.append("from=").append("carct");
            body.append("&carSource=").append(DeviceUtils.apkName);
            body.append("&src=").append(DeviceInfo.cacheTag);
            body.append("&sx=").append("12345678");
            body.append("&devType=").append(DeviceInfo.model);
            body.append("&dev_name=").append(DeviceInfo.device);
            body.append("&prod=").append(DeviceInfo.cachePrefix);
            body.append("&source=").append(DeviceInfo.cacheTag);
            body.append("&version=").append(DeviceInfo.versionCode);
            cachedCommonParams = body.toString();
        }

        // This part is rebuilt on every call so that login or logout shows up immediately. It also
        // starts with "&" so it can be joined directly onto the cached part.
        StringBuilder extendParams = new StringBuilder();
        String loginUid = MultiProcessPrefs.getString("", "login_uid", "");
        String loginSid = MultiProcessPrefs.getString("", "login_sid", "");
        int localUid = MultiProcessPrefs.getInt("", "temporary_pay_uid", -1);


        extendParams.append("&devResolution=").append(DeviceInfo.screenWidth).append("x").append(DeviceInfo.screenHeight);
        extendParams.append("&dev_id=").append(DeviceInfo.getAppUid()).append("_tscar");
        extendParams.append("&q36=").append(EvroniaManager.getQ36());
        extendParams.append("&loginUid=").append(loginUid);
        extendParams.append("&loginSid=").append(loginSid);
        extendParams.append("&localUid=").append(localUid);
        return cachedCommonParams + extendParams.toString();
    }

    /**
     * 单曲播放请求参数
     */
    private static String getSessionParams() {
        // Returns the parameter block for song requests. It always begins with "&", for example
        // "&source=...&uid=<deviceId>&v=...&loginUid=...&loginSid=...&localUid=-1".
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1184] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9479);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (StringUtils.isBlankOrNull(cachedSuffixParams)) {
            StringBuilder suffixBuilder = new StringBuilder();
            suffixBuilder.append("&").append("source=").append(DeviceUtils.apkName);
            suffixBuilder.append("&").append("uid=").append(DeviceInfo.deviceId);
            suffixBuilder.append("&").append("v=").append(DeviceInfo.cachePrefix);

            cachedSuffixParams = suffixBuilder.toString();
        }
        // Seeding a new builder leaves cachedSuffixParams unchanged, so the per-call login values
        // are never written into the cache.
        StringBuilder extendParams = new StringBuilder(cachedSuffixParams);
        String loginUid = MultiProcessPrefs.getString("", "login_uid", "");
        String loginSid = MultiProcessPrefs.getString("", "login_sid", "");
        int localUid = MultiProcessPrefs.getInt("", "temporary_pay_uid", -1);

        extendParams.append("&loginUid=").append(loginUid);
        extendParams.append("&loginSid=").append(loginSid);
        extendParams.append("&localUid=").append(localUid);
        return extendParams.toString();
    }


    /**
     * 获取单曲播放链接
     */
    public static String getSongUrl(long rid, final String songFormat, final String bitrate) {
        // Builds the song query in plain text from the session block, format, bitrate, rid and
        // q36. It logs that text with the session masked, then encrypts the whole query with
        // encryptParams. The encrypted text is placed after the fixed "f=samplemedia&q=" on the
        // mobi host, so the server sees none of the plain pairs.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1184] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{rid, songFormat, bitrate}, null, 9474);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder cmdBuilder = new StringBuilder();
        String params = getSessionParams();
        cmdBuilder.append(params);
        cmdBuilder.append("&type=").append("convert_url2");
        cmdBuilder.append("&br=").append(bitrate);
        cmdBuilder.append("&format=").append(songFormat);
        cmdBuilder.append("&rid=").append(rid);
        cmdBuilder.append("&q36=").append(EvroniaManager.getQ36());
        KwLogManager.infoPlain(logTag, "getSongUrl params:" + maskSession(cmdBuilder.toString()));
        return mobiHost + "/mobi.s?f=samplemedia&q=" + encryptParams(cmdBuilder.toString());
    }

    /**
     * 获取专辑资源
     */
    public static String getAlbumResourceUrl(long id, String albumResName) {
        // Turns the decimal text of id into bytes, so 123 becomes the bytes of "123". It encodes
        // them with tingshuResKey and uses the result as a path segment, followed by "/", the
        // resource name and the q36 pair.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1186] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{id, albumResName}, null, 9490);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder resBuilder = new StringBuilder(tingshuResUrl);
        byte[] bytes = String.valueOf(id).getBytes();
        if (bytes == null) return null;
        byte[] src = AesDecryptor.encodeWithKey(bytes, bytes.length, tingshuResKey);
        resBuilder.append(new String(src)).append("/").append(albumResName)
                .append("?q36=").append(EvroniaManager.getQ36());
        return resBuilder.toString();
    }

}
