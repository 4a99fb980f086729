/*
 * Lists cleanable cache entries, each row showing a name, a human-readable size and a check mark,
 * and tracks whether each entry is checked. setItems copies the given entries into the adapter's
 * own list. setAllChecked and updateSelectAllState change the CleanItem objects' checked flags in
 * place and then notify RecyclerView so the affected rows are rebound. updateSelectAllState treats
 * the entry at index 0 specially: its flag follows the argument and the state of the other
 * entries. Most methods first test a bit of SwordSwitches.switches1 and let SwordProxy supply the
 * result instead when it reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import cleanup.CleanItem;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CacheCleanAdapter extends BaseRecyclerAdapter {

    /**
     * Owned by the adapter: setItems clears and refills this list rather than replacing it, so the
     * reference handed out by getItems always remains this same list.
     */
    private List<CleanItem> cacheItems = new ArrayList<>();

    /**
     * Used both for inflating rows and for formatting sizes, and kept for the adapter's whole
     * lifetime.
     */
    private Context context;

    public CacheCleanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[184] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1476);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return cacheItems.size();
    }

    @Override
    public CleanItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[184] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1474);
            if (result.isSupported) {
                return (CleanItem) result.result;
            }
        }
        // position must be within 0 and cacheItems.size() - 1.
        return cacheItems.get(position);
    }

    public CleanItem getFirstItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[184] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1478);
            if (result.isSupported) {
                return (CleanItem) result.result;
            }
        }
        // Returns null for an empty list instead of throwing; updateSelectAllState relies on this
        // to do nothing in that case.
        if (cacheItems.size() == 0) {
            return null;
        }
        return cacheItems.get(0);
    }

    @Override
    public CacheCleanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1449);
            if (result.isSupported) {
                return (CacheCleanViewHolder) result.result;
            }
        }
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to parent.
        return new CacheCleanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clear_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1452).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        CacheCleanViewHolder cacheCleanViewHolder = (CacheCleanViewHolder) holder;
        CleanItem item = getItem(position);
        // The tag is rewritten on every bind because recycled row views move between positions. It
        // holds the position boxed as an Integer.
        cacheCleanViewHolder.itemView.setTag(position);
        cacheCleanViewHolder.nameView.setText(item.getName());
        // formatFileSize turns the byte count into a short localized string with a unit. The " - "
        // prefix separates it from the name in nameView.
        String sizeString = Formatter.formatFileSize(context, item.getSize());
        cacheCleanViewHolder.sizeView.setText(" - " + sizeString);
        // The selected state drives the check icon, whose selector drawable is chosen in
        // applyTheme.
        cacheCleanViewHolder.checkView.setSelected(item.isChecked());

        // Runs after the data is set, so a recycled row gets the current skin's background, text
        // colors and check drawable on each bind.
        cacheCleanViewHolder.applyTheme();
    }

    public void setAllChecked(boolean isChecked) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[184] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isChecked, this, 1479).isSupported) {
            return;
        }
        // Flips every entry in place, then triggers a full rebind so each visible check mark
        // updates.
        for (CleanItem cacheItem : cacheItems) {
            cacheItem.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    public void updateSelectAllState(boolean isChecked) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[185] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(isChecked, this, 1481).isSupported) {
            return;
        }
        CleanItem firstItem = getFirstItem();
        if (firstItem == null) {
            return;
        }
        // Unchecking clears only the first entry, and notifies only if that flag actually changed;
        // every other entry keeps its state.
        if (!isChecked) {
            if (firstItem.isChecked()) {
                firstItem.setChecked(false);
                notifyItemChanged(0);
            }
            return;
        }
        // Checking sets the first entry only if no entry is both unselectable and unchecked.
        // Example: [first selectable and unchecked, A selectable and unchecked, B unselectable and
        // checked] passes the loop, so first becomes checked. If B were unselectable and
        // unchecked, the method would return with nothing changed.
        for (CleanItem cacheItem1 : cacheItems) {
            if (!cacheItem1.isSelectable() && !cacheItem1.isChecked()) {
                return;
            }
        }
        // notifyItemChanged(0) is sent only when the flag flips, which avoids a redundant rebind
        // of row 0.
        if (!firstItem.isChecked()) {
            firstItem.setChecked(true);
            notifyItemChanged(0);
        }
    }

    public void setItems(List<CleanItem> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 1442).isSupported) {
            return;
        }
        this.cacheItems.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            this.cacheItems.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<CleanItem> getItems(){
        // Returns the live backing list; changes made through it reach the screen only after a
        // later notify call.
        return cacheItems;
    }

    /**
     * Views are looked up once when the holder is created. Although checkView is private, the
     * adapter's bind can reach it because both are in the same outer class.
     */
    public static class CacheCleanViewHolder extends BaseViewHolder {
        protected TextView nameView;
        protected TextView sizeView;
        private ImageView checkView;

        public CacheCleanViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            checkView = (ImageView) view.findViewById(R.id.check);
        }

        public void applyTheme() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[177] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1420).isSupported) {
                return;
            }
            // The skin mode is read on each call, so calling applyTheme again after a skin switch
            // restyles the row.
            boolean isDarkModeNew = SkinManager.getInstance().isDeepMode();
            if (isDarkModeNew) {
                ViewUtils.setSkinBackgrounds(R.drawable.background_clear_cache_deep, itemView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), sizeView);
                ViewUtils.setImageResources(R.drawable.select_batch_operation_deep_selector, checkView);
            } else {
                ViewUtils.setSkinBackgrounds(R.drawable.background_clear_cache, itemView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), sizeView);
                ViewUtils.setImageResources(R.drawable.select_batch_operation_selector, checkView);
            }
        }
    }
}
