/*
 * Shows a list of radio album items in a RecyclerView, each row with a rounded cover, a name
 * tinted for the deep or shallow theme, and a play button showing play or pause. Items are
 * appended through addItems and read back by position in getItem and onBindViewHolder. Binding
 * passes the current deepMode and click listener to ViewHolder.bind. The adapter registers a
 * PlayerStateManager listener when built and redraws every row on each player-state change, so
 * release must be called when the list goes away. Each overridden or public method first checks a
 * bit in SwordSwitches.switches1; when that bit is set and SwordProxy reports the call supported,
 * the body is skipped and the proxy's result is used where one is returned.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radioaudio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.LinkedList;
import java.util.List;

class RadioAudioAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "c";

    /**
     * Current theme flag. It is false until setDeepMode is called, and it is read on every bind to
     * pick the name color.
     */
    private boolean deepMode;
    private final PlayerStateManager.StateListener playerStateListener;
    private KwRequestOptions requestOptions;
    /**
     * Backing list in insertion order. Only addItems writes to it, and it appends without
     * clearing, so nothing in this adapter removes items.
     */
    private LinkedList<BaseQukuItem> items = new LinkedList<>();

    /**
     * Set by setOnPlayClickListener and passed to each row on bind; it stays null until then.
     */
    private OnPlayClickListener itemClickListener;

    public RadioAudioAdapter(Fragment fragment) {
        super(fragment);
        // Corner radius in pixels for the cover transform. It is read once here and shared by
        // every row through requestOptions.
        int radius =
                fragment.requireContext()
                        .getResources()
                        .getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // The same placeholder drawable covers both a missing URL (fallback) and a failed load
        // (error).
        requestOptions =
                GlideUtils.getDefaultOptions()
                        .setFallbackRes(R.drawable.lyric_cover_loading)
                        .setErrorRes(R.drawable.lyric_cover_loading)
                        .setTransform(new RoundedCorners(fragment.requireContext(), radius));
        // The same listener instance is kept in a field because release must pass this exact
        // object to removePlayerStateListener. A fresh method reference there would not match, and
        // the listener would stay registered.
        playerStateListener = this::onPlayerStateChanged;
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
    }

    /**
     * Redraws every row so each play button picks up the new isPlayingList result and shows pause
     * or play accordingly.
     */
    private void onPlayerStateChanged(PlayerState playerState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[422] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(playerState, this, 3378).isSupported) {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[419] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 3357).isSupported) {
            return;
        }
        // The base binding runs first, then the row is filled from the item at this position with
        // the adapter's current theme and listener.
        super.onBindViewHolder(holder, position);
        ((ViewHolder) holder).bind(getItem(position), deepMode, position, itemClickListener);
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[421] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3373).isSupported) {
            return;
        }
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[418] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3350);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    @Override
    public BaseQukuItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[418] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 3347);
            if (result.isSupported) {
                return (BaseQukuItem) result.result;
            }
        }
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[419] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 3354);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflated with the application context and attachToRoot false, so the RecyclerView
        // attaches the row itself. The adapter-wide requestOptions is handed to every holder.
        return new ViewHolder(
                LayoutInflater.from(KwApp.getInstance())
                        .inflate(R.layout.item_radio_audio, parent, false),
                requestOptions);
    }

    /**
     * Holds the views of one row. They are looked up once when the holder is created and reused on
     * each bind.
     */
    public class ViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private ImageView playButton;
        private KwRequestOptions requestOptions;

        public ViewHolder(View itemView, KwRequestOptions requestOptions) {
            super(itemView);
            ViewGroup coverView = itemView.findViewById(R.id.layout_cover);
            this.coverView = itemView.findViewById(R.id.iv_item_cover);

            nameView = itemView.findViewById(R.id.tv_item_name);
            playButton = itemView.findViewById(R.id.iv_play1);
            ImageView play2Button = itemView.findViewById(R.id.iv_play2);
            ImageView lableImg = itemView.findViewById(R.id.iv_recom_songlist_lable);
            this.requestOptions = requestOptions;

        }

        public void bind(BaseQukuItem item, boolean deepMode, int position, OnPlayClickListener itemClickListener) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[416] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{item, deepMode, position, itemClickListener}, this, 3336).isSupported) {
                return;
            }
            nameView.setText(item.getName());
            String coverUrl = item.getCover();
            // Loads the cover into coverView with the shared rounded-corner options, which show
            // the loading placeholder when the URL is null or the load fails.
            GlideUtils.getRequestManager(fragment)
                    .loadUrl(coverUrl)
                    .applyOptions(requestOptions)
                    .intoView(coverView);

            // The name color is recomputed on every bind, which is why setDeepMode only needs
            // notifyDataSetChanged to restyle the rows.
            int color = SkinManager.getInstance().getColor(deepMode ? R.color.deep_text_c1 : R.color.shallow_text_c1);
            ViewUtils.setTextColors(color, nameView);
            // The lambda captures the position at bind time. Rows are rebound on
            // notifyDataSetChanged, so the captured value is refreshed whenever this adapter
            // redraws.
            playButton.setOnClickListener((view) -> onPlayClick(itemClickListener, position, view));
            // The player is asked whether this item's id is the playing list. onPlayerStateChanged
            // rebinds the rows so the icon stays current.
            if (PlayerStateManager.getInstance().isPlayingList(item.getId())) {
                playButton.setImageResource(R.drawable.icon_pause);
            } else {
                playButton.setImageResource(R.drawable.icon_play);
            }
        }

        /**
         * Forwards the row's position to the listener. setOnPlayClickListener must have been
         * called first, because the listener is used without a null check.
         */
        private static void onPlayClick(OnPlayClickListener itemClickListener, int position, View view) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[418] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{itemClickListener, position, view}, null, 3346).isSupported) {
                return;
            }
            itemClickListener.onItemClick(position);
        }

    }

    /**
     * Appends the list to the end of items and redraws. Example: two calls with 30 items each
     * leave getItemCount at 60, and each log line reports 30, the size of that batch, not the
     * total.
     */
    public <T extends BaseQukuItem> void addItems(List<T> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[419] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 3360).isSupported) {
            return;
        }
        items.addAll(list);
        KwLogManager.infoPlain(TAG, "setBaseQukuItems " + list.size());
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position of the row whose play button was tapped.
     */
    public interface OnPlayClickListener {
        void onItemClick(int position);
    }

    public void setOnPlayClickListener(OnPlayClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws only when the flag actually changes, so repeated calls with the same value do
     * nothing.
     */
    public void setDeepMode(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[420] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(deepMode, this, 3367).isSupported) {
            return;
        }
        if (this.deepMode != deepMode) {
            this.deepMode = deepMode;
            notifyDataSetChanged();
        }
    }
}
