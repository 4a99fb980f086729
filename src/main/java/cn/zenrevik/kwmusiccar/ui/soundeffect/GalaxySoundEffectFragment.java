/*
 * Shows a grid of galaxy sound effects beside a panel that displays the chosen one, and keeps the
 * panel, the grid highlight and SoundEffectManager in step. onViewCreated binds the views and
 * calls initEffectList, which builds the list in effectTypes order, restores the saved effect id
 * and applies it according to the saved switch keys. Picking a new effect in the grid
 * (onItemClick) and tapping the panel (onClick, toggleEffect) both go through applyEffect, which
 * shows the effect or falls back to resetToDefault and returns a short code that handleResult
 * turns into a dialog or toast. selectedEffect and the tag on switcherTipView carry the current
 * effect between these calls. Most methods start with a SwordSwitches bit test whose supported
 * SwordProxy result replaces the body.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import observers.EffectEvent;
import app.image.ImageHelper;
import app.slots.Slots;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.MusicQualityUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.SoundEffectManager;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import playerdata.SuperSoundInfo;

public class GalaxySoundEffectFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    private TextView effectIconView;
    private TextView effectNameView;
    private TextView switcherTipView;
    private GalaxyEffectAdapter effectAdapter;
    private View defaultIconView;
    private View effectRowView;
    private ImageView cakeImageView;
    /**
     * The effect last picked or restored from the saved id, or null; onItemClick compares against
     * it to turn a repeat tap into a deselect.
     */
    private SuperSoundInfo selectedEffect;
    /**
     * Fixed in the constructor and used to pick drawables that match the layout chosen there.
     */
    private boolean verticalLayout;

    /**
     * Sets the grid's order and titles: buildEffectItems keeps only the ids the manager reports,
     * in this order, and labels each with the string resource paired here.
     */
    private EffectType[] effectTypes = {
            new EffectType(501, R.string.icon_chaozongyin),
            new EffectType(500, R.string.icon_quanjinghuanrao),
            new EffectType(996, R.string.icon_zhinengyinxiao),
            new EffectType(807, R.string.icon_51huanrao),
            new EffectType(604, R.string.icon_dianyin),
            new EffectType(601, R.string.icon_kuanchanghuanrao),
            new EffectType(600, R.string.icon_jinchanghuanrao),
            new EffectType(7, R.string.icon_luyinpenghuanrao),
            new EffectType(16, R.string.icon_3d),
            new EffectType(2, R.string.icon_3drensheng),
            new EffectType(14, R.string.icon_liushengji),
            new EffectType(502, R.string.icon_qingcherensheng),
            new EffectType(504, R.string.icon_xianchanglvdong),
            new EffectType(13, R.string.icon_chaogaobaozhen),
            new EffectType(505, R.string.icon_hualifugu),
            new EffectType(506, R.string.icon_kaikuokuanyin),
            new EffectType(20, R.string.icon_ch),
            new EffectType(19, R.string.icon_yaogun),
            new EffectType(9, R.string.icon_minyao),
            new EffectType(50, R.string.icon_ktv),
            new EffectType(51, R.string.icon_yushi),
            new EffectType(53, R.string.icon_yinyueting),
            new EffectType(52, R.string.icon_qijushi),
            new EffectType(54, R.string.icon_xiaoxiangzi),
            new EffectType(55, R.string.icon_tingchechang),
            new EffectType(58, R.string.icon_gongzuoshi)};

    private SoundEffectManager effectManager = new SoundEffectManager();

    /**
     * Registered on Slots.slotF in onViewCreated and removed in onDestroyView.
     */
    private MessageCallback superSoundListener = new EffectEvent() {
        @Override
        public void onPeldeFenChanged(PeldeFen kwSuperSoundItem, boolean isChecked) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[602] >> 1) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{kwSuperSoundItem, Boolean.valueOf(isChecked)}, this, 4818).isSupported) {
                return;
            }
            // Only a checked change updates the tip; the null check covers events arriving before
            // onViewCreated has bound the view.
            if (isChecked && GalaxySoundEffectFragment.this.switcherTipView != null) {
                GalaxySoundEffectFragment.this.switcherTipView.setText(R.string.galaxy_sound_effect_open);
            }
        }

        @Override
        public void onSuperSoundChanged(KwSuperSoundItem item, boolean enable) {
        }
    };

    public static class EffectType {
        public int effectId;
        public int nameResId;

        public EffectType(int effectId, int nameResId) {
            this.effectId = effectId;
            this.nameResId = nameResId;
        }
    }

    public GalaxySoundEffectFragment() {
        // The layout is chosen here, before any view exists, so verticalLayout and the inflated
        // layout agree for the fragment's lifetime.
        boolean isVertical = DeviceUtil.isVerticalScreen();
        this.verticalLayout = isVertical;
        if (isVertical) {
            setContentLayoutRes(R.layout.fragment_galaxy_sound_effect_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_galaxy_sound_effect);
        }
    }

    private void resetToDefault() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[610] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4883).isSupported) {
            return;
        }
        // The vertical layout keeps a visible default name and icon in the panel, while the
        // horizontal one hides the name and uses a different background.
        if (this.verticalLayout) {
            this.cakeImageView.setImageResource(R.drawable.galaxy_cake_bg_vertical);
            this.effectNameView.setText(R.string.galaxy_sound_effect);
            ImageHelper.setViewVisible(this.effectNameView);
            ImageHelper.setViewVisible(this.defaultIconView);
        } else {
            this.cakeImageView.setImageResource(R.drawable.galaxy_def_cake_bg);
            ImageHelper.setViewInvisible(this.effectNameView);
        }
        this.switcherTipView.setVisibility(View.GONE);
        ImageHelper.setViewInvisible(this.effectIconView);
        GalaxyEffectAdapter galaxyEffectAdapter = this.effectAdapter;
        // Skipped when no adapter exists yet; setSelectedIndex(-1) clears the grid highlight.
        if (galaxyEffectAdapter != null) {
            galaxyEffectAdapter.setSelectedIndex(-1);
        }
        // Runs on every reset path, including the ones applyEffect takes for a missing effect or a
        // failed check.
        this.effectManager.setGalaxyEffectEnabled(true);
    }

    private void initEffectList(RecyclerView listView, boolean isInitData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[607] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listView, Boolean.valueOf(isInitData)}, this, 4859).isSupported) {
            return;
        }
        // A fresh adapter is made on each call, so the grid is rebuilt from buildEffectItems
        // whenever the view is created.
        this.effectAdapter = new GalaxyEffectAdapter();
        this.effectAdapter.setOnItemClickListener(this);
        listView.setAdapter(this.effectAdapter);
        List<SuperSoundInfo> items = buildEffectItems();
        this.effectAdapter.setItems(items);
        // buildEffectItems gives null when the manager has no item list; then nothing is restored
        // and selectedEffect keeps its previous value.
        if (items != null) {
            // The first item whose id equals the saved one is restored; effectTypes holds no -1,
            // so the default never matches.
            int effectId = ConfigManager2.getInt("appconfig", "key_galaxy_effect_id", -1);
            for (int i = 0; i < items.size(); i++) {
                SuperSoundInfo item = items.get(i);
                if (item.item.id == effectId) {
                    this.selectedEffect = item;
                    this.effectAdapter.setSelectedIndex(i);
                    break;
                }
            }
        }
        // The car effect switch wins: when on, the galaxy effect is applied with false, so the
        // panel resets whatever the galaxy switch says. Codes returned here are dropped, so
        // startup shows no dialog or toast.
        if (ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false)) {
            applyEffect(this.selectedEffect, false);
            return;
        }
        boolean effectOn = ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
        applyEffect(this.selectedEffect, effectOn);
    }

    private void showSelectedEffect(SuperSoundInfo object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[609] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(object, this, 4877).isSupported) {
            return;
        }
        // When showEffectBlockedTip returns true, the panel, tip and manager stay as they were.
        if (!MusicOperationUtil.showEffectBlockedTip(getActivity())) {
            KwSuperSoundItem effect = object.item;
            this.cakeImageView.setImageResource(this.verticalLayout ? R.drawable.galaxy_cake_bg_vertical : R.drawable.galaxy_cake_bg);
            this.switcherTipView.setVisibility(View.VISIBLE);
            this.switcherTipView.setPadding(0, 0, 0, 0);
            // This tag is what onClick reads back to toggle the same effect from the panel.
            this.switcherTipView.setTag(object);
            this.effectIconView.setText(object.title);
            this.effectNameView.setText(effect.name);
            ImageHelper.setViewInvisible(this.defaultIconView);
            ImageHelper.setViewVisible(this.effectIconView);
            ImageHelper.setViewVisible(this.effectNameView);
            this.effectManager.selectGalaxyEffect(effect, true);
            // The tip now shows the close string; onPeldeFenChanged replaces it with the open
            // string when a checked change arrives.
            this.switcherTipView.setText(R.string.galaxy_sound_effect_close);
            // Logs this page's source type path with the effect name appended, paired with
            // OPEN_PAGE.
            LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(effect.name).generatePath(), "OPEN_PAGE");
        }
    }

    private void handleResult(short error) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[610] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(Short.valueOf(error), this, 4886).isSupported) {
            return;
        }
        // Codes come from applyEffect: -3 opens the dialog from showUsePeldeFenDialog, -2 posts
        // the unsupported-device toast, and -1, 0 or anything else do nothing.
        switch (error) {
            case -3:
                DialogUtils.showUsePeldeFenDialog(getActivity(), "soundeffect_galaxysoundeffect_use");
                return;
            case -2:
                ToastUtil.postToast(getString(R.string.device_not_galaxy));
                return;
            case -1:
                return;
            default:
                return;
        }
    }

    private boolean isSameEffect(SuperSoundInfo first, SuperSoundInfo second) {
        // Compares item ids, not references, so two wrappers around items with the same id count
        // as the same; any null gives false.
        return first != null && second != null
                && first.item != null && second.item != null
                && first.item.id == second.item.id;
    }

    private List<SuperSoundInfo> buildEffectItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[606] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4854);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        // A null list from the manager makes the whole result null, which initEffectList checks
        // for.
        List<KwSuperSoundItem> items = this.effectManager.getSuperSoundItems();
        if (items != null) {
            List<SuperSoundInfo> result = new ArrayList<>();
            // Result order follows effectTypes, and each inner scan stops at the first matching
            // id. E.g. manager ids 7, 999, 501 give the result 501 then 7, and 999 is dropped.
            for (EffectType type : this.effectTypes) {
                int i = 0;
                while (true) {
                    if (i >= items.size()) {
                        break;
                    } else if (type.effectId == items.get(i).id) {
                        SuperSoundInfo title = new SuperSoundInfo();
                        title.item = items.get(i);
                        // Needs an attached context, since getContext() is dereferenced.
                        title.title = getContext().getResources().getString(type.nameResId);
                        result.add(title);
                        break;
                    } else {
                        i++;
                    }
                }
            }
            return result;
        }
        return null;
    }

    private short applyEffect(SuperSoundInfo object, boolean isOn) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[608] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{object, Boolean.valueOf(isOn)}, this, 4871);
            if (proxyResult.isSupported) {
                return ((Short) proxyResult.result).shortValue();
            }
        }
        // A missing effect or a user who is not a logged-in VIP resets the panel first, then picks
        // the code: -2 without galaxy support, else -3 when offline, else -1. E.g. offline on a
        // supported device gives -3.
        if (object == null || !MusicQualityUtils.isLoggedInVip()) {
            resetToDefault();
            if (!DeviceUtil.isGalaxySupported()) {
                return -2;
            }
            return !UserInfoManager.isOnline() ? (short) -3 : (short) -1;
        }
        // With an effect and a VIP user, isOn chooses between showing and resetting; both return
        // 0.
        if (isOn) {
            showSelectedEffect(object);
        } else {
            resetToDefault();
        }
        return 0;
    }

    private short toggleEffect(SuperSoundInfo object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[608] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, this, 4865);
            if (proxyResult.isSupported) {
                return ((Short) proxyResult.result).shortValue();
            }
        }
        // Flips the saved state: when it is on, this passes the effect with false, which resets
        // the panel; when it is off, it passes the effect with true, which shows it again, or
        // resets and reports the reason through the error code when there is none.
        boolean effectOn = ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
        return applyEffect(object, !effectOn);
    }

    @Override
    public void onClick(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[611] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(view, this, 4894).isSupported) {
            return;
        }
        // All four panel views toggle the effect held in the tip's tag; a null tag sends
        // applyEffect down its reset path.
        switch (view.getId()) {
            case R.id.galaxy_effect_name:
            case androidx.media.R.id.icon:
            case R.id.rl_effect:
            case R.id.switcher_tip:
                handleResult(toggleEffect((SuperSoundInfo) switcherTipView.getTag()));
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[606] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4853).isSupported) {
            return;
        }
        super.onDestroyView();
        // Removes the listener added in onViewCreated, then drops the reference.
        MessageDispatcher.getInstance().removeListener(Slots.slotF, this.superSoundListener);
        this.superSoundListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[605] >> 2) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4843).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        this.cakeImageView = (ImageView) view.findViewById(R.id.cake_img);
        this.effectIconView = (TextView) view.findViewById(androidx.media.R.id.icon);
        this.effectIconView.setOnClickListener(this);
        this.defaultIconView = view.findViewById(R.id.def_item_icon);
        this.effectNameView = (TextView) view.findViewById(R.id.galaxy_effect_name);
        this.effectNameView.setOnClickListener(this);
        this.switcherTipView = (TextView) view.findViewById(R.id.switcher_tip);
        this.switcherTipView.setOnClickListener(this);
        this.effectRowView = view.findViewById(R.id.rl_effect);
        this.effectRowView.setOnClickListener(this);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.rv_content);
        listView.setLayoutManager(new KwGridLayoutManager(getContext(), 4, 1, false));
        initEffectList(listView, savedInstanceState == null);
        MessageDispatcher.getInstance().addTypedListener(Slots.slotF, this.superSoundListener);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[611] >> 1) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 4890).isSupported) {
            return;
        }
        if (this.effectAdapter != null) {
            // A blocked tap changes nothing.
            if (!MusicOperationUtil.showEffectBlockedTip(getActivity())) {
                SuperSoundInfo item = this.effectAdapter.getItem(position);
                // A repeat tap on the selected effect deselects it: selectedEffect is cleared and
                // resetToDefault clears the highlight, without going through applyEffect.
                if (isSameEffect(this.selectedEffect, item)) {
                    this.selectedEffect = null;
                    resetToDefault();
                    return;
                }
                this.selectedEffect = item;
                // The highlight moves first; if applyEffect then fails a check, its resetToDefault
                // clears it again while selectedEffect keeps the item.
                this.effectAdapter.setSelectedIndex(position);
                handleResult(applyEffect(item, true));
            }
        }
    }
}
