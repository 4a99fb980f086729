/*
 * Shows the tracks of a vinyl album in a RecyclerView list. addItems appends VinylMusicInfo
 * entries and refreshes the list. onCreateViewHolder inflates a row, and onBindViewHolder passes
 * the item, its position and the current pageName to VinylMusicViewHolder.bind. bind converts the
 * item to a Music and fills in name, artist, 1-based index, VIP mark, file size and duration. When
 * that Music is the one now playing, bind also highlights the row and animates the icon.
 * getMusicList converts the whole item list to Music objects in order.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinylmusic;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import app.module.ModuleProvider;

class VinylMusicAdapter extends BaseRecyclerAdapter {

    /**
     * Log tag used by addItems.
     */
    private static final String TAG = "a";
    /**
     * Starts empty and only grows through addItems; getItem and getItemCount read it directly.
     */
    private List<VinylMusicInfo> items = new ArrayList<>();
    /**
     * Stays null until setPageName is called; bind copies whatever it holds at bind time into each
     * Music's psrc.
     */
    private String pageName;

    public VinylMusicAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4025).isSupported) {
            return;
        }
        // The base adapter binds first, then the row-specific bind runs.
        super.onBindViewHolder(holder, position);
        ((VinylMusicViewHolder) holder).bind(getItem(position),
                position,
                pageName);
    }

    /**
     * Returns the item at the given adapter position; a position outside 0..size-1 throws
     * IndexOutOfBoundsException from the list.
     */
    @Override
    public VinylMusicInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[501] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 4013);
            if (result.isSupported) {
                return (VinylMusicInfo) result.result;
            }
        }
        return items.get(position);
    }

    /**
     * Builds a new list on every call, converting each item with toMusic in the same order as the
     * rows, so index i matches row i.
     */
    public List<Music> getMusicList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4028);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<Music> musicList = new ArrayList<>();

        if (items == null || items.size() == 0) {
            return musicList;
        }

        for (VinylMusicInfo musicInfo : items) {
            musicList.add(musicInfo.toMusic());
        }

        return musicList;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[502] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4017);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[502] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4022);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // The row layout is inflated with the application context, and attachToRoot is false so
        // the RecyclerView attaches the row itself.
        return new VinylMusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_vinyl_music, parent, false));
    }

    /**
     * Appends rather than replaces, so calling twice with the same data lists the tracks twice;
     * notifyDataSetChanged then rebinds every row.
     */
    public void addItems(List<VinylMusicInfo> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[504] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 4034).isSupported) {
            return;
        }
        this.items.addAll(data);
        KwLogManager.infoPlain(TAG, "setData " + data.size());
        notifyDataSetChanged();
    }

    public static class VinylMusicViewHolder extends BaseViewHolder {
        private TextView songNameText;
        private TextView indexText;
        private TextView artistText;
        private TextView sizeText;
        private TextView durationText;
        private ImageView vipIcon;
        private ImageView playIcon;
        /**
         * Context of the inflated row, used to load the highlight background and to format file
         * sizes.
         */
        private final Context context;

        public VinylMusicViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            songNameText = itemView.findViewById(androidx.media.R.id.text);
            indexText = itemView.findViewById(R.id.text_index);
            artistText = itemView.findViewById(R.id.text_artist);
            sizeText = itemView.findViewById(R.id.tv_size);
            durationText = itemView.findViewById(R.id.tv_duration);
            vipIcon = itemView.findViewById(R.id.img_vip);
            playIcon = itemView.findViewById(R.id.img_play);
        }

        /**
         * Fills a row from one track; position is the adapter position and is shown as position +
         * 1.
         */
        public void bind(VinylMusicInfo item, int position, String pageName) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[501] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{item, position, pageName}, this, 4016).isSupported) {
                return;
            }
            Music music = item.toMusic();
            // A null conversion returns before any view is touched.
            if (music == null) return;
            music.psrc = pageName;

            songNameText.setText(music.name);
            artistText.setText(music.artist);
            // Row numbers are 1-based: position 0 shows "1".
            indexText.setText(StringUtils.format("%d", position + 1));

            // The VIP icon is shown for any non-zero pay flag.
            vipIcon.setVisibility(music.getPayFlag() == 0 ? View.GONE : View.VISIBLE);

            // The playing row swaps its index number for the play icon, bolds the name and sets a
            // deep background. The else branch undoes every one of these, because row views are
            // recycled.
            if (PlayerStateManager.getInstance().isPlayingMusic(music)) {

                indexText.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);

                PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();

                // Only PLAYING and BUFFERING animate the icon; any other status shows the static
                // frame.
                if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                    playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                    // The cast requires the skin's anim_page_playing drawable to be an
                    // AnimationDrawable; setOneShot(false) makes it loop.
                    AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getDrawable();
                    animationDrawable.setOneShot(false);
                    animationDrawable.start();
                } else {
                    playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
                }

                songNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemView.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_item_music_deep));
            } else {
                indexText.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
                itemView.setBackground(null);
                songNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // The extra field is parsed as a byte count; a null or non-numeric value throws
            // NumberFormatException while binding.
            String fileSizeText = Formatter.formatFileSize(context, Long.parseLong(item.getExtra()));

            // The size is followed by a two-space dash separator, which the duration text
            // completes.
            sizeText.setText(MessageFormat.format("{0}  -  ",
                    fileSizeText));

            // The duration string is read as whole seconds. For example, 245 gives minute 4 and
            // sec 5, which are passed in that order to the text_song_time format.
            int d = Integer.parseInt(item.getDuration());

            int sec = d % 60;
            int minute = d / 60;

            String durationText = StringUtils.format(KwApp.getInstance().getString(R.string.text_song_time),
                    minute,
                    sec);

            this.durationText.setText(durationText);
        }
    }

    /**
     * Must be set before rows are bound; rows bound earlier keep the old value until they are
     * rebound.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


}
