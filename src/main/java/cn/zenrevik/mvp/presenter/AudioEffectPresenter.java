/*
 * Drives the car sound-effect screen. It reads the selected effect from a SoundEffectManager,
 * applies it depending on two appconfig switches, and pushes the brand list and selection state to
 * the AudioEffectCallback view. loadEffects resets the view first. It then runs applyEffectSwitch
 * and reads the brands on a NET-type pool thread, and hands the view updates to MessageDispatcher
 * tasks. loadDefaultPeldeFen restores the effect whose name is stored in appconfig. Every method
 * starts with a SwordSwitches/SwordProxy guard that returns early when the proxy reports the call
 * as supported.
 */
package cn.zenrevik.mvp.presenter;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.PeldeFenUtils;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.CarSelectionProvider;
import cn.zenrevik.mod.audioeffect.SoundEffectManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;

import callbacks.AudioEffectCallback;

import java.util.List;

public class AudioEffectPresenter extends BasePresenter<AudioEffectCallback> {

    /**
     * Set once at construction. loadEffects and applyEffectSwitch null-check it. setEffectEnabled
     * and loadDefaultPeldeFen use it without a check.
     */
    private CarSelectionProvider effectModule = new SoundEffectManager();

    @Override
    public void detachView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[807] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6457).isSupported) {
            return;
        }
        super.detachView();
    }

    public void setEffectEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[806] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 6451).isSupported) {
            return;
        }
        // Passes the flag straight to the module. No view callback is sent from here.
        effectModule.setEnabled(enabled);
    }

    public void loadEffects() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[804] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6439).isSupported) {
            return;
        }
        if (this.effectModule != null) {
            // The reset reaches the view on the calling thread, before any background work starts.
            if (getView() != null) {
                getView().onEffectReset();
            }
            // Reading the selection and the brands happens on a NET-type job, off the caller's
            // thread. The results reach the view only through the MessageDispatcher task built
            // inside.
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[802] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 6421).isSupported) {
                        return;
                    }
                    AudioEffectPresenter.this.applyEffectSwitch();
                    // Declared final so the inner task can use the list read on this pool thread.
                    final List brands = AudioEffectPresenter.this.effectModule.getBrands();
                    MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            byte[] switches12 = SwordSwitches.switches1;
                            if (switches12 != null && (switches12[802] >> 6 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 6423).isSupported) {
                                return;
                            }
                            // The view may have detached while the job ran, so it is checked again
                            // inside the task.
                            if (AudioEffectPresenter.this.getView() != null) {
                                AudioEffectPresenter.this.getView().onEffectError();
                                ((AudioEffectCallback) AudioEffectPresenter.this.getView()).onEffectListLoaded(brands);
                            }
                        }
                    });
                }
            });
        }
    }

    public void applyEffectSwitch() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[805] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6444).isSupported) {
            return;
        }
        if (this.effectModule != null) {
            final PeldeFen selected = this.effectModule.getSelectedCar();
            boolean galaxyEffectOn = ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
            boolean peldeFenOn = ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false);
            // The effect is applied to the module only when a car is selected, the galaxy switch
            // is off and the car switch is on. For example, a selection with galaxy false and car
            // true reaches selectCar. Every other combination only updates the view.
            if (selected == null || galaxyEffectOn || !peldeFenOn) {
                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                    @Override
                    public void execute() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[809] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 6478).isSupported) {
                            return;
                        }
                        if (AudioEffectPresenter.this.getView() != null) {
                            // A null selection reports onEffectCleared. A non-null selection
                            // blocked by the switches reports onEffectSaved. In both cases
                            // onEffectSelected then receives the selection with false.
                            if (selected == null) {
                                AudioEffectPresenter.this.getView().onEffectCleared();
                            } else {
                                AudioEffectPresenter.this.getView().onEffectSaved();
                            }
                            AudioEffectPresenter.this.getView().onEffectSelected(selected, false);
                        }
                    }
                });
                // Returning here keeps selectCar from running for a missing or blocked selection.
                return;
            }
            this.effectModule.selectCar(selected, true);
        }
    }

    public PeldeFen loadDefaultPeldeFen() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[806] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6455);
            // A supported proxy result supplies the return value in place of the lookup below.
            if (result.isSupported) {
                return (PeldeFen) result.result;
            }
        }
        // The effect name is read from appconfig. When no effect matches, null is returned and the
        // module's selection is left as it was.
        PeldeFen lastSelected = PeldeFenUtils.findEffectByName(ConfigManager2.getString("appconfig", "key_car_sound_effect_module_default", ""));
        if (lastSelected != null) {
            this.effectModule.selectCar(lastSelected, true);
        }
        return lastSelected;
    }
}
