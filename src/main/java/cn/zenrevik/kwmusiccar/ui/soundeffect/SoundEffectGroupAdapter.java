/*
 * Lists CarBrand groups, each row showing the brand name over a horizontal list of that brand's
 * CarSeries, and turns a choice within a series into a SoundEffectManager.selectCar call. Tapping
 * a series opens a string list dialog of the names PeldeFenUtils builds for it; picking entry
 * which selects the PeldeFen at that index in series.getCars(), provided the user is online. Most
 * methods first test a SwordSwitches bit and let a supported SwordProxy result replace their body.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.util.PeldeFenUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.dialog.SelectListDialog;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.CarSelectionProvider;
import cn.zenrevik.mod.audioeffect.CarSeries;
import cn.zenrevik.mod.audioeffect.SoundEffectManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌适配器
 */
public class SoundEffectGroupAdapter extends BaseRecyclerAdapter {

    private List<CarBrand> groups;
    /**
     * Stays null until the first online pick creates a SoundEffectManager, which is then reused
     * for every later pick in any row.
     */
    private CarSelectionProvider effectManager;
    /**
     * Serves as the context for inflating rows, building child adapters and layout managers, and
     * showing dialogs.
     */
    private Activity activity;
    
    public static class GroupViewHolder extends BaseViewHolder {

        private RecyclerView itemList;
        private TextView titleView;

        public GroupViewHolder(View view) {
            super(view);
            itemList = (RecyclerView) view.findViewById(R.id.brandListView);
            titleView = (TextView) view.findViewById(R.id.tv_index);
        }
    }

    public SoundEffectGroupAdapter(Fragment fragment,Activity activity) {
        super(fragment);
        this.activity = activity;
        // Starting empty lets getItemCount return 0 before setGroups is called.
        groups = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[601] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 4814);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        // Inflated without a parent, so the row is not attached here and the inflater does not
        // apply its root layout params.
        return new GroupViewHolder(View.inflate(activity, R.layout.item_car_brand_group, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[602] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 4820).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        GroupViewHolder groupholder = (GroupViewHolder) holder;
        CarBrand group = groups.get(position);
        //创建字节点适配器对象
        SoundEffectBrandAdapter childAdapter = new SoundEffectBrandAdapter(activity);
        // A new child adapter and layout manager are built on each bind, so a recycled row never
        // keeps the previous brand's series.
        final List<CarSeries> seriesList = group.getSeriesList();
        childAdapter.setEffects(seriesList);
        groupholder.titleView.setText(group.getBrandName());
        groupholder.itemList.setLayoutManager(new KwLinearLayoutManager(activity, KwLinearLayoutManager.HORIZONTAL,false));
        groupholder.itemList.setAdapter(childAdapter);

        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, final int index) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[599] >> 5) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(index)}, this, 4798).isSupported) {
                    return;
                }
                // When the block tip is shown, no dialog opens.
                if (MusicOperationUtil.showEffectBlockedTip(activity)) {
                    return;
                }
                final CarSeries series = seriesList.get(index);
                // The dialog's entries and getCars() are separate lists matched by index: entry
                // which maps to getCars().get(which).
                final List<String> names = PeldeFenUtils.getEffectNames(series);
                DialogUtils.showStringListDialog(activity, names, new SelectListDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && ((switches1[600] >> 0) & 1) > 0
                                && SwordProxy.proxyOneArg(Integer.valueOf(which), this, 4801).isSupported) {
                            return;
                        }
                        // Offline users get the dialog instead of a selection, whatever entry they
                        // picked.
                        if (!UserInfoManager.isOnline()) {
                            DialogUtils.showUsePeldeFenDialog(activity, "soundeffect_peldefen_ues");
                        } else if (series != null && series.getCars() != null && which < series.getCars().size()) {
                            // Each element of getCars() is cast to PeldeFen, so the list must hold
                            // PeldeFen objects.
                            PeldeFen effect = (PeldeFen) series.getCars().get(which);
                            if (effectManager == null) {
                                effectManager = new SoundEffectManager();
                            }
                            effectManager.selectCar(effect, true);
                        }
                    }
                });
            }
        });
    }

    public void setGroups(List<CarBrand> groups) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[600] >> 3) & 1) > 0
                && SwordProxy.proxyOneArg(groups, this, 4804).isSupported) {
            return;
        }
        // Replaces the list by reference, then rebinds every row.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[600] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 4807);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return groups.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[601] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4810);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return groups.size();
    }
}
