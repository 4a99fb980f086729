/*
 * Adapter that shows a fixed array of strings, one per row, and marks the row at selectedIndex
 * with a circle background and the shallow text colour. The tingshuStyle flag, fixed at
 * construction, picks both the row layout and the circle drawable. setSelectedIndex moves the mark
 * and rebinds every row, and the binding and view-creation methods first let the proxy handle the
 * call when the switch bit is set.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TitleIndexAdapter extends BaseRecyclerAdapter {

    private String[] titles;
    /**
     * Starts at 0, so the first row is marked until setSelectedIndex is called.
     */
    private int selectedIndex;
    /**
     * True selects the tingshu layout and circle drawable; the one-argument constructor passes
     * false.
     */
    private boolean tingshuStyle;

    public TitleIndexAdapter(String[] titles) {
        this(titles, false);
    }

    public TitleIndexAdapter(String[] titles, boolean tingshuStyle) {
        this.titles = titles;
        this.tingshuStyle = tingshuStyle;
    }

    public static class TitleViewHolder extends BaseViewHolder {
        private TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[183] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1466).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        String text = getItem(position);
        // The theme colour is set first and then overridden for the selected row.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                    viewHolder.titleView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    viewHolder.titleView);
        }
        viewHolder.titleView.setText(text);
        if (position == selectedIndex) {
            Drawable drawable;
            if (tingshuStyle) {
                drawable = SkinManager.getInstance().getDrawable(R.drawable.item_tingshu_index_circle);
            } else {
                drawable = SkinManager.getInstance().getDrawable(R.drawable.item_index_circle);
            }
            viewHolder.itemView.setBackground(drawable);
            // The selected row always uses the shallow colour, whatever the deep mode.
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    viewHolder.titleView);
        } else {
            // Unselected rows reset to transparent so a recycled holder does not keep the circle.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public String getItem(int position) {
        // Direct array read; a position outside titles throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1463);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflated against parent without attaching, so the row takes the parent's layout params.
        return new TitleViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(tingshuStyle ? R.layout.tingshu_item_index_title : R.layout.item_index_title, parent, false));
    }

    @Override
    public int getItemCount() {
        // Row count follows the length of the array given at construction.
        return titles.length;
    }

    public void setSelectedIndex(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(index, this, 1462).isSupported) {
            return;
        }
        // A full rebind is used because both the old and the new selected rows must be redrawn.
        this.selectedIndex = index;
        notifyDataSetChanged();
    }
}
