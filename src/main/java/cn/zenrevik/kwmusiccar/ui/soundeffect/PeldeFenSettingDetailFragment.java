/*
 * Shows and edits the CarEffxParams of one audio effect, whose id arrives as a fragment argument,
 * through eighteen seek bars: ten EQ bands plus speaker count, compensation modes, bass, clarity,
 * surround, image enhance and rear volume. onViewCreated reads the id, then bindViews skins the
 * title bar, sets each bar's range, attaches listeners and calls refreshSeekBars, which loads the
 * parameters from the PeldeFenProvider and maps them onto the bars with fixed offsets. When a drag
 * ends, onStopTrackingTouch maps the bar back into currentParams and sends the whole object to the
 * provider. Reset and preset buttons change the provider's values and then reload the bars, and
 * the back arrow navigates up.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.navigation.Navigation;

import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.effect.PeldeFenProvider;
import app.module.ModuleProvider;
import app.image.ImageHelper;

public class PeldeFenSettingDetailFragment extends BaseFragment implements OnSeekBarChangeListener {
    /**
     * Key of the Bundle int read in onViewCreated.
     */
    public static final String ARG_CUR_EFFECT_ID = "curPeldeFenId";
    private int curEffectId;
    private TextView titleText;
    private SeekBar eqBand0Bar;
    private SeekBar eqBand1Bar;
    private SeekBar eqBand2Bar;
    private SeekBar eqBand3Bar;
    private SeekBar eqBand4Bar;
    private SeekBar eqBand5Bar;
    private SeekBar eqBand6Bar;
    private SeekBar eqBand7Bar;
    private SeekBar eqBand8Bar;
    private SeekBar eqBand9Bar;
    private SeekBar speakerCountBar;
    private SeekBar lFreqCompModeBar;
    private SeekBar hFreqCompModeBar;
    private SeekBar bassGainBar;
    private SeekBar clarityBar;
    private SeekBar surround360Bar;
    private SeekBar imageEnhanceBar;
    private SeekBar rearVolumeBar;
    /**
     * Parameters of curEffectId as last returned by getParam; drags edit this object in place and
     * send it back whole. Stays null when getParam returned null, which makes onStopTrackingTouch
     * do nothing.
     */
    private CarEffxParams currentParams;
    /**
     * Shared by the back text and the save button, told apart by view id; any other id is ignored.
     */
    private OnClickListener clickListener;

    public PeldeFenSettingDetailFragment() {
        this.clickListener = new OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[594] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4754).isSupported) {
                    return;
                }
                int id = v.getId();
                switch (id) {
                    case R.id.btn_save:
                        PeldeFenSettingDetailFragment.this.saveSettings();
                        return;
                    case R.id.tv_icon_back:
                        // Edits made by dragging were already sent to the provider in
                        // onStopTrackingTouch, so leaving here loses none of them.
                        Navigation.findNavController(v).navigateUp();
                        return;
                    default:
                        return;
                }
            }
        };
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_car_effect_setting_detail);
    }

    @Override // cn.zenrevik.kwmusiccar.ui.base.BaseFragment
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[601] >> 6 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{rootView, savedInstanceState}, this, 4815).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        // Arguments are optional; without them curEffectId keeps its default of 0 and effect 0 is
        // loaded.
        if (getArguments() != null) {
            this.curEffectId = getArguments().getInt(ARG_CUR_EFFECT_ID);
        }
        // Must follow reading the id, since bindViews ends in refreshSeekBars, which loads that
        // id's parameters.
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[602] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(rootView, this, 4821).isSupported) {
            rootView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.skin_bg));
            ImageHelper.setViewInvisible(rootView.findViewById(R.id.iv_search));
            ImageHelper.setViewInvisible(rootView.findViewById(R.id.iv_top_relax));
            ImageHelper.setViewInvisible(rootView.findViewById(R.id.iv_top_home));
            TextView back = (TextView) rootView.findViewById(R.id.tv_icon_back);
            back.setTextColor(SkinManager.getInstance().getColor(R.color.top_back_icon_color));
            back.setOnClickListener(this.clickListener);
            this.titleText = (TextView) rootView.findViewById(R.id.text_title);
            this.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.sound_effect_tab_selected));
            this.titleText.setText(getString(R.string.sound_effect_setting));
            this.eqBand0Bar = (SeekBar) rootView.findViewById(R.id.eq0);
            this.eqBand1Bar = (SeekBar) rootView.findViewById(R.id.eq1);
            this.eqBand2Bar = (SeekBar) rootView.findViewById(R.id.eq2);
            this.eqBand3Bar = (SeekBar) rootView.findViewById(R.id.eq3);
            this.eqBand4Bar = (SeekBar) rootView.findViewById(R.id.eq4);
            this.eqBand5Bar = (SeekBar) rootView.findViewById(R.id.eq5);
            this.eqBand6Bar = (SeekBar) rootView.findViewById(R.id.eq6);
            this.eqBand7Bar = (SeekBar) rootView.findViewById(R.id.eq7);
            this.eqBand8Bar = (SeekBar) rootView.findViewById(R.id.eq8);
            this.eqBand9Bar = (SeekBar) rootView.findViewById(R.id.eq9);
            // Each EQ bar spans 0..2400 so a gain of -1200..1200 fits after the +1200 offset used
            // in refreshSeekBars and onStopTrackingTouch.
            this.eqBand0Bar.setMax(2400);
            this.eqBand1Bar.setMax(2400);
            this.eqBand2Bar.setMax(2400);
            this.eqBand3Bar.setMax(2400);
            this.eqBand4Bar.setMax(2400);
            this.eqBand5Bar.setMax(2400);
            this.eqBand6Bar.setMax(2400);
            this.eqBand7Bar.setMax(2400);
            this.eqBand8Bar.setMax(2400);
            this.eqBand9Bar.setMax(2400);
            // Remaining ranges are 100, except 600 for bass gain and 200 for clarity; stored
            // values equal progress except surround and image enhance, which carry a +100 offset.
            this.speakerCountBar = (SeekBar) rootView.findViewById(R.id.nSpeakerCount);
            this.speakerCountBar.setMax(100);
            this.lFreqCompModeBar = (SeekBar) rootView.findViewById(R.id.nLFreqSpkCompMode);
            this.lFreqCompModeBar.setMax(100);
            this.hFreqCompModeBar = (SeekBar) rootView.findViewById(R.id.nHFreqSpkCompMode);
            this.hFreqCompModeBar.setMax(100);
            this.bassGainBar = (SeekBar) rootView.findViewById(R.id.nBassGain);
            this.bassGainBar.setMax(600);
            this.clarityBar = (SeekBar) rootView.findViewById(R.id.nClarity);
            this.clarityBar.setMax(200);
            this.surround360Bar = (SeekBar) rootView.findViewById(R.id.n360Surround);
            this.surround360Bar.setMax(100);
            this.imageEnhanceBar = (SeekBar) rootView.findViewById(R.id.nImageEnhance);
            this.imageEnhanceBar.setMax(100);
            this.rearVolumeBar = (SeekBar) rootView.findViewById(R.id.nRearvolume);
            this.rearVolumeBar.setMax(100);
            // All eighteen bars report here, but only onStopTrackingTouch acts, so a drag is
            // written once on release, not at every step.
            this.eqBand0Bar.setOnSeekBarChangeListener(this);
            this.eqBand1Bar.setOnSeekBarChangeListener(this);
            this.eqBand2Bar.setOnSeekBarChangeListener(this);
            this.eqBand3Bar.setOnSeekBarChangeListener(this);
            this.eqBand4Bar.setOnSeekBarChangeListener(this);
            this.eqBand5Bar.setOnSeekBarChangeListener(this);
            this.eqBand6Bar.setOnSeekBarChangeListener(this);
            this.eqBand7Bar.setOnSeekBarChangeListener(this);
            this.eqBand8Bar.setOnSeekBarChangeListener(this);
            this.eqBand9Bar.setOnSeekBarChangeListener(this);
            this.speakerCountBar.setOnSeekBarChangeListener(this);
            this.lFreqCompModeBar.setOnSeekBarChangeListener(this);
            this.hFreqCompModeBar.setOnSeekBarChangeListener(this);
            this.bassGainBar.setOnSeekBarChangeListener(this);
            this.clarityBar.setOnSeekBarChangeListener(this);
            this.surround360Bar.setOnSeekBarChangeListener(this);
            this.imageEnhanceBar.setOnSeekBarChangeListener(this);
            this.rearVolumeBar.setOnSeekBarChangeListener(this);
            // Must come after every setMax, because setProgress clamps to the current maximum:
            // with the default maximum of 100, an EQ progress of 1500 would be cut to 100. The
            // progress changes it causes reach only the empty onProgressChanged, so loading never
            // writes back.
            refreshSeekBars();
            // Reset sends a freshly constructed CarEffxParams for the current effect, then
            // re-reads from the provider so the bars show what it now holds rather than what was
            // sent.
            rootView.findViewById(R.id.btn_reset).setOnClickListener(new OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[593] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4750).isSupported) {
                        return;
                    }
                    ((PeldeFenProvider) ModuleProvider.getAudioEffect()).updateParam(PeldeFenSettingDetailFragment.this.curEffectId, new CarEffxParams());
                    PeldeFenSettingDetailFragment.this.refreshSeekBars();
                }
            });
            // Preset asks the provider to restore its defaults for the current effect, passing the
            // activity, and reloads the bars the same way.
            rootView.findViewById(R.id.btn_preset).setOnClickListener(new OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[593] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 4749).isSupported) {
                        return;
                    }
                    ((PeldeFenProvider) ModuleProvider.getAudioEffect()).resetToDefault(PeldeFenSettingDetailFragment.this.getActivity(), PeldeFenSettingDetailFragment.this.curEffectId);
                    PeldeFenSettingDetailFragment.this.refreshSeekBars();
                }
            });
            rootView.findViewById(R.id.btn_save).setOnClickListener(this.clickListener);
        }
    }

    /**
     * Loads the effect's parameters into currentParams and maps each onto its bar; the audio
     * effect module is cast to PeldeFenProvider, so any other provider type throws here. Example:
     * an EQ gain of -300 becomes progress 900, and n360Surround 150 becomes progress 50. When
     * getParam returns null the bars keep their previous positions and a debug line with the id is
     * logged.
     */
    private void refreshSeekBars() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[604] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 4834).isSupported) {
            CarEffxParams carEffxParams = ((PeldeFenProvider) ModuleProvider.getAudioEffect()).getParam(this.curEffectId);
            this.currentParams = carEffxParams;
            if (carEffxParams != null) {
                // EQ gains run from -1200 to 1200, the seek bars from 0 to 2400
                this.eqBand0Bar.setProgress(this.currentParams.nEQBandsGain[0] + 1200);
                this.eqBand1Bar.setProgress(this.currentParams.nEQBandsGain[1] + 1200);
                this.eqBand2Bar.setProgress(this.currentParams.nEQBandsGain[2] + 1200);
                this.eqBand3Bar.setProgress(this.currentParams.nEQBandsGain[3] + 1200);
                this.eqBand4Bar.setProgress(this.currentParams.nEQBandsGain[4] + 1200);
                this.eqBand5Bar.setProgress(this.currentParams.nEQBandsGain[5] + 1200);
                this.eqBand6Bar.setProgress(this.currentParams.nEQBandsGain[6] + 1200);
                this.eqBand7Bar.setProgress(this.currentParams.nEQBandsGain[7] + 1200);
                this.eqBand8Bar.setProgress(this.currentParams.nEQBandsGain[8] + 1200);
                this.eqBand9Bar.setProgress(this.currentParams.nEQBandsGain[9] + 1200);
                this.speakerCountBar.setProgress(this.currentParams.nSpeakerCount);
                this.lFreqCompModeBar.setProgress(this.currentParams.nLFreqSpkCompMode);
                this.hFreqCompModeBar.setProgress(this.currentParams.nHFreqSpkCompMode);
                this.bassGainBar.setProgress(this.currentParams.nBassGain);
                this.clarityBar.setProgress(this.currentParams.nClarity);
                // Surround and image enhance are stored 100 higher than shown; a stored value
                // below 100 gives a negative progress, which setProgress clamps to 0.
                this.surround360Bar.setProgress(this.currentParams.n360Surround - 100);
                this.imageEnhanceBar.setProgress(this.currentParams.nImageEnhance - 100);
                this.rearVolumeBar.setProgress(this.currentParams.nRearvolume);
                return;
            }
            Log.d("kuwolog", "kuwolog currentParam null curPeldeFenId:" + this.curEffectId);
        }
    }

    private void saveSettings() {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        byte[] switches1 = SwordSwitches.switches1;
        // Acts only when the proxy does not handle the call and currentParams exists. Progress is
        // mapped back with the inverse of refreshSeekBars' offsets, so EQ progress 900 stores -300
        // and surround progress 50 stores 150, then the whole object is sent to the provider for
        // curEffectId.
        if ((switches1 == null || (switches1[605] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(seekBar, this, 4845).isSupported) && this.currentParams != null) {
            switch (seekBar.getId()) {
                case R.id.eq0:
                    this.currentParams.nEQBandsGain[0] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq1:
                    this.currentParams.nEQBandsGain[1] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq2:
                    this.currentParams.nEQBandsGain[2] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq3:
                    this.currentParams.nEQBandsGain[3] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq4:
                    this.currentParams.nEQBandsGain[4] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq5:
                    this.currentParams.nEQBandsGain[5] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq6:
                    this.currentParams.nEQBandsGain[6] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq7:
                    this.currentParams.nEQBandsGain[7] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq8:
                    this.currentParams.nEQBandsGain[8] = seekBar.getProgress() - 1200;
                    break;
                case R.id.eq9:
                    this.currentParams.nEQBandsGain[9] = seekBar.getProgress() - 1200;
                    break;
                default:
                    // Ids other than the EQ bands fall to this second switch; an id matching none
                    // of its cases still reaches updateParam with the object unchanged.
                    switch (seekBar.getId()) {
                        case R.id.n360Surround:
                            this.currentParams.n360Surround = seekBar.getProgress() + 100;
                            break;
                        case R.id.nBassGain:
                            this.currentParams.nBassGain = seekBar.getProgress();
                            break;
                        case R.id.nClarity:
                            this.currentParams.nClarity = seekBar.getProgress();
                            break;
                        case R.id.nHFreqSpkCompMode:
                            this.currentParams.nHFreqSpkCompMode = seekBar.getProgress();
                            break;
                        case R.id.nImageEnhance:
                            this.currentParams.nImageEnhance = seekBar.getProgress() + 100;
                            break;
                        case R.id.nLFreqSpkCompMode:
                            this.currentParams.nLFreqSpkCompMode = seekBar.getProgress();
                            break;
                        case R.id.nRearvolume:
                            this.currentParams.nRearvolume = seekBar.getProgress();
                            break;
                        case R.id.nSpeakerCount:
                            this.currentParams.nSpeakerCount = seekBar.getProgress();
                            break;
                    }
            }
            ((PeldeFenProvider) ModuleProvider.getAudioEffect()).updateParam(this.curEffectId, this.currentParams);
        }
    }
}
