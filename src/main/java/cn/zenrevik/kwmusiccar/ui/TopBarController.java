/*
 * Runs the shared top bar of a page. It wires the bar's buttons to navigation, recolors the bar
 * for a deep or shallow skin, and on the main and now-playing pages runs a free-mode strip with a
 * countdown and a tips bubble. The constructor binds one listener to every known button id and
 * looks up the views; pages then call updatePlayState, setTitle, setPagePath and updateFreeMode as
 * their state changes. Delayed MessageDispatcher tasks drive the free-mode work: the tick task
 * shows the bubble, showing it schedules the hide task, and release removes both tasks and
 * dismisses any bubble.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.base2.MessageDispatcher;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.BubblePopupWindow;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.FreeModeType;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchFragment;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

/**
 * 对顶部item的一些统一操作
 *
 */
public class TopBarController {

	private static final String TAG = "TopBarUtils";

	/**
	 * The label icons are TextViews, so applySkin tints them with text colors rather than images.
	 */
	private final TextView backIcon;
	private final TextView relaxIcon;
	private final TextView homeIcon;
    /**
     * Held as a plain View because applySkin treats it either as a tinted TextView or as a view
     * with a background shape.
     */
    private final View searchIcon;
    private final TextView searchText;
    private final TextView searchIconText;

	private final ImageView soundEffectIcon;
	private final TextView titleText;
    private final RelativeLayout titleLayout;

    /**
     * These free-mode views and countDownText are only looked up when the constructor's free-mode
     * condition holds; otherwise they stay null.
     */
    private View freeModeLayout,freeModeOpenLayout,freeModeCloseLayout;
    private TextView countDownText;
    /**
     * Only updateFreeMode creates this, and it cancels any earlier timer first, so at most one
     * countdown runs through this field.
     */
    private CountDownTimer countDownTimer;
    private BubblePopupWindow tipsPopup;

    /**
     * Used both as the page check for free mode and as the per-page suffix of the tips show-count
     * cache key.
     */
    private String pageName = "";


    private final View.OnClickListener clickListener;

    /**
     * True while the delayed tips task may still be pending; unregisterTickListener only removes
     * the task when this is set, and the hide task clears it.
     */
    private boolean freeModeActive = false;

    private boolean playing = false;

    private SourceType sourceType;

    public TopBarController(View root, SourceType sourceType, String pageName) {
        this.pageName = pageName;
        this.sourceType = sourceType;

        // The lambda reads this.sourceType each time it runs, so setPagePath changes the source
        // reported by later clicks without rebinding.
        clickListener = (v) -> TopBarController.handleClick(this.sourceType, root, v);
        // Both the normal and the deep variant of each button are bound; ids with no view in this
        // layout are skipped by bindClickListeners.
        bindClickListeners(root, clickListener, R.id.tv_icon_back, R.id.iv_top_home, R.id.iv_search,R.id.iv_top_relax, R.id.iv_sound_efftct,
                           R.id.tv_icon_back_deep, R.id.iv_top_home_deep, R.id.iv_search_deep,R.id.iv_top_relax_deep,
                           R.id.rl_free_mode_close,R.id.iv_free_mode_close,R.id.rl_free_mode_open,R.id.iv_free_mode_tips_open);
        titleLayout = root.findViewById(R.id.top_title_layout);
        backIcon = root.findViewById(R.id.tv_icon_back);
        homeIcon = root.findViewById(R.id.iv_top_home);
        root.findViewById(R.id.iv_top_home_deep);
        searchIcon = root.findViewById(R.id.iv_search);
        searchText = root.findViewById(R.id.tv_search);
        searchIconText = root.findViewById(R.id.tv_icon_search);
        relaxIcon = root.findViewById(R.id.iv_top_relax);
        soundEffectIcon = root.findViewById(R.id.iv_sound_efftct);
        ImageView logoIv = root.findViewById(R.id.iv_logo);
        titleText = root.findViewById(R.id.text_title);
        // Free mode is only set up when AdManager.freeModeCode is positive and the page is
        // MainFragment or NowPlayingFragment, matched by simple class name.
        if(AdManager.freeModeCode > 0 && (pageName.equals(MainFragment.class.getSimpleName())||pageName.equals(NowPlayingFragment.class.getSimpleName()))){
            countDownText = root.findViewById(R.id.iv_count_down);
            freeModeLayout = root.findViewById(R.id.layout_free_mode);
            freeModeCloseLayout = root.findViewById(R.id.rl_free_mode_close);
            freeModeOpenLayout = root.findViewById(R.id.rl_free_mode_open);
            freeModeActive = true;
            // The tips task is posted with freeModeStart scaled by 1000, so a freeModeStart of 5
            // passes 5000 to the dispatcher.
            MessageDispatcher.getInstance().sendMessage(AdManager.freeModeStart * 1000,tickListener);
        }
	}

    /**
     * Static and stateless: the action depends only on the clicked view's id, with plain and deep
     * variants sharing one branch, and unknown ids do nothing.
     */
    private static void handleClick(SourceType sourceType, View root, View clickView) {
        switch (clickView.getId()) {
            case R.id.iv_top_home:
            case R.id.iv_top_home_deep:
                // 首页
                Activity activity = MainActivity.getInstance();
                JumpUtils.jumpToLauncher(activity);
                break;
            case R.id.tv_icon_back:
            case R.id.tv_icon_back_deep:
                // Pops the back stack of the NavController that owns the clicked view, not a fixed
                // one.
                Navigation.findNavController(clickView).popBackStack();
                break;
            case R.id.iv_search:
            case R.id.iv_search_deep:
                SearchFragment.openSearch(clickView);
                break;
            case R.id.iv_top_relax:
            case R.id.iv_top_relax_deep:
                RelaxFragment.navigateToRelax(clickView, sourceType);
                break;
            case R.id.iv_sound_efftct:
                SoundEffectFragment.navigateFromView(clickView, sourceType);
                break;
            // All four free-mode ids, including the open button inside the tips bubble, lead to
            // the same pay page.
            case R.id.rl_free_mode_close:
            case R.id.iv_free_mode_tips_open:
            case R.id.iv_free_mode_close:
            case R.id.rl_free_mode_open:
                JumpUtils.jumpToFreeModePay(root.getContext());
                break;
            default:
                break;
        }
    }

	// 绑定
    private void bindClickListeners(View root, View.OnClickListener clickListener,
                                    @IdRes int... viewIds) {
        // An empty id list ends early; each id is looked up under the given root, and missing
        // views are skipped.
        if (viewIds.length == 0) {
            return;
        }
        for (int viewId : viewIds) {
            View view = root.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }

    private void showFreeModeTips(View anchor) {
        if (MainActivity.getInstance() != null) {
            // The cache key is "ad_showtipsnum_" plus the page name, so each page keeps its own
            // show count and expiry.
            boolean isExpired = CacheManager.getInstance().isExpired("AD_CACHE",StringUtils.format("%s_%s","ad_showtipsnum",pageName));
            int showNumber = 0;

            try {
                // A missing or non-numeric cached value leaves showNumber at 0, which counts as
                // never shown.
                showNumber = Integer.parseInt(CacheManager.getInstance().getString("AD_CACHE",StringUtils.format("%s_%s","ad_showtipsnum",pageName)));
            } catch (Exception e) {
                // 未缓存或解析失败时按0次计
            }

            boolean isShowTips = false;
            Fragment fragment = NavControllerUtils.getTopFragment();

            // The bubble shows only when free mode is closed, the count has expired or is below
            // freeModeFlags, and this page is the top fragment. For example, with freeModeFlags 3
            // and a cached "1", the bubble shows and "2" is saved; once "3" is cached, it waits
            // for expiry.
            if(AdManager.freeModeType == FreeModeType.CLOSE && (isExpired || showNumber < AdManager.freeModeFlags) && (fragment != null && pageName.equals(fragment.getClass().getSimpleName()))){
                isShowTips = true;
            }
            KwLogManager.infoPlain(TAG,StringUtils.format(" isShowTips:%s pageName:%s",isShowTips,pageName));

            Activity activity = MainActivity.getInstance();
            if(isShowTips && activity != null && freeModeLayout != null){
                tipsPopup = new BubblePopupWindow(activity);

                // A freeModeCode of 2 picks the big bubble layout; any other value picks the
                // normal one.
                View view = activity.getLayoutInflater().inflate(AdManager.freeModeCode == 2 ? R.layout.layout_big_bubble : R.layout.layout_bubble, null);
                TextView tipsTv = view.findViewById(R.id.tv_free_mode_tips);
                TextView scanCodeTipsTv = view.findViewById(R.id.tv_scan_code_tips);

                ViewUtils.setTexts(activity.getString(R.string.free_mode_open_tips),tipsTv);
                ViewUtils.setTexts(activity.getString(R.string.free_mode_scan_code_tips),scanCodeTipsTv);

                tipsPopup.setBubbleView(view);
                // The bubble is placed below the anchor and shifted by half the free-mode strip's
                // width.
                tipsPopup.showAtAnchor(anchor,  Gravity.BOTTOM, freeModeLayout.getWidth()/2, 1);

                CacheManager.getInstance().remove("AD_CACHE","ad_showtipsnum");
                // Saves the incremented count as a string under the page key, so the next check
                // reads showNumber + 1.
                CacheManager.getInstance().saveString("AD_CACHE",60 * 60,24,StringUtils.format("%s_%s","ad_showtipsnum",pageName),""+(showNumber + 1));

                // The bubble is inflated fresh, so its open button must be bound here to reach the
                // pay page through handleClick.
                bindClickListeners(view, clickListener, R.id.iv_free_mode_tips_open);

                // The hide task is only scheduled after tipsPopup is set, so it always has a
                // bubble to dismiss.
                MessageDispatcher.getInstance().sendMessage(AdManager.freeModeEnd * 1000,hideTipsListener);

            }
        }

    }
    
    /**
     * Pages hand their deep (playing) state here; the bar takes the matching skin.
     */
    public void updatePlayState(boolean isPlaying) {
        this.playing = isPlaying;
        applySkin(isPlaying);
    }

    /**
     * The page path the bar's buttons report as their source.
     */
    public void setPagePath(SourceType sourceType) {
        // Takes effect on the next click because the click lambda reads this field when it runs.
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stops the running countdown without changing visibility; the last shown time stays on
     * screen.
     */
    public void cancelCountDown() {
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    
    public void unregisterTickListener() {
        if(freeModeActive){
            MessageDispatcher.getInstance().removeMessages(tickListener);
            freeModeActive = false;
        }
    }

    /**
     * Removes both pending tasks before dismissing, so no task fires for a bubble or page that is
     * gone.
     */
    public void release() {
        MessageDispatcher.getInstance().removeMessages(hideTipsListener);
        MessageDispatcher.getInstance().removeMessages(tickListener);
        if (tipsPopup != null) {
            tipsPopup.dismiss();
        }

    }

    // 延时弹出免费模式提示气泡
    private MessageDispatcher.MessageTask tickListener = new MessageDispatcher.MessageTask() {
        @Override
        public void call() {
            // Runs once after the constructor's delay; showFreeModeTips may still decide not to
            // show the bubble.
            showFreeModeTips(freeModeLayout);
        }
    };

    // 定时关闭提示气泡
    private MessageDispatcher.MessageTask hideTipsListener = new MessageDispatcher.MessageTask() {
        @Override
        public void call() {
            tipsPopup.dismiss();
            freeModeActive = false;
        }
    };


    /**
     * Each part picks its deep or shallow color or drawable from SkinManager using the same flag.
     */
    public void applySkin(boolean isDeepSkin) {
            // 标题文字颜色
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepSkin ? R.color.deep_text : R.color.shallow_text), titleText);
            // 图标颜色
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepSkin ? R.color.icon_top_color_deep : R.color.icon_top_color),
                    backIcon,relaxIcon, homeIcon);
        
            // 搜索文字颜色
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepSkin ? R.color.module_search_text_deep : R.color.module_search_text),
                    searchIconText,searchText);

            ViewUtils.setTextColors(SkinManager.getInstance().getColor(isDeepSkin ? R.color.deep_free_mode_text : R.color.shallow_free_mode_text),
                    countDownText);

        // On devices that use a text search icon and have a TextView there, the icon is tinted;
        // otherwise the search view gets a deep or shallow background shape.
        if(DeviceUtil.useTextSearchIcon() && searchIcon != null && searchIcon instanceof TextView){
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(!isDeepSkin ? R.color.icon_top_color : R.color.icon_top_color_deep), (TextView)searchIcon);
        }else{
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(isDeepSkin ? R.drawable.top_search_deep_shape : R.drawable.top_search_shape),  searchIcon);
        }
        // 背景色
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(isDeepSkin ? R.color.deep_background : R.color.main_background_color), titleLayout);
        // 图片资源
        ViewUtils.setImageDrawables(SkinManager.getInstance().getDrawable(isDeepSkin ? R.mipmap.top_sound_effect_deep : R.mipmap.top_sound_effect),  soundEffectIcon);
    }


    
    public void updateFreeMode(FreeModeType type,long time) {
        switch (type) {
            case OPEN:
                cancelCountDown();
                // Counts down time seconds with a tick each 1000 ms.
                countDownTimer = new CountDownTimer(time*1000, 1000) {
                    @SuppressLint({"DefaultLocale", "ResourceAsColor"})
                    @Override
                    public void onTick(long time) {
                        // Remaining milliseconds are cut to whole seconds and published to
                        // AdManager.freeModeRemaining. For 3725000 ms, the text reads 01:02:05;
                        // hours are not wrapped, so 360000 seconds shows 100:00:00.
                        int second = (int) ((time / 1000L));
                        AdManager.freeModeRemaining = second; 
                        // Visibility is set again on each tick, so the open strip stays shown even
                        // if another path changed it.
                        ViewUtils.setVisibilities(View.GONE,freeModeCloseLayout);
                        ViewUtils.setVisibilities(View.VISIBLE,freeModeOpenLayout,freeModeLayout);
                        ViewUtils.setTexts(StringUtils.format("%02d:%02d:%02d",(second/ 3600), (second/ 60) % 60,(second % 60)),countDownText);
                    }
                    @Override
                    public void onFinish() {
                        cancel();
                        // At the end of the countdown the bar shows the closed state, as the CLOSE
                        // case does.
                        ViewUtils.setVisibilities(View.VISIBLE,freeModeCloseLayout,freeModeLayout);
                        ViewUtils.setVisibilities(View.GONE,freeModeOpenLayout);
                    }
                }.start();

                break;
            case CLOSE:
                cancelCountDown();
				ViewUtils.setVisibilities(View.VISIBLE,freeModeCloseLayout,freeModeLayout);
				ViewUtils.setVisibilities(View.GONE,freeModeOpenLayout);
                break;
            case HIDDEN:
                cancelCountDown();
				// HIDDEN hides the whole strip and leaves the open and close parts as they were.
				ViewUtils.setVisibilities(View.GONE,freeModeLayout);
                break;
        }
    }
}
