/*
 * Hosts the main screen: a row of five tab labels above a ViewPager whose pages are the recommend,
 * radio, zhenxuan, music library and mine fragments. onCreate sets the layouts and registers a
 * payment listener and a page-select listener, which onDestroy removes. onViewCreated finds the
 * views, builds and restores the pager adapter, adds the tabs and selects the starting tab. Clicks
 * on tab containers, pager swipes and dispatcher page requests all end in setCurrentTab, which
 * restyles the labels and switches between light and dark theme. Most methods first check a
 * SwordSwitches bit; when it is set and SwordProxy reports the call as supported, they return at
 * once, with the proxy's result when they return a value.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.BillBoardDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homerecommend.HomeRecommendFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.HomeZhenxuanFragment;
import cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragment;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.open.KwOpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.open.base.SortArtistAlbumType;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.unkeep.vip.web.WebPayActivity;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.image.ImageHelper;
import app.module.ModuleProvider;
import app.slots.Slots;
import glide.GlideUtils;

import observer.AppChannel;
import observer.PayStateListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Tab label views found in onViewCreated; the two theme methods recolor all five together, so
     * a new tab label must be added to both of them.
     */
    private TextView recommendTab;
    private TextView radioTab;
    private TextView zhenxuanTab;
    /**
     * True while tab index 2 is current. setCurrentTab writes it and onPlayingChanged reads it, so
     * that tab always uses the dark theme whatever the playback state.
     */
    private boolean zhenxuanSelected;

    private TextView musicLibTab;
    private TextView mineTab;
    private TextView homeIcon;
    private TextView relaxIcon;
    private TextView searchIcon;
    private TextView searchText;
    private LinearLayout searchLayout;
    /**
     * Taken from NavHostFragment in onCreate; playSong uses it to open the now-playing page after
     * a paid song starts.
     */
    private NavController navController;
    private ImageView soundEffectView;

    private ViewPager viewPager;

    /**
     * Created in onViewCreated. onSaveInstanceState stores its saved state under CHILD_STATE_KEY,
     * and the next onViewCreated feeds that state back before the adapter is attached.
     */
    private TabPagerAdapter2 tabAdapter;

    /**
     * addTab fills this in index order 0 to 4, so a list position equals the pager page index.
     * setCurrentTab and selectPage use its size as the bound for valid indexes.
     */
    private ArrayList<TabItem> tabs = new ArrayList<>();
    private ImageView logoView;

    /**
     * Captured from the labels in addTab before any tab is styled as selected. deselectTab puts
     * this typeface and unselectTextSize back on labels that lose selection.
     */
    private Typeface tabTypeface;
    private float unselectTextSize;
    /**
     * Glide options for the logo image. They are built in onViewCreated before setCurrentTab
     * triggers the first theme call, which loads the logo with them.
     */
    private KwRequestOptions requestOptions;

    /**
     * Fixes the page order and the page count: the adapter's getCount returns this length (5), and
     * createFragment uses the entry at a position to name that page.
     */
    private int[] tabNameResIds = new int[]{
            com.kuwo.kwmusiccar.alhs.R.string.text_item_name_music_recommend,
            com.kuwo.kwmusiccar.alhs.R.string.text_item_name_radio,
            com.kuwo.kwmusiccar.alhs.R.string.text_item_name_zhenxuan,
            com.kuwo.kwmusiccar.alhs.R.string.text_item_name_music_lib,
            com.kuwo.kwmusiccar.alhs.R.string.text_item_name_mine,
    };

    /**
     * Bundle key for the pager adapter's saved state, written in onSaveInstanceState and read back
     * in onViewCreated.
     */
    private static final String CHILD_STATE_KEY = "ChildState";
    /**
     * Bundle key for the current page index. It is saved from getCurrentPage, so it can be -1, and
     * onViewCreated maps any out-of-range value back to 0.
     */
    private static final String TAB_INDEX_KEY = "TabIndex";
    private static final String TAG = MainFragment.class.getSimpleName();

    /**
     * Maps currentTab to a position by way of its name resource. Because tabNameResIds is in page
     * order, the result equals currentTab for 0 to 4, e.g. 3 gives music_lib and then 3. Any
     * out-of-range value, e.g. 7, and any thrown error give 0.
     */
    public int getTabIndexFromName() {
        int index = 0;
        try {
            if (currentTab >= 0 && currentTab < tabNameResIds.length) {
                final int tabNameResId = tabNameResIds[currentTab];

                if (tabNameResId == com.kuwo.kwmusiccar.alhs.R.string.text_item_name_music_recommend) {
                    index = 0;
                } else if (tabNameResId == com.kuwo.kwmusiccar.alhs.R.string.text_item_name_radio) {
                    index = 1;
                } else if (tabNameResId == com.kuwo.kwmusiccar.alhs.R.string.text_item_name_zhenxuan) {
                    index = 2;
                } else if (tabNameResId == com.kuwo.kwmusiccar.alhs.R.string.text_item_name_music_lib) {
                    index = 3;
                } else if (tabNameResId == com.kuwo.kwmusiccar.alhs.R.string.text_item_name_mine) {
                    index = 4;
                }
            }
        } catch (Throwable e) {

        }

        return index;
    }

    /**
     * Returns -1 while no pager has been found, which is before onViewCreated. Otherwise it
     * returns the pager's current item. getTabName and onSaveInstanceState both depend on the -1
     * case.
     */
    public int getCurrentPage() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[573] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4585);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (viewPager == null) {
            return -1;
        }

        return viewPager.getCurrentItem();
    }


    /**
     * Keeps only the label view of a tab. The index, text and focus arguments are accepted but not
     * stored.
     */
    static class TabItem {
        public TextView tabView;

        public TabItem(int index, TextView tabView, String txt, boolean descendantFocusability) {
            this.tabView = tabView;
        }

    }


    /**
     * Needs the fragment's root view, so it may only run from onViewCreated or later. It wires the
     * tab's clickable container to onClick, which maps the container id to a tab index. Every call
     * overwrites tabTypeface and unselectTextSize, so the values from the last tab added are the
     * ones used.
     */
    private void addTab(int index, int tabId, int fraId, String layoutClass, boolean descendantFocusability) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[574] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, tabId, fraId, layoutClass, descendantFocusability}, this, 4597).isSupported) {
            return;
        }

        KwLogManager.error("kuwolog", "addtabdle:" + index);

        TextView tabView = getView().findViewById(tabId);

        View fraView = getView().findViewById(fraId);

        fraView.setOnClickListener(this);

        // This runs before setCurrentTab makes any label bold, so the stored typeface is the one
        // from the layout, which is what deselectTab needs to restore.
        tabTypeface = tabView.getTypeface();

        unselectTextSize = getResources().getDimensionPixelSize(com.kuwo.kwmusiccar.alhs.R.dimen.tv_tab_unselect_size);
        TabItem tabItem = new TabItem(index, tabView, null, descendantFocusability);
        tabs.add(tabItem);
    }

    /**
     * Type 0 opens the album page with autoplay on and type 2 opens it with autoplay off; both go
     * through a MessageDispatcher task. Type 1 plays at once, and any other type does nothing.
     * When called from onPaySuccess, albumPayPending has just been cleared, so type 1 takes the
     * fetch branch and not continuePlay.
     */
    private void playAlbum(long albumId, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[592] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albumId, type}, this, 4739).isSupported) {
            return;
        }

        AlbumInfo albumInfo = new AlbumInfo();
        albumInfo.setId(String.valueOf(albumId));
        switch (type) {
            case 0:
            case 2:
                MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[536] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 4293).isSupported) {
                            return;
                        }

                        Map<String, String> map = new HashMap<>();
                        // Every value goes into the map as a string, so the JSON carries "123" and
                        // not the number 123 for an album id of 123.
                        map.put("key_album_id", new StringBuilder().append(albumId).append("").toString());
                        // Type 0 gives "true" and type 2 gives "false", which controls whether the
                        // album page starts playback on its own.
                        map.put("key_album_autoplay", new StringBuilder().append(type == 0 ? true : false).append("").toString());
                        map.put("key_always_deep", "false");

                        JSONObject jsonObject = new JSONObject(map);
                        // The album page gets its arguments as one JSON string, built from the map
                        // above, and not as bundle fields.
                        AlbumMusicFragment.navigateToAlbum(getView(), jsonObject.toString());
                    }
                });
                break;
            case 1:
                if (!JumpUtils.albumPayPending) {
                    // The fetch is asynchronous. The queue is replaced only inside the callback,
                    // and only if the response is OK and carries data.
                    KwOpenApi.fetchAlbumMusic(albumInfo, 0, 30, new DataCallback<KwList<Music>>() {
                        @Override
                        public void onResult(ApiResponse<KwList<Music>> result) {
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[536] >> 5 & 1) > 0
                                    && SwordProxy.proxyOneArg(result, this, 4294).isSupported) {
                                return;
                            }

                            // Like the other fetch callbacks, this one checks getData()
                            // for null.
                            if (result.isOk() && result.getData() != null) {
                                KwList<Music> kwList = result.getData();
                                // Replaces the play queue with the fetched tracks and starts
                                // playback at index 0, the first track returned.
                                KwPlayController.getInstance().replaceAndPlayTouch(kwList.getItems(), 0);
                            } else {
                                // On failure the current queue is left untouched and only an error
                                // is logged.
                                KwLogManager.error(TAG, "购买成功- 获取专辑歌曲失败 - 不执行播放");
                            }
                        }
                    });
                } else {
                    //购买成功立即播放
                    ModuleProvider.getPlayQueue().continuePlay();
                }
                break;
        }
    }

    /**
     * Same dispatch by type as playAlbum: types 0 and 2 open the artist page (autoplay on for 0
     * only), and type 1 fetches the artist's tracks sorted by Hot and plays them from the first.
     * Other types do nothing.
     */
    private void playArtist(long artistId, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[595] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{artistId, type}, this, 4766).isSupported) {
            return;
        }

        switch (type) {
            case 0:
            case 2:
                MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[535] >> 0 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 4281).isSupported) {
                            return;
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("artistId", new StringBuilder().append(artistId).append("").toString());
                        // Artist, billboard and song-list pages read autoplay from
                        // "key_autoS_play", while the album page reads "key_album_autoplay".
                        map.put("key_autoS_play", new StringBuilder().append(type == 0 ? true : false).append("").toString());

                        JSONObject jsonObject = new JSONObject(map);
                        ArtistMusicFragment.navigateToArtist(getView(), jsonObject.toString());
                    }
                });
                break;
            case 1:
                ArtistInfo artistInfo = new ArtistInfo();
                // Builds a fresh ArtistInfo that holds only the id, in string form, which is all
                // the fetch is given.
                artistInfo.setId(new StringBuilder().append(artistId).append("").toString());
                KwOpenApi.fetchArtistMusic(artistInfo, SortArtistAlbumType.Hot, 0, 30, new DataCallback<KwList<Music>>() {
                    @Override
                    public void onResult(ApiResponse<KwList<Music>> result) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[535] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(result, this, 4284).isSupported) {
                            return;
                        }

                        if (result.isOk() && result.getData() != null) {
                            KwList<Music> kwList = result.getData();
                            KwPlayController.getInstance().replaceAndPlayTouch(kwList.getItems(), 0);
                        } else {
                            KwLogManager.error(TAG, "获取歌单歌曲失败 - 不执行播放");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Same dispatch by type for a billboard: types 0 and 2 open BillBoardDetailFragment, and type
     * 1 fetches the billboard's tracks and replaces the queue with them.
     */
    private void playBillboard(long billboardId, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[594] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{billboardId, type}, this, 4758).isSupported) {
            return;
        }

        switch (type) {
            case 0:
            case 2:
                MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[534] >> 7 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 4280).isSupported) {
                            return;
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("billboardId", new StringBuilder().append(billboardId).append("").toString());
                        map.put("key_autoS_play", new StringBuilder().append(type == 0 ? true : false).append("").toString());

                        JSONObject jsonObject = new JSONObject(map);
                        BillBoardDetailFragment.navigateToBillboard(getView(), jsonObject.toString());
                    }
                });
                break;
            case 1:
                BillboardInfo billboardInfo = new BillboardInfo();
                billboardInfo.setId(new StringBuilder().append(billboardId).append("").toString());
                // The billboard is identified only by an id-only BillboardInfo. Playback starts at
                // the first fetched track, and only if the response is OK and non-empty.
                KwOpenApi.fetchBillbroadMusic(billboardInfo, 0, 30, new DataCallback<KwList<Music>>() {
                    @Override
                    public void onResult(ApiResponse<KwList<Music>> result) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[535] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(result, this, 4286).isSupported) {
                            return;
                        }

                        if (result.isOk() && result.getData() != null) {
                            KwList<Music> kwList = result.getData();
                            KwPlayController.getInstance().replaceAndPlayTouch(kwList.getItems(), 0);
                        } else {
                            KwLogManager.error(TAG, "获取歌单歌曲失败 - 不执行播放");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Same dispatch by type for a song list. The page-opening branch also sets "key_always_deep"
     * to "false", as the album branch does. The type 1 fetch asks for the NotFilter variant of the
     * list's tracks.
     */
    private void playSongList(long songListId, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[593] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{songListId, type}, this, 4752).isSupported) {
            return;
        }

        switch (type) {
            case 0:
            case 2:
                MessageDispatcher.getInstance().sendMessage(200, new MessageDispatcher.MessageTask() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[537] >> 4 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 4301).isSupported) {
                            return;
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("key_songlist_id", new StringBuilder().append(songListId).append("").toString());
                        map.put("key_autoS_play", new StringBuilder().append(type == 0 ? true : false).append("").toString());
                        map.put("key_always_deep", "false");

                        JSONObject jsonObject = new JSONObject(map);
                        SongListDetailFragment.navigateTo(getView(), jsonObject.toString());
                    }
                });
                break;
            case 1:
                // Unlike the album, artist and billboard fetches, this one takes the raw numeric
                // id and not an info object.
                KwOpenApi.fetchMusicBySongListId(songListId, 0, 30, FetchSongLitMusicType.NotFilter, new DataCallback<KwList<Music>>() {
                    @Override
                    public void onResult(ApiResponse<KwList<Music>> result) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[537] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(result, this, 4300).isSupported) {
                            return;
                        }

                        if (result.isOk() && result.getData() != null) {
                            KwList<Music> kwList = result.getData();
                            KwPlayController.getInstance().replaceAndPlayTouch(kwList.getItems(), 0);
                        } else {
                            KwLogManager.error(TAG, "获取歌单歌曲失败 - 不执行播放");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Both branches fetch the song by id and play it as a one-item temporary list tagged with the
     * H5 play source. Types 0 and 2 then also open the now-playing page; type 1 only plays. Other
     * types do nothing.
     */
    private void playSong(long rid, int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[593] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{rid, type}, this, 4745).isSupported) {
            return;
        }

        Music music = new Music();
        music.rid = rid;
        switch (type) {
            case 0:
            case 2:
                KwOpenApi.fetchMusicById(rid, new DataCallback<Music>() {
                    @Override
                    public void onResult(ApiResponse<Music> result) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[536] >> 6 & 1) > 0
                                && SwordProxy.proxyOneArg(result, this, 4295).isSupported) {
                            return;
                        }

                        // Unlike the list callbacks, this one also checks the result itself for
                        // null before reading it.
                        if (result != null && result.isOk() && result.getData() != null) {
                            List<Music> list = new ArrayList<>();
                            list.add(result.getData());
                            KwPlayController.getInstance().playTemporaryList(list, 0, PlayFrom.H5.getValue());
                            // Posted only after playTemporaryList, so the now-playing page is
                            // opened once the new track has been handed to the player. It uses the
                            // controller obtained in onCreate.
                            MessageDispatcher.getInstance().sendMessage(500, new MessageDispatcher.MessageTask() {
                                @Override
                                public void call() {
                                    byte[] switches1 = SwordSwitches.switches1;
                                    if (switches1 != null && (switches1[536] >> 2 & 1) > 0
                                            && SwordProxy.proxyOneArg(null, this, 4291).isSupported) {
                                        return;
                                    }

                                    NowPlayingFragment.navigateToNowPlaying(navController);
                                }
                            });
                        }
                    }
                });
                break;
            case 1:
                KwOpenApi.fetchMusicById(rid, new DataCallback<Music>() {
                    @Override
                    public void onResult(ApiResponse<Music> result) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[537] >> 2 & 1) > 0
                                && SwordProxy.proxyOneArg(result, this, 4299).isSupported) {
                            return;
                        }

                        if (result != null && result.isOk() && result.getData() != null) {
                            List<Music> list = new ArrayList<>();
                            list.add(result.getData());
                            KwPlayController.getInstance().playTemporaryList(list, 0, PlayFrom.H5.getValue());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds the arguments for one pager page. The page name comes from the given string resource,
     * and the page path is a SourceType for this fragment's page name with that name appended as a
     * child, so each page's path starts under the root name from getPageName.
     */
    private Bundle buildPageArguments(int nameResId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[589] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(nameResId, this, 4716);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }

        String pageName = getString(nameResId);
        SourceType pagePath = new SourceType(getPageName());
        pagePath.appendChild(pageName);
        Bundle bundle = new Bundle();
        bundle.putString("keyPageName", pageName);
        bundle.putSerializable("keyPagePath", pagePath);
        return bundle;
    }

    /**
     * Entry point for page requests from the message dispatcher. Indexes outside the tabs list are
     * ignored. Moving the pager fires onPageSelected, which updates the tab styling.
     */
    private void selectPage(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[598] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(index, this, 4785).isSupported) {
            return;
        }

        if (viewPager != null && index >= 0 && index < tabs.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Listens for payment events from the dispatcher. Only onPaySuccess acts; start and failure
     * are left empty.
     */
    PayStateListener playbackListener = new PayStateListener() {

        @Override
        public void onPayStart() {

        }

        @Override
        public void onPayFailed(String str) {

        }

        @Override
        public void onPaySuccess(long id, int type, int contentType) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[535] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{id, type, contentType}, this, 4285).isSupported) {
                return;
            }

            //关闭h5支付页面
            if (WebPayActivity.getInstance() != null) {
                WebPayActivity.getInstance().finish();
            }

            // contentType picks what was bought: 0 album, 1 song, 2 song list, 3 billboard, 4
            // artist. type is passed on unchanged and picks between opening a page (0 or 2) and
            // playing at once (1). Unknown content types are ignored.
            switch (contentType) {
                case 0:
                    // Cleared before playAlbum runs, so its type 1 branch fetches the album's
                    // tracks instead of resuming the old queue.
                    JumpUtils.albumPayPending = false;
                    playAlbum(id, type);
                    break;
                case 1:
                    playSong(id, type);
                    break;
                case 2:
                    playSongList(id, type);
                    break;
                case 3:
                    playBillboard(id, type);
                    break;
                case 4:
                    playArtist(id, type);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Forwards the dispatcher's parameter straight to selectPage as a page index. It is registered
     * on Slots.slotN in onCreate and removed in onDestroy.
     */
    private final AppChannel pageSelectListener = (param) -> selectPage(param);

    /**
     * Marks the label selected, enlarges it to the selected pixel size, makes it bold and adds the
     * skinned top_navi_line drawable. A null item or a null label is ignored.
     */
    private void selectTab(TabItem tabItem) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[583] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(tabItem, this, 4671).isSupported) {
            return;
        }

        if (tabItem != null && tabItem.tabView != null) {
            tabItem.tabView.setSelected(true);
            // The size is given in pixels, matching unselectTextSize, which is also read as a
            // pixel dimension, so switching between the two sizes stays consistent.
            tabItem.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.kuwo.kwmusiccar.alhs.R.dimen.tv_tab_select_size));
            tabItem.tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ImageHelper.setSkinCompoundDrawable(tabItem.tabView,
                    com.kuwo.kwmusiccar.alhs.R.drawable.top_navi_line);
        }
    }

    /**
     * Light theme: black tab text, top-icon color for the relax and home icons, search colors, the
     * main background, the light search shape and the light logo. Colors come from SkinManager, so
     * they follow the active skin. It uses views and requestOptions set in onViewCreated.
     */
    private void applyLightTheme() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[578] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4630).isSupported) {
            return;
        }

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.kw_common_cl_black), recommendTab, radioTab, zhenxuanTab, musicLibTab, mineTab);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.icon_top_color), relaxIcon, homeIcon);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.module_search_text), searchIcon, searchText);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.main_background_color), getRootView());
        searchLayout.setBackground(KwApp.getInstance().getResources().getDrawable(com.kuwo.kwmusiccar.alhs.R.drawable.top_search_shape));
        // Loads the logo through Glide with the shared requestOptions, which skip the memory cache
        // and disable the transition.
        GlideUtils.getRequestManager(KwApp.getInstance()).load(com.kuwo.kwmusiccar.alhs.R.drawable.top_logo).apply(requestOptions).into(logoView);
        // The sound-effect icon may be missing from the top layout in use, so it is only updated
        // when it was found.
        if (soundEffectView != null) {
            soundEffectView.setImageResource(com.kuwo.kwmusiccar.alhs.R.mipmap.top_sound_effect);
        }
    }

    /**
     * Dark theme, the mirror of applyLightTheme: white text for the tabs and also for the relax
     * and home icons, deep search colors and background, and the deep search shape and logo.
     */
    private void applyDarkTheme() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[579] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4640).isSupported) {
            return;
        }

        ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.kw_color_white), recommendTab, radioTab, zhenxuanTab, musicLibTab, mineTab, relaxIcon, homeIcon);
        ViewUtils.setTextColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.module_search_text_deep), searchIcon, searchText);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(com.kuwo.kwmusiccar.alhs.R.color.deep_background), getRootView());
        searchLayout.setBackground(KwApp.getInstance().getResources().getDrawable(com.kuwo.kwmusiccar.alhs.R.drawable.top_search_deep_shape));
        GlideUtils.getRequestManager(KwApp.getInstance()).load(com.kuwo.kwmusiccar.alhs.R.drawable.top_logo_deep).apply(requestOptions).into(logoView);
        if (soundEffectView != null) {
            soundEffectView.setImageResource(com.kuwo.kwmusiccar.alhs.R.mipmap.top_sound_effect_deep);
        }
    }


    /**
     * Restores the size and typeface captured in addTab and clears the compound drawable by
     * passing -1. A null item or a null label is ignored.
     */
    private void deselectTab(TabItem tabItem) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[585] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(tabItem, this, 4686).isSupported) {
            return;
        }

        if (tabItem != null && tabItem.tabView != null) {

            tabItem.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectTextSize);
            tabItem.tabView.setTypeface(tabTypeface);
            ImageHelper.setSkinCompoundDrawable(tabItem.tabView, -1);
        }
    }

    /**
     * Chooses the theme. It is light only when isPlaying is false and the zhenxuan tab is not
     * selected, and dark otherwise, e.g. false on tab 1 gives light but false on tab 2 gives dark.
     * It also tells the host MainActivity which mode it is in, so the host must be a MainActivity.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[572] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(isPlaying, this, 4577).isSupported) {
            return;
        }

        super.onPlayingChanged(isPlaying);


        if ((!isPlaying) && !zhenxuanSelected) {
            applyLightTheme();
            ((MainActivity) getActivity()).setDeepMode(false);
        } else {
            applyDarkTheme();
            ((MainActivity) getActivity()).setDeepMode(true);
        }
    }


    /**
     * The last index passed to setCurrentTab. It is stored even when the index is out of range,
     * and getTabIndexFromName reads it.
     */
    private int currentTab = 0;

    /**
     * Stores the index, then stops if the index is outside tabs. Otherwise it selects one label,
     * deselects the rest and, when force is true, jumps the pager without animation. Last it picks
     * the theme: index 2 passes true to onPlayingChanged and gets dark; index 0 with a non-deep
     * skin passes false and gets light.
     */
    public void setCurrentTab(int index, boolean force) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[575] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, force}, this, 4603).isSupported) {
            return;
        }

        currentTab = index;

        if (index < 0 || index >= tabs.size()) {
            return;
        }

        for (int i = 0; i < tabs.size(); ++i) {
            TabItem tabItem = tabs.get(i);
            if (i == index) {
                selectTab(tabItem);
            } else {
                deselectTab(tabItem);
            }
        }

        // Pager-driven calls from onPageSelected pass force false, because the pager is already on
        // that page and moving it again would be redundant.
        if (viewPager != null && force) {
            viewPager.setCurrentItem(index, false);
        }


        zhenxuanSelected = index == 2;
        // The deep-mode value is passed in place of a playing state, so the theme here follows the
        // tab and the skin rather than actual playback.
        boolean isDeepMode = zhenxuanSelected || SkinManager.getInstance().isDeepMode();
        onPlayingChanged(isDeepMode);
    }

    /**
     * Gives the current page a fixed tab name. When the page is -1 (no pager yet) or any other
     * index, it falls back to the superclass name.
     */
    @Override
    public String getTabName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[597] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4777);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        final int currentPage = getCurrentPage();
        switch (currentPage) {
            case 0:
                return "HomeTab";
            case 1:
                return "RadioTab";
            case 2:
                return "KwSelectTab";
            case 3:
                return "MusicLibraryTab";
            case 4:
                return "UserCenterTab";
        }

        return super.getTabName();
    }


    /**
     * Fills the inherited pageName lazily with the ROOT source type's name if nothing has set it,
     * so buildPageArguments always has a parent name.
     */
    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[590] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4726);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (pageName == null) {
            pageName = SourceType.ROOT.getTypeName();
        }
        return pageName;
    }

    /**
     * Builds the inherited sourceType lazily from getPageName on first use, and returns the same
     * instance on later calls.
     */
    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[591] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4734);
            if (result.isSupported) {
                return (SourceType) result.result;
            }
        }

        if (sourceType == null) {
            sourceType = new SourceType(this.getPageName());
        }
        return sourceType;
    }

    /**
     * Maps each tab container id to its page index, in the same order used in addTab. force is
     * true so the pager follows the tap.
     */
    @Override
    public void onClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[586] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(view, this, 4696).isSupported) {
            return;
        }

        final int id = view.getId();
        switch (id) {
            case com.kuwo.kwmusiccar.alhs.R.id.fra_item_music_lib:
                setCurrentTab(3, true);
                break;
            case com.kuwo.kwmusiccar.alhs.R.id.fra_item_zhenxuan:
                setCurrentTab(2, true);
                break;
            case com.kuwo.kwmusiccar.alhs.R.id.fra_item_mine:
                setCurrentTab(4, true);
                break;
            case com.kuwo.kwmusiccar.alhs.R.id.fra_item_radio:
                setCurrentTab(1, true);
                break;
            case com.kuwo.kwmusiccar.alhs.R.id.fra_item_recomment:
                setCurrentTab(0, true);
                break;
        }
    }


    /**
     * Layout resources are chosen before super.onCreate runs. Any exception from super.onCreate is
     * caught and logged, so the listeners below are still registered and the nav controller is
     * still found.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[559] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 4476).isSupported) {
            return;
        }

        Log.d(TAG, "onCreate: ");

        //设置 top layout
        if (DeviceUtil.isVerticalScreen()) {
            // Portrait screens use a separate top layout and also set its height from a dimension
            // resource; landscape sets only the layout.
            setTopLayoutAndHeight(com.kuwo.kwmusiccar.alhs.R.layout.fragment_main_top_vertical, com.kuwo.kwmusiccar.alhs.R.dimen.y179);
        } else {
            setTopLayoutRes(com.kuwo.kwmusiccar.alhs.R.layout.fragment_main_top);
        }


        setContentLayoutRes(com.kuwo.kwmusiccar.alhs.R.layout.fragment_main);

        try {
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
            KwLogManager.error(TAG, "super onCreate e:" + e.getMessage());
        }

        // Both registrations last from create to destroy, not just while the view exists, and
        // onDestroy removes exactly these two.
        MessageDispatcher.getInstance().addTypedListener(MessageType.typeX, playbackListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.slotN, pageSelectListener);

        // Looked up once here and kept for playSong's navigation to the now-playing page.
        navController = NavHostFragment.findNavController(this);
    }

    /**
     * Calls super first and then unregisters the same listener instances added in onCreate.
     */
    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[591] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4729).isSupported) {
            return;
        }

        super.onDestroy();
        MessageDispatcher.getInstance().removeListener(MessageType.typeX, playbackListener);
        MessageDispatcher.getInstance().removeListener(Slots.slotN, pageSelectListener);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Swipe path. The pager has already moved, so the tab is updated without force, and the
     * inherited childIndex records the new page.
     */
    @Override
    public void onPageSelected(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[588] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(index, this, 4708).isSupported) {
            return;
        }

        setCurrentTab(index, false);
        childIndex = index;
    }

    /**
     * Saves the adapter's state, when it exists, and the current page, which is -1 if the pager
     * was never found. onViewCreated reads both keys back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[569] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(outState, this, 4554).isSupported) {
            return;
        }

        super.onSaveInstanceState(outState);

        if (tabAdapter != null) {
            Parcelable parcelable = tabAdapter.saveState();
            outState.putParcelable(CHILD_STATE_KEY, parcelable);
        }

        outState.putInt(TAB_INDEX_KEY, getCurrentPage());
    }

    /**
     * Adapter state read from the saved bundle in onViewCreated and handed to restoreState. It
     * stays null on a first start.
     */
    private Parcelable savedPagerState = null;

    /**
     * Order matters here: find the views, build requestOptions, create and restore the adapter,
     * attach it to the pager, add the tabs, then select a tab. The final setCurrentTab applies the
     * theme, which needs all of the earlier steps done.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[566] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4529).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "onViewCreated: ");

        // Defaults to the first page when there is no saved state to restore from.
        int index = 0;
        if (savedInstanceState != null) {
            savedPagerState = savedInstanceState.getParcelable(CHILD_STATE_KEY);
            index = savedInstanceState.getInt(TAB_INDEX_KEY);
        }

        view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.rl_home_layout);
        view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.home_layout_top);

        recommendTab = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_recomment);
        radioTab = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_radio);
        zhenxuanTab = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_zhenxuan);
        musicLibTab = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_music_lib);
        mineTab = (TextView) view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_mine);
        searchIcon = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_icon_search);
        searchText = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_search);
        relaxIcon = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_top_relax);
        homeIcon = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_top_home);
        logoView = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_logo);
        soundEffectView = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_sound_efftct);
        searchLayout = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.iv_search);

        viewPager = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.viewpager);


        requestOptions = new KwRequestOptions();
        requestOptions.setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                .setQuality(60)
                .setSkipMemoryCache(true)
                .disableTransition()
                .setOverrideDimensions(logoView.getWidth(), logoView.getHeight())
                .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);

        // The page count is the length of tabNameResIds. Each page fragment is made on demand by
        // position and gets its name and path arguments.
        tabAdapter = new TabPagerAdapter2(getChildFragmentManager()) {
            @Override
            public int getCount() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[536] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4290);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }

                return tabNameResIds.length;
            }

            @Override
            public BaseFragment createFragment(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[535] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4283);
                    if (result.isSupported) {
                        return (BaseFragment) result.result;
                    }
                }

                KwLogManager.infoPlain(TAG, "newInstance: " + position);

                // A position outside 0 to 4 leaves this null; the null is then returned without
                // arguments being set.
                LazyLoadFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new HomeRecommendFragment();
                        break;
                    case 1:
                        fragment = new RadioTabFragment();
                        break;
                    case 2:
                        fragment = new HomeZhenxuanFragment();
                        break;
                    case 3:
                        fragment = new MusicLibFragment();
                        break;
                    case 4:
                        fragment = new MineFragment();
                        break;
                }

                // The count check keeps the tabNameResIds lookup within the array's bounds.
                if (fragment != null && position < getCount()) {
                    Bundle arguments = buildPageArguments(tabNameResIds[position]);
                    fragment.setArguments(arguments);
                }

                return fragment;
            }
        };

        // Restores the child pages' state before the adapter is attached; savedPagerState may be
        // null. A failure is only logged, so the pager still starts with fresh pages.
        try {
            tabAdapter.restoreState(savedPagerState, getClass().getClassLoader());
        } catch (Exception e) {
            KwLogManager.info(TAG, "restore viewpager state exception " + e.getMessage());
        }

        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to three pages on each side of the current one, e.g. from page 0 pages 1 to 3
        // stay alive, and from page 2 all five pages are kept.
        viewPager.setOffscreenPageLimit(3);

        // Tabs must be added after the pager is set up and before setCurrentTab, which uses
        // tabs.size() for its bounds. A view made again gets its own tabs.
        tabs.clear();
        // Tabs are added in page order 0 to 4 so that list positions match page indexes and the
        // click ids in onClick.
        addTab(0, com.kuwo.kwmusiccar.alhs.R.id.tv_item_recomment, com.kuwo.kwmusiccar.alhs.R.id.fra_item_recomment,
                null, false);
        addTab(1, com.kuwo.kwmusiccar.alhs.R.id.tv_item_radio, com.kuwo.kwmusiccar.alhs.R.id.fra_item_radio,
                null, false);
        addTab(2, com.kuwo.kwmusiccar.alhs.R.id.tv_item_zhenxuan, com.kuwo.kwmusiccar.alhs.R.id.fra_item_zhenxuan,
                null, false);
        addTab(3, com.kuwo.kwmusiccar.alhs.R.id.tv_item_music_lib, com.kuwo.kwmusiccar.alhs.R.id.fra_item_music_lib,
                null, false);
        addTab(4, com.kuwo.kwmusiccar.alhs.R.id.tv_item_mine, com.kuwo.kwmusiccar.alhs.R.id.fra_item_mine,
                null, false);

        // A saved index outside the tabs range, such as -1 from getCurrentPage, falls back to 0.
        // force is true so the pager lands on the restored page.
        setCurrentTab(index >= 0 && index < tabs.size() ? index : 0, true);
    }

    /**
     * When this page is hidden, it hides the big play-list panel in each pager page that has a
     * play-control layout. The loop stops at the first page whose fragment has no view. Any
     * exception, including one from the adapter cast, is swallowed.
     */
    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[577] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4617).isSupported) {
            return;
        }

        super.onPageHidden();
        KwLogManager.info(TAG, "onFragmentPause");

        try {
            TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            if (adapter == null) {
                return;
            }

            // Walks the pages in index order up to the adapter's count, asking the adapter for
            // each page's fragment.
            for (int i = 0, n = adapter.getCount(); i < n; i++) {
                View view = adapter.getItem(i).getView();
                if (view == null) {
                    break;
                }

                View playControlLayout = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.fl_play_control);
                if (playControlLayout != null) {
                    // The panel is only looked for inside pages that contain the play-control
                    // layout, and it is hidden with GONE so that it takes up no space.
                    View bigPlayListLayout = view.findViewById(com.kuwo.kwmusiccar.alhs.R.id.layout_big_player_list);
                    if (bigPlayListLayout != null) {
                        bigPlayListLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
