/*
 * Shows a list of relaxation sound scenes and opens a detail page when a scene is chosen. When the
 * view is created, the fragment attaches itself to a SoundScenePresenter and asks it to load the
 * scenes. The presenter then calls back onRequestStart, onSoundScenesLoaded or onRequestFailed,
 * and these switch a StateView between its loading, content and error states. A tapped item must
 * pass a network check, account checks through UserInfoManager and an audio-focus request before
 * the fragment navigates to the sub page. Layout and list direction depend on
 * DeviceUtil.isVertical. Each overridden method first lets SwordProxy take the call when its
 * switch bit is set and the proxy reports support.
 */
package cn.zenrevik.kwmusiccar.ui.relax;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageHelper;

import callbacks.SoundSceneCallback;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.SoundScenePresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RelaxFragment extends BaseMvpFragment<SoundSceneCallback, SoundScenePresenter> implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener,
        StateView.OnStateRetryListener, SoundSceneCallback {
    /**
     * Base URI for navigateToRelax; buildPagePath adds the source type to it before the URI is
     * parsed and navigated to.
     */
    private static final String relaxUri = "content://cn.zenrevik.kwmusiccar.relaxFragment";

    /**
     * Created in onViewCreated; its click listener is cleared again in onDestroyView.
     */
    private RelaxListAdapter relaxAdapter;
    /**
     * Hidden on any load failure and shown again when the scenes arrive.
     */
    private View relaxContentView;
    /**
     * Stays null until onViewCreated, which is why every presenter callback checks it before use.
     */
    private StateView contentHelper;

    /**
     * The content layout is chosen once, at construction: portrait devices get
     * fragment_relax_vertical, all others get fragment_relax.
     */
    public RelaxFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        if (DeviceUtil.isVertical()) {
            setContentLayoutRes(R.layout.fragment_relax_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_relax);
        }
    }

    /**
     * Returns the {play, pause} drawable pair for a scene type. Type 1 gives the fire pair and
     * type 2 gives the see pair. Type 0 and any other value fall back to the forest pair, so an
     * unknown type such as 7 still gets valid icons.
     */
    private int[] getPlayPauseIcons(int type) {
        int[] rids = new int[2];
        switch (type) {
            case 0:
            default:
                rids[0] = R.drawable.relax_forest_play;
                rids[1] = R.drawable.relax_forest_pause;
                break;
            case 1:
                rids[0] = R.drawable.relax_fire_play;
                rids[1] = R.drawable.relax_fire_pause;
                break;
            case 2:
                rids[0] = R.drawable.relax_see_play;
                rids[1] = R.drawable.relax_see_pause;
                break;
        }
        return rids;
    }

    /**
     * Static so any view inside a NavHost can open this page; Navigation.findNavController(view)
     * needs the view to be attached under a navigation host.
     */
    public static void navigateToRelax(View view, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[591] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, sourceType}, null, 4735).isSupported) {
            return;
        }
        String uri = BaseFragment.buildPagePath(relaxUri, sourceType);
        NavControllerUtils.navigateToUri(Navigation.findNavController(view), Uri.parse(uri));
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[603] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4828).isSupported) {
            return;
        }
        // A retry reuses the same presenter, because createPresenter returns the cached instance
        // once it exists.
        createPresenter().loadSoundScenes();
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4796).isSupported) {
            return;
        }
        // A load can start before the view exists only if the presenter is driven early; the null
        // check keeps that case harmless.
        if (contentHelper != null) {
            contentHelper.showLoading();
        }
    }

    @Override
    public SoundScenePresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[592] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4741);
            if (result.isSupported) {
                return (SoundScenePresenter) result.result;
            }
        }
        // Created lazily and then reused, so attachView and every loadSoundScenes call reach the
        // same presenter.
        if (presenter == null) {
            presenter = new SoundScenePresenter();
        }
        return presenter;
    }

    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[603] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4830);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The title is resolved from resources once and cached in the inherited pageName field.
        if (pageName == null) {
            pageName = getString(R.string.title_relax);
        }
        return pageName;
    }

    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[603] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4832);
            if (result.isSupported) {
                return (SourceType) result.result;
            }
        }
        if (sourceType == null) {
            // Read once from the fragment arguments, then cached for the play control and for the
            // item paths.
            sourceType = getSourceTypeFromArgs();
        }
        return sourceType;
    }

    @Override
    public void onClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[596] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4769).isSupported) {
            return;
        }
        // Only the back label is registered with this listener in onViewCreated; navigateUp
        // returns to the previous destination.
        if (v.getId() == R.id.tv_icon_back) {
            Navigation.findNavController(v).navigateUp();
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[595] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 4764).isSupported) {
            return;
        }
        super.onDestroyView();
        // Detaching the listener stops the adapter from calling back into this fragment after its
        // view has been torn down.
        if (relaxAdapter != null) {
            relaxAdapter.setOnItemClickListener(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[593] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4746).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The view must be attached before loadSoundScenes runs at the end of this method, so that
        // the presenter's callbacks reach this fragment.
        createPresenter().attachView(this);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.relax_bg),getRootView());
        // Hides the search, relax and home icons that the shared title layout would otherwise show
        // on this page.
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_search));
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_top_relax));
        ImageHelper.setViewInvisible(view.findViewById(R.id.iv_top_home));

        //修改标题颜色
        int titleColor = getResources().getColor(R.color.white);
        TextView tvTitle = view.findViewById(R.id.text_title);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(getPageName());
        TextView tvBack = view.findViewById(R.id.tv_icon_back);
        tvBack.setTextColor(titleColor);
        tvBack.setOnClickListener(this);

        relaxContentView = view.findViewById(R.id.relax_content);
        RecyclerView rvRelax = view.findViewById(R.id.rv_relax);
        // Portrait devices scroll the scene list vertically; all other devices scroll it
        // horizontally.
        rvRelax.setLayoutManager(new KwLinearLayoutManager(getContext(), DeviceUtil.isVertical() ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        rvRelax.setAdapter(relaxAdapter = new RelaxListAdapter());
        relaxAdapter.setOnItemClickListener(this);
        // The play control is set up only in the non-vertical layout, and it is tagged with this
        // page's source type.
        if (!DeviceUtil.isVertical()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }

        // Created before the load starts, so that onRequestStart can show the loading state.
        contentHelper = new StateView(view, this);

        createPresenter().loadSoundScenes();
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 4800).isSupported) {
            return;
        }
        // Code 2 shows the network error view, code 3 shows the empty view, and any other code
        // shows the server error view; the content is hidden in every case.
        switch (code) {
            case 2:
                ImageHelper.setViewInvisible(relaxContentView);
                if (contentHelper != null) {
                    contentHelper.showNetworkError();
                }
                break;
            case 3:
                ImageHelper.setViewInvisible(relaxContentView);
                if (contentHelper != null) {
                    contentHelper.showEmpty();
                }
                break;
            default:
                ImageHelper.setViewInvisible(relaxContentView);
                if (contentHelper != null) {
                    contentHelper.showServerError();
                }
                break;
        }
    }

    @Override
    public void onSoundScenesLoaded(ApiResponse<KwList<SoundSceneInfo>> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[603] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 4825).isSupported) {
            return;
        }
        // Reverses the failure path: the content becomes visible again and any loading or error
        // state is cleared.
        ImageHelper.setViewVisible(relaxContentView);
        if (contentHelper != null) {
            contentHelper.hideState();
        }
        if (relaxAdapter != null) {
            // Replaces the adapter's list with the items from the response.
            relaxAdapter.setSceneList(data.getData().getItems());
        }
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[596] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4775).isSupported) {
            return;
        }
        // With no network, the user gets a toast and nothing else happens, not even the account
        // checks.
        if (!NetworkStateUtil.isAvailable()) {
            ToastUtil.postToast(getString(R.string.network_no_available));
            return;
        }

        // Positions at or beyond the item count are ignored, and so is a null item.
        if (adapter.getItemCount() > position) {
            SoundSceneInfo info = (SoundSceneInfo) adapter.getItem(position);
            if (info == null){
                return;
            }
            // For an enabled scene, UserInfoManager.isVip() must be true, otherwise a login dialog
            // appears. For a scene that is not enabled, isOnline() must be true, otherwise the
            // dialog with key "vipcontent_relax_play" appears.
            if (info.isEnabled()) {
                if (!UserInfoManager.isVip()) {
                    DialogUtils.showLoginDialog(getActivity(), getString(R.string.relax_if_free_login));
                    return;
                }
            } else {
                if (!UserInfoManager.isOnline()) {
                    DialogUtils.showUsePeldeFenDialog(getActivity(), "vipcontent_relax_play");
                    return;
                }
            }
            // Audio focus is requested before the page opens; if it is refused, a toast is shown
            // and the user stays on this page.
            if (KwPlayController.getInstance().requestAudioFocus() == false) {
                ToastUtil.postToast(getString(R.string.req_audio_focus_fail));
                return;
            }
            // A null cover becomes "unknown", so the page argument and the source path always have
            // a name. For example, with a null cover the path becomes this page's source type
            // followed by the child "unknown".
            String cover = info.getCover() == null ? "unknown" : info.getCover();
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(cover);
            Bundle bundle = BaseFragment.createArguments(cover, sourceType);
            bundle.putSerializable("soundSceneInfo", info);
            // The icon pair from getPlayPauseIcons travels under the exact key "payPauseRids",
            // next to the scene stored under "soundSceneInfo".
            bundle.putIntArray("payPauseRids", getPlayPauseIcons(info.getType()));

            // Navigates by action id with the built bundle and also passes this fragment's
            // destination id, R.id.relaxFragment, to the helper.
            NavControllerUtils.navigateByIdWithArgs(NavHostFragment.findNavController(this),
                    R.id.action_relaxFragment_to_relaxSubFragment, bundle, R.id.relaxFragment);
            // Records an OPEN_PAGE event under the same path that was given to the sub page.
            LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
        }
    }

}
