/*
 * Shows the user-centre tab as a grid of menu rows (account, recent, favourites, lists, local
 * music, skin, sound effect, downloads, settings, about, exit) and routes a tap on each row to a
 * screen, dialog or setting change. onViewCreated builds the adapter and grid layout, fills the
 * rows with loadMenuItems, then registers three dispatcher listeners that onDestroyView removes
 * again. Account, VIP and config events all rebind row 0, the account row that loadMenuItems
 * always adds first, while showing the page rebinds every row. onItemClick switches on the row's
 * numeric type, and most branches navigate through navController with a source path built under
 * this page's source type. Entering the page can also prefetch a popup ad once per fragment
 * instance.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.AdApi;
import ad.AdInfo;
import app.spacing.LeftRightSpacingDecoration;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpResultListener;
import app.listener.NoOpStatusListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.xpm.XpmManager;
import app.settings.SettingStore;
import app.settings.SettingsValues;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.permission.AbstractPermissionCallback;
import cn.zenrevik.base.permission.PermissionManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ScreenBarUtils;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalMenuAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends LazyLoadFragment implements BaseRecyclerAdapter.OnItemClickListener {
    private static final String TAG = "MineFragment";
    /**
     * Created in onViewCreated; until then it is null, which is why loadMenuItems and refreshItem
     * check it before use.
     */
    public LocalMenuAdapter adapter = null;
    /**
     * The created root view, handed to navigation helpers that take a view rather than the
     * NavController.
     */
    private View rootView4 = null;
    private RecyclerView recyclerView;
    private NavController navController;
    /**
     * Starts true and is cleared only in the popup-ad callback, so once a fetch response arrives,
     * later page entries no longer request the ad.
     */
    private boolean shouldShowPopupAd = true;

    /**
     * Every account event (login result, user info update, state change) rebinds only position 0,
     * the account row, since no other row depends on login state here.
     */
    private NoOpResultListener userStateListener = new NoOpResultListener() {
        @Override
        public void onLoginResult(boolean paramBoolean, String paramString) {
            super.onLoginResult(paramBoolean, paramString);
            // 刷新登录，以及用户信息
            refreshItem(0);
        }

        @Override
        public void onUserInfoUpdated(boolean b, String s, int i) {
            super.onUserInfoUpdated(b, s, i);
            refreshItem(0);
        }

        @Override
        public void onUserStateChanged(boolean b, String s, String s1) {
            super.onUserStateChanged(b, s, s1);
            refreshItem(0);
        }
    };
    /**
     * Any VIP info change also rebinds the account row; the list passed in is not read.
     */
    private NoOpStatusListener vipInfoListener = new NoOpStatusListener() {
        @Override
        public void onVipInfoChanged(List<VipUserInfo> vipUserInfos) {
            refreshItem(0);
        }
    };
    private NoOpMusicListListener musicListListener = new NoOpMusicListListener() {
        @Override
        public void onConfigChanged() {
            super.onConfigChanged();
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    refreshItem(0);
                }
            });
        }
    };

    {
        if (DeviceUtil.isPortraitDevice()) {
            setContentLayoutRes(R.layout.fragment_mine_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_mine);
        }
    }

    /**
     * Only the positive button enables listen-and-save, posts a toast and rebinds the tapped row
     * so its state shows; any other button just closes the dialog, which is dismissed in both
     * cases.
     */
    private void onDownloadWhenListenResult(int position, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ToastUtil.postToast("\u8fb9\u542c\u8fb9\u5b58\u5df2\u6253\u5f00\uff0c\u6536\u542c\u6b4c\u66f2\u5c06\u81ea\u52a8\u4e0b\u8f7d\uff08\u4e0d\u542b\u4ed8\u8d39\u6b4c\u66f2\u548c\u542c\u5427)");
            ModuleProvider.getSettingManager().setDownloadWhenPlay(true);
            refreshItem(position);
        }
        dialog.dismiss();
    }

    /**
     * The logged path is this page's source type with pageName appended as a child, reported under
     * the key OPEN_PAGE.
     */
    private void logOpenPage(String pageName) {
        LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName).generatePath(), "OPEN_PAGE");
    }

    /**
     * Row order matters: position 0 must stay the account row because the listeners and
     * refreshItem(0) target it, and onItemClick reads the type of each row, not its position.
     */
    private void loadMenuItems() {
        List<LocalMenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(LocalMenuAdapter.MenuItem.createWithType(5, "登录"));
        LocalMenuAdapter.MenuItem recentItem = LocalMenuAdapter.MenuItem.ofMusicList(ModuleProvider.getListManager().getListByName("\u6700\u8fd1\u64ad\u653e"));
        ((LocalMenuAdapter.MenuItem) recentItem).setName(getString(R.string.text_recently));
        items.add(recentItem);
        items.add(LocalMenuAdapter.MenuItem.ofName(getString(R.string.text_favorite)));
        items.add(LocalMenuAdapter.MenuItem.createWithType(13, getString(R.string.text_mylist)));
        items.add(LocalMenuAdapter.MenuItem.createWithType(15, "本地音乐"));
        items.add(LocalMenuAdapter.MenuItem.createWithType(2, "皮肤"));
        // The sound-effect row appears only while the stored setting_effect value is below 10;
        // with no stored value the default 0 keeps it shown.
        if (SettingStore.getInstance().getInt("setting_effect", 0) < 10) {
            items.add(LocalMenuAdapter.MenuItem.createWithType(3, "音效"));
        }
        if (!MusicOperationUtil.isFeatureDisabled()) {
            items.add(LocalMenuAdapter.MenuItem.createWithType(12, "下载管理"));
        }
        items.add(LocalMenuAdapter.MenuItem.createWithType(4, "试听音质"));
        // Same threshold as above: the listen-and-save row is hidden once
        // setting_downloadWhenListen reaches 10 or more, and shown when unset.
        if (SettingStore.getInstance().getInt("setting_downloadWhenListen", 0) < 10) {
            items.add(LocalMenuAdapter.MenuItem.createWithType(11, "边听边存"));
        }
        items.add(LocalMenuAdapter.MenuItem.createWithType(8, "清除缓存"));

        items.add(LocalMenuAdapter.MenuItem.createWithType(9, "关于我们"));
        items.add(LocalMenuAdapter.MenuItem.createWithType(10, "退出"));
        // If called before onViewCreated the built list is simply dropped, so the rows are only
        // loaded once the adapter exists.
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        // The ad is requested only when the AD_CACHE entry for the popup type has expired;
        // otherwise the cached state is kept and only a log line is written.
        if (shouldShowPopupAd) {
            AdType adType = AdType.MINE_POPUP;
            if (CacheManager.getInstance().isExpired("AD_CACHE", adType.toString())) {
                AdApi.fetchPopupAd(adType.getId(), new DataCallback<AdInfo>() {
                    @Override
                    public void onResult(ApiResponse<AdInfo> apiResponse) {
                        if (apiResponse.isOk()) {
                            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo success");
                        } else {
                            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo failed error:" + apiResponse.getReason());
                        }
                        // Cleared after success and after failure alike, so a failed fetch is not
                        // retried on the next page entry.
                        shouldShowPopupAd = false;
                    }
                });
            } else {
                KwLogManager.infoPlain(TAG, " AdType.MINE_POPUP isOutFile false");
            }
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
        adapter.setHighlighted(isPlaying);
    }

    @Override
    public void restoreViewState(Bundle arguments) {
        super.restoreViewState(arguments);
        sendPageLog("MAIN_MINE");
    }

    /**
     * A position of 0 or more rebinds that single row; any negative value, such as the -1 from
     * onPageShown, rebinds the whole list.
     */
    public void refreshItem(int position) {
        if (adapter != null) {
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String getTabName() {
        return "UserCenterTab";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPageLog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same three listener instances added in onViewCreated, keeping their
        // registration tied to the view's lifetime so a recreated view does not leave the previous
        // registration behind.
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, userStateListener);
        MessageDispatcher.getInstance().removeListener(MessageType.vipInfoType, vipInfoListener);
        MessageDispatcher.getInstance().removeListener(MessageType.configType, musicListListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView4 = view;
        navController = NavHostFragment.findNavController(this);
        recyclerView = view.findViewById(R.id.rv_content);
        // One flag decides both the adapter's row style and the grid's orientation and span count,
        // so the two stay consistent.
        boolean verticalScreen = DeviceUtil.isVerticalScreen(true, KwApp.getInstance());
        adapter = new LocalMenuAdapter(this, getContext(), verticalScreen);
        final GridLayoutManager layoutManager;
        if (verticalScreen) {
            layoutManager = new KwGridLayoutManager(getContext(), SettingsValues.getVerticalNumber(), RecyclerView.VERTICAL, false);
        } else {
            layoutManager = new KwGridLayoutManager(getContext(), ScreenBarUtils.getSystemBarMode(), RecyclerView.HORIZONTAL, false);
        }
        // Rows whose view type is 0 take the full span count and so fill a whole line; every other
        // row takes one cell. For example, with a span count of 4, a type-0 row covers 4 cells and
        // the next rows share a line in groups of 4.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.getItemViewType(i) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LeftRightSpacingDecoration(10));
        // Called before the adapter is attached so the base class can set up the RecyclerView with
        // the layout manager and decoration already in place.
        onRecyclerViewReady(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // Each scroll state change is reported with the page key MAIN_MINE and the new
                // state value.
                XpmManager.INSTANCE.reportSimple(2, "MAIN_MINE", newState);
            }
        });
        // Runs after the adapter is created; earlier it would return without loading anything.
        loadMenuItems();
        // The play control exists only in the landscape layout, so it is set up only when the
        // device is not portrait.
        if (!DeviceUtil.isPortraitDevice()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        adapter.setOnItemClickListener(this);
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        // 监听vip状态
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, userStateListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.vipInfoType, vipInfoListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.configType, musicListListener);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, int position) {
        // The row's type, not its position, chooses the branch, so moving rows in loadMenuItems
        // does not change what a tap does.
        LocalMenuAdapter.MenuItem item = (LocalMenuAdapter.MenuItem) ((LocalMenuAdapter) adapter).getItem(position);
        KwLogManager.info(TAG, item.getType() + "");
        SourceType sourceType;
        Bundle bundle;
        switch (item.getType()) {
            // recently played
            case 1:
                RecentListFragment.openRecentList(rootView4);
                break;

            // my music lists
            case 13:
                // Opening the user's own lists requires VIP status; otherwise the notice dialog is
                // shown and nothing is navigated.
                if (UserInfoManager.isVip()) {
                    sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(item.getName());
                    bundle = BaseFragment.createArguments(item.getName(), sourceType);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_myMusicListFragment, bundle, R.id.mainFragment);
                } else {
                    DialogUtils.showNoticeDialog(getContext());
                }
                break;

            // local music
            case 15:
                // With storage permission already granted the page opens at once; otherwise
                // permission is requested with request code 1, and the granted callback repeats
                // the same name, source-path and navigation steps.
                if (PermissionManager.hasAllPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    // makeNoEmptyStr is applied to the row name before it is used for both the
                    // argument bundle and the source path.
                    String name = SourceType.makeNoEmptyStr(item.getName());
                    sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name);
                    bundle = BaseFragment.createArguments(name, sourceType);
                    NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_myLocalHomeFragment, bundle, R.id.mainFragment);
                } else {
                    PermissionManager.requestPermissions(this, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new AbstractPermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            // Rebuilt inside the callback because it runs later, after the user
                            // answers the permission prompt.
                            String name = SourceType.makeNoEmptyStr(item.getName());
                            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name);
                            Bundle bundle = BaseFragment.createArguments(name, sourceType);
                            NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_myLocalHomeFragment, bundle, R.id.mainFragment);
                        }

                        @Override
                        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                            ToastUtil.postToastChecked(getString(R.string.permission_fail), false);
                        }
                    });
                }
                break;

            // favorites
            case 16:
                MyCollectionFragment.navigateTo(rootView4, getSourceType());
                break;

            // login / logout
            case 5:
                // For a VIP user the row acts as logout behind a confirmation dialog; for everyone
                // else it shows the notice dialog and logs the login page as opened.
                if (UserInfoManager.isVip()) {
                    DialogUtils.showTwoButtonDialog(getContext(), "酷我提示", "是否确定退出登录？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button
                            // updates the car-play login state and clears the stored user info;
                            // both buttons close the dialog first.
                            if (which == -1) {
                                KwCarPlay.updateLoginState(1);
                                UserInfoManager.clearUserInfo();
                            }
                        }
                    });
                } else {
                    DialogUtils.showNoticeDialog(getContext());
                    pageName = getString(R.string.login_page_name);
                    logOpenPage(pageName);
                }

                break;
            // clear cache
            case 8:
                // The page name serves as the screen title argument, the last element of the
                // source path and the value logged by logOpenPage.
                pageName = getString(R.string.clear_cache_page_name);
                sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);
                bundle = BaseFragment.createArguments(pageName, sourceType);
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_clearCacheFragment, bundle, R.id.mainFragment);
                logOpenPage(pageName);
                break;

            // skin
            case 2:
                SkinManager.getInstance().isDeepMode();
                NavControllerUtils.navigateById(navController, R.id.action_mainFragment_to_skinPickerFragment, R.id.mainFragment);

                pageName = getString(R.string.skin_page_name);
                logOpenPage(pageName);
                break;

            // vip center
            case 14:
                final MainActivity ma2 = MainActivity.getInstance();
                // The VIP centre is opened through the activity instance; if none exists only a
                // log line is written and the tap does nothing.
                if (ma2 != null) {
                    JumpUtils.jump(ma2, "vipcenter_open", 0);
                    logOpenPage(getString(R.string.vip_center_page_name));
                } else {
                    KwLogManager.info(TAG, "MainActivity.getInstance() is null");
                }
                break;
            // sound effect
            case 3:
                SoundEffectFragment.navigateFromView(rootView4, getSourceType());
                break;
            // download while playing
            case 11:
                // Turning the feature on needs confirmation through the dialog, while turning it
                // off happens at once and rebinds the tapped row.
                if (!ModuleProvider.getSettingManager().isDownloadWhenPlay()) {
                    DialogUtils.showTwoButtonDialog(getContext(), getString(R.string.dialog_title), getResources().getString(R.string.hint_open_download_when_play), "开启", "取消", (dialog, which) -> onDownloadWhenListenResult(position, dialog, which));
                } else {
                    ModuleProvider.getSettingManager().setDownloadWhenPlay(false);
                    refreshItem(position);
                }
                break;

            // audition quality
            case 4:
                // The audition-quality row opens a prompt dialog hosted by the activity instead of
                // navigating to a screen.
                DialogUtils.showPromptDialog(getActivity());
                break;

            // about
            case 9:
                NavControllerUtils.navigateById(navController, R.id.action_mainFragment_to_myCheckUpdateFragment, R.id.mainFragment);
                break;

            // exit
            case 10:
                // The exit row ends the whole app through the application object, not just this
                // fragment.
                KwApp.getInstance().exitApp();
                break;

            case 6:
                DialogUtils.showLoadingDialog(getContext());
                break;
            // download management
            case 12:
                // Same pattern as the clear-cache branch: build the source path from the page
                // name, navigate with it, then log the page as opened.
                pageName = getString(R.string.my_downloader);
                sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);
                bundle = BaseFragment.createArguments(pageName, sourceType);
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_downloadFragment, bundle, R.id.mainFragment);
                logOpenPage(pageName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
        KwLogManager.debug("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        // Focus moves to this fragment's root view when the page is hidden; the null check covers
        // the case where no view exists.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // A negative position makes refreshItem rebind every row, so all labels and states are
        // current each time the page is shown.
        refreshItem(-1);
    }
}
