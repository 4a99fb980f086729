/*
 * Shows the FM station now playing, along with its playback controls. The static openNowPlaying
 * helpers do not navigate when no FM is current; otherwise they open this screen through the
 * FM_URI deep link. onViewCreated binds the views and click handlers and draws the current
 * PlayerState once. After that, playerListener, registered in onResume and removed in onStop,
 * redraws through updateViews on each state change. Clicks go back, toggle the favourite for VIP
 * users, play or pause, or open the program list with the current FMContent as its argument.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import app.module.ModuleProvider;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.FmPlayControl;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.PlayDelegate;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 正在播放FM页面，用来显示当前播放的FM信息，同时提供一些功能入口
 */
public class NowPlayingFmFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "NowPlayingFmFrg";
    /**
     * The URI given to NavControllerUtils.navigateToUri; it has to match a deep link registered in
     * the navigation graph.
     */
    private static final String FM_URI = "content://cn.zenrevik.kwmusiccar.nowPlayingFmFrg";

    /**
     * Set in onCreate; onClick uses it to open the program list.
     */
    private NavController navController;
    private TextView titleView;
    private TextView programView;
    private ImageView collectView;
    private ImageView playPauseView;
    private View playPauseContainer;
    private ImageView fmProgramView;
    private ImageView currentView;

    /**
     * Kept in a field so the same instance is passed to both add and remove; a new lambda created
     * at removal time would not match the registered one.
     */
    private final PlayerStateManager.StateListener playerListener = state -> onPlayerStateChanged(state);

    /**
     * Finds the NavController from the given view, so the view must sit inside a navigation host
     * or Navigation.findNavController throws IllegalStateException.
     */
    public static void openNowPlaying(View itemView) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[586] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(itemView, null, 4692).isSupported) {
            return;
        }
        //如果当前没有fm的情况下，不能打开这个页面
        if (ModuleProvider.getPlayControl().getCurrentFm() == null) {
            ToastUtil.postToast("请选择FM电台播放");
            return;
        }
        //启动NowPlayingFM页面
        NavControllerUtils.navigateToUri(Navigation.findNavController(itemView), Uri.parse(FM_URI));
    }

    /**
     * Uses the same guard and target as openNowPlaying, for callers that already hold a
     * NavController.
     */
    public static void openNowPlayingWith(NavController controller) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[587] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(controller, null, 4701).isSupported) {
            return;
        }
        //如果当前没有fm的情况下，不能打开这个页面
        if (ModuleProvider.getPlayControl().getCurrentFm() == null) {
            ToastUtil.postToast("请选择FM电台播放");
            return;
        }
        //启动NowPlayingFM页面
        NavControllerUtils.navigateToUri(controller, Uri.parse(FM_URI));
    }

    /**
     * Hands the layout id to BaseFragment through setContentLayoutRes.
     */
    public NowPlayingFmFragment() {
        setContentLayoutRes(R.layout.fragment_now_playing_fm);
    }

    /**
     * player状态变化的时候，需要更新ui上的显示
     */
    private void onPlayerStateChanged(PlayerState state) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[594] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(state, this, 4759).isSupported) {
            return;
        }
        updateViews(state);
    }

    /**
     * 更新ui显示，包括fm的信息，当前播放状态等
     */
    private void updateViews(PlayerState state) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[593] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(state, this, 4748).isSupported) {
            return;
        }
        //步骤2，更新标题和当前节目
        if (state.getPlayMode2() != 5) {
            //如果play_type不是fm，我们直接忽略这次消息
            KwLogManager.error(TAG, "play type not fm");
            return;
        }
        // Depends on onViewCreated having assigned the views; titleView is used without a null
        // check.
        titleView.setText(state.getAppName());
        programView.setText(state.getSlogan());
        //步骤3，更新收藏
        collectView.setImageDrawable(SkinManager.getInstance().getDrawable(state.isLoading() ? R.drawable.icon_fm_collect : R.drawable.icon_fm_uncollect));
        //步骤4,更新播放态
        switch (state.getState()) {
            case PLAYING:
                if (playPauseView != null) {
                    playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.icon_fm_pause));
                }
                break;
            case PAUSE:
            case BUFFERING:
            case INIT:
                playPauseView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.icon_fm_play));
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[592] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4737).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.page_back:   //点击back按钮
                Navigation.findNavController(v).navigateUp();
                break;
            case R.id.iv_collect://红心收藏的功能如下：
                // Non-VIP users get a notice dialog instead, which is skipped when
                // MainActivity.getInstance() returns null.
                if (UserInfoManager.isVip()) {
                    PlayerStateManager.getInstance().toggleFmFav();//调用切换收藏
                } else {
                    MainActivity activity = MainActivity.getInstance();
                    if (activity != null) {
                        DialogUtils.showNoticeDialog(activity);
                    }
                }
                break;
            case R.id.fl_play_pause://播放暂停的功能如下：
                FmPlayControl playControl = ModuleProvider.getPlayControl();
                // Any status other than PLAYING resumes playback through continuePlay.
                if (playControl.getStatus() == PlayDelegate.Status.PLAYING) {
                    playControl.pause();
                } else {//如果收到的是其他的，直接再播放一下
                    playControl.continuePlay();
                }
                break;
            case R.id.iv_fm_program:
                //跳转到电台节目表页面
                FMContent fmContent = ModuleProvider.getPlayControl().getCurrentFm();
                if (fmContent == null) {
                    ToastUtil.postToast(getString(R.string.tip_no_playing_fm));
                    return;
                }
                // fmContent was checked just above, so actionToFmProgram never receives null here.
                NavControllerUtils.navigateByDirectionChecked(navController, NowPlayingFmFragmentDirections.actionToFmProgram(fmContent), R.id.nowPlayingFmFragment);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[589] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 4713).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Looked up once here; onClick uses this field rather than finding the controller from the
        // clicked view.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[591] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4733).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[590] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4728).isSupported) {
            return;
        }
        super.onResume();
        //在onResume中注册监听
        PlayerStateManager.getInstance().addPlayerStateListener(playerListener);
    }

    @Override
    public void onStop() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[591] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4730).isSupported) {
            return;
        }
        super.onStop();
        // Removed after super.onStop(); from here on no state changes reach updateViews until the
        // next onResume.
        PlayerStateManager.getInstance().removePlayerStateListener(playerListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[589] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4717).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        //步骤1，初始化view，设置onClick
        TextView page_back = view.findViewById(R.id.page_back);
        page_back.setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_title);
        programView = view.findViewById(R.id.tv_current_program);
        collectView = view.findViewById(R.id.iv_collect);
        playPauseView = view.findViewById(R.id.iv_play_pause);
        playPauseContainer = view.findViewById(R.id.fl_play_pause);
        fmProgramView = view.findViewById(R.id.iv_fm_program);
        currentView = view.findViewById(R.id.imageView);
        //加载初始的图片
        currentView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.icon_current));
        collectView.setOnClickListener(this);
        playPauseContainer.setOnClickListener(this);
        fmProgramView.setOnClickListener(this);

        //主动更新ui显示
        updateViews(PlayerStateManager.getInstance().getPlayerState());
    }
}
