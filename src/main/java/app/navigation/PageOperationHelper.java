package app.navigation;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

import callbacks.FocusListener;
import callbacks.SwitchListener;

import observer.AppChannel;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MyCollectionFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchResultFragment;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.vip.web.WebPayActivity;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;
import java.util.Objects;

import app.base2.MessageDispatcher;

import app.module.ModuleProvider;

import app.valrolio.ActionBroadcaster;
import app.valrolio.ActionResult;

import app.slots.Slots;

import util.StringDecoder;

/**
 * 统一页面操作助手
 * 协议：open 为 true 表示打开/显示；false 表示关闭
 *
 * 页面与动作：
 * - mine: open=1 切换底部“我的”；open=0 重置首页
 * - playing/play_list: open=1 打开；open=0 关闭
 *
 * cn.zenrevik.kwmusicauto.action.PAGE_OPERATION
 */
public class PageOperationHelper {
    private static final String TAG = "PageOperations";

    private static final String ACTION_PAGE_OPERATION = "cn.zenrevik.kwmusicauto.action.PAGE_OPERATION";
    private static final String KEY_PAGE = "key_page";
    public static final String KEY_JUMP_TYPE = "jump_type";
    private static NavController navController;

    public static void setNavController(NavController navController) {
        PageOperationHelper.navController = navController;
    }

    /**
     * 处理页面操作 Bundle
     */
    public static void handleOperation(Bundle bundle) {
        if (bundle == null) return;

        String page = bundle.getString(KEY_PAGE, "");
        if (StringUtils.isNotEmpty(page)){
            switch (page) {
                case "daily_recommend":
                    openDailyRecommend();
                    break;
                case "mine":
                    if (readOpenFlag(bundle, true)) {
                        openMine();
                    } else {
                        closeMine();
                    }
                    break;
                case "play_record_list":
                    openPlayRecordList();
                    break;
                case "my_collection":
                    openMyCollection();
                    break;
                case "my_song_list":
                    openMySongList();
                    break;
                case "song_list":
                    openSongList(bundle.getString("song_list_name", ""));
                    break;
                case "vip":
                    openVipCenter();
                    break;
                case "playing":
                    openPlaying(readOpenFlag(bundle));
                    break;
                case "play_list":
                    openPlayList(readOpenFlag(bundle));
                    break;
                default:

                    break;
            }
        } else {
            int jumpType = bundle.getInt(KEY_JUMP_TYPE);
            // 其它特殊命令
            switch (jumpType) {
                case 903:
                    KwLogManager.infoPlain(TAG,"返回");
                    if (WebPayActivity.getInstance() != null) {
                        WebPayActivity.getInstance().finish();
                        return;
                    }
                    if (navController!=null){
                        navController.popBackStack();
                    }
                    break;
                case 1001:
                    KwLogManager.infoPlain(TAG,"切换推荐");
                case 1002:
                    KwLogManager.infoPlain(TAG,"切换听吧");
                case 1004:
                    KwLogManager.infoPlain(TAG,"切换曲库");
                case 1003:
                    KwLogManager.infoPlain(TAG,"切换臻选");
                case 1005:
                    KwLogManager.infoPlain(TAG,"切换我的");
                    openHomeTab(jumpType);
                    break;
                case 901:
                case 902:
                    applyToBaseFragment( jumpType == 902);
                    break;
                case 1006:
                    KwLogManager.infoPlain(TAG,"跳转搜索");
                    NavControllerUtils.navigateToUri( navController, Uri.parse(KwCarPlay.buildUri( "content://cn.zenrevik.kwmusiccar.searchFragment" , "")));
                    break;
            }
        }
    }

    /**
     * 切换首页Tab
     */
    private static void openHomeTab(int type) {
        // 一级页面
        int tabIndex = 0;
        switch (type) {
            case 1002:
                tabIndex = 1;
                break;
            case 1003:
                tabIndex = 2;
                break;
            case 1004:
                tabIndex = 3;
                break;
            case 1005:
                tabIndex = 4;
                break;
        }
        boolean onPage = false;
        if (isCurrentPage("MainFragment")){ // 在首页面
            KwLogManager.warn(TAG,"openHomeTabPage 00");
            Fragment fragment = findFragmentByTag("MainFragment");
            if (fragment instanceof MainFragment) {
                onPage = ((MainFragment) fragment).getCurrentPage()==0&&type==1001
                        ||((MainFragment) fragment).getCurrentPage()==1&&type==1002
                        ||((MainFragment) fragment).getCurrentPage()==2&&type==1003
                        ||((MainFragment) fragment).getCurrentPage()==3&&type==1004
                        ||((MainFragment) fragment).getCurrentPage()==4&&type==1005;// 当前页面，也切换tab
            }
            KwLogManager.warn(TAG,"openHomeTabPage 00212 "+onPage);
        } else { // 不在首页
            KwLogManager.warn(TAG,"openHomeTabPage 01");
            navController.popBackStack(R.id.mainFragment, false);
        }

        // 切换Tab
        switchHomeTab(tabIndex);
    }

    /**
     * 延迟通知首页切换Tab
     * @param tabIndex Tab下标
     */
    private static void switchHomeTab(int tabIndex) {
        MessageDispatcher.getInstance().notifyDelayed(Slots.appChannelSlot,500,new MessageDispatcher.TypedListener<AppChannel>() {
            @Override
            public void call() {
                observer.selectTab(tabIndex);
            }
        });
    }

    /**
     * 打开我的：切换底部我的
     */
    private static void openMine() {

        KwLogManager.warn(TAG,"openMine ggg");
        boolean onPage = false;
        if (isCurrentPage("MainFragment")){ // 在首页面
            KwLogManager.warn(TAG,"openMine 00");
            Fragment fragment = findFragmentByTag("MainFragment");
            if (fragment instanceof MainFragment) {
                onPage = ((MainFragment) fragment).getCurrentPage()==4;// 当前页面，也切换tab
            }
            KwLogManager.warn(TAG,"openMine 00212 "+onPage);
            if (onPage){
                 ActionBroadcaster.broadcast("mine", ActionResult.pageOpened());// 当前页面不处理
                 return;
            }
        } else { // 不在首页
            KwLogManager.warn(TAG,"openMine 01");
            navController.popBackStack(R.id.mainFragment, false);
        }

        switchHomeTab(4);
         ActionBroadcaster.broadcast("mine", ActionResult.success());
    }

    /**
     * 关闭我的：open=0，重置首页
     */
    private static void closeMine() {

        KwLogManager.warn(TAG,"closeMine ggg");
        boolean onPage = false;
        if (isCurrentPage("MainFragment")){ // 在首页面
            Fragment fragment = findFragmentByTag("MainFragment");
            if (fragment instanceof MainFragment) {
                onPage = ((MainFragment) fragment).getCurrentPage()==4;// 当前页面 切换首页
            }
            if (onPage){
                resetHomeTab();
                ActionBroadcaster.broadcast("mine", ActionResult.success());
                return;
            }
        }
        ActionBroadcaster.broadcast("mine", ActionResult.pageOpened());
    }

    /**
     * 重置首页：回到第一个Tab
     */
    private static void resetHomeTab() {
        switchHomeTab(0);
    }

    /**
     * 每日推荐：打开并自动播放
     */
    private static void openDailyRecommend() {
        Activity activity = MainActivity.getInstance();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        postWithDelay(() -> navigateToDailyRecommend());
    }

    private final static int delay = 500;
    /** 延迟跳转 */
    private static void postWithDelay(Runnable runnable) {
        postDelayed(runnable, delay);
    }
    /** 延迟执行[runnable] */
    private static void postDelayed(final Runnable runnable,int delay) {
        if (runnable == null){
            return;
        }
        MessageDispatcher.getInstance().runDelayed(delay, new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                runnable.run();
            }
        });
    }

    private static void navigateToDailyRecommend() {
        String dailyRecommendTitle = App.getInstance().getString(R.string.personal_recomm_page_name);
        Bundle bundle = new Bundle();
        bundle.putString("keyPageName", dailyRecommendTitle);
        bundle.putBoolean("key_auto_play", true);
        NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_dailyRecommendFragment, bundle, R.id.mainFragment);
    }

    /**
     * 我收藏的单曲：打开
     */
    private static void openMyCollection() {
        StringDecoder.decode("", "");
        if (UserInfoManager.isVip()) {
            postWithDelay(() -> openMyCollectionPage());
        } else {
            ActionBroadcaster.broadcast("my_collection", ActionResult.needLogin());
        }
    }

    private static void openMyCollectionPage() {
        if (isCurrentPage("my_collection_fragment")) {
            ActionBroadcaster.broadcast("my_collection", ActionResult.pageOpened());
        } else {
            MyCollectionFragment.navigateToCollection(navController, SourceType.ROOT);
            ActionBroadcaster.broadcast("my_collection", ActionResult.success());
        }
    }

    /**
     * 我的歌单：打开
     */
    private static void openMySongList() {
        postWithDelay(() -> openMySongListPage());
    }

    private static void openMySongListPage() {
        StringDecoder.decode("", "");
        if (!UserInfoManager.isVip()) {
            KwLogManager.warn(TAG, "请先登录 openMySongList ：");
            ActionBroadcaster.broadcast("my_song_list", ActionResult.needLogin());
            return;
        }
        if (getUserListCount() == 0) {
            KwLogManager.warn(TAG, "自建歌单数量为0 ");
            ActionBroadcaster.broadcast("my_song_list", ActionResult.noData());
            return;
        }
        if (!isCurrentPage("myMusicListFragment")) {
            String myMusicListTitle = "我的歌单";
            myMusicListTitle = SourceType.makeNoEmptyStr(myMusicListTitle);
            SourceType openPath = SourceType.makeSourceTypeWithRoot(null).appendChild(myMusicListTitle);

            Bundle bundle = new Bundle();
            bundle.putString("title", myMusicListTitle);
            bundle.putString("keyPageName", myMusicListTitle);
            bundle.putSerializable("keyPagePath", openPath);
            bundle.putBoolean("key_auto_play_if_only_one", true);
            NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_myMusicListFragment, bundle, R.id.mainFragment);
            ActionBroadcaster.broadcastAction("my_song_list");
        } else {
            ActionBroadcaster.broadcast("my_song_list", ActionResult.pageOpened());
        }
    }

    /**
     * 最近播放：打开并自动播放
     */
    private static void openPlayRecordList() {
        MusicList musicList = ModuleProvider.getListManager().getListByName("最近播放");
        if (musicList == null || musicList.isEmpty()) {
            ActionBroadcaster.broadcast("play_record_list", ActionResult.noData());
            return;
        }

        postWithDelay(() -> openRecentPage());
    }

    private static void openRecentPage() {
        if (!isCurrentPage("recent_fragment")) {
            Bundle b = new Bundle();
            b.putBoolean("auto_play", true);
            navController.navigate(R.id.recentFragment, b);
            ActionBroadcaster.broadcastAction("play_record_list");
        } else {
            ActionBroadcaster.broadcast("play_record_list", ActionResult.pageOpened());
        }
    }

    /**
     * 播放列表：根据 [openPlaylist]
     */
    private static void openPlayList(boolean openPlaylist) {
        StringDecoder.decode("", "");
        // 检查是否有播放音乐
        if (ModuleProvider.getPlayQueue().getPlayingList() == null) {
            ActionBroadcaster.broadcast("play_list", ActionResult.noData());
            return;
        }
        postWithDelay(() -> openNowPlayingList(openPlaylist));
    }

    private static void openNowPlayingList(boolean openPlaylist) {
        if (isCurrentPage("fragment_now_playing")) {
            Fragment fragment = findFragmentByTag("NowPlayingFragment");
            NowPlayingFragment nowPlayingFragment = null;
            if (fragment instanceof NowPlayingFragment) {
                nowPlayingFragment = (NowPlayingFragment) fragment;
            }
            if (nowPlayingFragment == null) {
                ActionBroadcaster.broadcast(
                        "play_list",
                        ActionResult.otherError("playingFragment not found")
                );
                return;
            }
            if (nowPlayingFragment.isPlaylistVisible()) {
                // 播放列表可见：打开则保持；关闭则真正关闭
                if (openPlaylist) {
                    ActionBroadcaster.broadcast("play_list", ActionResult.pageOpened());
                } else {
                    nowPlayingFragment.animatePlaylist(false);
                    ActionBroadcaster.broadcast("play_list", ActionResult.success());
                }
            } else {
                // 播放列表不可见
                if (openPlaylist) {
                    // 打开列表
                    nowPlayingFragment.animatePlaylist(true);
                    ActionBroadcaster.broadcast("play_list", ActionResult.success());
                } else {
                    // 列表本来就是关的，这次关闭操作等于什么都没做
                    ActionBroadcaster.broadcast("play_list", ActionResult.pageOpened());
                }
            }
        } else {
            int state = PlayerStateManager.getInstance().getPlayerState().getPlayState();

            Bundle b = new Bundle();
            b.putBoolean("key_open_playing_list", openPlaylist);
            if (openPlaylist && state == 1){
                NavOptions navOptions = new NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(R.id.nowPlayingFragment, true)
                        .build();
                navController.navigate(R.id.nowPlayingFragment, b, navOptions);
            }
            ActionBroadcaster.broadcast("play_list", openPlaylist ? ActionResult.success() : ActionResult.pageOpened());
        }
    }

    /**
     * 播放页：根据 [openPlaying]
     */
    private static void openPlaying(boolean openPlaying) {
        StringDecoder.decode("", "");
        // 检查是否有播放音乐
        if (ModuleProvider.getPlayQueue().getPlayingList() == null) {
            ActionBroadcaster.broadcast("playing", ActionResult.noData());
            return;
        }
        postWithDelay(() -> openNowPlaying(openPlaying));
    }

    private static void openNowPlaying(boolean openPlaying) {
        // 已在播放页：打开则保持；关闭则返回
        if (isCurrentPage("fragment_now_playing")) {
            if (openPlaying) {
                ActionBroadcaster.broadcast("playing", ActionResult.pageOpened());
            } else {
                navController.popBackStack();
            }
        } else { // 不在播放页：打开则跳转播放页
            if (openPlaying) {
                int state = PlayerStateManager.getInstance().getPlayerState().getPlayState();

                Bundle b = new Bundle();
                b.putBoolean("key_open_playing_list", false);
                if (state == 1){
                    NavOptions navOptions = new NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(R.id.nowPlayingFragment, true)
                            .build();
                    navController.navigate(R.id.nowPlayingFragment, b, navOptions);
                }
                ActionBroadcaster.broadcast("playing", ActionResult.success());
            } else {
                ActionBroadcaster.broadcast("playing", ActionResult.pageOpened());
            }
        }
    }


    /**
     * 自建歌单：根据 [listName] 打开
     */
    private static void openSongList(String listName) {
        postWithDelay(() -> openSongListPage(listName));
    }

    private static void openSongListPage(String listName) {
        if (!UserInfoManager.isVip()) {
            KwLogManager.warn(TAG, "请先登录 openSongList ： " + listName);
            ActionBroadcaster.broadcast("song_list", ActionResult.needLogin());
            return;
        }
        int index = findUserListIndex(listName);
        if (index < 0) {
            KwLogManager.warn(TAG, "歌单不存在 ： " + listName);
            ActionBroadcaster.broadcast("song_list", ActionResult.noData());
            return;
        }
        if (!isCurrentPage("localMusicListFragment")) {
            String title = SourceType.makeNoEmptyStr(listName);
            SourceType openPath = SourceType.makeSourceTypeWithRoot(null).appendChild(title);

            Bundle bundle = new Bundle();
            bundle.putInt("type", 13);
            bundle.putInt("pos", index);
            bundle.putString("title", title);
            bundle.putString("keyPageName", title);
            bundle.putSerializable("keyPagePath", openPath);
            bundle.putBoolean("key_auto_play", true);
            NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_musicListFragment, bundle, R.id.mainFragment);
            ActionBroadcaster.broadcastAction("song_list");
        } else {
            ActionBroadcaster.broadcast("song_list", ActionResult.pageOpened());
        }
    }

    /**
     * 会员中心：打开
     */
    private static void openVipCenter() {
        postWithDelay(() -> openVipCenterPage());
    }

    private static void openVipCenterPage() {
        MainActivity mainActivity = MainActivity.getInstance();
        if (null == mainActivity) {
            return;
        }
        JumpUtils.jumpToWebPay(mainActivity, "vipcenter_open", 0);
    }

    /**
     * 读取open：缺失时返回 false
     */
    static boolean readOpenFlag(Bundle bundle) {
        return readOpenFlag(bundle, false);
    }

    static boolean readOpenFlag(Bundle bundle, boolean defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getBoolean("open", defaultValue);
    }

    // 在 NavHost 中按 tag 查找 Fragment
    private static Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return null;
        }
        // 找到 activity 当前的 NavHostFragment
        Fragment navHostFragment = activity.navHostFragment;
        if (navHostFragment == null) {
            return null;
        }
        return navHostFragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    // 查找自建歌单下标
    private static int findUserListIndex(String listName) {
        if (TextUtils.isEmpty(listName)) {
            return -1;
        }
        List<MusicList> list = (List) ModuleProvider.getListManager().getListsByType(ListType.LIST_USER_CREATE);
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (listName.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    // 获取用户歌单数量
    private static int getUserListCount() {
        List<MusicList> list = (List) ModuleProvider.getListManager().getListsByType(ListType.LIST_USER_CREATE);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // 判断当前路由
    private static boolean isCurrentPage(String dest) {
        if (dest == null) {
            return false;
        }
        NavDestination currentDest = navController.getCurrentDestination();
        if (currentDest == null) {
            return false;
        }
        return dest.equals(Objects.toString(currentDest.getLabel()));
    }

    /**
     * 设置焦点状态
     */
    private static void applyToBaseFragment(boolean hasFocus) {
        Fragment fragmentBase = NavControllerUtils.getTopFragment();

        // 搜索结果特殊处理
        if (fragmentBase instanceof SearchFragment) {
            List<Fragment> fragments = fragmentBase.getChildFragmentManager().getFragments();
            if (fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SearchResultFragment) {
                        fragmentBase = fragment;
                        break;
                    }
                }
            }
        }

        if (fragmentBase instanceof SwitchListener) {
            BaseFragment baseFragment = ((BaseFragment) fragmentBase).getChildPage();
            if (baseFragment != null) {
                baseFragment.onFocusChanged(hasFocus);
            }
        } else if (fragmentBase instanceof FocusListener) {
            ((BaseFragment) fragmentBase).onFocusChanged(hasFocus);
        } else if (fragmentBase instanceof BaseFragment) {
            List<Fragment> fragments = fragmentBase.getChildFragmentManager().getFragments();
            if (fragments.size() <= 0) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onFocusChanged(hasFocus);
                    break;
                }
            }
        }
    }

    /**
     * 检查是否是页面操作广播Action
     */
    public static boolean isPageOperationAction(String action) {
        return ACTION_PAGE_OPERATION.equals(action);
    }
}
