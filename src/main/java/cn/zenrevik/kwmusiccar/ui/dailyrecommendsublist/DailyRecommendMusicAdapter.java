/*
 * Backs the daily-recommend list with a growing list of Music that only appendMusicList extends.
 * Binding sets the title and artist, colors chosen by dark mode and limit-free status, VIP and
 * hi-res badges, a playing indicator driven by the player state, and favorite and download labels.
 * The favorite and download buttons call MusicOperationUtil and then redraw all rows. Dark mode
 * starts from SkinManager and later changes only through setDarkMode, which stores the flag and
 * leaves the redraw to the caller.
 */
package cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

class DailyRecommendMusicAdapter extends BaseRecyclerAdapter {
    /**
     * Tag for the log line written on each append.
     */
    private final static String TAG = "a";

    /**
     * Returned directly by getMusicList, so the fragment's playback call receives this same list
     * object.
     */
    private List<Music> musicList;

    /**
     * 是否处于黑色皮肤下
     */
    private boolean isDarkMode;
    /**
     * The application instance, used only to read string resources for the favorite label.
     */
    private final Context context;

    public DailyRecommendMusicAdapter() {
        this.musicList = new ArrayList<>();
        this.isDarkMode = SkinManager.getInstance().isDeepMode();
        this.context = KwApp.getInstance();

    }

    /**
     * The cast holds because onCreateViewHolder creates only DailyMusicViewHolder rows unless the
     * proxy supplies one.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[231] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 1849).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        DailyMusicViewHolder dailyMusicViewHolder = (DailyMusicViewHolder) holder;
        Music music = getItem(position);
        dailyMusicViewHolder.titleView.setText(music.name);
        dailyMusicViewHolder.artistView.setText(music.artist);
        // Limit-free songs use the c4 color on title, index, artist and download in either mode.
        // Other songs get c1 on the title and c2 on artist, collect and download.
        if (music.isLimitFree()) {
            if (this.isDarkMode) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c4), dailyMusicViewHolder.titleView, dailyMusicViewHolder.indexView, dailyMusicViewHolder.artistView, dailyMusicViewHolder.downloadView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4), dailyMusicViewHolder.titleView, dailyMusicViewHolder.indexView, dailyMusicViewHolder.downloadView, dailyMusicViewHolder.artistView);
            }
        } else if (this.isDarkMode) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), dailyMusicViewHolder.titleView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), dailyMusicViewHolder.artistView, dailyMusicViewHolder.collectView, dailyMusicViewHolder.downloadView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), dailyMusicViewHolder.titleView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), dailyMusicViewHolder.artistView, dailyMusicViewHolder.collectView, dailyMusicViewHolder.downloadView);
        }

        if (music.isPlayFree() || music.isLimitFree() || music.isCopyrightLimited()) {
            dailyMusicViewHolder.vipView.setVisibility(View.GONE);
        } else {
            dailyMusicViewHolder.vipView.setVisibility(View.VISIBLE);
        }
        dailyMusicViewHolder.hiresView.setVisibility(music.isVipResource() ? View.VISIBLE : View.GONE);
        // Only the row whose music is currently playing gets the indicator and highlighted
        // background. The indicator animates when the status is PLAYING or BUFFERING, and any
        // other status shows the static frame.
        if (PlayerStateManager.getInstance().isPlayingMusic(music)) {
            dailyMusicViewHolder.playView.setVisibility(View.VISIBLE);
            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                dailyMusicViewHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast relies on anim_page_playing resolving to an AnimationDrawable.
                // setOneShot(false) makes it loop.
                AnimationDrawable drawable = (AnimationDrawable) dailyMusicViewHolder.playView.getDrawable();
                drawable.setOneShot(false);
                drawable.start();
            } else {
                dailyMusicViewHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            dailyMusicViewHolder.itemView.setBackground(SkinManager.getInstance().getDrawable(this.isDarkMode ? R.drawable.shape_bg_item_music_deep : R.drawable.shape_bg_item_music));
        } else {
            // Rows are recycled, so non-playing rows must reset the indicator and background.
            // Without this, a reused row would keep another song's highlight.
            dailyMusicViewHolder.playView.setVisibility(View.GONE);
            dailyMusicViewHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            dailyMusicViewHolder.itemView.setBackground(null);
        }

        // 我喜欢听列表
        boolean isFavorite = ModuleProvider.getListManager().getList("我喜欢听").getMusics().contains(music);

        if (isFavorite) {
            dailyMusicViewHolder.collectView.setText(context.getResources().getString(R.string.collected));
        } else {
            dailyMusicViewHolder.collectView.setText(context.getResources().getString(R.string.lyric_like));
        }
        // A fresh listener is attached on every bind and captures this bind's music. After
        // toggling, all rows redraw so the label flips between collected and like.
        dailyMusicViewHolder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[223] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 1792).isSupported) {
                    return;
                }
                MusicOperationUtil.toggleFavorite(music, 11);
                notifyDataSetChanged();
            }
        });

        // When the feature is disabled the download button is hidden and gets no click handler or
        // label.
        if (MusicOperationUtil.isFeatureDisabled()) {
            dailyMusicViewHolder.downloadView.setVisibility(View.GONE);
        } else {
            dailyMusicViewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[224] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1796).isSupported) {
                        return;
                    }
                    MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), music);
                    notifyDataSetChanged();
                }
            });

            if (MusicOperationUtil.isDownloaded(music)) {
                dailyMusicViewHolder.downloadView.setText(R.string.play_download_success);
            } else if (music.isCopyrightLimited()) {
                dailyMusicViewHolder.downloadView.setText(R.string.play_download_pay);
            } else if (!music.isDownloadFree()) {
                dailyMusicViewHolder.downloadView.setText(R.string.play_download_vip);
            } else {
                dailyMusicViewHolder.downloadView.setText(R.string.play_download);
            }
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<Music> getMusicList() {
        return musicList;
    }

    @Override
    public Music getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[228] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1832);
            if (proxyResult.isSupported) {
                return (Music) proxyResult.result;
            }
        }
        // There is no bounds check here, so an out-of-range position throws from ArrayList.get.
        // playSongAt checks the bounds before calling this.
        return musicList.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[229] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1835);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return musicList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[230] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1841);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
        // application context is used instead of the parent's context.
        DailyMusicViewHolder musicViewHolder =
                new DailyMusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(
                        R.layout.item_daily_musiclist, parent, false));
        return musicViewHolder;
    }

    public void appendMusicList(List<Music> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[235] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 1885).isSupported) {
            return;
        }
        // Appends after the existing rows and never replaces them, then redraws the whole list.
        this.musicList.addAll(list);
        KwLogManager.infoPlain(TAG, "setBaseQukuItems " + list.size());
        notifyDataSetChanged();
    }

    /**
     * 更换皮肤
     */
    public void setDarkMode(boolean isDarkMode) {
        this.isDarkMode = isDarkMode;
    }

    /**
     * Looks up each row's child views once at creation, so binding reuses them without further
     * lookups.
     */
    public static class DailyMusicViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView indexView;
        private TextView artistView;
        private IconFontTextView collectView;
        private IconFontTextView downloadView;
        private ImageView vipView;
        private ImageView hiresView;
        private ImageView playView;

        public DailyMusicViewHolder(View view) {
            super(view);
            // The title view id comes from the androidx.media R class, not the app's own R.
            titleView = view.findViewById(androidx.media.R.id.text);
            indexView = view.findViewById(R.id.text_index);
            artistView = view.findViewById(R.id.text_artist);
            collectView = view.findViewById(R.id.iv_collect);
            downloadView = view.findViewById(R.id.iv_download);
            IconFontTextView mvView = view.findViewById(R.id.iv_mv);
            vipView = view.findViewById(R.id.img_vip);
            hiresView = view.findViewById(R.id.img_hires);
            playView = view.findViewById(R.id.img_play);
        }
    }
}
