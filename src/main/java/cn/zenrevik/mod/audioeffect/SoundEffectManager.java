/*
 * Lists the car-model sound effects grouped by brand and switches between two effects that exclude
 * each other: a car-model effect set on the audio-effect module and a "galaxy" effect set on the
 * super-sound manager. Each choice is saved under "appconfig" keys in ConfigManager2. Choosing one
 * effect turns the other off when that one's switcher key is true. Listeners on Slots.slotF are
 * told of a change only when the caller's focus or enabled flag is true. Every method first tests
 * a bit in SwordSwitches.switches1, and if SwordProxy then reports support, its result replaces
 * the local logic.
 */
package cn.zenrevik.mod.audioeffect;

import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.slots.Slots;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.PeldeFenUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import observers.EffectEvent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundEffectManager implements CarSelectionProvider {

    /**
     * Builds a synthetic "hot" brand from the hot-list JSON and returns null only when the
     * audio-effect module has no car effects. A null or empty string yields the brand with an
     * empty series list. On a JSONException, the series parsed before the failure are kept.
     */
    private CarBrand parseHotEffect(String json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[689] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, this, 5518);
            if (result.isSupported) {
                return (CarBrand) result.result;
            }
        }
        List<PeldeFen> carEffects = ModuleProvider.getAudioEffect().getCarEffects();
        if (carEffects == null || carEffects.isEmpty()) {
            return null;
        }

        CarBrand hotBrand = new CarBrand();
        hotBrand.setBrandName("热门");
        List<CarSeries> seriesList = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    CarSeries series = new CarSeries();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    // Each array element's "name" serves as both the series name and its code, and
                    // "index" becomes the label; for example, {"name":"A","index":"1"} gives name
                    // A, code A and label 1.
                    series.setSeriesName(jsonObject.optString("name"));
                    series.setSeriesCode(jsonObject.optString("name"));
                    series.setSeriesLabel(jsonObject.optString("index"));
                    seriesList.add(series);
                    // Attaches the matching car effects to the series after it is already in the
                    // list, so the brand holds the same series objects.
                    PeldeFenUtils.assignCarEffects(carEffects, series);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hotBrand.setSeriesList(seriesList);
        return hotBrand;
    }

    @Override
    public PeldeFen getSelectedCar() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[688] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5510);
            if (result.isSupported) {
                return (PeldeFen) result.result;
            }
        }
        // Looks up the effect by the name that selectCar saved, so the selection survives
        // restarts.
        return PeldeFenUtils.findEffectByName(ConfigManager2.getString("appconfig", "key_car_sound_effect_module_default", ""));
    }

    @Override
    public List<CarBrand> getBrands() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[688] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5506);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<CarBrand> result = PeldeFenUtils.loadCarBrands(KwApp.getInstance());
        // The hot brand comes from parseHotEffect, which returns null when there are no car
        // effects; in that case the loaded brands are returned unchanged.
        CarBrand carBrand = parseHotEffect(PeldeFenUtils.readHotBrandJson(KwApp.getInstance()));
        if (carBrand != null) {
            // Inserted at index 0 so the hot brand is listed before all loaded brands.
            result.add(0, carBrand);
        }
        return result;
    }

    // Always turns the car effect off; the flag only decides whether listeners are notified.
    @Override
    public void setEnabled(boolean enabled) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[692] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 5540).isSupported) {
            return;
        }
        // Clears the module first, then sets the switcher to false, which selectGalaxyEffect reads
        // to decide whether the car effect still needs turning off.
        ModuleProvider.getAudioEffect().clearPeldeFen();
        ConfigManager2.putBoolean("appconfig", "key_car_effect_switcher", false, false);
        if (enabled) {
            MessageDispatcher.getInstance().addDefaultListener(Slots.slotF, new MessageDispatcher.TypedListener<EffectEvent>() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[683] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5467).isSupported) {
                        return;
                    }
                    observer.onPeldeFenChanged(null, false);
                }
            });
        }
    }

    @Override
    public void selectCar(final PeldeFen peldeFen, boolean focus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[691] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{peldeFen, focus}, this, 5531).isSupported) {
            return;
        }
        ModuleProvider.getAudioEffect().setPeldeFen(peldeFen);
        ConfigManager2.putString("appconfig", "key_car_sound_effect_module_default", peldeFen.getName(), false);
        ConfigManager2.putBoolean("appconfig", "key_car_effect_switcher", true, false);
        // Turns off the galaxy effect only if its switcher was on; passing false clears its state
        // without notifying listeners, so only this selection is announced.
        if (ConfigManager2.getBoolean("appconfig", "key_galaxy_effect_switcher", false)) {
            setGalaxyEffectEnabled(false);
        }
        if (focus) {
            MessageDispatcher.getInstance().addDefaultListener(Slots.slotF, new MessageDispatcher.TypedListener<EffectEvent>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[683] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5466).isSupported) {
                        return;
                    }
                    observer.onPeldeFenChanged(peldeFen, true);
                }
            });
        }
    }

    /**
     * Works like setEnabled but for the galaxy effect: it always disables the super-sound engine
     * and resets the saved id to -1 and the name to empty, and the flag only decides whether
     * listeners hear of it.
     */
    public void setGalaxyEffectEnabled(boolean enalbed) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[731] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(enalbed, this, 5851).isSupported) {
            return;
        }
        ModuleProvider.getSuperSoundManager().disable();
        ConfigManager2.putBoolean("appconfig", "key_galaxy_effect_switcher", false, false);
        ConfigManager2.putInt("appconfig", "key_galaxy_effect_id", -1, false);
        ConfigManager2.putString("appconfig", "key_galaxy_effect_name", "", false);
        if (enalbed) {
            MessageDispatcher.getInstance().addDefaultListener(Slots.slotF, new MessageDispatcher.TypedListener<EffectEvent>() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[683] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5469).isSupported) {
                        return;
                    }
                    observer.onSuperSoundChanged(null, false);
                }
            });
        }
    }

    public List<KwSuperSoundItem> getSuperSoundItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[693] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5545);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return ModuleProvider.getSuperSoundManager().getItems();
    }

    /**
     * A linear search over getSuperSoundItems, so the proxy hook there applies too. It returns
     * null when the list is null or no item matches, and the first match when ids repeat.
     */
    public KwSuperSoundItem getSuperSoundItem(int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[693] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(id, this, 5550);
            if (result.isSupported) {
                return (KwSuperSoundItem) result.result;
            }
        }
        List<KwSuperSoundItem> items = getSuperSoundItems();
        if (items == null) {
            return null;
        }
        for (KwSuperSoundItem item : items) {
            if (id == item.id) {
                return item;
            }
        }
        return null;
    }

    public void selectGalaxyEffect(final KwSuperSoundItem item, boolean focus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[694] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{item, focus}, this, 5555).isSupported) {
            return;
        }
        // A null item changes nothing and notifies no one.
        if (item != null) {
            // Applies the effect by its type id and item id. The id and name saved next are the
            // values that setGalaxyEffectEnabled resets.
            ModuleProvider.getSuperSoundManager().setBandGain(item.typeId, item.id);
            ConfigManager2.putBoolean("appconfig", "key_galaxy_effect_switcher", true, false);
            ConfigManager2.putInt("appconfig", "key_galaxy_effect_id", item.id, false);
            ConfigManager2.putString("appconfig", "key_galaxy_effect_name", item.name, false);
            // Mirrors selectCar: the car effect is cleared silently, with false, only when its
            // switcher is on.
            if (ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false)) {
                setEnabled(false);
            }
            if (focus) {
                MessageDispatcher.getInstance().addDefaultListener(Slots.slotF, new MessageDispatcher.TypedListener<EffectEvent>() {
                    @Override
                    public void call() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[683] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 5468).isSupported) {
                            return;
                        }
                        observer.onSuperSoundChanged(item, true);
                    }
                });
            }
        }
    }
}
