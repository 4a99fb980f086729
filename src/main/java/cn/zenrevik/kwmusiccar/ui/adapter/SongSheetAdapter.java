/*
 * Shows billboard covers, each with a play button, limiting the number of rows to maxCount. One
 * row can be marked as playing, in which case it shows the pause icon. Clicks on a play button go
 * to the listener set through setLongClickListener, which receives the row position captured at
 * bind time. setItems and setPlayingPosition rebind every row, while setMaxCount takes effect only
 * at the next rebind.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import glide.GlideUtils;
import glide.RoundedCorners;

public class SongSheetAdapter extends BaseRecyclerAdapter {
    /**
     * Owned by the adapter: setItems copies entries into this list instead of keeping the caller's
     * list.
     */
    private List<BillboardInfo> items;
    private SongSheetAdapter.OnItemClickListener clickListener;
    private KwRequestOptions options;
    /**
     * Starts at 0, so getItemCount returns 0 until setMaxCount is given a positive value.
     */
    private int maxCount;
    /**
     * -1 marks that no row is playing, since no valid position equals it.
     */
    private int playingPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(SongSheetAdapter adapter, View view, int position);
    }

    public SongSheetAdapter(Fragment fragment, int type) {
        super(fragment);
        items = new ArrayList<>();
        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        options = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.getContext(), radius));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the tested bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the method skips its own body or returns the proxy's result; most methods
        // here open with this guard.
        if (switches1 != null && (switches1[175] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1408).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        SongSheetViewHolder vh = (SongSheetViewHolder) holder;
        BillboardInfo item = getItem(position);
        ImageView coverView = vh.coverView;
        vh.nameView.setText(item.getName());
        // The name text is filled in but the view is always hidden, so the cover alone identifies
        // the row.
        vh.nameView.setVisibility(View.GONE);
        String imgUrl = item.getCover();
        GlideUtils.getRequestManager(fragment).load(imgUrl).apply(options).into(coverView);
        // Reset to the play icon first because a recycled holder may still show the pause icon
        // from another row.
        vh.playView.setImageResource(R.mipmap.play_icon);
        if (position == playingPosition) {
            vh.playView.setImageResource(R.mipmap.pause_icon);
        }
        // Each bind replaces the button's listener, so the captured position is always the one
        // from this holder's latest bind.
        vh.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] clickSwitches = SwordSwitches.switches1;
                if (clickSwitches != null && (clickSwitches[173] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 1387).isSupported) {
                    return;
                }
                // The play view itself is passed as the clicked view, along with the bind-time
                // position.
                clickListener.onItemClick(SongSheetAdapter.this, vh.playView, position);
            }
        });
    }


    @Override
    public BillboardInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1399);
            if (result.isSupported) {
                return (BillboardInfo) result.result;
            }
        }
        // Indexes the list directly; positions past maxCount are never requested because
        // getItemCount caps the row count.
        return items.get(position);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1404);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        BaseViewHolder vh;
        // The layout is picked when the holder is created, by screen orientation.
        if (DeviceUtil.isVerticalScreen()) {
            vh = new SongSheetAdapter.SongSheetViewHolder(LayoutInflater.from(KwApp.getAppContext()).inflate(R.layout.item_song_sheet_bg_vertical, parent, false));
        } else {
            vh = new SongSheetAdapter.SongSheetViewHolder(LayoutInflater.from(KwApp.getAppContext()).inflate(R.layout.item_song_sheet_bg, parent, false));
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1402);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Example: 12 items with maxCount 6 gives 6 rows, and 4 items with maxCount 6 gives 4
        // rows.
        return Math.min(items.size(), maxCount);
    }

    public void setItems(List<BillboardInfo> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(items, this, 1413).isSupported) {
            return;
        }
        // Clears and then copies, so later changes to the caller's list are not seen; a null
        // argument fails at addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; the new limit shows at the next rebind, such as from setItems or
     * setPlayingPosition.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public static class SongSheetViewHolder extends BaseViewHolder {

        private ImageView coverView;
        private TextView nameView;
        private ImageView playView;

        public SongSheetViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playView = itemView.findViewById(R.id.iv_play);
        }
    }


    /**
     * The stored listener serves the play button's click, not a long click.
     */
    public void setLongClickListener(SongSheetAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rebinds every row so the previous playing row goes back to the play icon; passing -1 clears
     * the mark.
     */
    public void setPlayingPosition(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 1415).isSupported) {
            return;
        }
        this.playingPosition = position;
        notifyDataSetChanged();
    }
}
