/*
 * Shows VIP song lists in a RecyclerView, where each row is either a playable song list with cover
 * and play button or an ad banner. setData fills the list, onBindViewHolder hands each item to
 * ItemViewHolder.bind, and a play click reports the row position to the listener. The constructor
 * subscribes to PlayerStateManager, and that subscription lasts until release is called. The
 * playing row is tracked in shared adapter state: bind records it in playingSongListId, and
 * player-state callbacks use it to choose which rows to redraw.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.commercialization.api.entity.VipAdQukuItem;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

class VipSongListAdapter extends BaseRecyclerAdapter {
    private static final String LOG_TAG = "c";
    private final KwRequestOptions coverOptions;
    private final PlayerStateManager.PlayerStateListener playerStateListener;
    private OnPlayClickListener listener;
    /**
     * Grows with every setData call and is emptied only by clearData, so pages loaded one after
     * another pile up here.
     */
    private List<VipSongListInfo> allSongs = new ArrayList<>();
    /**
     * The rows actually shown; getItemCount and getItem read only this list, and setData rebuilds
     * it as a full copy of allSongs.
     */
    private List<VipSongListInfo> visibleSongs = new ArrayList<>();
    /**
     * Written by bind whenever it draws a row whose list is playing, and never reset here, so it
     * keeps naming the last list seen playing after playback moves on.
     */
    private long playingSongListId = -1;
    private boolean pageVisible = true;

    public VipSongListAdapter(Fragment fragment) {
        super(fragment);
        // The corner radius is read in pixels from the dimension resource and used for the
        // rounded-corner transform on every cover.
        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        coverOptions = GlideUtils
                .getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.requireContext(), radius));
        // The listener is kept in a field so release can remove the same
        // instance. It is registered in the constructor, so each adapter must be unregistered or
        // it stays referenced by PlayerStateManager.
        playerStateListener = this::onPlayerStateChanged;
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
    }

    /**
     * Redraws only rows whose icon may be stale: the list now playing, plus the list remembered in
     * playingSongListId. That way the row that was playing also redraws and returns to the play
     * icon.
     */
    private void onPlayerStateChanged(PlayerState playerState) {
        // A hidden page skips the redraw; it catches up when shown again.
        if (!pageVisible) {
            return;
        }
        if(visibleSongs.size() <= 0){
            return;
        }
        for (int i = 0; i < visibleSongs.size(); i++) {
            VipSongListInfo item = visibleSongs.get(i);
            boolean isPlaying = PlayerStateManager.getInstance().isPlayingList(item.getSongListId());
            // Example: if list 7 was playing and list 9 starts, list 9 matches isPlayingList and
            // list 7 matches playingSongListId, so both rows are notified; binding list 9 then
            // sets playingSongListId to 9.
            if (isPlaying || playingSongListId == item.getSongListId()) {
                /**
                 * update item icon
                 */
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A NO_POSITION index cannot be looked up in visibleSongs, so binding stops before getItem
        // is called.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        super.onBindViewHolder(holder, position);
        VipSongListInfo item = getItem(position);
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder radioHolder = (ItemViewHolder) holder;
        radioHolder.bind(item, fragment.requireContext());
    }

    @Override
    public void release() {
        // Removes the exact instance added in the constructor; without this call the manager keeps
        // calling into this adapter.
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }

    @Override
    public int getItemCount() {
        return visibleSongs.size();
    }

    /**
     * Sends no notify call, so the caller must refresh the RecyclerView or fill it again.
     */
    public void clearData() {
        allSongs.clear();
        visibleSongs.clear();
    }

    @Override
    public VipSongListInfo getItem(int position) {
        return visibleSongs.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_radio_audio, parent, false);
        // The click listener is captured when the holder is created, so setOnPlayClickListener has
        // to be called before the first holders are made for their clicks to reach it.
        return new ItemViewHolder(view, coverOptions, this.listener);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(KwList<VipSongListInfo> songLists) {
        // Example: setData with 20 lists, then with 10 more, shows 30 rows; call clearData first
        // to replace the contents instead.
        allSongs.addAll(songLists.getItems());
        visibleSongs.clear();
        visibleSongs.addAll(allSongs);
        KwLogManager.infoPlain(LOG_TAG, "setData " + songLists.size());
        notifyDataSetChanged();
    }

    /**
     * While the page is hidden, player changes don't redraw the rows; showing it redraws them.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setPageVisible(boolean visible) {
        // The flag is read by onPlayerStateChanged; showing the page rebinds every row so the
        // icons match the current player state.
        pageVisible = visible;
        if (visible) {
            notifyDataSetChanged();
        }
    }

    public void setEmptyVisible(boolean visible) {

    }


    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        private ImageView ivCover, ivPlay;
        private TextView tvName;
        private KwRequestOptions requestOptions;
        private BannerRecyclerView adBanner;
        private View layoutCover;

        public ItemViewHolder(View view, KwRequestOptions options, OnPlayClickListener listener) {
            super(view);

            layoutCover = (ViewGroup) view.findViewById(R.id.layout_cover);
            /**
             * 推荐歌单封面
             */
            ivCover = view.findViewById(R.id.iv_item_cover);
            /**
             * 推荐歌单标题
             */
            tvName = view.findViewById(R.id.tv_item_name);
            /**
             * 播放或者暂停按钮
             */
            ivPlay = view.findViewById(R.id.iv_play1);
            /**
             * 第二播放按钮,界面暂时未使用
             */
            ImageView ivPlay2 = view.findViewById(R.id.iv_play2);

            /**
             * 广告播放的Banner
             */
            adBanner = view.findViewById(R.id.vip_song_list_ad);
            /**
             * 推荐歌单右上角标签
             */
            ImageView ivRecomLab = view.findViewById(R.id.iv_recom_songlist_lable);

            requestOptions = options;

            // The click goes through the holder so the position is read when the button is tapped,
            // not when the holder was created.
            ivPlay.setOnClickListener(v -> this.onPlayClicked(listener, v));
        }

        private void onPlayClicked(OnPlayClickListener listener, View v) {
            // getBindingAdapterPosition reflects pending adapter changes; it is NO_POSITION while
            // the row is being removed, and then the click is dropped.
            int pos = getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                listener.onPlayClick(pos);
            }
        }

        public void bind(VipSongListInfo item, Context context) {
            // Ad rows show only the banner, filled from the item's ad entries, and hide the title
            // and cover.
            if (item instanceof VipAdQukuItem) {
                VipAdQukuItem qukuItem = (VipAdQukuItem) item;
                AdManager.getInstance().setupFocusPicAds(adBanner, context, AdType.VIP_BANNER, qukuItem.getItems());
                adBanner.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                layoutCover.setVisibility(View.GONE);

            } else {
                // Holders are recycled between ad and song rows, so every view's visibility is set
                // again here.
                adBanner.setVisibility(View.GONE);
                tvName.setVisibility(View.VISIBLE);
                layoutCover.setVisibility(View.VISIBLE);
                ImageView imageView = this.ivCover;
                // the parser keeps the list's name under coverUrl and its picture under title
                tvName.setText(item.getCoverUrl());
                String url = item.getTitle();
                GlideUtils.getRequestManager(fragment)
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
                ViewUtils.setTextColors(
                        SkinManager.getInstance().getColor(R.color.deep_text_c1),
                        tvName
                );
                // The play or pause icon comes from PlayerStateManager at bind time, which is why
                // player changes trigger notifyItemChanged.
                if (PlayerStateManager.getInstance().isPlayingList(item.getSongListId())) {
                    playingSongListId = item.getSongListId();
                    ivPlay.setImageResource(R.drawable.icon_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.icon_play);
                }
            }
        }
    }
}
