package cn.zenrevik.unkeep.open;

import android.os.Handler;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.quku.TabInfo;
import cn.zenrevik.base.bean.quku.TemplateAreaInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CacheKeyUtils;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.SwordConfig;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.limitfreeplay.LimitFreePlay;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.MusicListCallback;
import cn.zenrevik.open.base.PhoneCodeResult;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.utils.MusicListParser;
import cn.zenrevik.unkeep.base.utils.PhoneCodeParser;
import cn.zenrevik.unkeep.mod.quku.OnlineRequest;
import cn.zenrevik.unkeep.mod.quku.OnlineTasks;
import cn.zenrevik.unkeep.mod.quku.OnlineType;
import cn.zenrevik.unkeep.mod.quku.OnlineUrls;
import cn.zenrevik.unkeep.mod.quku.QukuRequestListener;

import app.base.FeatureToggle;
import app.module.ToastHelper;
import app.online.OnlineRootInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

import java.util.List;

public class KwApiImpl implements SongOpenApi {
    private static final String sourceId = "5";
    private static final String testExpiredMessage = "此版本为测试版，已到期，请联系商务获取正式版";
    private static final String testExpireSoonMessage;
    private static final String testVersionMessage = "此版本为测试版，如需发布正式版本，请联系商务获取正式版";
    private static final String unsupportedTypeMessage = "类型不支持";
    private static boolean sEnabled = false;
    private static final String tag = "KwApi";
    private Handler handler = App.getMainHandler();

    static {
        // decoded values are discarded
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
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("此版本为测试版，将于");
        stringBuilder.append(SwordConfig.getSwitchValue());
        stringBuilder.append("到期，请及时联系商务获取正式版");
        testExpireSoonMessage = stringBuilder.toString();
    }

    private static boolean checkValid() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1761] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(null, null, 14089);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (!SwordConfig.hasValidSession()) {
            throw new RuntimeException("此版本必须设置vincode,请联系示例技术确认设置逻辑");
        }
        FeatureToggle.getInstance();
        if (!FeatureToggle.isEnabled()) {
            throw new RuntimeException("此版本必须调用渠道检查接口,请确认checkChannel是否返回成功");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("此版本在");
        stringBuilder.append(SwordConfig.getSwitchString());
        stringBuilder.append("过期");
        String expireMessage = stringBuilder.toString();
        if (!SwordConfig.isBeforeExpiry()) {
            KwLogManager.infoPlain(tag, "checkValid invalid");
            ToastHelper.showToast(testExpiredMessage);
            return false;
        }
        if (SwordConfig.isNearExpiry()) {
            KwLogManager.infoPlain(tag, "checkValid " + expireMessage);
            ToastHelper.showToast(expireMessage);
            return true;
        }
        if (SwordConfig.isNightMode()) {
            ToastHelper.showToast(testVersionMessage);
        } else if (SwordConfig.isOffline()) {
            ToastHelper.showToast(testExpireSoonMessage);
        }
        return true;
    }

    private static QukuRequestState toRequestState(int i) {
        switch (i) {
            case 0:
                return QukuRequestState.SUCCESS;
            case 1000:
                return QukuRequestState.NET_UNAVAILABLE;
            case 1001:
                return QukuRequestState.PARAM__ERROR;
            case 2000:
                return QukuRequestState.HTTP_ERROR;
            case 3000:
            case 3001:
            case 3102:
                return QukuRequestState.DATA_PARSE_ERROR;
            default:
                return QukuRequestState.FAILURE;
        }
    }

    private CacheHolder execute(OnlineTasks.OnlineTaskBuilder onlineTaskBuilder) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1765] >> 0 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(onlineTaskBuilder, this, 14121);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        CacheHolder holder = createResult();
        holder.setValue(onlineTaskBuilder.getReport());
        if (!checkValid()) {
            return holder;
        }
        OnlineTasks.submit(onlineTaskBuilder, new QukuRequestListener() {
            @Override
            public void onRequestResult(QukuRequestState state, OnlineRootInfo rootinfo, String s) {
                if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1728] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{state, rootinfo, s}, this, 13830).isSupported) {
                    return;
                }
                switch (state) {
                    case READ_CACHE_ERROR:
                    case EMPTY_DATA:
                    case UNSUPPORTED_PARSER:
                    case DATA_PARSE_ERROR:
                    case HTTP_ERROR:
                    case FAILURE:
                    case LOADING:
                    case NET_UNAVAILABLE:
                        break;
                    case SUCCESS:
                        s = "获取成功";
                        if (rootinfo == null) {
                            s = "数据解析错误2";
                            state = QukuRequestState.DATA_PARSE_ERROR;
                            break;
                        }
                        break;
                    default:
                        state = QukuRequestState.FAILURE;
                        s = "unknown";
                        break;
                }
                KwApi.ItemCallback callback = (KwApi.ItemCallback) holder.getValue();
                if (callback != null) {
                    KwLegacyLog.traceLegacy(KwApiImpl.tag, "onFetched " + state + " message: " + s);
                    callback.onItems(state, s, rootinfo);
                    return;
                }
                KwLegacyLog.verboseLegacy(KwApiImpl.tag, "listener is null");
            }
        });
        return holder;
    }

    private String signUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1765] >> 4 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(url, this, 14125);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
        }
        return CacheKeyUtils.isCacheEnabled() ? url : null;
    }

    private String buildSign(String url, OnlineRequest onlineRequest, int page, int num) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1765] >> 7 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{url, onlineRequest, Integer.valueOf(page), Integer.valueOf(num)}, this, 14128);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
        }
        return CacheKeyUtils.isCacheEnabled() ? CacheKeyUtils.buildQukuKey(url, onlineRequest, page, num) : null;
    }

    private CacheHolder createResult() {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1764] >> 3 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 14116);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        return isEnabled() ? new CacheHolder.SoftHolder<>() : new CacheHolder.StrongHolder<>();
    }

    @Override
    public CacheHolder getSongsByIds(final List<Long> ids, MusicListCallback musicListCallback) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1786] >> 5 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{ids, musicListCallback}, this, 14294);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        CacheHolder holder = createResult();
        holder.setValue(musicListCallback);
        if (!checkValid()) {
            return holder;
        }
        KwLogManager.infoPlain(tag, "fetchMusics ids:" + StringUtils.join(ids));
        OldApiHttpTask fetchTask = new OldApiHttpTask<List<Music>>() {
            @Override
            public CgiRequestLog.Builder createServiceLog() {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1733] >> 0 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 13865);
                        if (proxy.isSupported) {
                            return (CgiRequestLog.Builder) proxy.result;
                        }
                    }
                }
                return new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("FETCH_BY_IDS");
            }

            @Override
            public String getUrl() {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1731] >> 7 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 13856);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                    }
                }
                return NativeApi.buildFetchMusicsUrl(ids);
            }

            @Override
            public ApiResponse<List<Music>> parseResponse(byte[] data) {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1732] >> 5 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 13862);
                        if (proxy.isSupported) {
                            return (ApiResponse) proxy.result;
                        }
                    }
                }
                return MusicListParser.parse(StringUtils.bytesToUtf8(data));
            }
        };
        fetchTask.setDataCallback(new DataCallback<List<Music>>() {
            @Override
            public void onResult(ApiResponse<List<Music>> httpResult) {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1732] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(httpResult, this, 13864).isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(KwApiImpl.tag, "fetchMusics result: " + httpResult);
                MusicListCallback mlc = (MusicListCallback) holder.getValue();
                if (mlc != null) {
                    mlc.onMusicList(KwApiImpl.toRequestState(httpResult.getCode()), httpResult.getReason(), httpResult.getData());
                }
            }
        });
        fetchTask.setHandler(this.handler);
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, fetchTask);
        return holder;
    }

    @Override
    public CacheHolder<KwApi.ResultCallback> searchSongs(final String phone, KwApi.ResultCallback resultCallback) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1780] >> 2 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{phone, resultCallback}, this, 14243);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        CacheHolder holder = createResult();
        holder.setValue(resultCallback);
        if (!checkValid()) {
            return holder;
        }
        KwLogManager.infoPlain(tag, "sendPhoneCode: " + phone);

        OldApiHttpTask sendCodeTask = new OldApiHttpTask<PhoneCodeResult>() {
            @Override
            public CgiRequestLog.Builder createServiceLog() {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1729] >> 5 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 13838);
                        if (proxy.isSupported) {
                            return (CgiRequestLog.Builder) proxy.result;
                        }
                    }
                }
                return new CgiRequestLog.Builder("LOGIN").putLoginType(UserInfo.LOGIN_TYPE);
            }

            @Override
            public String getUrl() {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1729] >> 1 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(null, this, 13834);
                        if (proxy.isSupported) {
                            return (String) proxy.result;
                        }
                    }
                }
                return NativeApi.buildSendPhoneCodeUrl(phone);
            }

            @Override
            public ApiResponse<PhoneCodeResult> parseResponse(byte[] data) {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1729] >> 4 & 1) > 0) {
                        SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 13837);
                        if (proxy.isSupported) {
                            return (ApiResponse) proxy.result;
                        }
                    }
                }
                return PhoneCodeParser.parse(data);
            }
        };
        sendCodeTask.setHandler(this.handler);
        sendCodeTask.setDataCallback(new DataCallback<PhoneCodeResult>() {
            @Override
            public void onResult(ApiResponse<PhoneCodeResult> httpResult) {
                if (SwordSwitches.switches1 != null) {
                    if ((SwordSwitches.switches1[1728] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(httpResult, this, 13831).isSupported) {
                        return;
                    }
                }
                KwApi.ResultCallback rc = (KwApi.ResultCallback) holder.getValue();
                KwLogManager.infoPlain(KwApiImpl.tag, "sendPhoneCode httpResult: " + httpResult);
                if (rc != null) {
                    rc.onResult(httpResult.getData());
                }
            }
        });
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, sendCodeTask);
        return holder;
    }

    @Override
    public CacheHolder<KwApi.ItemCallback> getPagedSongs(int page, int num, KwApi.ItemCallback itemCallback) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1782] >> 2 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(page), Integer.valueOf(num), itemCallback}, this, 14259);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        OnlineRequest request = OnlineRequest.create(0L, sourceId, OnlineType.LIBRARY_HOT_SONGLIST);
        request.setPageSize(1);
        String url = OnlineUrls.buildUrl(request, page, num);
        return execute(new OnlineTasks.OnlineTaskBuilder().setKey(url).setUrl(buildSign(url, request, page, num)).setRequest(request).setReport(itemCallback).setServiceLog(new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("HOT")));
    }

    @Override
    public CacheHolder<KwApi.ItemCallback> getListSongs(BaseQukuItemList list, int page, int num, KwApi.ItemCallback itemCallback) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1775] >> 1 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(page), Integer.valueOf(num), itemCallback}, this, 14202);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        return fetchQukuList(list, page, num, itemCallback, -1L);
    }

    @Override
    public void reportPlay(String userToken, String logWarn, String s) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1762] >> 5 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{userToken, logWarn, s}, this, 14102).isSupported) {
                return;
            }
        }
        HttpSupport.logWarn(userToken);
        HttpSupport.logDebug(s);
        HttpSupport.logError(s);
        UserInfoManager.setUserToken(userToken);
        StrongLoginManager.getInstance().init();
        LimitFreePlay.stopFreePlay();
    }

    public CacheHolder<KwApi.ItemCallback> fetchQukuList(BaseQukuItemList list, int page, int num, KwApi.ItemCallback itemCallback, long duration) {
        if (SwordSwitches.switches1 != null) {
            if ((SwordSwitches.switches1[1775] >> 3 & 1) > 0) {
                SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(page), Integer.valueOf(num), itemCallback, Long.valueOf(duration)}, this, 14204);
                if (proxy.isSupported) {
                    return (CacheHolder) proxy.result;
                }
            }
        }
        CgiRequestLog.Builder builder = null;
        OnlineRequest request;
        String url;
        if (list instanceof CategoryListInfo) {
            request = OnlineRequest.create(list.getId(), list.getExtra(), OnlineType.TAG_LIST);
            url = NativeApi.buildCategoryUrl(request, page, num);
            builder = new CgiRequestLog.Builder("SONG_LIST").putMusicListMode("CATEGORY");
        } else if (list instanceof TemplateAreaInfo) {
            request = OnlineRequest.create(list.getId(), list.getExtra(), OnlineType.PERSONAL_RECOMMEND);
            url = NativeApi.buildPersonalRecommendUrl(request, list.getId());
        } else {
            if (list instanceof TabInfo) {
                request = OnlineRequest.create(list.getId(), list.getExtra(), OnlineType.LIBRARY_SUBLIST);
                builder = new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("BILLBOARD");
            } else if (list instanceof BillboardInfo) {
                List<TabInfo> tabs = ((BillboardInfo) list).getTabList();
                long id = list.getId();
                request = OnlineRequest.create(tabs.size() > 0 ? tabs.get(0).getId() : id, list.getExtra(), OnlineType.LIBRARY_SUBLIST);
                request.setPage(126);
                request.setDuration(duration);
                builder = new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("BILLBOARD");
            } else if (list instanceof SongListInfo) {
                request = OnlineRequest.create(list.getId(), list.getExtra(), OnlineType.LIBRARY_SUBLIST);
                builder = new CgiRequestLog.Builder("MUSIC_LIST").putMusicListMode("SONGLIST");
            } else {
                if (list.getClass() != BaseQukuItemList.class) {
                    if (itemCallback != null) {
                        KwLegacyLog.traceLegacy(tag, "onFetched " + QukuRequestState.FAILURE + " message: " + unsupportedTypeMessage);
                        itemCallback.onItems(QukuRequestState.FAILURE, unsupportedTypeMessage, null);
                    } else {
                        KwLegacyLog.verboseLegacy(tag, "listner is null");
                    }
                    CacheHolder holder = createResult();
                    holder.setValue(itemCallback);
                    return holder;
                }
                request = OnlineRequest.create(list.getId(), list.getExtra(), OnlineType.LIBRARY_SUBLIST);
                builder = new CgiRequestLog.Builder("SONG_LIST").putSonglistMode("LIBRARY_SUBLIST");
            }
            url = OnlineUrls.buildUrl(request, page, num);
        }
        String signedUrl = signUrl(url);
        return execute(new OnlineTasks.OnlineTaskBuilder().setKey(url).setUrl(signedUrl).setRequest(request).setReport(itemCallback).setServiceLog(builder));
    }

    public boolean isEnabled() {
        return sEnabled;
    }
}
