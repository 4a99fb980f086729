/*
 * Feeds a RecyclerView with album rows, each showing a name, a rounded cover loaded through Glide,
 * and a play button whose icon tracks whether the player is on that album's list. Album batches
 * arrive through setData, which appends them to a backing list and copies that list into the
 * displayed list read by count, getItem and binding. A player-state listener registered in the
 * constructor redraws every row on any state change, and release unregisters it. Play-button taps
 * report the bound position to the OnItemClickListener handed to each holder when it is created.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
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

class FiveOneAlbumAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "c";
    private final PlayerStateManager.StateListener playerStateListener;
    private final KwRequestOptions imageOptions;
    private OnItemClickListener clickListener;
    /**
     * Accumulates every batch passed to setData until clearData empties it.
     */
    private List<AlbumInfo> albums = new ArrayList<>();
    /**
     * The list that getItemCount, getItem and binding read; setData rebuilds it as a full copy of
     * albums.
     */
    private List<AlbumInfo> displayedAlbums = new ArrayList<>();


    public FiveOneAlbumAdapter(@NonNull Fragment fragment) {
        super(fragment);

        // Corner radius in pixels; the options built from it are created once and shared by every
        // holder.
        final int radius = fragment.requireContext().getResources()
                .getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.requireContext(), radius));


        // Registered for the adapter's whole life; release must be called to drop it,
        // or the manager keeps this adapter reachable after its fragment goes.
        playerStateListener = this::onPlayerStateChanged;
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
    }

    /**
     * Any state change, whatever it is, rebinds all rows so each play button's pause or play icon
     * is recomputed.
     */
    private void onPlayerStateChanged(PlayerState state) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click listener is read at this point, so a holder created before
        // setOnItemClickListener keeps whatever listener was set then.
        return new AlbumViewHolder(LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_radio_audio, parent, false), imageOptions, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is skipped for NO_POSITION so getItem is never called with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The base bind runs before the album-specific bind.
        super.onBindViewHolder(holder, position);
        ((AlbumViewHolder) holder).bind(getItem(position));
    }


    @Override
    public void release() {
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }


    @Override
    public int getItemCount() {
        return displayedAlbums.size();
    }


    /**
     * Empties both lists without notifying the RecyclerView, so rows change on screen only at the
     * next notify, such as from setData or a player state change.
     */
    public void clearData() {
        albums.clear();
        displayedAlbums.clear();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(KwList<AlbumInfo> items) {
        // Appends rather than replaces: calls with 5 and then 3 albums leave 8 in both lists
        // unless clearData runs between them.
        albums.addAll(items.getItems());
        displayedAlbums.clear();
        displayedAlbums.addAll(albums);
        KwLogManager.infoPlain(TAG, "setData " + items.size());
        notifyDataSetChanged();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return displayedAlbums.get(position);
    }

    /**
     * Holders capture the listener in onCreateViewHolder, so it has to be set before rows are
     * created to reach them.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class AlbumViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private ImageView playButton;
        private KwRequestOptions imageOptions;

        public AlbumViewHolder(@NonNull final View itemView
                , KwRequestOptions loadOptions, final OnItemClickListener listener) {
            super(itemView);

            final ViewGroup cover = itemView.findViewById(R.id.layout_cover);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_item_name);
            playButton = itemView.findViewById(R.id.iv_play1);
            ImageView playButton2 = itemView.findViewById(R.id.iv_play2);
            ImageView label = itemView.findViewById(R.id.iv_recom_songlist_lable);

            this.imageOptions = loadOptions;

            playButton.setOnClickListener(v -> onPlayClick(listener, v));


        }

        /**
         * getBindingAdapterPosition returns NO_POSITION while the item is being removed or
         * changed, so such taps are dropped.
         */
        private void onPlayClick(OnItemClickListener listener, View v) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }


        /**
         * Sets name, cover, text color and play icon from one album; called for every bind,
         * including the full refresh on player state changes.
         */
        public void bind(AlbumInfo album) {
            ImageView imgView = coverView;


            nameView.setText(album.getName());


            // 加载图片
            String urlStr = album.getArtistName();
            GlideUtils.getRequestManager(fragment).load(urlStr).apply(imageOptions).into(imgView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1)
                    , nameView);

            // The album id is checked against the player's current list, so only the album being
            // played shows the pause icon; the adapter-wide refresh on state change keeps this
            // current.
            if (PlayerStateManager.getInstance().isPlayingList(album.getId())) {
                // 显示暂停图标
                playButton.setImageResource(R.drawable.icon_pause);
            } else {
                // 显示播放图标
                playButton.setImageResource(R.drawable.icon_play);
            }
        }
    }
}
