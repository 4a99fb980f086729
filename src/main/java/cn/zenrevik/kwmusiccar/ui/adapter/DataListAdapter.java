/*
 * Generic adapter base that holds a Context for subclasses and a list of T backing getItem and
 * getItemCount; subclasses fill it through setItems and read rows back through getItem while
 * binding.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataListAdapter<T> extends BaseRecyclerAdapter {

    protected Context context;
    private List<T> items = new ArrayList<>();

    public DataListAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * Replaces the list reference without notifying observers, so a refresh has to be triggered
     * separately.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int position) {
        // When this switch bit is set and the proxy reports the call supported, the proxy's result
        // is returned instead of the list entry; the same guard shape recurs in the other methods.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1457);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1455);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
