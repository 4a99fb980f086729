package cn.zenrevik.mod.Vinyl;

import android.util.Log;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.vinyl.VinylCollectApi;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.kwmusiccar.util.ListUtils;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.VinylAlbumPageCallback;
import cn.zenrevik.open.VinylCollectAction;
import cn.zenrevik.open.QukuFailureCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import util.StringDecoder;

/**
 * 黑胶唱片收藏管理器（单例），管理用户的黑胶专辑收藏状态。
 * <p>
 * 核心功能：
 * - 拉取和缓存"我收藏的黑胶"列表
 * - 查询单个专辑的收藏状态（内存缓存优先）
 * - 切换收藏/取消收藏操作（同步内存和远端）
 * <p>
 * 单例通过双重检查锁初始化。
 */
public class VinylCollectManager {
    /** 单例实例。 */
    private static VinylCollectManager instance;
    /** 使用 MessageType 标记，用于区分不同类型的消息监听（而非接口类型）。 */
    public static MessageType token;

    /** 黑胶收藏专辑列表（内存缓存）。 */
    private List<VinylAlbumInfo> albums = new ArrayList<>();
    /** 当前专辑是否已收藏的本地标志。 */
    private boolean collected;
    /** 是否已发起过拉取请求，防止重复请求。 */
    private boolean requested;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        token = new MessageType();
    }

    /** 私有构造方法。 */
    private VinylCollectManager() {}

    /** 获取单例实例（双重检查锁）。 */
    public static VinylCollectManager getInstance() {
        // 热补丁开关：命中时由补丁接管
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[785] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 6287);
            if (result.isSupported) {
                return (VinylCollectManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (VinylCollectManager.class) {
                if (instance == null) {
                    instance = new VinylCollectManager();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取"我收藏的黑胶"专辑列表。
     * 先清空现有缓存，仅 VIP 用户才发起请求，拉取结果写入 albums 并通知 UI 刷新。
     */
    public void fetchCollectedAlbums() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[789] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6315).isSupported)
            return;
        MessageDispatcher.getInstance().cancelMessage(
                new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[783] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 6268).isSupported) {
                            return;
                        }
                        albums.clear();
                        if (UserInfoManager.isVip()) {
                            // 调用 VinylCollectApi 从服务器拉取列表
                            VinylCollectApi.fetchCollectedAlbums(new VinylAlbumPageCallback() {
                                @Override
                                public void onAlbumPage(
                                    QukuRequestState state,
                                    String message,
                                    List<VinylAlbumInfo> page) {
                                    byte[] switches = SwordSwitches.switches1;
                                    if (switches != null && (switches[783] >> 6 & 1) > 0
                                            && SwordProxy.proxyMoreArgs(new Object[]{state, message, page}, this, 6271).isSupported) {
                                        return;
                                    }
                                    Log.e("vinbaseActivity", "fetchCollectedAlbumList = " + state + ", message = " + message);
                                    if (page == null) {
                                        Log.e("vinbaseActivity", "fetchCollectedAlbumList is null ");
                                        return;
                                    }

                                    albums.addAll(page);
                                    MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                                                @Override
                                                public void call() {
                                                    byte[] switches = SwordSwitches.switches1;
                                                    if (switches != null && (switches[783] >> 1 & 1) > 0
                                                            && SwordProxy.proxyOneArg(null, this, 6266).isSupported) {
                                                        return;
                                                    }
                                                    observer.onRefresh();
                                                }
                                            });
                                }
                            });
                        }
                    }
                });
    }

    /** 获取当前缓存的收藏专辑列表（未 fetch 时返回空列表）。 */
    public List<VinylAlbumInfo> getAlbums() {
        return albums;
    }

    /**
     * 确保收藏列表已被拉取（只拉取一次，重复调用无副作用）。
     */
    public void ensureFetched() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[786] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6294).isSupported)
            return;
        if (requested) return;
        requested = true;
        fetchCollectedAlbums();
    }

    /**
     * 查询指定专辑的收藏状态。
     * 优先从内存缓存判断，内存未命中时通过网络查询。
     *
     * @param albumId        专辑 ID
     * @param checkCallback  检查结果回调
     */
    public void checkCollected(long albumId, VinylCheckCallback checkCallback) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[787] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumId, checkCallback}, this, 6297).isSupported)
            return;
        if (!UserInfoManager.isVip()) {
            checkCallback.onCheckResult(1); //非VIP用户
            return;
        }
        if (!NetworkStateUtil.isAvailable()) {
            checkCallback.onCheckResult(2); //网络未连接
            return;
        }

        if (albums != null) {
            VinylAlbumInfo found = ListUtils.findFirst(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                @Override
                public boolean matches(VinylAlbumInfo albumInfo) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[778] >> 4 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6229);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    if (albumInfo == null) {
                        return false;
                    }
                    return albumInfo.getId() == albumId;
                }
            });
            if (found != null) {
                checkCallback.onCheckResult(3); //本地内存中已收藏
            } else {
                checkCallback.onCheckResult(4); //本地内存中未收藏
            }
        } else {
            // 本地内存为空时，通过网络查询当前vinyl是否已被收藏
            VinylCollectApi.editAlbumCollect(String.valueOf(albumId), VinylCollectAction.Check,
                    (state, message) -> notifyCheckState(checkCallback, state, message));
            // 重新拉取收藏列表
            fetchCollectedAlbums();
        }
    }

    /**
     * 处理检查结果网络回调，转换为 onCheckResult 通知。
     * VINYL_COLLECTED=线上已收藏，其余均视为线上未收藏。
     */
    private void notifyCheckState(VinylCheckCallback checkCallback, QukuRequestState state, String message) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[790] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{checkCallback, state, message}, this, 6323).isSupported)
            return;
        switch (state) {
            case VINYL_COLLECTED:
                collected = true;
                if (checkCallback != null) {
                    checkCallback.onCheckResult(5); //线上已收藏
                }
                break;
            case VINYL_UNCOLLECTED:
                collected = false;
                if (checkCallback != null) {
                    checkCallback.onCheckResult(6); //线上未收藏
                }
                break;
            default:
                if (checkCallback != null) {
                    checkCallback.onCheckResult(6); //线上未收藏
                }
                break;
        }
    }

    /**
     * 切换专辑收藏状态。
     * 先查询当前状态，然后执行相反操作（已收藏→取消收藏，未收藏→收藏）。
     *
     * @param vinylAlbumInfo 要操作的专辑
     * @param resultCallback 操作结果回调
     */
    public void toggleCollect(VinylAlbumInfo vinylAlbumInfo, VinylResultCallback resultCallback) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[788] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{vinylAlbumInfo, resultCallback}, this, 6306).isSupported)
            return;
        final long albumId = vinylAlbumInfo.getId();
        checkCollected(albumId, new VinylCheckCallback() {
                    @Override
                    public void onCheckResult(int code) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[782] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(code, this, 6263).isSupported) {
                            return;
                        }
                        switch (code) {
                            // 1=非VIP用户
                            case 1:
                                resultCallback.onResult(1);
                                break;
                            // 2=网络未连接
                            case 2:
                                resultCallback.onResult(2);
                                break;
                            // 与线上状态对齐
                            case 3: // fall through
                            case 4: // fall through
                            case 5: // fall through
                            case 6:  {
                                collected = code == 3 || code == 5;
                                String albumIdStr = String.valueOf(vinylAlbumInfo.getId());
                                final VinylCollectAction action = collected ?
                                        VinylCollectAction.Del :
                                        VinylCollectAction.Add;
                                VinylCollectApi.editAlbumCollect(albumIdStr, action,
                                        (state, message) -> handleState(resultCallback, vinylAlbumInfo, albumId, state, message));
                                break;
                            }
                        }
                    }

                    private void handleState(
                            VinylResultCallback resultCallback,
                            VinylAlbumInfo vinylAlbumInfo,
                            long albumId,
                            QukuRequestState state,
                            String message) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[783] >> 2 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{resultCallback, vinylAlbumInfo, albumId, state, message}, this, 6267).isSupported)
                            return;
                        switch (state) {
                            case SUCCESS: {
                                collected = !collected;
                                if (resultCallback != null) {
                                    if (collected) {
                                        resultCallback.onResult(5); //已收藏
                                        albums.add(0, vinylAlbumInfo);
                                    } else {
                                        resultCallback.onResult(6); //未收藏
                                        int index = ListUtils.indexOf(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                                                    @Override
                                                    public boolean matches(VinylAlbumInfo albumInfo) {
                                                        byte[] switches = SwordSwitches.switches1;
                                                        if (switches != null && (switches[778] >> 5 & 1) > 0) {
                                                            SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6230);
                                                            if (result.isSupported) {
                                                                return (Boolean) result.result;
                                                            }
                                                        }
                                                        if (albumInfo == null) {
                                                            return false;
                                                        }
                                                        return albumInfo.getId() == albumId;
                                                    }
                                                });
                                        if (index >= 0 && index < albums.size()) {
                                            albums.remove(index);
                                        } else if (index == -1) {
                                            return;
                                        }
                                    }
                                }
                                MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                                            @Override
                                            public void call() {
                                                byte[] switches = SwordSwitches.switches1;
                                                if (switches != null && (switches[779] >> 4 & 1) > 0
                                                        && SwordProxy.proxyOneArg(null, this, 6237).isSupported) {
                                                    return;
                                                }
                                                observer.onRefresh();
                                            }
                                        });
                                break;
                            }
                            case VINYL_COLLECTED: {
                                collected = true;
                                VinylAlbumInfo found = ListUtils.findFirst(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                                            @Override
                                            public boolean matches(VinylAlbumInfo albumInfo) {
                                                byte[] switches = SwordSwitches.switches1;
                                                if (switches != null && (switches[779] >> 6 & 1) > 0) {
                                                    SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6239);
                                                    if (result.isSupported) {
                                                        return (Boolean) result.result;
                                                    }
                                                }
                                                if (albumInfo == null) {
                                                    return false;
                                                }
                                                return albumInfo.getId() == albumId;
                                            }
                                        });
                                if (found == null) {
                                    albums.add(0, vinylAlbumInfo);
                                    MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                                                @Override
                                                public void call() {
                                                    byte[] switches = SwordSwitches.switches1;
                                                    if (switches != null && (switches[780] >> 6 & 1) > 0
                                                            && SwordProxy.proxyOneArg(null, this, 6247).isSupported) {
                                                        return;
                                                    }
                                                    observer.onRefresh();
                                                }
                                            });
                                }
                                if (resultCallback != null) {
                                    resultCallback.onResult(5);  //已收藏
                                }
                                break;
                            }
                            case VINYL_UNCOLLECTED: {
                                collected = false;
                                VinylAlbumInfo found = ListUtils.findFirst(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                                    @Override
                                    public boolean matches(VinylAlbumInfo albumInfo) {
                                        byte[] switches = SwordSwitches.switches1;
                                        if (switches != null && (switches[781] >> 1 & 1) > 0) {
                                            SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6250);
                                            if (result.isSupported) {
                                                return (Boolean) result.result;
                                            }
                                        }
                                        if (albumInfo == null) {
                                            return false;
                                        }
                                        return albumInfo.getId() == albumId;
                                    }
                                });
                                if (found != null) {
                                    albums.remove(vinylAlbumInfo);
                                    MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                                                @Override
                                                public void call() {
                                                    byte[] switches = SwordSwitches.switches1;
                                                    if (switches != null && (switches[781] >> 2 & 1) > 0
                                                            && SwordProxy.proxyOneArg(null, this, 6251).isSupported) {
                                                        return;
                                                    }
                                                    observer.onRefresh();
                                                }
                                            });
                                }
                                if (resultCallback != null) {
                                    resultCallback.onResult(6); //未收藏
                                }
                                break;
                            }
                            default:
                                if (resultCallback != null) {
                                    resultCallback.onResult(6); //未收藏
                                }
                                break;
                        }
                    }
                });
    }

    /** 向远端发起取消收藏请求（Del），回调后同步内存列表并通知刷新。 */
    public void uncollectAlbum(VinylAlbumInfo vinylAlbumInfo, VinylResultCallback resultCallback) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[789] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{vinylAlbumInfo, resultCallback}, this, 6313).isSupported)
            return;
        final long albumId = vinylAlbumInfo.getId();
        String albumIdStr = String.valueOf(vinylAlbumInfo.getId());
        VinylCollectApi.editAlbumCollect(albumIdStr, VinylCollectAction.Del, new QukuFailureCallback() {
            @Override
            public void onFailure(QukuRequestState state, String message) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[791] >> 0 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{state, message}, this, 6329).isSupported) {
                    return;
                }
                int index = ListUtils.indexOf(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                    @Override
                    public boolean matches(VinylAlbumInfo albumInfo) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[782] >> 7 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6264);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        if (albumInfo == null) {
                            return false;
                        }
                        return albumInfo.getId() == albumId;
                    }
                });
                if (index >= 0 && index < albums.size()) {
                    return;
                } else if (index == -1) {
                    albums.add(0, vinylAlbumInfo);
                }

                MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                            @Override
                            public void call() {
                                byte[] switches = SwordSwitches.switches1;
                                if (switches != null && (switches[782] >> 5 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 6262).isSupported) {
                                    return;
                                }
                                observer.onRefresh();
                            }
                        });
                resultCallback.onResult(5);  //已收藏
            }
        });
    }

    /** 向远端发起收藏请求（Add），回调后同步内存列表并通知刷新。 */
    public void collectAlbum(VinylAlbumInfo vinylAlbumInfo, VinylResultCallback resultCallback) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[788] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{vinylAlbumInfo, resultCallback}, this, 6309).isSupported)
            return;
        final long albumId = vinylAlbumInfo.getId();
        String albumIdStr = String.valueOf(vinylAlbumInfo.getId());
        VinylCollectApi.editAlbumCollect(albumIdStr, VinylCollectAction.Add, new QukuFailureCallback() {
            @Override
            public void onFailure(QukuRequestState state, String message) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[782] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{state, message}, this, 6261).isSupported) {
                    return;
                }
                int index = ListUtils.indexOf(albums, new ListUtils.ItemMatcher<VinylAlbumInfo>() {
                    @Override
                    public boolean matches(VinylAlbumInfo albumInfo) {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches != null && (switches[782] >> 0 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyOneArg(albumInfo, this, 6257);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        if (albumInfo == null) {
                            return false;
                        }
                        return albumInfo.getId() == albumId;
                    }
                });
                if (index >= 0 && index < albums.size()) {
                    albums.remove(index);
                } else if (index == -1) {
                    return;
                }

                MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                            @Override
                            public void call() {
                                byte[] switches = SwordSwitches.switches1;
                                if (switches != null && (switches[781] >> 6 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 6255).isSupported) {
                                    return;
                                }
                                observer.onRefresh();
                            }
                        });
                resultCallback.onResult(6);  //已取消收藏
            }
        });
    }

    public void reset() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[789] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6319).isSupported)
            return;
        boolean hadAlbums = !albums.isEmpty();
        albums.clear();
        requested = false; // 允许下次 ensureFetched 重新拉取
        if (hadAlbums) {
            albums.clear();
            MessageDispatcher.getInstance().addDefaultListener(token, new MessageDispatcher.TypedListener<VinylRefreshListener>() {
                        @Override
                        public void call() {
                            byte[] switches = SwordSwitches.switches1;
                            if (switches != null && (switches[783] >> 7 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 6272).isSupported) {
                                return;
                            }
                            observer.onRefresh();
                        }
                    });
        }
    }
}
