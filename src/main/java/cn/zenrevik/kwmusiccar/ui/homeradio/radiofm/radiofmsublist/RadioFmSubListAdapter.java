/*
 * Binds FM items into small cells showing a circle-cropped cover, the name, and a background and
 * text color chosen by the deep skin flag. The items live in one list: addItems appends to it and
 * refreshes the grid, getItem and getItemCount read it, and getItems returns the same list for
 * playback. setDeepMode redraws every cell, but only when the flag actually changes.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.CircleCrop;
import glide.GlideUtils;

import java.util.LinkedList;
import java.util.List;

class RadioFmSubListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "a";
    private boolean deepMode;
    /**
     * getItems returns this list itself, so the player and the grid share it.
     */
    private LinkedList<FMContent> items = new LinkedList<>();
    /**
     * Built once in the constructor and passed to each holder, so all cells share the same
     * placeholder and crop.
     */
    private KwRequestOptions requestOptions;

    public class ItemViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView nameView;
        private KwRequestOptions requestOptions;

        public ItemViewHolder(View itemView, KwRequestOptions requestOptions) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            this.requestOptions = requestOptions;
        }

        public void bind(FMContent item, boolean deepMode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[433] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{item, Boolean.valueOf(deepMode)}, this, 3465).isSupported) {
                return;
            }
            ImageView cover = this.cover;
            nameView.setText(item.getName());
            String pic = item.getPic();
            // Requests go through the fragment's Glide request manager; a missing or failed
            // picture falls back to the loading cover set in the constructor.
            GlideUtils.getRequestManager(fragment).load(pic).apply(requestOptions).into(cover);
            ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(deepMode ? R.drawable.home_background_tab_deep : R.drawable.home_background_tab), itemView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(deepMode ? R.color.deep_text_c1 : R.color.shallow_text_c1), nameView);
        }
    }

    public RadioFmSubListAdapter(Fragment fragment) {
        super(fragment);
        // requireContext throws if the fragment is not attached, so the adapter must be created
        // while it is.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new CircleCrop(fragment.requireContext()));
    }

    @Override
    public FMContent getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[433] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3467);
            if (result.isSupported) {
                return (FMContent) result.result;
            }
        }
        // get on a LinkedList walks the nodes, so each lookup costs time in proportion to the
        // position.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[433] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg((Object) null, this, 3472);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    public LinkedList<FMContent> getItems() {
        return items;
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[434] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 3474);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflated with the parent for layout parameters but not attached; RecyclerView attaches
        // the view itself.
        return new ItemViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_fm_small, parent, false), requestOptions);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[434] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 3478).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        ((ItemViewHolder) holder).bind(getItem(position), deepMode);
    }

    public void setDeepMode(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(deepMode), this, 3493).isSupported) {
            return;
        }
        // A repeated value does nothing; for example, the first skin paint with false on a new
        // adapter, whose flag already starts false, causes no redraw.
        if (this.deepMode != deepMode) {
            this.deepMode = deepMode;
            notifyDataSetChanged();
        }
    }

    public void addItems(List<FMContent> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[435] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 3482).isSupported) {
            return;
        }
        this.items.addAll(items);
        // The logged count is the size of the new batch, not the total held.
        KwLogManager.infoPlain(TAG, "setBaseQukuItems " + items.size());
        notifyDataSetChanged();
    }
}
