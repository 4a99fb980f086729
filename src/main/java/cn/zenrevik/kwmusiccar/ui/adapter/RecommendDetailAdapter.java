/*
 * Shows song-list entries as cards with a cover, a name and a play/pause button, choosing pause
 * for the list PlayerStateManager reports as playing. The constructor registers a player-state
 * listener that rebinds every row, and release removes that same listener. release therefore has
 * to be called when the owning screen goes away, or state changes keep reaching this adapter.
 * Covers load through Glide with one shared set of rounded-corner options, and play clicks go to
 * ItemPlayListener with the row position.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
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

import java.util.ArrayList;
import java.util.List;

public class RecommendDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Used only as the tag of the log line in setSongLists.
     */
    private static final String TAG = "d0";

    /**
     * setSongLists replaces this by reference, so the caller's list and this adapter share one
     * instance.
     */
    private List<SongListInfo> songLists = new ArrayList<>();
    /**
     * Called without a null check from the play button's click handler, so setItemListener must
     * run before the user can tap play.
     */
    private ItemPlayListener itemListener;
    private boolean darkMode;   // 夜间模式
    private KwRequestOptions requestOptions;
    /**
     * Kept in a final field so release can remove the exact instance that was added. A new
     * this::onPlayerStateChanged would be a different object.
     */
    private final PlayerStateManager.PlayerStateListener stateListener;

    public interface ItemPlayListener {
        void onPlayClick(int position);
    }

    public RecommendDetailAdapter(Fragment fragment) {
        super(fragment);
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // adapter has to be built from an attached fragment.
        Resources resources = fragment.requireContext().getResources();
        int cornerRadius = resources.getDimensionPixelOffset(R.dimen.songlist_cover_radius);

        // This sets the starting theme from the skin. setDarkMode can change it later.
        darkMode = SkinManager.getInstance().isDeepMode();
        // Built once and reused for every cover. A missing or failing image shows
        // lyric_cover_loading, and covers are rounded by songlist_cover_radius pixels.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.requireContext(), cornerRadius));

        stateListener = this::onPlayerStateChanged;
        PlayerStateManager.getInstance().addPlayerStateListener(stateListener);
    }

    private void onPlayerStateChanged(PlayerState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[206] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(state, this, 1650).isSupported) {
            return;
        }
        // Any player state change rebinds all rows, so the pause icon moves to whichever list is
        // now playing.
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseHolder, position}, this, 1624).isSupported) {
            return;
        }
        super.onBindViewHolder(baseHolder, position);
        RecommendDetailViewHolder holder = (RecommendDetailViewHolder) baseHolder;

        SongListInfo songListInfo = getItem(position);

        ImageView imageView = holder.coverImage;

        holder.nameText.setText(songListInfo.getName());

        if (darkMode) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                    holder.nameText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    holder.nameText);
        }

        // 加载歌单封面
        String imageUrl = StringUtils.isNullOrBlank(songListInfo.getUrl()) ? songListInfo.getCover() : songListInfo.getUrl();

        GlideUtils.getRequestManager(fragment).loadUrl(imageUrl).applyOptions(requestOptions).intoView(imageView);

        // 判断当前播放歌单并显示播放/暂停按钮
        if (PlayerStateManager.getInstance().isPlayingList(songListInfo.getId())) {
            holder.playButton.setImageResource(R.drawable.icon_pause);
        } else {
            holder.playButton.setImageResource(R.drawable.icon_play);
        }

        // The handler passes the position this row was bound at. Any player-state rebind refreshes
        // it.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[196] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 1570).isSupported) {
                    return;
                }
                itemListener.onPlayClick(position);
            }
        });
    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[204] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1636).isSupported) {
            return;
        }
        PlayerStateManager.getInstance().removePlayerStateListener(stateListener);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[200] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1602);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counts the list most recently passed to setSongLists. Before that it counts the empty
        // list set at construction.
        return songLists.size();
    }

    @Override
    public SongListInfo getItem(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[198] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 1586);
            if (result.isSupported) {
                return (SongListInfo) result.result;
            }
        }
        return songLists.get(index);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[201] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1609);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        BaseViewHolder holder = null;
        // The layout follows the screen orientation at creation time. viewType is ignored, and
        // holders already created keep their layout.
        if (DeviceUtil.isVerticalScreen()) {
            View itemView = LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_recommend_module_detail_ver, parent, false);
            holder = new RecommendDetailViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(KwApp.getInstance())
                    .inflate(R.layout.item_recommend_module_detail, parent, false);
            holder = new RecommendDetailViewHolder(itemView);
        }
        return holder;
    }

    public void setSongLists(List<SongListInfo> songLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[205] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 1641).isSupported) {
            return;
        }
        // The log below reads songLists.size(), so a null argument throws a NullPointerException
        // before notifyDataSetChanged.
        this.songLists = songLists;
        KwLogManager.infoPlain(TAG, "setData " + songLists.size());
        notifyDataSetChanged();
    }

    public void setItemListener(ItemPlayListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setDarkMode(boolean darkMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(darkMode, this, 1618).isSupported) {
            return;
        }
        // Returning early when the value is unchanged avoids a full rebind. A real change rebinds
        // every row with the new colour.
        if (this.darkMode == darkMode) return;
        this.darkMode = darkMode;
        notifyDataSetChanged();
    }

    public static class RecommendDetailViewHolder extends BaseViewHolder {
        private ImageView coverImage;
        private TextView nameText;
        private ImageView playButton;

        public RecommendDetailViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_item_cover);
            nameText = itemView.findViewById(R.id.tv_item_name);
            // The play button id is iv_play1 in both item layouts.
            playButton = itemView.findViewById(R.id.iv_play1);
        }
    }
}
