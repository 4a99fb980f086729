/*
 * Loads song lists for a SongListPageCallback view from one of two sources, chosen by the type
 * given to loadSongLists. One source is the favorite song lists held by the favorite manager; the
 * other is a keyword search through KwOpenApi. Both paths end in handleSongLists, which reports
 * error 3 for an empty result and otherwise passes the KwList to the view when one is attached.
 * Failures are turned into showError codes, and onDestroy cancels favoriteRequest when it is set.
 */
package cn.zenrevik.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import callbacks.SongListPageCallback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.FavoriteType;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.Cancelable;
import app.module.ModuleProvider;
import app.online.OnlineRootInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的歌单，或按关键字搜索歌单
 */
public class FavoriteSongListPresenter extends BaseRequestPresenter<SongListPageCallback> {
    private Cancelable favoriteRequest;

    /**
     * Common end of both load paths.
     */
    private void handleSongLists(KwList<SongListInfo> response) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[819] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(response, this, 6557).isSupported) {
            return;
        }
        // An empty result is shown as error 3 rather than as an empty list.
        if (response.getCount() == 0) {
            showError(3);
            return;
        }
        showSongLists(response);
    }

    private void showSongLists(KwList<SongListInfo> songLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[820] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 6561).isSupported) {
            return;
        }
        // Results that arrive after the view is detached are dropped.
        if (getView() != null) {
            getView().onSongListLoaded(songLists);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[820] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6565).isSupported) {
            return;
        }
        // super.onDestroy runs before the held request is cancelled.
        super.onDestroy();
        if (favoriteRequest != null) {
            favoriteRequest.cancel();
        }
    }

    /**
     * type为-1时按关键字搜索歌单，为16时加载收藏的歌单
     *
     * @param keyWord
     * @param pageNo
     * @param pageSize
     */
    public void loadSongLists(int type, String keyWord ,int pageNo, int pageSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[818] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{type, keyWord, pageNo, pageSize}, this, 6550).isSupported) {
            return;
        }
        // showEmpty runs on every call, including one whose type matches neither branch.
        super.showEmpty();

        // Any type other than -1 and 16 starts no request at all.
        if (type != -1) {
            if (type == 16) {
                // Favorites are queried by pageNo and pageSize, and the result arrives in onItems
                // as sections of generic quku items.
                ModuleProvider.getFavoriteManager().queryFavorites(FavoriteType.SongList, pageNo, pageSize, new KwApi.ItemCallback() {
                    @Override
                    public void onItems(QukuRequestState state, String message, OnlineRootInfo rootInfo) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[818] >> 2 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{state, message, rootInfo}, this, 6547).isSupported) {
                            return;
                        }
                        // SUCCESS with a null rootInfo falls to the else branch; since that state
                        // is not NET_UNAVAILABLE, it ends as error 4 or 6.
                        if (state == QukuRequestState.SUCCESS && rootInfo != null) {
                            KwList<SongListInfo> data = new KwList<>();
                            List<BaseOnlineSection> sections = rootInfo.getSections();
                            new ArrayList<>();
                            for (BaseOnlineSection section : sections) {
                                StringBuffer buffer = new StringBuffer();
                                String label = section.getLabel();
                                if (TextUtils.isEmpty(label)) {
                                    buffer.append(section.getName());
                                } else {
                                    buffer.append(label);
                                }
                                List<SongListInfo> songLists = new ArrayList<>();
                                // Only SongListInfo items are kept; items of any other type in the
                                // section are dropped.
                                for (BaseQukuItem item : section.getItems()) {
                                    if (item instanceof SongListInfo) {
                                        songLists.add((SongListInfo) item);
                                    }
                                }
                                // The total comes from the section, not from the filtered count,
                                // so it can exceed the number of items passed on.
                                data.setTotal(section.getTotal());
                                data.setItems(songLists);
                            }
                            handleSongLists(data);
                        } else {
                            // The message is logged under a fixed tag before the state is mapped
                            // to an error code.
                            Log.e("\u5c0f\u660e", message);
                            // NET_UNAVAILABLE maps to error 2. Any other state maps to 6 when the
                            // message equals the fixed text below, and to 4 otherwise.
                            switch (state) {
                                case NET_UNAVAILABLE:
                                    showError(2);
                                    break;
                                default:
                                    // The constant is the receiver of equals, so a null message
                                    // yields false here instead of throwing.
                                    if ("\u672a\u767b\u5f55".equals(message)) {
                                        showError(6);
                                        break;
                                    }
                                    showError(4);
                                    break;
                            }
                        }
                    }
                });
            }
        } else {
            // Keyword search path: a successful response goes to handleSongLists, and a failure
            // passes the response code to showError.
            KwOpenApi.fetchSongListByKey(keyWord, pageNo, pageSize, new DataCallback<KwList<SongListInfo>>() {
                @Override
                public void onResult(ApiResponse<KwList<SongListInfo>> result) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[817] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(result, this, 6540).isSupported) {
                        return;
                    }
                    if (result.isOk()) {
                        KwList<SongListInfo> data = result.getData();
                        handleSongLists(data);
                    } else {
                        showError(result.getCode());
                    }
                }
            });
        }
    }
}
