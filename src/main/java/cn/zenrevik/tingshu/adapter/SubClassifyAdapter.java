/*
 * Lists SubClassifyBean class names as RecyclerView rows, with one row highlighted. The list is
 * fixed at construction. setSelectedPosition stores the highlighted index and rebinds every row,
 * and onBindViewHolder compares each position with it to choose the background and title colour.
 * Every overridden and public method first checks a bit in SwordSwitches.switches1, and returns
 * the SwordProxy result instead when that bit is set and the proxy reports the call as supported.
 */
package cn.zenrevik.tingshu.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.SubClassifyBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class SubClassifyAdapter extends BaseRecyclerAdapter {

    /**
     * Set by the constructor and kept by reference; getItem and getItemCount read it directly, so
     * it must be non-null.
     */
    private List<SubClassifyBean> items;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public SubClassifyAdapter(Fragment fragment, List<SubClassifyBean> items) {
        super(fragment);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[829] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6640).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);

        SubClassifyViewHolder radioHolder = (SubClassifyViewHolder) holder;
        SubClassifyBean bookInfo = getItem(position);
        // Base title colour follows the skin mode; the selected branch below can override it.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), radioHolder.titleView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.titleView);
        }

        radioHolder.titleView.setText(bookInfo.className);

        // The selected row gets the circle drawable and a title in shallow_text_c1 in both skin
        // modes. In shallow mode that matches the unselected rows, so there only the background
        // marks the selection.
        if (position == selectedPosition) {
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.item_tingshu_index_circle);
            radioHolder.itemView.setBackground(drawable);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.titleView);
        } else {
            // Unselected rows end with a transparent background colour in place of the drawable,
            // which clears a highlight left on a recycled holder.
            Drawable drawable = SkinManager.getInstance().getDrawable(R.drawable.item_tingshu_index_circle);
            radioHolder.itemView.setBackground(drawable);
            radioHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }


    }

    @Override
    public SubClassifyBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[827] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6624);
            if (result.isSupported) {
                return (SubClassifyBean) result.result;
            }
        }
        // Throws for a position outside 0 to size-1 unless the proxy handled the call.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[829] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6634);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(KwApp.getInstance());
        // Shares tingshu_item_index_title with ChildTagListAdapter, but this holder changes the
        // title size after inflation.
        return new SubClassifyViewHolder(inflater.inflate(R.layout.tingshu_item_index_title, parent, false));
    }


    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[828] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6630);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        return items.size();
    }

    public static class SubClassifyViewHolder extends BaseViewHolder {

        final TextView titleView;

        public SubClassifyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            // Replaces the layout's text size with tv_name_size in raw pixels; COMPLEX_UNIT_PX
            // keeps the pixel value from being scaled again as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimensionPixelSize(R.dimen.tv_name_size));
        }
    }

    /**
     * Any int is stored unchecked; an out-of-range value highlights no row.
     */
    public void setSelectedPosition(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[827] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 6621).isSupported) {
            return;
        }
        this.selectedPosition = position;
        // A full rebind updates both the old and the new selected rows.
        notifyDataSetChanged();
    }
}
