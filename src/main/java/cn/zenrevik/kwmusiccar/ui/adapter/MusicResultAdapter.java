/*
 * Binds a list of Music items to rows of a RecyclerView, with an optional loading footer as the
 * last row. A footer is a Music whose duration is -1001. getItemViewType maps it to view type
 * -1001, onCreateViewHolder gives it a VerticalFooterView, and onBindViewHolder stops after the
 * base bind. Song rows take their colours from deepTheme and the limit-free state. They show
 * either the index or a play animation, depending on whether the song is the current track. Their
 * favourite and download/delete icons are chosen by the MusicListPreferences, which setPreferences
 * must supply before the first bind.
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

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.refresh.VerticalFooterView;
import cn.zenrevik.kwmusiccar.util.LocalMusicScanUtils;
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

public class MusicResultAdapter extends BaseRecyclerAdapter {

    /**
     * Backing rows for the adapter. setMusics copies the caller's elements into it, and
     * addLoadingItem/removeLoadingItem keep at most one footer marker at the end.
     */
    private List<Music> musicList = new ArrayList<>();

    /**
     * Read on every bind without a null check, so setPreferences has to run before the
     * RecyclerView binds any song row.
     */
    private MusicListPreferences preferences;

    /**
     * Picks the deep_* colours and backgrounds over the shallow_* ones. setDeepTheme does not
     * notify, so existing rows change only when they are next rebound.
     */
    private boolean deepTheme;  // 夜间模式

    public MusicResultAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        // If this bit of switches1 is set and the SwordProxy call reports isSupported, the proxy
        // has taken the call and the method returns before touching the holder. The same check
        // opens most methods and click handlers below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[176] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseHolder, position}, this, 1411).isSupported) {
            return;
        }
        super.onBindViewHolder(baseHolder, position);
        MusicResultViewHolder holder = (MusicResultViewHolder) baseHolder;

        // Footer rows have no song fields to fill, so binding ends after the base bind.
        int viewType = getItemViewType(position);
        if (viewType == -1001) return;

        Music music = getItem(position);
        if (music == null) return;

        // Limit-free rows use the c4 colour on all four text views. Other rows use c1 for title
        // and index and c2 for artist and download.
        if (music.isLimitFree()) {
            // 可用资源限免-看,下载类图标均置灰
            if (deepTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c4),
                        holder.titleText, holder.indexText, holder.artistText, holder.downloadIcon);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c4),
                        holder.titleText, holder.indexText, holder.downloadIcon, holder.artistText);
            }
        } else {
            // 无限免效果
            if (deepTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                        holder.titleText, holder.indexText);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                        holder.artistText, holder.downloadIcon);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                        holder.titleText, holder.indexText);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                        holder.downloadIcon, holder.artistText);
            }
        }
        holder.titleText.setText(music.name);

        holder.artistText.setText(music.artist);

        // The index is 1-based: position 0 shows "1", position 9 shows "10".
        holder.indexText.setText(position + 1 + "");

        if (!preferences.isShowAlbum() && (music.isPlayFree() || music.isLimitFree() || music.isCopyrightLimited())) {
            holder.vipImage.setVisibility(View.GONE);
        } else {
            holder.vipImage.setVisibility(View.VISIBLE);
        }

        holder.hiresImage.setVisibility(music.isVipResource() ? View.VISIBLE : View.GONE);

        // The current track swaps its index number for playImage and gets a highlighted background
        // and bold title.
        if (PlayerStateManager.getInstance().isPlayingMusic(music)) {
            // 列表正在播放
            if (deepTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text),
                        holder.titleText);
            }
            holder.indexText.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.VISIBLE);
            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            // The animation loops only while the queue is PLAYING or BUFFERING. Any other status,
            // such as paused, shows the static first frame gif_00000.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                holder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast depends on anim_page_playing resolving to an AnimationDrawable.
                // setOneShot(false) makes it repeat instead of stopping after one pass.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder.playImage.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                holder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
            if (deepTheme) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text),
                        holder.titleText);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music_deep),
                        holder.itemView);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text),
                        holder.titleText);
                ViewUtils.setBackgroundDrawables(SkinManager.getInstance().getDrawable(R.drawable.shape_bg_item_music),
                        holder.itemView);
            }
            holder.titleText.getPaint().setFakeBoldText(true);
        } else {
            // Holders are recycled, so each property set in the playing branch is reset here:
            // visibility, drawable, background and bold. Without this, a row reused after the
            // current track would keep the highlight.
            holder.indexText.setVisibility(View.VISIBLE);
            holder.playImage.setVisibility(View.GONE);
            holder.playImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.gif_00000));
            holder.itemView.setBackground(null);
            holder.titleText.getPaint().setFakeBoldText(false);
        }

        // 喜欢图标
        if (preferences.isShowFavorite() && MusicOperationUtil.canFavoriteMusic(music)) {
            holder.collectIcon.setVisibility(View.VISIBLE);
            MusicList list = ModuleProvider.getListManager()
                    .getListByName("我喜欢听");
            // This local musicList shadows the adapter's field and holds the favourites list only.
            List<Music> musicList = list != null ? list.getMusicList() : null;
            if (musicList == null || !musicList.contains(music)) {
                holder.collectIcon.setText(fragment.getContext().getResources().getString(R.string.lyric_like));
                if (deepTheme) {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2),
                            holder.collectIcon);
                } else {
                    ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2),
                            holder.collectIcon);
                }
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.unfavorite),
                        holder.collectIcon);
                holder.collectIcon.setText(fragment.getContext().getResources().getString(R.string.collected));
            }
            // The listener is set again on every bind so it toggles the song bound to this row,
            // not one from an earlier use of the holder.
            holder.collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[172] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1377).isSupported) {
                        return;
                    }
                    MusicOperationUtil.toggleFavorite(music, 11);
                }
            });
        } else {
            holder.collectIcon.setVisibility(View.GONE);
        }

        // 下载
        if (preferences.isShowArtist() || preferences.isShowMenu()) {
            holder.downloadIcon.setVisibility(View.VISIBLE);

            if (preferences.isShowArtist()) {
                holder.downloadIcon.setText(R.string.del);
            } else {
                // Returning here ends onBindViewHolder for this row, so nothing after the download
                // block runs on this pass.
                if (!MusicOperationUtil.isPlayableOnline(music) || !preferences.isShowMenu()) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    return;
                }

                if (MusicOperationUtil.isDownloaded(music)) {
                    holder.downloadIcon.setText(R.string.play_download_success);
                } else if (music.isCopyrightLimited() || preferences.isShowAlbum()) {
                    holder.downloadIcon.setText(R.string.play_download_pay);
                } else {
                    if (!music.isDownloadFree()) {
                        holder.downloadIcon.setText(R.string.play_download_vip);
                    } else {
                        holder.downloadIcon.setText(R.string.play_download);
                    }
                }
            }
            holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null && (switches[172] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 1380).isSupported) {
                        return;
                    }
                    // A confirm-delete dialog opens only in artist mode while a MainActivity
                    // instance exists. Every other case goes to showDownloadQualityDialog with the
                    // same activity value.
                    MainActivity activity = MainActivity.getInstance();
                    if (preferences.isShowArtist() && activity != null) {
                        DialogUtils.showTwoButtonDialog(activity, null, "是否删除歌曲?",
                                "删除", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        byte[] dialogSwitches = SwordSwitches.switches1;
                                        if (dialogSwitches != null && (dialogSwitches[172] >> 2 & 1) > 0
                                                && SwordProxy.proxyMoreArgs(new Object[]{dialog, which}, this, 1379).isSupported) {
                                            return;
                                        }
                                        // Any button closes the dialog, but only BUTTON_POSITIVE
                                        // deletes.
                                        dialog.dismiss();
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // The song is removed from the all-local list first.
                                            // The list is then fetched again by name and passed
                                            // with the song to LocalMusicScanUtils.addMusic.
                                            ModuleProvider.getListManager().deleteMusic(ListType.LIST_LOCAL_ALL.getName(), music);
                                            LocalMusicScanUtils.getInstance().addMusic(
                                                    ModuleProvider.getListManager().getListByName(ListType.LIST_LOCAL_ALL.getName()), music, ListType.LIST_LOCAL_ALL);
                                            if (music.rid <= 0) {
                                                // 同时从临时列表中删除
                                                ModuleProvider.getListManager().deleteMusic("list.temporary", music);
                                            }
                                        }
                                    }
                                });
                    } else
                        MusicOperationUtil.showDownloadQualityDialog(activity, music);
                }
            });
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 全量替换列表项
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMusics(List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(musics, this, 1431).isSupported) {
            return;
        }
        // Clearing first also drops any footer marker, so after this the list holds exactly the
        // given songs. A null argument makes addAll throw a NullPointerException.
        musicList.clear();
        musicList.addAll(musics);
        // A full refresh rebinds every visible row, which also picks up preference or theme
        // changes made since the last bind.
        notifyDataSetChanged();
    }

    public void setPreferences(MusicListPreferences preferences) {
        this.preferences = preferences;
    }

    public void setDeepTheme(boolean deepTheme) {
        this.deepTheme = deepTheme;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1396);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Includes the footer marker when present. For example, 20 songs plus a footer gives 21.
        return musicList.size();
    }

    @Override
    public int getItemViewType(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1401);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A duration of -1001 marks the footer and yields view type -1001. Any other duration, for
        // example 215000, yields -1000, the song row.
        if (musicList.get(position).duration == -1001) {
            return -1001;
        } else {
            return -1000;
        }
    }

    @Override
    public Music getItem(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 1394);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // An out-of-range index throws from List.get. The null check in onBindViewHolder only
        // catches null elements stored in the list.
        return musicList.get(index);
    }

    public void addLoadingItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1405).isSupported) {
            return;
        }
        // If the last item is already a footer, nothing happens, which keeps at most one marker.
        // An empty list still gets one.
        if (musicList.size() > 0) {
            Music music = musicList.get(musicList.size() - 1);
            if (music.duration == -1001) return;
        }
        Music loading = new Music();
        // Only duration is set. The new Music has no name or artist, which is why binding skips
        // it.
        loading.duration = -1001;
        musicList.add(loading);
        // For example, with 20 songs the marker lands at index 20 and notifyItemInserted(20)
        // animates in just that row.
        notifyItemInserted(musicList.size() - 1);
    }

    public void removeLoadingItem() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[175] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1407).isSupported) {
            return;
        }
        // This does nothing on an empty list or when the last item is a real song. Only a trailing
        // footer is removed.
        if (musicList.size() == 0) return;
        Music music = musicList.get(musicList.size() - 1);
        if (music.duration != -1001) return;
        int position = musicList.size() - 1;
        musicList.remove(position);
        // For example, with 20 songs plus a footer, index 20 is removed and notifyItemRemoved(20)
        // updates just that row.
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[174] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1397);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Any view type other than -1001 or -1000 returns null here. Without the proxy,
        // getItemViewType produces only those two.
        BaseViewHolder holder = null;
        if (viewType == -1001) {
            VerticalFooterView footerView = new VerticalFooterView(parent.getContext());
            holder = new MusicResultViewHolder(footerView);
        } else if (viewType == -1000) {
            View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_search_music_result, parent, false);
            holder = new MusicResultViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Also used for the footer view. For that row onBindViewHolder returns before reading any of
     * these fields.
     */
    public static class MusicResultViewHolder extends BaseViewHolder {
        private TextView titleText;
        private TextView indexText;
        private TextView artistText;
        private IconFontTextView collectIcon;
        private IconFontTextView downloadIcon;
        private ImageView vipImage;
        private ImageView hiresImage;
        private ImageView playImage;

        public MusicResultViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(androidx.media.R.id.text);
            indexText = itemView.findViewById(R.id.text_index);
            artistText = itemView.findViewById(R.id.text_artist);
            collectIcon = itemView.findViewById(R.id.iv_collect);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            IconFontTextView mvIcon = itemView.findViewById(R.id.iv_mv);
            vipImage = itemView.findViewById(R.id.img_vip);
            hiresImage = itemView.findViewById(R.id.img_hires);
            playImage = itemView.findViewById(R.id.img_play);
        }
    }

}
