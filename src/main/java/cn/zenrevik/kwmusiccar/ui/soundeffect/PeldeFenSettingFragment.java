/*
 * Shows the car sound-effect settings page: two linked vertical lists of car brands (a compact
 * quick-locate index and the full group list), plus a panel with the chosen effect and an on/off
 * switch. onViewCreated creates and attaches an AudioEffectPresenter, builds the views, registers
 * a listener on the AUDIO_EFFECT slot and asks the presenter to load effects. The presenter
 * answers through the AudioEffectCallback methods, which fill both lists, swap the set and unset
 * panels and toggle the progress bar. Selecting in one list moves the other, and the shared
 * effectList keeps their positions aligned. onDestroyView detaches the presenter and removes the
 * listener.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.ToastHelper;
import cn.zenrevik.base.util.PeldeFenUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.mvp.presenter.AudioEffectPresenter;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import callbacks.AudioEffectCallback;
import observers.EffectEvent;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PeldeFenSettingFragment extends BaseFragment implements AudioEffectCallback {

    private RecyclerView logListView;
    private QuickLocateAdapter effectAdapter;
    private SoundEffectGroupAdapter brandAdapter;
    /**
     * Brand list shared by the index adapter, the tap handler and the scroll sync, so a position
     * means the same brand in both lists; updateEffectList swaps in the presenter's list.
     */
    private List<CarBrand> effectList;

    private RecyclerView quickLocatView;
    private ProgressBar progressBar;

    private View settedPanel;
    private View unsetPanel;

    private ImageView switchIcon;
    private ImageView carLogo;
    private TextView brandNameView;

    private AudioEffectPresenter presenter;
    /**
     * Receives effect events sent on the AUDIO_EFFECT slot; it is registered in onViewCreated and
     * removed in onDestroyView.
     */
    private MessageCallback soundEffectListener = new EffectEvent() {
        @Override
        public void onSuperSoundChanged(KwSuperSoundItem item, boolean fromUser) {
            // As in every method below, when this bit of SwordSwitches.switches1 is set and
            // SwordProxy reports the call supported, the method returns at once without running
            // its own body.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[596] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{item, fromUser}, this, 4772).isSupported) {
                return;
            }
            // Only a super-sound change made by the user turns this switch off; resetSwitch also
            // calls setEffectEnabled(false) on the presenter.
            if (fromUser) {
                resetSwitch(switchIcon, false);
            }
        }

        @Override
        public void onPeldeFenChanged(PeldeFen effect, boolean fromUser) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[595] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{effect, fromUser}, this, 4767).isSupported) {
                return;
            }
            // A car effect chosen by the user first shows the set panel, then fills it with that
            // effect marked as working; a null effect or a non-user change is ignored.
            if (fromUser && effect != null) {
                onEffectSaved();
                onEffectSelected(effect, true);
            }
        }
    };

    public PeldeFenSettingFragment() {
        setContentLayoutRes(R.layout.fragment_car_effect_setting);
    }

    /**
     * Clears the view's selected state, then passes showTip straight to
     * presenter.setEffectEnabled: the switch click passes true and a user super-sound change
     * passes false. A null view or presenter skips only its own step.
     */
    private void resetSwitch(View view, boolean showTip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[661] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, showTip}, this, 5290).isSupported) {
            return;
        }
        if (view != null) {
            view.setSelected(false);
        }
        if (presenter != null) {
            presenter.setEffectEnabled(showTip);
        }
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[657] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(view, this, 5263).isSupported) {
            return;
        }
        logListView = (RecyclerView) view.findViewById(R.id.logListView);
        quickLocatView = (RecyclerView) view.findViewById(R.id.qucikLocatView);
        // Starts as an empty list so the index adapter has something to hold until
        // onEffectListLoaded replaces it.
        effectList = new ArrayList<>();
        effectAdapter = new QuickLocateAdapter(getContext(), effectList);

        effectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[596] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4776).isSupported) {
                    return;
                }
                // Tapping the already selected index row does nothing. Otherwise the row is
                // selected, the group list jumps to the same position and the brand name is
                // toasted; the size check keeps get in range if a tap comes before the list is
                // loaded.
                if (effectAdapter.getSelectedPosition() != position) {
                    effectAdapter.setSelectedPosition(position);
                    logListView.scrollToPosition(position);
                    if (effectList != null && effectList.size() > position) {
                        ToastHelper.makeText(getActivity(), effectList.get(position).getBrandName()).show();
                    }
                }
            }
        });
        quickLocatView.setLayoutManager(new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        quickLocatView.setAdapter(effectAdapter);
        logListView.setLayoutManager(new KwLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        brandAdapter = new SoundEffectGroupAdapter(this, getActivity());
        logListView.setAdapter(brandAdapter);
        logListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override //  androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[597] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 4779).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Despite the variable name this is the first visible row, which may be only
                // partly shown. Only positions above zero and inside effectList are synced: with
                // row 3 at the top, index row 3 is selected, its brand is toasted once and the
                // index scrolls to it, while row 0 at the top leaves the index as it was.
                int firstCompletelyVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (quickLocatView != null && effectList.size() > firstCompletelyVisiblePosition && firstCompletelyVisiblePosition > 0) {
                    if (effectAdapter.getSelectedPosition() != firstCompletelyVisiblePosition) {
                        effectAdapter.setSelectedPosition(firstCompletelyVisiblePosition);
                        ToastHelper.makeText(getActivity(), effectList.get(firstCompletelyVisiblePosition).getBrandName()).show();
                    }
                    quickLocatView.scrollToPosition(firstCompletelyVisiblePosition);
                }
            }

            @Override //  androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[598] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, dx, dy}, this, 4790).isSupported) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        unsetPanel = view.findViewById(R.id.unsetted_pannel);
        settedPanel = view.findViewById(R.id.setted_pannel);
        switchIcon = (ImageView) view.findViewById(R.id.switch_car_effect);
        carLogo = (ImageView) view.findViewById(R.id.car_logo);
        brandNameView = (TextView) view.findViewById(R.id.brand_name);
        switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[598] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 4787).isSupported) {
                    return;
                }
                // A selected switch is turned off through resetSwitch with showTip true. An
                // unselected one is selected only if showEffectBlockedTip returns false and
                // getCurrentEffect yields an effect.
                if (v.isSelected()) {
                    resetSwitch(v, true);
                } else if (!MusicOperationUtil.showEffectBlockedTip(getActivity()) && getCurrentEffect() != null) {
                    v.setSelected(true);
                }
            }
        });
        // Hidden at start; onEffectReset shows it and onEffectError hides it again.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the presenter's default car effect, or null. A user who is not online gets the
     * use-effect dialog and a null result without the presenter being asked, so the switch click
     * leaves the switch off.
     */
    private PeldeFen getCurrentEffect() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[661] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5296);
            if (proxyResult.isSupported) {
                return (PeldeFen) proxyResult.result;
            }
        }
        if (!UserInfoManager.isOnline()) {
            DialogUtils.showUsePeldeFenDialog(getActivity(), "soundeffect_peldefen_ues");
            return null;
        } else if (presenter != null) {
            return presenter.loadDefaultPeldeFen();
        } else {
            return null;
        }
    }

    /**
     * Fills the set panel: name text from getName, switch state from isWorking and the logo looked
     * up by the effect's car name. A null effect leaves the panel unchanged.
     */
    @Override // callbacks.AudioEffectCallback
    public void onEffectSelected(PeldeFen effect, boolean isWorking) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[656] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{effect, isWorking}, this, 5254).isSupported) {
            return;
        }
        if (effect == null) {
            return;
        }
        String carName = effect.getCarName();
        String brandName = effect.getName();
        String modeName = effect.getCarName();
        brandNameView.setText(brandName);
        switchIcon.setSelected(isWorking);
        PeldeFenUtils.loadBrandLogo(carLogo, this, getActivity(), carName);
    }

    /**
     * A null or empty list is ignored, so earlier data stays shown. Otherwise the index adapter
     * and effectList get the list first and the group adapter gets the same list, which keeps
     * positions aligned across both lists.
     */
    @Override // callbacks.AudioEffectCallback
    public void onEffectListLoaded(List<CarBrand> effects) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[660] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(effects, this, 5284).isSupported) {
            return;
        }
        if (effects != null && !effects.isEmpty()) {
            updateEffectList(effects);
            brandAdapter.setGroups(effects);
        }
    }

    /**
     * Shows the set panel and hides the unset one; onEffectCleared does the reverse.
     */
    @Override // callbacks.AudioEffectCallback
    public void onEffectSaved() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5280).isSupported) {
            return;
        }
        unsetPanel.setVisibility(View.GONE);
        settedPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps effectList and the index adapter's items together so taps and scroll sync index the
     * same list; before initViews has created the adapter, nothing changes.
     */
    public void updateEffectList(List<CarBrand> effects) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[657] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(effects, this, 5259).isSupported) {
            return;
        }
        if (effectAdapter != null) {
            effectList = effects;
            effectAdapter.setItems(effects);
        }
    }

    /**
     * Shows the progress bar; initViews and onEffectError are where it is hidden.
     */
    @Override // callbacks.AudioEffectCallback
    public void onEffectReset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[658] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5270).isSupported) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the presenter and removes the listener so neither calls back into the destroyed
     * views; presenter is used without a null check, as onViewCreated sets it.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[660] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5288).isSupported) {
            return;
        }
        super.onDestroyView();
        presenter.detachView();
        MessageDispatcher.getInstance().removeListener(Slots.AUDIO_EFFECT, soundEffectListener);
    }

    /**
     * The presenter is attached before initViews, and initViews creates both adapters before
     * loadEffects runs, so onEffectListLoaded has brandAdapter to fill.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[656] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 5249).isSupported) {
            return;
        }
        presenter = new AudioEffectPresenter();
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        MessageDispatcher.getInstance().addTypedListener(Slots.AUDIO_EFFECT, soundEffectListener);
        presenter.loadEffects();
    }

    /**
     * Returns to the unset panel, hiding the chosen effect.
     */
    @Override
    public void onEffectCleared() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5276).isSupported) {
            return;
        }
        unsetPanel.setVisibility(View.VISIBLE);
        settedPanel.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar on failure; the panels stay as they were.
     */
    @Override // callbacks.AudioEffectCallback
    public void onEffectError() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5273).isSupported) {
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
