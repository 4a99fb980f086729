package cn.zenrevik.unkeep.mod.userinfo;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.online.OnlineRootInfo;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.NativeApi;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.userinfo.FavoriteProvider;
import cn.zenrevik.mod.userinfo.UserInfoUtils;
import cn.zenrevik.open.CacheHolder;
import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.unkeep.base.utils.UserFavoriteParser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class UserFavoriteFetcher implements FavoriteProvider {
    private static final String loginRequiredMessage = "未登录";
    private static final String logTag = "IUserFavoriteMgr";

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    @Override
    public CacheHolder<KwApi.ItemCallback> queryFavorites(final FavoriteType type, int page, int limit,  KwApi.ItemCallback callback) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1718] >> 6) & 1) > 0) {
            SwordProxyResult agentMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{type, page, limit, callback}, this, 13751);
            if (agentMoreArgs.isSupported) {
                return (CacheHolder) agentMoreArgs.result;
            }
        }
        String tag = logTag;
        KwLogManager.infoPlain(tag, "fetchUserFavorite FavoriteType: " + type + " page: " + page + " count: " + limit);
        
        final CacheHolder<KwApi.ItemCallback> holder = new CacheHolder.StrongHolder<>();
        holder.setValue(callback);
        if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.warn(tag, "fetchUserFavorite fail，net is not available");
            holder.getValue().onItems(QukuRequestState.NET_UNAVAILABLE, "网络不可得", null);
            return holder;
        }
        final UserInfo user = UserInfoUtils.getUserInfo();
        if (UserInfoUtils.isLoggedIn()) {
            String url = null;
            switch (type) {
                case Artist:
                case Album:
                    // the URL builder takes 4 for artists and 7 for albums
                    url = NativeApi.getUserFavoriteUrl(user.getBindType(), limit, page * limit, type == FavoriteType.Artist ? 4 : 7);
                    break;
                case SongList:
                    url = NativeApi.getUserSongListUrl(user.getBindType(), limit, page * limit);
                    break;
            }
            if (TextUtils.isEmpty(url)) {
                KwLogManager.infoPlain(tag, "fetchUserFavorite url is empty, type " + type);
                holder.getValue().onItems(QukuRequestState.FAILURE, "URL为空", null);
                return holder;
            }

            final String finalUrl = url;
            KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[1717] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13741).isSupported) {
                        HttpSession httpSession = new HttpSession();
                        httpSession.setTimeout(10000L);
                        final HttpResult httpResult = httpSession.get(finalUrl);
                        KwLogManager.infoPlain(UserFavoriteFetcher.logTag, "fetchUserFavorite httpResult： " + httpResult.isOk() + " code: " + httpResult.code + " msg:" + httpResult.errorDescribe);
                        if (httpResult.isOk()) {
                            final OnlineRootInfo rootInfo = UserFavoriteParser.parseFavorites(httpResult.getDataString(), type);
                            MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
                                @Override
                                public void call() {
                                    byte[] bArr = SwordSwitches.switches1;
                                    if (bArr == null || ((bArr[1717] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13737).isSupported) {
                                        KwApi.ItemCallback callback2 = holder.getValue();
                                        if (rootInfo == null) {
                                            callback2.onItems(QukuRequestState.FAILURE, "数据为空", null);
                                        } else {
                                            callback2.onItems(QukuRequestState.SUCCESS, "成功", rootInfo);
                                        }
                                    }
                                }
                            });
                        } else {
                            final KwApi.ItemCallback errorCallback = holder.getValue();
                            MessageDispatcher.getInstance().clearMessages(new MessageDispatcher.MessageTask() {
                                @Override
                                public void call() {
                                    byte[] bArr = SwordSwitches.switches1;
                                    if (bArr == null || ((bArr[1716] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13736).isSupported) {
                                        errorCallback.onItems(QukuRequestState.FAILURE, httpResult.errorDescribe, null);
                                    }
                                }
                            });
                        }
                    }
                }
            });
            return holder;
        }
        KwLogManager.warn(tag, "fetchUserFavorite 用户未登录");
        holder.getValue().onItems(QukuRequestState.FAILURE, loginRequiredMessage, null);
        return holder;
    }
}
