/*
 * Binds a list of Music items to RecyclerView rows, drawing title, artist, a 1-based index, VIP
 * and Hi-Res badges, a playing animation, a favorite toggle and a download or delete label.
 * setMusics replaces the backing list and refreshes every row. getItem and getItemCount read that
 * list. onBindViewHolder checks the player state, play queue status, favorites list and download
 * state on every bind. Favorite taps go to MusicOperationUtil, and download-label taps go to the
 * single listener set through setListener. Several methods first test a bit in
 * SwordSwitches.switches1; when SwordProxy reports the call as supported, they return early or
 * return the proxy's result instead.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import app.module.ModuleProvider;
import glide.GlideUtils;
import glide.RoundedCorners;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

class HiresMusicAdapter extends BaseRecyclerAdapter {
    /**
     * Backing list owned by the adapter; setMusics refills it in place, so this reference never
     * changes.
     */
    private List<Music> musics = new ArrayList<>();
    private OnMusicClickListener listener;
    /**
     * Read only through isDeleteMode; when true, each row's download label shows the delete text
     * instead of a download state.
     */
    private boolean deleteMode = false;

    /**
     * Receives the row's Music when the download or delete label of that row is tapped.
     */
    public interface OnMusicClickListener {
        void onMusicClick(Music music);
    }

    public HiresMusicAdapter(Fragment fragment) {
        super(fragment);

        // The cover corner radius, converted from a dimension resource to whole pixels.
        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        GlideUtils.getDefaultOptions().getOptionsForSize(R.drawable.lyric_cover_loading).error(R.drawable.lyric_cover_loading).transform(new RoundedCorners(fragment.requireContext(), radius));
    }

    /**
     * Picks between the deep_ and shallow_ color sets used in binding; it returns true.
     */
    private boolean isDarkTheme() {
        return true;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // If bit 5 of entry 481 is set and the proxy handles the call, binding is skipped
        // entirely.
        if (switches1 != null && (switches1[481] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 3854).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        MusicViewHolder holder = (MusicViewHolder) viewHolder;
        Music music = getItem(position);

        // Disabled songs get one dimmed color on all four text views; enabled songs get a primary
        // color for title and index and a secondary one for artist and label.
        if (music.isDisabled()) {
            if (isDarkTheme()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c4),
                        holder.titleText, holder.indexText, holder.artistText, holder.downloadIcon);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4),
                        holder.titleText, holder.indexText, holder.downloadIcon, holder.artistText);
            }
        } else {
            if (isDarkTheme()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                        holder.titleText, holder.indexText);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                        holder.artistText, holder.downloadIcon);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text),
                        holder.titleText, holder.indexText);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                        holder.downloadIcon, holder.artistText);
            }
        }

        holder.titleText.setText(music.name);
        holder.artistText.setText(" - " + music.artist);
        // The index is 1-based, so position 0 shows "1".
        holder.indexText.setText((position + 1) + "");

        // The VIP badge shows only for songs that are not free, not disabled and do not need
        // payment.
        if (music.isFree() || music.isDisabled() || music.needsPayment()) {
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.VISIBLE);
        }

        holder.hiresIcon.setVisibility(music.isHiRes() ? View.VISIBLE : View.GONE);

        // 正在播放的歌曲显示播放动画
        if (PlayerStateManager.getInstance().isPlayingMusic(music)) {
            holder.indexText.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.VISIBLE);
            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            // The frame animation runs only while playing or buffering; paused or stopped states
            // show the static first frame.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                holder.playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast assumes the skin drawable is an AnimationDrawable; setOneShot(false)
                // makes it loop until replaced.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                holder.playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
        } else {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.playIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            // Clears any background a recycled row may carry; the playing row's background is left
            // unchanged.
            holder.itemView.setBackground(null);
        }

        // The favorite toggle needs a positive rid and an enabled song; otherwise it is hidden.
        if (music.rid > 0 && !music.isDisabled()) {
            holder.collectIcon.setVisibility(View.VISIBLE);
            List<Music> favMusics = ModuleProvider.getListManager().getListByName("\u6211\u559c\u6b22\u542c").getMusicList();

            // Membership uses List.contains, so it depends on Music.equals matching the entries in
            // the named list.
            if (favMusics.contains(music)) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.unfavorite), holder.collectIcon);
                holder.collectIcon.setText(fragment.requireContext().getResources().getString(R.string.collected));
            } else {
                holder.collectIcon.setText(fragment.requireContext().getResources().getString(R.string.lyric_like));

                if (isDarkTheme()) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), holder.collectIcon);
                } else
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), holder.collectIcon);
            }

            // A new listener is attached on each bind, capturing this row's music, so a recycled
            // holder never toggles a previous item.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点喜欢或不喜欢
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[477] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(view, this, 3822).isSupported) {
                        return;
                    }
                    MusicOperationUtil.toggleFavorite(music, 11);
                }
            });
        } else {
            holder.collectIcon.setVisibility(View.GONE);
        }

        // Taps are forwarded only when a listener has been set; otherwise the tap does nothing.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点下载
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[477] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 3820).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onMusicClick(music);
                }

            }
        });

        // Label priority outside delete mode: feature disabled hides it, then downloaded, then
        // needs payment, then not download-free (VIP), else plain download.
        if (isDeleteMode()) {
            holder.downloadIcon.setText(R.string.del);
        } else {
            if (MusicOperationUtil.isFeatureDisabled()) {
                holder.downloadIcon.setVisibility(View.GONE);
            } else if (MusicOperationUtil.isDownloaded(music)) {
                holder.downloadIcon.setText(R.string.play_download_success);
            } else if (music.needsPayment()) {
                holder.downloadIcon.setText(R.string.play_download_pay);
            } else {
                if (!music.isDownloadFree()) { // 需要vip
                    holder.downloadIcon.setText(R.string.play_download_vip);
                } else {
                    holder.downloadIcon.setText(R.string.play_download);
                }
            }
        }

        // 设置分割线
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.divider.setBackgroundResource(isDarkTheme() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10);
        }

    }

    /**
     * Out-of-range positions throw from List.get unless the proxy supplies the item.
     */
    @Override
    public Music getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[480] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArgResult = SwordProxy.proxyOneArg(position, this, 3848);
            if (proxyOneArgResult.isSupported) {
                return (Music) proxyOneArgResult.result;
            }
        }
        return musics.get(position);
    }

    /**
     * The count is the backing list's size, so it changes only through setMusics.
     */
    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[481] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 3850);
            if (proxyOneArgResult.isSupported) {
                return (Integer) proxyOneArgResult.result;
            }
        }
        return musics.size();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Inflates item_music_list with the application context; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[481] >> 3 & 1) > 0) {
            SwordProxyResult proxyMoreArgsResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 3852);
            if (proxyMoreArgsResult.isSupported) {
                return (BaseViewHolder) proxyMoreArgsResult.result;
            }
        }
        return new MusicViewHolder(
                LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list, parent, false)
        );
    }

    /**
     * Copies the given elements into the backing list rather than keeping the caller's list, then
     * redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMusics(List<Music> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[542] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 4339).isSupported) {
            return;
        }
        musics.clear();
        musics.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once at creation so binding does no repeated findViewById calls.
     */
    public static class MusicViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        private TextView titleText;
        private TextView indexText;
        private TextView artistText;
        private IconFontTextView collectIcon;
        private IconFontTextView downloadIcon;
        private ImageView playIcon;
        private View divider;
        private ImageView vipIcon;
        private ImageView hiresIcon;

        public MusicViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(androidx.media.R.id.text);
            indexText = (TextView) itemView.findViewById(R.id.text_index);
            artistText = (TextView) itemView.findViewById(R.id.text_artist);
            collectIcon = (IconFontTextView) itemView.findViewById(R.id.iv_collect);
            divider = itemView.findViewById(R.id.diver);
            downloadIcon = (IconFontTextView) itemView.findViewById(R.id.iv_download);
            IconFontTextView mvIcon = (IconFontTextView) itemView.findViewById(R.id.iv_mv);
            vipIcon = (ImageView) itemView.findViewById(R.id.img_vip);
            hiresIcon = (ImageView) itemView.findViewById(R.id.img_hires);
            playIcon = (ImageView) itemView.findViewById(R.id.img_play);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns download-label taps into no-ops.
     */
    public void setListener(OnMusicClickListener listener) {
        this.listener = listener;
    }
}
