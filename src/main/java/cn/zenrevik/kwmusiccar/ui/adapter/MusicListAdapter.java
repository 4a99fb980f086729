/*
 * Shows a list of Music items as song rows with an index or a playing indicator, the title, the
 * artist, VIP and hi-res badges, and an optional button strip holding a favorite toggle and a
 * download or delete button. setMusicList copies songs into the adapter's own list, and getItem
 * and getItemCount read that list. onBindViewHolder combines the skin mode, the player's current
 * song and status, the favorites list, and the showButtons and deleteMode flags to decide what
 * each row shows. The flags and the click listener are plain fields read at bind or click time, so
 * setting them does not redraw rows already on screen. Most methods first let SwordProxy take over
 * the call when a bit in SwordSwitches.switches1 is set and the proxy reports support.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayDelegate;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import glide.GlideUtils;
import glide.RoundedCorners;
import app.module.ModuleProvider;

public class MusicListAdapter extends BaseRecyclerAdapter {
    /**
     * Replaced wholesale by setMusicList; it is never edited item by item here.
     */
    private List<Music> musicList = new ArrayList<>();

    public MusicListAdapter(Fragment fragment) {
        super(fragment);
        // The fragment must be attached when the adapter is built, since getContext() returns null
        // otherwise and the getResources() call below would throw.
        Context context = fragment.getContext();
        int songlist_cover_radius = context.getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        GlideUtils.getDefaultOptions().getOptionsForSize(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(context, songlist_cover_radius));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1503).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        MusicViewHolder baseViewHolder = (MusicViewHolder) holder;
        Music item = getItem(position);

        // Limit-free songs get the c4 color on all four texts. Other songs get c1 or shallow_text
        // on title and index, and c2 on artist and the download button.
        if (item.isLimitFree()) {
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c4), baseViewHolder.titleView, baseViewHolder.indexView, baseViewHolder.artistView, baseViewHolder.downloadView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4), baseViewHolder.titleView, baseViewHolder.indexView, baseViewHolder.downloadView, baseViewHolder.artistView);
            }
        } else {
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), baseViewHolder.titleView, baseViewHolder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), baseViewHolder.artistView, baseViewHolder.downloadView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), baseViewHolder.titleView, baseViewHolder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), baseViewHolder.downloadView, baseViewHolder.artistView);
            }
        }
        baseViewHolder.titleView.setText(item.name);
        // In landscape the artist follows the title on one line, so it is prefixed with " - ". For
        // example, artist "X" shows as " - X" in landscape and as "X" in vertical screen.
        baseViewHolder.artistView.setText((DeviceUtil.isVerticalScreen() ? "" : " - ") + item.artist);
        // The index is 1-based: position 0 shows "1".
        baseViewHolder.indexView.setText(position + 1 + "");

        if (item.isPlayFree() || item.isLimitFree() || item.isCopyrightLimited()) {
            baseViewHolder.vipImage.setVisibility(View.GONE);
        } else {
            baseViewHolder.vipImage.setVisibility(View.VISIBLE);
        }

        baseViewHolder.hiResImage.setVisibility(item.isVipResource() ? View.VISIBLE : View.GONE);

        // The currently playing song swaps its index number for the play image. The image animates
        // only while the status is PLAYING or BUFFERING and shows a static frame otherwise.
        if (PlayerStateManager.getInstance().isPlayingMusic(item)) {
            baseViewHolder.indexView.setVisibility(View.GONE);
            baseViewHolder.playImage.setVisibility(View.VISIBLE);

            PlayDelegate.Status status = ModuleProvider.getPlayControl().getStatus();
            if (status == PlayDelegate.Status.PLAYING || status == PlayDelegate.Status.BUFFERING) {
                baseViewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast relies on the skinned anim_page_playing drawable being an
                // AnimationDrawable; setOneShot(false) makes it loop until the drawable is
                // replaced.
                AnimationDrawable animationDrawable = (AnimationDrawable) baseViewHolder.playImage.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                baseViewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
        } else {
            baseViewHolder.indexView.setVisibility(View.VISIBLE);
            baseViewHolder.playImage.setVisibility(View.GONE);
            // Resets the image and background, because a recycled holder may have shown the
            // playing song before.
            baseViewHolder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            baseViewHolder.itemView.setBackground(null);
        }

        if (isShowButtons()) {
            baseViewHolder.buttonLayout.setVisibility(View.VISIBLE);

            // The favorite button appears only for songs with a positive rid that are not
            // limit-free. Favorite state is decided by contains() on the list returned for that
            // fixed name, so it depends on Music equality.
            if (item.rid > 0 && !item.isLimitFree()) {
                baseViewHolder.collectView.setVisibility(View.VISIBLE);
                if (ModuleProvider.getListManager().getListByName("\u6211\u559c\u6b22\u542c").getMusics().contains(item)) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.unfavorite), baseViewHolder.collectView);
                    baseViewHolder.collectView.setText(baseViewHolder.itemView.getResources().getString(R.string.collected));
                } else {
                    baseViewHolder.collectView.setText(baseViewHolder.itemView.getResources().getString(R.string.lyric_like));
                    if (SkinManager.getInstance().isDeepMode()) {
                        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), baseViewHolder.collectView);
                    } else {
                        ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), baseViewHolder.collectView);
                    }
                }
                // The anonymous listener captures this bind's item, so a click always acts on the
                // song last bound to the row; each rebind installs a fresh listener.
                baseViewHolder.collectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[185] >> 3 & 1) > 0
                                && SwordProxy.proxyOneArg(v, this, 1484).isSupported) {
                            return;
                        }
                        MusicOperationUtil.toggleFavorite(item, 11);
                    }
                });
            } else {
                baseViewHolder.collectView.setVisibility(View.GONE);
            }
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; with no listener set, the click does nothing. The same button
            // serves as the delete button in delete mode.
            baseViewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[183] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1472).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onMusicClick(item);
                    }
                }
            });

            // Made visible first so that each branch below starts from a known state; only the
            // not-playable branch hides it again.
            baseViewHolder.downloadView.setVisibility(View.VISIBLE);
            if (isDeleteMode()) {
                baseViewHolder.downloadView.setText(R.string.del);
            } else if (!MusicOperationUtil.isPlayableOnline(item)) {
                baseViewHolder.downloadView.setVisibility(View.GONE);
            } else {
                if (MusicOperationUtil.isDownloaded(item)) {
                    baseViewHolder.downloadView.setText(R.string.play_download_success);
                } else if (item.isCopyrightLimited()) {
                    baseViewHolder.downloadView.setText(R.string.play_download_pay);
                } else if (!item.isDownloadFree()) {
                    baseViewHolder.downloadView.setText(R.string.play_download_vip);
                } else {
                    baseViewHolder.downloadView.setText(R.string.play_download);
                }
            }
        } else {
            baseViewHolder.buttonLayout.setVisibility(View.GONE);
        }

        // Same divider rule as the path list: it is hidden on the last row and re-shown with a
        // skin color on the others, since holders are recycled.
        if (position == getItemCount() - 1) {
            baseViewHolder.dividerView.setVisibility(View.GONE);
        } else {
            baseViewHolder.dividerView.setVisibility(View.VISIBLE);
            baseViewHolder.dividerView.setBackgroundResource(SkinManager.getInstance()
                    .isDeepMode() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10);
        }
    }

    @Override
    public Music getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[186] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1491);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // Throws IndexOutOfBoundsException for a position outside the list.
        return musicList.get(position);
    }

    /**
     * Both row layouts must contain all the ids looked up here, because either layout may back
     * this holder.
     */
    public static class MusicViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView indexView;
        private TextView artistView;
        private IconFontTextView collectView;
        private View dividerView;
        private View buttonLayout;
        private IconFontTextView downloadView;
        private ImageView vipImage;
        private ImageView hiResImage;
        private ImageView playImage;

        public MusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.media.R.id.text);
            indexView = itemView.findViewById(R.id.text_index);
            artistView = itemView.findViewById(R.id.text_artist);
            collectView = itemView.findViewById(R.id.iv_collect);
            dividerView = itemView.findViewById(R.id.diver);
            buttonLayout = itemView.findViewById(R.id.btn_linear);
            downloadView = itemView.findViewById(R.id.iv_download);
            IconFontTextView mvView = itemView.findViewById(R.id.iv_mv);
            vipImage = itemView.findViewById(R.id.img_vip);
            hiResImage = itemView.findViewById(R.id.img_hires);
            playImage = itemView.findViewById(R.id.img_play);
        }
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[186] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1494);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return musicList.size();
    }

    public boolean isShowButtons() {
        // Read during bind only, so a change needs a data refresh before rows reflect it.
        return showButtons;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Rows start in normal mode with the button strip shown.
     */
    private boolean deleteMode = false;

    private boolean showButtons = true;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1498);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // A single view type is used. The layout is chosen from the screen orientation when the
        // holder is created, and inflated with the application instance as context.
        return DeviceUtil.isVerticalScreen() ? new MusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list_vertical, parent, false)) : new MusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list, parent, false));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMusicList(List<Music> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[193] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 1549).isSupported) {
            return;
        }
        musicList.clear();
        musicList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller must refresh the adapter for rows to switch between the delete
     * and download labels.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * Null until set; download-button clicks are ignored while it is null.
     */
    private OnMusicClickListener listener;

    public void setOnMusicClickListener(OnMusicClickListener listener) {
        this.listener = listener;
    }

    public void setShowButtons(boolean show) {
        this.showButtons = show;
    }

    public interface OnMusicClickListener {
        void onMusicClick(Music music);
    }
}
