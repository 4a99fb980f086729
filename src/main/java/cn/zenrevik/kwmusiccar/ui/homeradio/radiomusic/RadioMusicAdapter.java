/*
 * Feeds a grid of radio stations to a RecyclerView, binding each item's name, round cover image
 * and a play or pause icon. Items are only added through appendItems. Each change to the list, to
 * the deep-mode flag or to the player state triggers a full notifyDataSetChanged, so every row
 * rebinds. Each method first checks a bit in SwordSwitches.switches1; when the bit is set and
 * SwordProxy reports the call as supported, the method returns early or returns the proxy's result
 * instead of running its own body.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;

import app.module.ModuleProvider;
import glide.CircleCrop;
import glide.GlideUtils;

import com.bumptech.glide.load.resource.bitmap.i_2;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

class RadioMusicAdapter extends BaseRecyclerAdapter {

    private static final String TAG = "b";
    /**
     * One option set is shared by every view holder: the fallback and the error image are both the
     * loading-circle drawable, and covers are downsampled and cropped to a circle.
     */
    private KwRequestOptions requestOptions;
    /**
     * Backing list for getItemCount and getItem. appendItems adds to its end, and nothing in this
     * class removes entries.
     */
    private LinkedList<BaseQukuItem> items = new LinkedList<>();
    private final PlayerStateManager.PlayerStateListener playerStateListener;
    /**
     * Chooses the deep or shallow text colour and icon drawables in bind. It starts false until
     * setDeepMode changes it.
     */
    private boolean deepMode;


    public RadioMusicAdapter(Fragment fragment) {
        super(fragment);
        requestOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading_circle).setErrorRes(R.drawable.lyric_cover_loading_circle).setDownsample(new i_2(), new CircleCrop(fragment.requireContext()));
        // Registered in the constructor, and removed only by release; the owner must
        // call it, or the adapter stays registered.
        playerStateListener = playerState -> onPlayerStateChanged(playerState);
        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
    }

    /**
     * Any player state change redraws every row, because bind reads the current playlist and
     * playback status to choose each row's play or pause icon.
     */
    private void onPlayerStateChanged(PlayerState playerState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[440] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(playerState, this, 3528).isSupported) {
            return;
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[438] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 3509).isSupported) {
            return;
        }
        // The base adapter's binding runs first. The cast assumes each holder came from
        // onCreateViewHolder, which only builds ItemViewHolder.
        super.onBindViewHolder(holder, position);
        ((ItemViewHolder) holder).bind(getItem(position), deepMode);

    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[440] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3524).isSupported) {
            return;
        }
        // Undoes the constructor's registration, after which player state changes no longer redraw
        // this adapter.
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[437] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3501);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return items.size();
    }

    @Override
    public BaseQukuItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[437] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3499);
            if (proxyOneArg.isSupported) {
                return (BaseQukuItem) proxyOneArg.result;
            }
        }
        // A position outside 0 to size-1 throws IndexOutOfBoundsException, as LinkedList.get does.
        return items.get(position);
    }


    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[437] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 3504);
            if (proxyMoreArgs.isSupported) {
                return (BaseViewHolder) proxyMoreArgs.result;
            }
        }
        // Inflates with the application context rather than the parent's. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ItemViewHolder(
                LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_base_quku,
                        parent,
                        false),
                requestOptions);
    }


    public void setDeepMode(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[439] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(deepMode), this, 3519).isSupported) {
            return;
        }
        // Skips the redraw when the flag is unchanged, so repeated skin callbacks with the same
        // value cause no rebinding.
        if (this.deepMode != deepMode) {
            this.deepMode = deepMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the cover, title and play-icon views of one row, looked up once so bind does not
     * search the layout again.
     */
    public class ItemViewHolder extends BaseViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private ImageView playIconView;
        private KwRequestOptions itemRequestOptions;

        public ItemViewHolder(@NonNull View itemView, KwRequestOptions requestOptions) {
            super(itemView);
            ViewGroup mViewCover = itemView.findViewById(R.id.layout_cover);
            coverView = itemView.findViewById(R.id.iv_item_cover);
            titleView = itemView.findViewById(R.id.tv_item_name);
            ImageView firstPlayIconView = itemView.findViewById(R.id.iv_play1);
            playIconView = itemView.findViewById(R.id.iv_play2);
            ImageView recomSonglistLabel = itemView.findViewById(R.id.iv_recom_songlist_lable);
            itemRequestOptions = requestOptions;
        }


        /**
         * Assumes the item is a RadioInfo, because the play-state check below casts it to read
         * getCount2.
         */
        public void bind(BaseQukuItem item, boolean deepMode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && ((switches1[435] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{item, Boolean.valueOf(deepMode)}, this, 3488).isSupported) {
                return;
            }
            //图片绑定
            ImageView imageView = coverView;
            titleView.setText(item.getName());
            String url = item.getCover();
            // Loads the cover URL with the shared options, so a missing or failed image shows the
            // loading circle.
            GlideUtils
                    .getRequestManager(RadioMusicAdapter.this.fragment)
                    .load(url)
                    .apply(itemRequestOptions)
                    .into(imageView);

            //字体色值绑定
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(deepMode ? R.color.deep_text_c1 : R.color.shallow_text_c1), titleView);

            //播放状态图标绑定

            if (PlayerStateManager.getInstance().isPlayingPlaylist(((RadioInfo) item).getCount2())) {//当前电台正在播放时显示暂停图标
                // The pause icon appears only for the station whose id matches the playing
                // playlist while the queue is PLAYING or BUFFERING. For example, the matching
                // station while paused, or any other station, gets the play icon.
                if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                    playIconView.setImageResource(deepMode ? R.drawable.music_radio_pause_deep : R.drawable.music_radio_pause);
                } else {
                    playIconView.setImageResource(deepMode ? R.drawable.music_radio_play_deep : R.drawable.music_radio_play);
                }
            } else {
                playIconView.setImageResource(deepMode ? R.drawable.music_radio_play_deep : R.drawable.music_radio_play);
            }
        }


    }


    public <T extends BaseQukuItem> void appendItems(List<T> baseQukuItems) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[438] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(baseQukuItems, this, 3512).isSupported) {
            return;
        }
        // Appends after any earlier items rather than replacing them.
        items.addAll(baseQukuItems);
        KwLogManager.infoPlain(TAG, "setBaseQukuItems " + baseQukuItems.size());
        // Rebinds every row, not only the inserted range.
        notifyDataSetChanged();
    }

}
