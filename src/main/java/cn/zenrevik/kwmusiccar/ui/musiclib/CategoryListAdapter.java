/*
 * Binds a capped list of category entries to RecyclerView rows, each showing a name, a cover image
 * loaded through Glide with rounded corners, and a play button. The row count is the smaller of
 * the item count and maxCount, and the row at playingPosition shows a pause icon instead of the
 * play icon. Callers supply data with setItems and mark the active row with setPlayingPosition,
 * and both rebind every row. Play taps reach the OnPlayClickListener with the tapped position.
 */
package cn.zenrevik.kwmusiccar.ui.musiclib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import glide.GlideUtils;
import glide.RoundedCorners;

public class CategoryListAdapter extends BaseRecyclerAdapter {
    private List<CategoryListInfo> items = new ArrayList<>();
    /**
     * -1 matches no row, so every row starts with the play icon.
     */
    private int playingPosition = -1;
    private KwRequestOptions imageOptions;
    /**
     * Defaults to 0, so getItemCount returns 0 and no rows show until setMaxCount is called with a
     * positive value.
     */
    private int maxCount;
    private OnPlayClickListener playClickListener;

    public CategoryListAdapter(Fragment fragment) {
        super(fragment);
        // Corner radius in pixels, read from a dimension resource. requireContext throws if the
        // fragment is not attached, so the adapter must be built after attach.
        int cornerRadius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // Built once and reused for every bind. The loading drawable shows when the cover is null
        // or fails to load, and the request also gets a transformation that rounds corners to the
        // radius above.
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setDownsample(new i_2(), new RoundedCorners(fragment.requireContext(), cornerRadius));
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // hot-patch hook: a patch may replace this method
        byte[] switches = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports the call as supported, normal binding
        // is skipped entirely. The same guard, with its own bit and id, opens every method below.
        if (switches != null && (switches[563] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4506).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        CategoryListInfo item = getItem(position);
        viewHolder.nameView.setText(item.getName());
        GlideUtils.getRequestManager(fragment)
                .load(item.getCover())
                .apply(imageOptions)
                .into(viewHolder.coverView);
        // The play icon is reset first because rows are recycled; without the reset, a row that
        // once showed pause would keep it after playingPosition moves.
        viewHolder.playView.setImageResource(R.mipmap.play_icon);
        if (position == playingPosition) {
            viewHolder.playView.setImageResource(R.mipmap.pause_icon);
        }
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // the captured position is the one from this bind.
        viewHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[557] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 4463).isSupported) {
                    return;
                }
                // playClickListener must be set before the first tap. The listener receives this
                // adapter, the play view and the bound position.
                playClickListener.onPlayClick(CategoryListAdapter.this, viewHolder.playView, position);
            }
        });
     }

    public interface OnPlayClickListener {
        void onPlayClick(CategoryListAdapter adapter, View v, int position);
    }

    public void setPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setPlayingPosition(int playingPosition) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[564] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(playingPosition, this, 4520).isSupported) {
            return;
        }
        this.playingPosition = playingPosition;
        // Rebinds every row, so the old playing row goes back to the play icon and the new one
        // shows pause; passing -1 clears it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[561] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4495);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Caps the visible rows: with 12 items and maxCount 8 the list shows 8 rows, and with 5
        // items it shows 5.
        return Math.min(items.size(), maxCount);
    }

    @Override
    public CategoryListInfo getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[561] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4489);
            if (result.isSupported) {
                return (CategoryListInfo) result.result;
            }
        }
        // Throws IndexOutOfBoundsException for a position at or beyond items.size().
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[562] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4500);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflates with the application context and picks item_song_sheet_bg_vertical when
        // DeviceUtil reports a vertical screen, otherwise item_song_sheet_bg. Both layouts must
        // contain the three ids the holder looks up.
        return new CategoryViewHolder(LayoutInflater.from(KwApp.getInstance())
                .inflate(DeviceUtil.isVerticalScreen() ? R.layout.item_song_sheet_bg_vertical : R.layout.item_song_sheet_bg, parent, false));
    }

    public void setItems(List<CategoryListInfo> items) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[564] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(items, this, 4515).isSupported) {
            return;
        }
        // Keeps the caller's list by reference rather than copying it, so later changes to that
        // list show up after the next notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class CategoryViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private ImageView playView;


        /**
         * Looks up the cover, name and play views once per inflated row, so binding does not
         * search the view tree again.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playView = itemView.findViewById(R.id.iv_play);
        }
    }

    public void setMaxCount(int maxCount) {
        // Does not notify the adapter; the new cap applies at the next setItems,
        // setPlayingPosition or other refresh.
        this.maxCount = maxCount;
    }
}
