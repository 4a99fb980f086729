/*
 * Feeds a RecyclerView with SuperSoundInfo entries, one cell each, and marks at most one cell as
 * selected by position, where -1 selects none. The owning fragment calls setItems with the built
 * list and setSelectedIndex whenever the choice changes; both store the value and call
 * notifyDataSetChanged, so every visible cell rebinds and the highlight moves. Each method first
 * tests one bit of SwordSwitches.switches1, and when that bit is set and the SwordProxy call
 * reports isSupported, the proxy's result replaces the method body.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import playerdata.SuperSoundInfo;

public class GalaxyEffectAdapter extends BaseRecyclerAdapter {
    /**
     * Holds the list passed to setItems by reference, not a copy; null and empty both mean no
     * cells.
     */
    private List<SuperSoundInfo> items;
    /**
     * The initial -1 matches no position, so nothing is highlighted until setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;

    public static class GalaxyViewHolder extends BaseViewHolder {
        public ImageView iconView;
        private final TextView iconLabel;
        private final TextView textLabel;

        public GalaxyViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.img);
            // The two labels are looked up by androidx.media ids, so the cell layout must use
            // those ids for its TextViews.
            this.iconLabel = (TextView) view.findViewById(androidx.media.R.id.icon);
            this.textLabel = (TextView) view.findViewById(androidx.media.R.id.text);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[603] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 4826);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        return new GalaxyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galaxy_sound_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[603] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 4829).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // getItem returns null for a null or empty list, so binding needs a non-empty list; item
        // and item.item are both dereferenced below.
        SuperSoundInfo item = getItem(position);
        GalaxyViewHolder viewHolder = (GalaxyViewHolder) holder;
        // Only the cell whose position equals selectedIndex gets the selected state; e.g.
        // selectedIndex 2 leaves cells 0, 1 and 3 unselected.
        viewHolder.iconView.setSelected(this.selectedIndex == position);
        viewHolder.iconLabel.setText(item.title);
        viewHolder.textLabel.setText(item.item.name);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[604] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4833);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Null and empty lists both give 0, so nothing shows before setItems.
        return (this.items == null || this.items.isEmpty()) ? 0 : this.items.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[602] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(selectedIndex), this, 4819).isSupported) {
            return;
        }
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setItems(List<SuperSoundInfo> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[601] >> 2) & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 4811).isSupported) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SuperSoundInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[604] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 4836);
            if (proxyResult.isSupported) {
                return (SuperSoundInfo) proxyResult.result;
            }
        }
        // On a non-empty list, a position out of range throws from List.get.
        return (this.items == null || this.items.isEmpty()) ? null : this.items.get(position);
    }
}
