/*
 * Shows the playing queue as a list in which the row at playingPosition is highlighted and every
 * other row shows its 1-based index. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its views in NowPlayingViewHolder, then calls onBindViewHolder, which reads the row's song
 * through getItem. Callers hand over the list with setItems, the play state with setStatus and the
 * current row with setPlayingPosition. Only setPlayingPosition triggers a redraw. Each overridden
 * method first checks a bit in SwordSwitches.switches1, and if the proxy reports support, its
 * result replaces the normal body.
 */
package cn.zenrevik.kwmusiccar.ui.mv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class NowPlayingAdapter extends BaseRecyclerAdapter {

    private Context context;
    private List<KwMusic> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is drawn as playing until a caller sets another position.
     */
    private int playingPosition = 0;
    /**
     * Stays null until setStatus is called, and only PLAYING starts the animated icon.
     */
    private PlayProxy.Status status;

    public NowPlayingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy is consulted only when this bit is set, and its result is returned only when
        // it reports support; otherwise a row is inflated normally.
        if (switches1 != null && (switches1[579] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 4635);
            if (ret.isSupported) {
                return (BaseViewHolder) ret.result;
            }
        }
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it, which RecyclerView does itself.
        return new NowPlayingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nowplaying, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[576] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 4615).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        NowPlayingViewHolder nowPlayingViewHolder = (NowPlayingViewHolder) holder;
        KwMusic song = getItem(position);
        // The playing row hides the index and shows the icon in its place, using the highlight
        // colour for both texts.
        if (playingPosition == position) {
            nowPlayingViewHolder.indexText.setVisibility(View.GONE);
            nowPlayingViewHolder.playingIcon.setVisibility(View.VISIBLE);
            if (status == PlayProxy.Status.PLAYING) {
                nowPlayingViewHolder.playingIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast holds only while anim_page_playing resolves to an animation drawable;
                // setOneShot(false) makes it loop instead of stopping after one cycle.
                AnimationDrawable drawable = (AnimationDrawable) nowPlayingViewHolder.playingIcon.getDrawable();
                drawable.setOneShot(false);
                drawable.start();
            } else {
                // When not playing, a single static frame is shown so the row still reads as
                // current without moving.
                nowPlayingViewHolder.playingIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            nowPlayingViewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_highlight));
            nowPlayingViewHolder.artistText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_highlight));
        } else {
            nowPlayingViewHolder.titleText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color));
            nowPlayingViewHolder.artistText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color));
            nowPlayingViewHolder.indexText.setVisibility(View.VISIBLE);
            // The index is 1-based, so the row at position 0 shows "1" and the row at position 4
            // shows "5".
            nowPlayingViewHolder.indexText.setText("" + (position + 1));
            // Rows are recycled, so a holder last bound as the playing row must have its icon and
            // colours reset here.
            nowPlayingViewHolder.background.setBackgroundColor(Color.TRANSPARENT);
            // INVISIBLE keeps the icon's space in the layout, while the index uses GONE when
            // hidden.
            nowPlayingViewHolder.playingIcon.setVisibility(View.INVISIBLE);
        }
        nowPlayingViewHolder.titleText.setText(song.getArtist());
        nowPlayingViewHolder.artistText.setText(song.getTitle());
    }

    @Override
    public KwMusic getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[574] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 4595);
            if (ret.isSupported) {
                return (KwMusic) ret.result;
            }
        }
        // Throws IndexOutOfBoundsException if position is outside the current list.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[573] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 4587);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return items.size();
    }

    public void setItems(List<KwMusic> items) {
        // Stores the caller's list itself without redrawing, so the caller must notify the adapter
        // after changing it.
        this.items = items;
    }

    public static class NowPlayingViewHolder extends BaseViewHolder {
        private ImageView playingIcon;
        private TextView indexText;
        private TextView titleText;
        private TextView artistText;
        private View background;

        public NowPlayingViewHolder(View itemView) {
            super(itemView);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_now_playing_anim);
            indexText = itemView.findViewById(R.id.tv_index);
            // The index colour is set once per holder, since binding never changes it.
            indexText.setTextColor(SkinManager.getInstance().getColor(R.color.text_color));
            titleText = itemView.findViewById(R.id.tv_song);
            artistText = itemView.findViewById(R.id.tv_artist);
            background = itemView.findViewById(R.id.item_nowplaying_bg);
        }
    }

    public void setPlayingPosition(int playingPosition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[572] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(playingPosition), this, 4581).isSupported) {
            return;
        }
        // Redraws only on a real change. Moving from 2 to 5 rebinds every row, so row 2 loses the
        // highlight and row 5 gains it, and setting 5 again does nothing.
        if (this.playingPosition != playingPosition) {
            this.playingPosition = playingPosition;
            notifyDataSetChanged();
        }
    }

    public void setStatus(PlayProxy.Status status) {
        // Does not redraw, so a new status shows up only when rows are next bound, such as after
        // setPlayingPosition changes the row.
        this.status = status;
    }
}
