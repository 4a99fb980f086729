/*
 * Feeds a RecyclerView with the tracks of the play queue, one row per Music item, and marks the
 * row whose track matches the queue's current music with an animation in place of its number.
 * setMusicList, or refreshList which forwards to it, replaces the backing list and redraws every
 * row, while getItem and getItemCount read that same list. Each bound row stores its position as a
 * tag on its delete view, and one shared click listener reads that tag back to report the position
 * to the registered OnItemClickListener. Most methods first test a bit in SwordSwitches.switches1
 * and, when SwordProxy reports the call as supported, return its result instead of running their
 * own body.
 */
package cn.zenrevik.kwmusiccar.ui.nowplaying;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image.ImageHelper;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在播放列表的 Adapter
 */

public class NowPlayingAdapter extends BaseRecyclerAdapter {
    /**
     * Starts empty, so getItemCount returns 0 before the first setMusicList; this class only ever
     * replaces the list and never edits it in place.
     */
    private List<Music> musicList = new ArrayList<>();
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called, and delete clicks are dropped while it is
     * null.
     */
    private OnItemClickListener itemClickListener;

    public NowPlayingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every row uses the same layout whatever the viewType, and it is inflated with attachToRoot
     * false so the RecyclerView can attach the view itself.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[580] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4644);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_nowplaying_music, parent, false));
    }

    /**
     * Both branches below set the index, animation and text colour, because holders are recycled
     * and a row that is no longer current must lose its animation. Example: with tracks A, B, C
     * and B current, position 1 shows the animation, while positions 0 and 2 show "1" and "3".
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[577] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4624).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        MusicViewHolder tempHolder = (MusicViewHolder) holder;
        Music music = getItem(position);
        // The current track is found by isSameTrack against the play queue, so the marker follows
        // playback rather than any position stored here.
        if (music.isSameTrack(ModuleProvider.getPlayQueue().getCurrentMusic())) {
            tempHolder.indexText.setVisibility(View.GONE);
            tempHolder.nowPlayingAnim.setVisibility(View.VISIBLE);
            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            // Buffering counts as playing, so the animation keeps running while a track loads; any
            // other status shows the still frame.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                tempHolder.nowPlayingAnim.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast needs the skin drawable to be an AnimationDrawable; setOneShot(false)
                // makes it loop until the row is rebound.
                AnimationDrawable mBackAnim = (AnimationDrawable) tempHolder.nowPlayingAnim.getDrawable();
                mBackAnim.setOneShot(false);
                mBackAnim.start();
            } else {
                tempHolder.nowPlayingAnim.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }

            int color = SkinManager.getInstance().getColor(R.color.kw_color_white);
            tempHolder.songText.setTextColor(color);
        } else {
            tempHolder.indexText.setVisibility(View.VISIBLE);
            // The shown index is 1-based.
            tempHolder.indexText.setText("" + (position + 1));
            // INVISIBLE rather than GONE keeps the animation view's layout space.
            tempHolder.nowPlayingAnim.setVisibility(View.INVISIBLE);

            int color = SkinManager.getInstance().getColor(R.color.lyric_item_name);
            tempHolder.songText.setTextColor(color);
        }
        // The VIP icon is hidden when any one of the three flags is true.
        if (music.isPlayFree() || music.isLimitFree() || music.isCopyrightLimited()) {
            //免费或者限免的隐藏VIP标示
            ImageHelper.setViewGone(tempHolder.vipIcon);
        } else {
            ImageHelper.setViewVisible(tempHolder.vipIcon);
        }

        // The tag records the position at bind time and is the only way the shared listener learns
        // which row was clicked.
        tempHolder.deleteIcon.setTag(position);
        tempHolder.deleteIcon.setOnClickListener(onClickListener);

        tempHolder.songText.setText(music.name);
        tempHolder.artistText.setText(music.artist);
    }

    /**
     * A null list becomes an empty one; notifyDataSetChanged then redraws every row, which also
     * refreshes which one is marked current.
     */
    public void setMusicList(MusicList musicList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[575] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(musicList, this, 4607).isSupported) {
            return;
        }
        if (musicList == null) {
            this.musicList = new ArrayList<>();
        } else {
            this.musicList = musicList.toList();
        }
        notifyDataSetChanged();
    }

    @Override
    public Music getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[576] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4616);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // There is no bounds check, so a position outside the list throws from List.get.
        return musicList.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[577] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4619);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return musicList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Goes through setMusicList, so it shares its null handling and full redraw.
     */
    public void refreshList(MusicList musicList){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[575] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(musicList, this, 4602).isSupported) {
            return;
        }
        setMusicList(musicList);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated so that binding never
     * searches the view tree again.
     */
    public static class MusicViewHolder extends BaseViewHolder {
        private ImageView nowPlayingAnim;
        private TextView indexText;
        private TextView songText;
        private TextView artistText;
        private ImageView vipIcon;
        private TextView deleteIcon;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            nowPlayingAnim = itemView.findViewById(R.id.iv_now_playing_anim);
            indexText = itemView.findViewById(R.id.tv_index);
            songText = itemView.findViewById(R.id.tv_song);
            artistText = itemView.findViewById(R.id.tv_artist);
            vipIcon = itemView.findViewById(R.id.img_vip);
        }
    }

    /**
     * One listener instance is shared by all rows and tells them apart only by the view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[570] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(v, this, 4566).isSupported) {
                return;
            }
            if (itemClickListener != null) {
                // -1 marks "no position": an unset tag gives the text "null", which fails to parse
                // and leaves -1, so the click is ignored.
                int position = -1;
                try {
                    position = Integer.parseInt("" + v.getTag());
                } catch (NumberFormatException e) {
                }
                if (position > -1) {
                    itemClickListener.onItemClick(NowPlayingAdapter.this, position);
                }
            }
        }
    };

    /**
     * Receives the adapter and the position of the row whose delete view was clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(NowPlayingAdapter adapter, int position);
    }
}
