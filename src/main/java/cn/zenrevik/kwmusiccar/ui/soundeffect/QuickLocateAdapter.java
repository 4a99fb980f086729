/*
 * Turns a list of CarBrand entries into a RecyclerView of one-label rows, with one position marked
 * as selected. onCreateViewHolder inflates the row layout, and onBindViewHolder fills the label
 * and sets its selected state. setSelectedPosition and setItems replace the shared state and
 * rebind every row through notifyDataSetChanged. Each overridden or guarded method first tests a
 * bit in SwordSwitches.switches1; when the bit is set and SwordProxy marks the call as supported,
 * the method skips its own body or returns the proxy's result.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.audioeffect.CarBrand;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class QuickLocateAdapter extends BaseRecyclerAdapter {

    private Context context;
    private List<CarBrand> items;
    /**
     * Starts at 0, so the first row is drawn selected until setSelectedPosition is called. The
     * value is never checked against the list size.
     */
    private int selectedPosition = 0;

    public QuickLocateAdapter(Context context, List<CarBrand> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // Both conditions must hold to skip binding. A clear bit or an unsupported proxy result
        // falls through to the normal binding below.
        if (switches1 != null && (switches1[602] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4824).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        final QuickLocateViewHolder viewHolder = (QuickLocateViewHolder) holder;
        // Row 0 always shows the fixed label, so the brand name at index 0 is never displayed, yet
        // that entry still counts in getItemCount.
        if (position == 0) {
            viewHolder.indexText.setText("热");
        } else {
            // Concatenating with an empty string turns a null brand name into the text "null"
            // rather than throwing.
            viewHolder.indexText.setText("" + items.get(position).getBrandName());
        }
        // Both branches are needed because rows are recycled; without resetting to false, a reused
        // view would keep an old selection.
        if (selectedPosition == position) {
            viewHolder.indexText.setSelected(true);
        } else {
            viewHolder.indexText.setSelected(false);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[600] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(selectedPosition, this, 4808).isSupported) {
            return;
        }
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old selected row loses its state in the same pass that marks
        // the new one.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[601] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4812);
            if (result.isSupported) {
                return result.result;
            }
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[602] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4817);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[602] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4822);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflating with a null parent means no layout params from the RecyclerView are applied
        // when the view is created.
        return new QuickLocateViewHolder(View.inflate(context, R.layout.item_qucik_locate_view, null));
    }

    public void setItems(List<CarBrand> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[600] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 4805).isSupported) {
            return;
        }
        // Stores the caller's list reference as is, then redraws all rows against it.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class QuickLocateViewHolder extends BaseViewHolder {

        private TextView indexText;

        public QuickLocateViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.locatIndex);
        }
    }
}
