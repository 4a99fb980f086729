/*
 * Base class for the app's pages. It builds each page view from either a single layout or a shared
 * frame with top-bar and content slots, attaches a TopBarController, and registers player,
 * free-mode and tab listeners with MessageDispatcher. onResume and onPause drive onPageShown and
 * onPageHidden, which report page-in and page-out to LogReporter, resume or detach the play
 * control panel, and notify the customizer's page observer. Page name and SourceType are read
 * lazily from the Bundle that createArguments builds. onDestroyView undoes what onCreateView set
 * up, so the next onCreateView inflates a fresh view.
 */
package cn.zenrevik.kwmusiccar.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.permission.PermissionManager;
import cn.zenrevik.commercialization.FreeModeListener;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.TopBarController;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import customizer.CustomizerHolder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import app.slots.Slots;
import app.base2.MessageDispatcher;
import observer.SkinObserver;
import observer.OnTabSelectListener;

public abstract class BaseFragment extends Fragment {
    public static final String KEY_PAGE_NAME = "keyPageName";
    public static final String KEY_PAGE_PATH = "keyPagePath";
    /**
     * Key under which onSaveInstanceState stores the view hierarchy's SparseArray;
     * onViewStateRestored reads the same key back.
     */
    protected static final String KEY_STATE_ARRAY = "mStateArray";
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Cached by getPageName from the KEY_PAGE_NAME argument; stays null until first read.
     */
    protected String pageName = null;
    protected SourceType sourceType;
    /**
     * elapsedRealtime captured by the last reportPageIn; reportPageOut subtracts it to get the
     * time spent on the page.
     */
    protected long pageStartTime;
    /**
     * Created in onCreateView, possibly replaced by initTitleBar, then released and set to null in
     * onDestroyView, so every use checks for null.
     */
    private TopBarController pageController;
    private String pageTag;
    /**
     * Layout resource ids, where zero means unset. A positive layoutRes replaces the whole frame.
     * Otherwise topLayoutRes and contentLayoutRes fill the frame's two slots, and topHeightRes
     * resizes the top slot.
     */
    private int topLayoutRes;
    private int topHeightRes;
    private int layoutRes;
    private int contentLayoutRes;
    @Nullable
    private ViewGroup topLayout;

    /**
     * Returns the URL-decoded "params" string, or null when it is missing or empty, so callers can
     * test the result with TextUtils.isEmpty.
     */
    public static String getParams(Bundle bundle) {
        String params = bundle.getString("params");
        if (!TextUtils.isEmpty(params)) {
            return URLDecoder.decode(params);
        }
        return null;
    }

    /**
     * Appends the URL-encoded path after a slash. For example, tag "MusicList" with path "a/b"
     * gives "MusicList/a%2Fb", because encoding keeps the path's own slashes apart from the
     * separator. A null SourceType or an empty path returns the tag alone.
     */
    public static String buildPagePath(String tag, SourceType pagePath) {
        if (pagePath != null) {
            StringBuilder sb = new StringBuilder(tag);
            String params = pagePath.generatePath(true);
            if (!TextUtils.isEmpty(params)) {
                sb.append("/").append(URLEncoder.encode(params));
            }
            return sb.toString();
        }
        return tag;
    }

    /**
     * Produces the arguments that getPageName and getSourceType read back; the SourceType travels
     * as a Serializable value.
     */
    public static Bundle createArguments(String pageName, SourceType sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PAGE_NAME, pageName);
        bundle.putSerializable(KEY_PAGE_PATH, sourceType);
        return bundle;
    }

    /**
     * Index counted among BaseFragment children only, not among all child fragments; used by
     * getChildPage.
     */
    protected int childIndex = 0;

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setContentLayoutRes(int layoutRes) {
        this.contentLayoutRes = layoutRes;
    }

    public void setTopLayoutRes(int layoutId) {
        this.topLayoutRes = layoutId;
    }

    /**
     * heightId is a dimension resource resolved in onCreateView; it only takes effect when
     * layoutRes is unset.
     */
    public void setTopLayoutAndHeight(int layoutId, int heightId) {
        this.topLayoutRes = layoutId;
        this.topHeightRes = heightId;
    }

    /**
     * Sets the settings source to the tab name on every call, but logs a page-in event only when a
     * page name exists. The start time is stored either way, so reportPageOut can always compute a
     * duration.
     */
    public void reportPageIn() {
        KwSettingsApi.setSource(getTabName());

        String pageName = getPageName();

        if (!TextUtils.isEmpty(pageName)) {
            SourceType s = getSourceType();
            String pathStr = s != null ? s.generatePath(true) : null;
            LogReporter.logPageEvent(PageLog.LogType.PageIn, pageName, pathStr);
            LogReporter.saveCurrentPage(pathStr);
        }
        pageStartTime = SystemClock.elapsedRealtime();
        LogReporter.savePageShowTime(pageStartTime);
    }

    /**
     * Duration is elapsedRealtime minus pageStartTime, so it is only meaningful after reportPageIn
     * has run; the wall-clock time goes in as a separate value. The saved current page is cleared
     * and the play list hidden whether or not a name exists.
     */
    public void reportPageOut() {

        String pageName = getPageName();

        if (!TextUtils.isEmpty(pageName)) {
            SourceType s = getSourceType();
            String pathStr = s != null ? s.generatePath(true) : null;
            LogReporter.logPageDetail(PageLog.LogType.PageOut, pageName, pathStr, System.currentTimeMillis(), SystemClock.elapsedRealtime() - pageStartTime);
        }
        LogReporter.saveCurrentPage(null);
        hidePlayList();
    }

    public void onPlayingChanged(boolean isPlaying) {
        //更新顶部栏的播放状态
        if (this.pageController != null) {
            // With the fragment_title_deep top layout, the bar is always passed true, whatever
            // isPlaying is.
            this.pageController.updatePlayState(isPlaying || topLayoutRes == R.layout.fragment_title_deep);
        }
    }

    /**
     * 深浅色皮肤切换后调用，子类在此重设颜色；顶部栏在这里换肤。
     */
    public void onSkinChanged(boolean isDeepMode) {
        if (this.pageController != null) {
            this.pageController.applySkin(isDeepMode);
        }
    }

    /**
     * Hook called by stateChangeListener only while this page is resumed and visible; the default
     * does nothing.
     */
    public void onTabSelected(int selectTabIndex) {

    }

    /**
     * Hook called after the top bar has already received the new free-mode state.
     */
    public void onFreeModeChanged(FreeModeType modeType, long value) {

    }

    public void onFocusChanged(boolean hasFocus) {

    }

    /**
     * Only BaseFragment children are counted. For example, with children [Other, A, B] and
     * childIndex 1, the result is B. The size test counts all fragments and so is just a quick
     * bound; the loop returns null when there are too few BaseFragments.
     */
    public BaseFragment getChildPage() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getFragments().size() > childIndex && childIndex >= 0) {
            List<Fragment> fragments = fm.getFragments();
            int childCount = 0;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f instanceof BaseFragment) {
                    if (childCount == childIndex) {
                        return (BaseFragment) f;
                    }
                    childCount++;
                }
            }
        }
        return null;
    }

    /**
     * Maps tab names to KwCarPlay page event ids. Names not listed, including the default
     * "Unknown", send nothing, and "DailyRecom" and "MusicList" send the same id.
     */
    public void reportTabExposure() {
        String tabName = getTabName();
        switch (tabName) {
            case "HomeTab":
                KwCarPlay.notifyPageEvent(1001);
                break;
            case "RadioTab":
                KwCarPlay.notifyPageEvent(1002);
                break;
            case "KwSelectTab":
                KwCarPlay.notifyPageEvent(1003);
                break;
            case "MusicLibraryTab":
                KwCarPlay.notifyPageEvent(1004);
                break;
            case "UserCenterTab":
                KwCarPlay.notifyPageEvent(1005);
                break;
            case "Search":
                KwCarPlay.notifyPageEvent(1006);
                break;
            case "MusicPlaying":
                KwCarPlay.notifyPageEvent(1008);
                break;
            case "DailyRecom":
            case "MusicList":
                KwCarPlay.notifyPageEvent(601);
                break;
        }
    }

    /**
     * Subclasses override this; the value feeds KwSettingsApi.setSource and reportTabExposure.
     */
    public String getTabName() {
        return "Unknown";
    }

    public String getPageTag() {
        return pageTag != null ? pageTag : "";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KwLogManager.infoPlain(TAG, " onViewCreated className:" + this.getClass().getSimpleName());
    }

    /**
     * Once cached, the name is kept even if the arguments are later replaced; it is null when
     * there are no arguments.
     */
    public String getPageName() {
        if (pageName == null && getArguments() != null) {
            pageName = getArguments().getString(KEY_PAGE_NAME);
        }
        return pageName;
    }

    public SourceType getSourceType() {
        if (sourceType == null && getArguments() != null) {
            sourceType = (SourceType) getArguments().get(KEY_PAGE_PATH);
        }
        return sourceType;
    }

    /**
     * Unlike getSourceType, this builds a new SourceType on each call from the "params" argument,
     * with this page's name appended as a child. It returns null when there are no params.
     */
    public SourceType getSourceTypeFromArgs() {
        SourceType params = null;
        if (getArguments() != null) {
            String param = getParams(getArguments());
            if (!TextUtils.isEmpty(param)) {
                params = new SourceType(param);
                params.appendChild(getPageName());
            }
        }
        return params;
    }

    public PlayControlPanel getPlayControl() {
        return playControlView;
    }

    public boolean hasContext() {
        return getContext() != null;
    }

    /**
     * Final, so subclasses shape the view through the layout setters before creation and through
     * onViewInflated after it. A rootView still held is returned as is, which also keeps the
     * listeners from being registered twice.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        KwLogManager.infoPlain(TAG, " onCreateView className:" + this.getClass().getSimpleName());
        View rootView;
        View childView;
        // A full-page layout skips the frame, so topLayout is not looked up in this branch.
        if (layoutRes > 0) {
            rootView = inflater.inflate(layoutRes, null);
        } else {
            rootView = inflater.inflate(R.layout.fragment_base_kuwo, null);
            topLayout = rootView.findViewById(R.id.layout_top);
            ViewGroup contentLayout = rootView.findViewById(R.id.layout_content);

            // The height override is applied before deciding whether the top slot is shown at all.
            if (topHeightRes > 0) {
                ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
                int topHeight = getResources().getDimensionPixelOffset(topHeightRes);
                lp.height = topHeight;
                topLayout.setLayoutParams(lp);
            }

            // When no top layout resource is set, the top slot is removed from layout and the root
            // stops fitting system windows.
            if (null == topLayout || topLayoutRes <= 0) {
                topLayout.setVisibility(View.GONE);
                rootView.setFitsSystemWindows(false);
            } else {
                childView = inflater.inflate(topLayoutRes, null);
                if (null != childView) {
                    // Placeholder children are cleared, so the slot holds only the inflated
                    // layout.
                    topLayout.removeAllViews();
                    topLayout.addView(childView);
                }
            }

            if (null != contentLayout && contentLayoutRes > 0) {
                childView = inflater.inflate(contentLayoutRes, null);
                if (null != childView) {
                    contentLayout.removeAllViews();
                    contentLayout.addView(childView);
                }
            }
        }

        // Runs after inflation but before pageController exists and before the listeners are
        // registered.
        onViewInflated(inflater, container);
        pageController = new TopBarController(rootView, getSourceType(),
                getClass().getSimpleName());
        this.rootView = rootView;
        // These three registrations are removed again in onDestroyView.
        MessageDispatcher.getInstance().addTypedListener(Slots.OBSERVER_PLAYER, playStateListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.OBSERVER_FREE_MODE, commercialListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.OBSERVER_TAB, stateChangeListener);
        return rootView;
    }

    public void onViewInflated(LayoutInflater inflater, ViewGroup container) {
    }

    /**
     * A subclass must call one of these three initializers; otherwise getPlayControl returns null,
     * and the resume, pause and release steps skip the panel.
     */
    public void initPlayControl(View rootView) {
        playControlView = new PlayControlPanel(rootView);
    }

    public void initPlayControlWithFlag(View rootView, boolean isBottomRadioPage) {
        playControlView = new PlayControlPanel(rootView, isBottomRadioPage);
    }

    public void initPlayControlWithMode(View rootView, boolean isBottomRadioPage, int listMode) {
        playControlView = new PlayControlPanel(rootView, isBottomRadioPage, listMode);
    }

    /**
     * Binds the top bar to the given root when it is not the root the bar was built on.
     */
    public void initTitleBar(View rootView) {
        // Calling this with the same rootView that onCreateView stored leaves the existing
        // controller in place; any other root replaces it after releasing the old one.
        if (pageController == null || rootView != this.rootView) {
            if (pageController != null) {
                pageController.release();
            }
            pageController = new TopBarController(rootView, getSourceType(), getClass().getSimpleName());
        }
    }

    public TopBarController getTitleBar() {
        return pageController;
    }

    public final View getRootView() {
        return rootView;
    }

    private View rootView;
    private PlayControlPanel playControlView;

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are reported to the customizer's page observer on every lifecycle pass,
        // hidden or not.
        CustomizerHolder.customizer.getPageObserver().onPageStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        CustomizerHolder.customizer.getPageObserver().onPageStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes, so onPageShown is skipped for it here; onHiddenChanged
        // does not call onPageShown either.
        if (!isHidden()) {
            onPageShown();
        }
        if (playerStateListener != null) {
            // After registering, the listener is fed the current player state at once, so the page
            // does not wait for the next state change.
            PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
            playerStateListener.onPlayerState(PlayerStateManager.getInstance().getPlayerState());
        }
    }

    public void onRecyclerViewReady(RecyclerView recyclerView) {

    }

    /**
     * Reports page-out, then moves focus to the root view so it leaves child views, detaches the
     * panel listeners and the top-bar tick listener, and tells the page observer. onPageShown
     * reverses the panel part with resume.
     */
    public void onFragmentPause() {
        reportPageOut();
        KwLogManager.error(TAG, this.getClass().getSimpleName() + "@" + getPageTag()
                + " onFragmentPause");
        if (null != getView()) {
            getView().requestFocus();
        }

        PlayControlPanel playControlPanel = getPlayControl();
        if (null != playControlPanel) {
            playControlPanel.removeListeners();
        }
        if (pageController != null) {
            pageController.unregisterTickListener();
        }
        CustomizerHolder.customizer.getPageObserver().onPagePause(this);
    }

    /**
     * The page goes out of view: the counterpart of onPageShown, done by onFragmentPause.
     */
    public void onPageHidden() {
        onFragmentPause();
    }

    /**
     * Runs from onResume when the fragment is not hidden. It resumes the panel before reportPageIn
     * and reports tab exposure after it.
     */
    public void onPageShown() {
        PlayControlPanel playControlPanel = getPlayControl();
        if (null != playControlPanel) {
            playControlPanel.resume();
        }

        reportPageIn();

        KwLogManager.error(TAG, this.getClass().getSimpleName() + "@" + getPageTag()
                + " onFragmentResume");
        reportTabExposure();
        CustomizerHolder.customizer.getPageObserver().onPageResume(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only collapses the play list and showing only resets the source, so page-in and
        // page-out reporting stays tied to onResume and onPause.
        if (hidden) {
            hidePlayList();
        } else {
            if (rootView != null) {
                KwSettingsApi.setSource(getTabName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike onResume, this calls onPageHidden whether or not the fragment is hidden.
        onPageHidden();
        // The listener was only added in onResume if setPlayerStateListener had supplied one
        // beforehand.
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }

    @Override
    public void onDestroy() {
        PermissionManager.releaseFragment(this);

        // The tip dialog is static, so destroying any page dismisses the dialog that another page
        // may have opened.
        if (sTipDialog != null) {
            sTipDialog.dismiss();
            sTipDialog.dismiss();
        }

        KwLogManager.infoPlain("MainActivity", this.getClass().getSimpleName()
                + "@" + getPageTag() + "onDestory");
        super.onDestroy();
    }

    /**
     * A single tip dialog shared by every BaseFragment; onFreeModeEnd dismisses any previous one
     * before storing the new one.
     */
    private static Dialog sTipDialog;

    @Override
    public void onDestroyView() {
        // Teardown order: the controller is released, then the root is emptied and set to null so
        // the next onCreateView inflates again, then the listeners are removed, and the panel is
        // released last.
        if (pageController != null) {
            pageController.cancelCountDown();
            pageController.release();
        }
        pageController = null;

        if (rootView != null) {
            rootView.clearAnimation();
            rootView.clearFocus();
            if (rootView instanceof ViewGroup) {

                ((ViewGroup) rootView).removeAllViews();
            }
        }
        rootView = null;

        // Cleared together with the view, so a subclass must call setPlayerStateListener again
        // after the view is recreated.
        playerStateListener = null;
        MessageDispatcher.getInstance().removeListener(Slots.OBSERVER_PLAYER, playStateListener);
        MessageDispatcher.getInstance().removeListener(Slots.OBSERVER_FREE_MODE, commercialListener);
        MessageDispatcher.getInstance().removeListener(Slots.OBSERVER_TAB, stateChangeListener);
        PlayControlPanel playControlPanel = getPlayControl();
        if (null != playControlPanel) {
            playControlPanel.release();
        }
        super.onDestroyView();
        KwLogManager.infoPlain(TAG, this.getClass().getSimpleName() + ":onDestroyView");
    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionManager.onFragmentResult(this, requestCode, resultCode, data);
    }

    private PlayerStateManager.PlayerStateListener playerStateListener;
    /**
     * Registered under OBSERVER_FREE_MODE. An update goes to the top bar first and then to the
     * onFreeModeChanged hook; the end of free mode replaces the shared tip dialog.
     */
    private FreeModeListener commercialListener = new FreeModeListener() {
        @Override
        public void onFreeModeUpdate(FreeModeType modeType, long time) {
            if (pageController != null) {
                pageController.updateFreeMode(modeType, time);
            }
            onFreeModeChanged(modeType, time);
        }

        @Override
        public void onFreeModeEnd() {
            if (sTipDialog != null) {
                sTipDialog.dismiss();
            }
            sTipDialog = DialogUtils.showLoginBindDialog(1);
        }
    };

    /**
     * Registered under OBSERVER_PLAYER. Play-state changes go to onPlayingChanged; a deep-mode
     * change calls onSkinChanged and then onPlayingChanged with the deep-mode flag.
     */
    private SkinObserver playStateListener = new SkinObserver() {
        @Override
        public void onPlayerNotify() {
        }

        @Override
        public void onPlayStateChanged(boolean isPlaying) {
            onPlayingChanged(isPlaying);
        }

        @Override
        public void onDeepModeChanged(boolean isDeepMode) {
            BaseFragment.this.onSkinChanged(isDeepMode);
            BaseFragment.this.onPlayingChanged(isDeepMode);
        }
    };

    /**
     * Registered under OBSERVER_TAB. It forwards a tab index only while the page is resumed and
     * visible, so pages that are in the background or hidden ignore tab switches.
     */
    private OnTabSelectListener stateChangeListener = new OnTabSelectListener() {
        @Override
        public void onTabChanged(int index) {
            //仅在页面可见时分发
            if (isResumed() && isVisible() ) {
                onTabSelected(index);
            }
        }
    };

    /**
     * Only stores the listener; PlayerStateManager gets it on the next onResume.
     */
    public void setPlayerStateListener(PlayerStateManager.PlayerStateListener playerStateListener) {
        KwLogManager.info(TAG, this.getClass().getSimpleName() + "@" + getPageName() + " addPlayerStateChangeListener");
        this.playerStateListener = playerStateListener;
    }

    protected int tabIndex = 0;

    /**
     * 隐藏播放列表
     */
    public void hidePlayList() {
        // Exits early in three cases: there is no view, this is the MainFragment, or the page has
        // no play control container. Only then is the big play list card looked up.
        if (rootView == null) {
            return;
        }

        if (this instanceof MainFragment) {
            return;
        }

        if (rootView.findViewById(R.id.fl_play_control) == null) {
            return;
        }

        View playListCard = rootView.findViewById(R.id.layout_big_player_list);
        if (playListCard != null) {
            KwLogManager.info(TAG, "hide playList " + this);
            playListCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Saves the whole view hierarchy into a SparseArray under KEY_STATE_ARRAY; an empty array is
     * stored when there is no view.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        View view = getView();
        SparseArray<Parcelable> childArray = new SparseArray<>();
        if (view != null) {
            view.saveHierarchyState(childArray);
        }
        outState.putSparseParcelableArray(KEY_STATE_ARRAY, childArray);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        View view = getView();
        // Restores only when both the bundle and the saved array exist and the view has been
        // created.
        if (savedInstanceState != null) {
            SparseArray<Parcelable> childArray = savedInstanceState.getSparseParcelableArray(KEY_STATE_ARRAY);
            if (view != null && childArray != null) {
                view.restoreHierarchyState(childArray);
            }
        }
    }
}
