/*
 * Recycler adapter that shows car series as rows with a name and a logo. setEffects stores the
 * list, looks up the series saved as the default brand in app config and reports its index through
 * onBrandSelected, which is empty here and left for subclasses. The stored list is read by
 * getItem, getItemCount and onBindViewHolder, so setEffects has to run before the adapter is asked
 * for rows.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.PeldeFenUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.audioeffect.CarSeries;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SoundEffectBrandAdapter extends BaseRecyclerAdapter {

    /**
     * Set by setEffects; every read below indexes into or sizes it directly.
     */
    private List<CarSeries> effects;

    private Context context;

    public SoundEffectBrandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Binds the name from getSeriesName and the logo from getSeriesCode; the holder is cast to
     * BrandViewHolder, the type onCreateViewHolder builds.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4799).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
        CarSeries carSeries = effects.get(position);
        brandViewHolder.brandName.setText(carSeries.getSeriesName());
        PeldeFenUtils.loadBrandLogo(brandViewHolder.logo, null, context, carSeries.getSeriesCode());
    }

    /**
     * Inflates the row with no parent view group, so the root's layout params from the XML are not
     * resolved against the RecyclerView.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4795);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        return new BrandViewHolder(View.inflate(context, R.layout.item_car_sound_effect_brand, null), 0);
    }

    /**
     * Stores the list, then compares each series name with the saved default brand and calls
     * onBrandSelected for the first match only: a saved name equal to the series at index 2 gives
     * onBrandSelected(2) and stops the loop. With no match nothing is called.
     */
    public void setEffects(List<CarSeries> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[596] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 4774).isSupported) {
            return;
        }
        effects = list;
        String selectedBrand = ConfigManager2.getString("appconfig", "key_car_sound_effect_brand_default", "");
        for (int i = 0; i < list.size(); i++) {
            if (selectedBrand.equals(list.get(i).getSeriesName())) {
                onBrandSelected(i);
                return;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[599] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 4794);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return effects.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[598] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4792);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return effects.size();
    }

    /**
     * Holder for one series row; its text color is read from the current skin once, when the
     * holder is created.
     */
    public static class BrandViewHolder extends BaseViewHolder {

        private TextView brandName;

        private ImageView logo;

        public BrandViewHolder(View itemView, int viewType) {
            super(itemView);
            brandName = itemView.findViewById(R.id.brand_name);
            brandName.setTextColor(SkinManager.getInstance().getColor(R.color.text_color));
            logo = itemView.findViewById(R.id.kw_logo);
        }
    }

    /**
     * Empty hook that setEffects calls with the default brand's index; subclasses override it to
     * react.
     */
    public void onBrandSelected(int brandPos) {
    }
}
