/*
 * Shows song search results as RecyclerView rows: title, artist, 1-based index, badges, a
 * favourite toggle and a download or delete action. The list can also end with one placeholder row
 * marked by duration -1001. getItemViewType maps that row to type -1001, onCreateViewHolder builds
 * a footer view for it, and onBindViewHolder skips it. addLoadingItem and removeLoadingItem add
 * and drop the placeholder, and setMusics replaces everything. Row styling depends on the
 * darkTheme flag, the item's pricing flags and whether the song is the one now playing. Most
 * methods first consult SwordSwitches.switches1 and SwordProxy, which can take over the call.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.refresh.VerticalFooterView;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import app.module.ModuleProvider;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MusicResultAdapter2 extends BaseRecyclerAdapter {

    private static final String TAG = "u";

    /**
     * The adapter's own list. setMusics copies into it, and its last entry may be the duration
     * -1001 placeholder.
     */
    private List<Music> musics = new ArrayList<>();

    /**
     * Read once at construction. Only setDarkTheme changes it afterwards, which also rebinds every
     * row.
     */
    private boolean darkTheme = SkinManager.getInstance().isDeepMode();

    private boolean deleteMode = false;

    public MusicResultAdapter2(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[193] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, Integer.valueOf(position)}, this, 1546).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);

        // If the fragment is gone, the row is left unbound after a warning, since favourite text
        // below needs its context.
        Fragment fragment = getFragment();
        if (fragment == null) {
            KwLogManager.warn(TAG, "onBindViewHolder fragment is null");
            return;
        }

        // The placeholder row has a footer view with nothing to fill, so binding stops before the
        // holder's fields are touched.
        if (getItemViewType(position) == -1001) {
            return;
        }

        MusicViewHolder musicHolder = (MusicViewHolder) viewHolder;
        final Music music = getItem(position);

        // Base colours: limit-free rows use the c4 colour on all four text views; other rows use
        // c1 for title and index and c2 for artist and download.
        if (music.isLimitFree()) {
            if (darkTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c4),
                        musicHolder.titleView, musicHolder.indexView, musicHolder.artistView, musicHolder.downloadView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4),
                        musicHolder.titleView, musicHolder.indexView, musicHolder.downloadView, musicHolder.artistView);
            }
        } else {
            if (darkTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), musicHolder.titleView, musicHolder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), musicHolder.artistView, musicHolder.downloadView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), musicHolder.titleView, musicHolder.indexView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), musicHolder.downloadView, musicHolder.artistView);
            }
        }

        musicHolder.titleView.setText(music.name);
        musicHolder.artistView.setText(music.artist);
        // For example, position 0 shows "1". Playing rows hide this in favour of playView.
        musicHolder.indexView.setText("" + (position + 1));

        if (!music.isPlayFree() && !music.isLimitFree() && !music.isCopyrightLimited()) {
            musicHolder.vipView.setVisibility(View.VISIBLE);
        } else {
            musicHolder.vipView.setVisibility(View.GONE);
        }
        // The hi-res badge follows isVipResource alone.
        musicHolder.hiresView.setVisibility(music.isVipResource() ? View.VISIBLE : View.GONE);

        // The playing row's title colour and background are set after the base colours so they win
        // over them.
        if (PlayerStateManager.getInstance().isPlayingMusic(music)) {
            musicHolder.indexView.setVisibility(View.GONE);
            musicHolder.playView.setVisibility(View.VISIBLE);

            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            // Playing and buffering both get the running animation; any other status gets a still
            // frame.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                musicHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                AnimationDrawable animationDrawable = (AnimationDrawable) musicHolder.playView.getDrawable();
                // setOneShot(false) makes the frame animation loop rather than stop after one
                // pass.
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                musicHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }

            if (darkTheme) {
                ViewUtils.setBackground(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music_deep),
                        musicHolder.itemView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), musicHolder.titleView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), musicHolder.titleView);
                ViewUtils.setBackground(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music),
                        musicHolder.itemView);
            }

            musicHolder.titleView.getPaint().setFakeBoldText(true);
        } else {
            // Each value set for the playing row is undone here, because holders are recycled: the
            // plain index comes back and the background is cleared.
            musicHolder.titleView.getPaint().setFakeBoldText(false);
            musicHolder.indexView.setVisibility(View.VISIBLE);
            musicHolder.playView.setVisibility(View.GONE);
            musicHolder.playView.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            musicHolder.itemView.setBackground(null);

            musicHolder.titleView.getPaint().setFakeBoldText(false);
        }

        // The favourite control is shown only for songs with a positive rid that are not
        // limit-free.
        if (music.rid > 0 && !music.isLimitFree()) {
            musicHolder.collectView.setVisibility(View.VISIBLE);
            // Membership in the list fetched by that fixed name decides between the collected
            // label and colour and the like label and theme colour.
            if (ModuleProvider.getListManager().getList("\u6211\u559c\u6b22\u542c").getMusics().contains(music)) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.unfavorite),
                        musicHolder.collectView);
                musicHolder.collectView.setText(fragment.requireContext().getResources().getString(R.string.collected));
            } else {
                musicHolder.collectView.setText(fragment.requireContext().getResources().getString(R.string.lyric_like));
                if (darkTheme) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                            musicHolder.collectView);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                            musicHolder.collectView);
                }
            }
            // A new listener is set on each bind, so the click always acts on this row's final
            // music, not on a song from a recycled earlier row.
            musicHolder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[185] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(view, this, 1482).isSupported) {
                        return;
                    }
                    MusicOperationUtil.toggleFavorite(music, 11);
                }
            });
        } else {
            musicHolder.collectView.setVisibility(View.GONE);
        }

        // A delete-mode click opens a confirm dialog; otherwise it opens the download-quality
        // dialog for this song.
        musicHolder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[185] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(view, this, 1486).isSupported) {
                    return;
                }
                if (isDeleteMode()) {
                    DialogUtils.showTwoButtonDialog(MainActivity.getInstance(), null, "\u662f\u5426\u5220\u9664\u6b4c\u66f2?",
                            "\u5220\u9664", "\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    byte[] switches = SwordSwitches.switches1;
                                    if (switches != null && (switches[189] >> 4 & 1) > 0
                                            && SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(i)}, this, 1517).isSupported) {
                                        return;
                                    }
                                    // The dialog closes for either button; only -1,
                                    // DialogInterface.BUTTON_POSITIVE, goes on to the list
                                    // updates.
                                    dialogInterface.dismiss();
                                    if (i == -1) {
                                        LocalMusicScanUtils.getInstance().addMusic(
                                                ModuleProvider.getListManager().getList(ListType.LIST_LOCAL_ALL.getKey()),
                                                music, ListType.LIST_LOCAL_ALL);
                                        // Songs without a positive rid are also removed from the
                                        // list keyed "list.temporary".
                                        if (music.rid <= 0) {
                                            ModuleProvider.getListManager().deleteMusic("list.temporary", music);
                                        }
                                    }
                                }
                            });
                } else {
                    MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), music);
                }
            }
        });

        if (isDeleteMode()) {
            musicHolder.downloadView.setText(R.string.del);
        } else {
            // When the feature is disabled, the download control is hidden and none of the labels
            // below are set.
            if (MusicOperationUtil.isFeatureDisabled()) {
                musicHolder.downloadView.setVisibility(View.GONE);
            } else {
                if (MusicOperationUtil.isDownloaded(music)) {
                    musicHolder.downloadView.setText(R.string.play_download_success);
                } else if (music.isCopyrightLimited()) {
                    musicHolder.downloadView.setText(R.string.play_download_pay);
                } else if (!music.isDownloadFree()) {
                    musicHolder.downloadView.setText(R.string.play_download_vip);
                } else {
                    musicHolder.downloadView.setText(R.string.play_download);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[191] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1533);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // The placeholder sentinel maps to type -1001; every other song maps to -1000.
        // onCreateViewHolder and onBindViewHolder rely on these two values.
        Music item = musics.get(position);
        if (item.duration == -1001) {
            return -1001;
        }
        return -1000;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[190] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1528);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        if (viewType == -1001) {
            // The footer is a VerticalFooterView wrapped in MusicViewHolder so that both view
            // types share one holder class.
            VerticalFooterView verticalFooterView = new VerticalFooterView(parent.getContext());

            MusicViewHolder musicViewHolder = new MusicViewHolder(verticalFooterView);

            return musicViewHolder;

        } else if (viewType == -1000) {
            View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_search_music_result, parent, false);

            MusicViewHolder musicViewHolder = new MusicViewHolder(view);

            return musicViewHolder;
        }

        return null;
    }

    public void addLoadingItem() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[192] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1537).isSupported) {
            return;
        }
        // This guards against duplicates: if the last entry is already the placeholder, nothing is
        // added. For example, with 20 songs the first call inserts at index 20, and a second call
        // returns here.
        if (musics.size() > 0) {
            Music temp = musics.get(musics.size() - 1);
            if (temp.duration == -1001) {
                return;
            }
        }

        // A bare Music whose duration -1001 marks it as the loading row.
        final Music temp = new Music();
        temp.duration = -1001;
        musics.add(temp);
        // Only the new last position is notified, so existing rows are not rebound.
        notifyItemInserted(musics.size() - 1);
    }

    @Override
    public Music getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[190] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1521);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // This may return the placeholder; callers that need a real song must check its duration.
        return musics.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[190] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1524);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return musics.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMusics(List<Music> musics) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[196] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(musics, this, 1576).isSupported) {
            return;
        }
        // Clear plus addAll copies the caller's songs and drops any placeholder. A null list
        // throws in addAll after the old contents have already been cleared.
        this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    public void setDarkTheme(boolean darkTheme) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[197] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(darkTheme), this, 1577).isSupported) {
            return;
        }
        this.darkTheme = darkTheme;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * One holder serves both row types. For the footer row its fields are never read, because
     * binding returns early.
     */
    public static class MusicViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView artistView;
        private TextView indexView;

        private IconFontTextView collectView;
        private IconFontTextView downloadView;

        private ImageView vipView;
        private ImageView hiresView;

        private ImageView playView;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.text);
            indexView = itemView.findViewById(R.id.text_index);
            artistView = itemView.findViewById(R.id.text_artist);

            collectView = itemView.findViewById(R.id.iv_collect);
            downloadView = itemView.findViewById(R.id.iv_download);
            IconFontTextView mvView = itemView.findViewById(R.id.iv_mv);

            vipView = itemView.findViewById(R.id.img_vip);
            hiresView = itemView.findViewById(R.id.img_hires);
            playView = itemView.findViewById(R.id.img_play);
        }

    }

    public void removeLoadingItem() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[192] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1542).isSupported) {
            return;
        }
        // An empty list has no placeholder to remove.
        if (musics.size() == 0) {
            return;
        }
        Music temp = musics.get(musics.size() - 1);
        // Only a trailing placeholder is removed; if the last entry is a real song, the list is
        // left as it is.
        if (temp.duration != -1001) {
            return;
        }
        // The index is taken before removal so that notifyItemRemoved reports the slot the
        // placeholder occupied.
        final int pos = musics.size() - 1;
        musics.remove(pos);
        notifyItemRemoved(pos);
    }

}
