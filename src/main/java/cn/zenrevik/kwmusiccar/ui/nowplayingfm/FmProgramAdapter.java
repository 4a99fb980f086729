/*
 * Backs a RecyclerView list of FM program entries. setItems appends programs to an internal
 * LinkedList and refreshes the list, and getItemCount and getItem read from that list.
 * onCreateViewHolder inflates item_fm_program rows, and each ProgramViewHolder shows an entry's
 * summary and title. selectedIndex is state shared with every bind: only the row whose position
 * equals it gets bold text and a gray rectangle background. Most methods first test a bit of
 * SwordSwitches.switches1, and when SwordProxy reports the call as supported they return its
 * result instead of running their own body.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

class FmProgramAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "d";
    /**
     * Grows only through setItems, which appends with addAll. Nothing here clears it, so a second
     * call adds its entries after the existing ones.
     */
    private LinkedList<FmProgramInfo.FmProgramItem> items = new LinkedList<>();
    /**
     * Position of the highlighted row. It defaults to 0, so the first row is highlighted until
     * setSelectedIndex is called. Setting it does not notify the adapter, so rows already bound
     * keep their look until they are rebound.
     */
    private int selectedIndex;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[584] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4676).isSupported) {
            return;
        }
        // The base binding runs first. The cast below assumes the holder came from
        // onCreateViewHolder, which only creates ProgramViewHolder instances.
        super.onBindViewHolder(holder, position);
        ProgramViewHolder itemViewHolder = (ProgramViewHolder) holder;

        itemViewHolder.bind(getItem(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[583] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4670);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // only supplies the layout params.
        final View itemView = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_fm_program, parent, false);
        return new ProgramViewHolder(itemView);
    }

    @Override
    public FmProgramInfo.FmProgramItem getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[582] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4662);
            if (result.isSupported) {
                return (FmProgramInfo.FmProgramItem) result.result;
            }
        }
        // LinkedList.get walks the list, so the cost grows with position. An out-of-range position
        // throws IndexOutOfBoundsException.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[583] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4667);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }


    public void setItems(List<FmProgramInfo.FmProgramItem> items) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[584] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(items, this, 4678).isSupported) {
            return;
        }
        // A null list throws NullPointerException from addAll before anything is logged or
        // refreshed.
        this.items.addAll(items);
        KwLogManager.infoPlain(TAG, "setBaseQukuItems " + items.size());
        // Rebinds every row, which also reapplies the current selectedIndex highlight.
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public class ProgramViewHolder extends BaseViewHolder {
        private final TextView nameView;
        private final TextView timeView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public void bind(FmProgramInfo.FmProgramItem fmProgramItem, int position) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[582] >> 1) & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{fmProgramItem, position}, this, 4658).isSupported) {
                return;
            }
            // The summary is shown in the time field; FmProgramPresenter parses the same summary
            // as an "HH:mm" start time.
            timeView.setText(fmProgramItem.getSummary());
            nameView.setText(fmProgramItem.getTitle());
            final TextPaint timePaint = timeView.getPaint();
            final TextPaint namePaint = nameView.getPaint();
            // Both branches set the bold flag and the background explicitly because holders are
            // recycled. Without the else branch, a row reused from the selected position would
            // keep its bold text and gray background.
            if (selectedIndex == position) {
                timePaint.setFakeBoldText(true);
                namePaint.setFakeBoldText(true);
                itemView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.shape_gray_rectangle));
            } else {
                timePaint.setFakeBoldText(false);
                namePaint.setFakeBoldText(false);
                itemView.setBackground(null);
            }
        }
    }
}
