/*
 * Renders a list of TSChildTagListInfo names as RecyclerView rows, with one row at a time
 * highlighted. The list is fixed at construction. setSelectedPosition stores the highlighted index
 * and forces a full rebind, and onBindViewHolder compares each row's position against it to choose
 * the background and text colour. Every overridden and public method first checks a bit in
 * SwordSwitches.switches1, and returns the SwordProxy result instead when that bit is set and the
 * proxy reports the call as supported.
 */
package cn.zenrevik.tingshu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ChildTagListAdapter extends BaseRecyclerAdapter {

    /**
     * Set by the constructor and kept by reference; getItem and getItemCount read it directly, so
     * it must be non-null.
     */
    private List<TSChildTagListInfo> items;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ChildTagListAdapter(Fragment fragment, List<TSChildTagListInfo> items) {
        super(fragment);
        this.items = items;
        Context context = fragment.getContext();
        Resources resources = context.getResources();
        int radius = resources.getDimensionPixelOffset(R.dimen.songlist_cover_radius);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy check comes before super.onBindViewHolder, so a handled call skips all the
        // binding below.
        if (switches1 != null && ((switches1[831] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6652).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);

        ChildTagViewHolder radioHolder = (ChildTagViewHolder) holder;
        TSChildTagListInfo bookInfo = getItem(position);
        // Base title colour is deep_text_c1 in deep mode and shallow_text_c1 otherwise; the
        // selected branch below overrides it.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), radioHolder.titleView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.titleView);
        }

        radioHolder.titleView.setText(bookInfo.getName());

        // The selected row inverts the palette: it gets the circle drawable as background and the
        // text colour of the opposite mode. For example, in deep mode the selected title uses
        // shallow_text_c1 while the other rows keep deep_text_c1.
        if (position == selectedPosition) {
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.item_tingshu_index_circle);
            radioHolder.itemView.setBackground(drawable);
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.titleView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), radioHolder.titleView);
            }
        } else {
            // Unselected rows end with a transparent background colour in place of the drawable.
            // This also clears a highlight left on a recycled holder.
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.item_tingshu_index_circle);
            radioHolder.itemView.setBackground(drawable);
            radioHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public TSChildTagListInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[830] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6644);
            if (result.isSupported) {
                return (TSChildTagListInfo) result.result;
            }
        }
        // Throws for a position outside 0 to size-1 unless the proxy handled the call.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[831] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6650);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(KwApp.getInstance());
        // Uses the tingshu_item_index_title layout, the same one as SubClassifyAdapter, with
        // tv_title as the only cached view.
        return new ChildTagViewHolder(inflater.inflate(R.layout.tingshu_item_index_title, parent, false));
    }


    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[830] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6647);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return items.size();
    }

    public static class ChildTagViewHolder extends BaseViewHolder {

        private TextView titleView;

        public ChildTagViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The value is stored without a range check; a position outside 0 to getItemCount()-1 matches
     * no row, so no row is highlighted.
     */
    public void setSelectedPosition(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[829] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 6639).isSupported) {
            return;
        }
        this.selectedPosition = position;
        // A full rebind is needed because both the previously selected row and the newly selected
        // row must change their background and colour.
        notifyDataSetChanged();
    }
}
