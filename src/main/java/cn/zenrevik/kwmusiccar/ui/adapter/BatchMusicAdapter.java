/*
 * Lists songs for batch selection, showing a check mark, title, artist, VIP mark and divider on
 * each row. Each row reflects one BatchMusicItem. Selection state lives in that item, and binding
 * only mirrors it, so callers flip setSelected and then rebind. setItems replaces the whole list
 * and refreshes. The row layout and the artist prefix both depend on DeviceUtil.isVerticalScreen.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class BatchMusicAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty, so the adapter reports zero rows until setItems is called.
     */
    private List<BatchMusicItem> items;

    public BatchMusicAdapter(Context context) {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the tested bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the method skips its own body or returns the proxy's result; every adapter
        // method after the constructor opens with this guard.
        if (switches1 != null && (switches1[174] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1393).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        BatchMusicViewHolder vh = (BatchMusicViewHolder) holder;
        BatchMusicItem item = getItem(position);
        // The check view only changes its selected state; the selector drawable set below picks
        // the image that matches it.
        if (item.isSelected()) {
            vh.checkView.setSelected(true);
        } else {
            vh.checkView.setSelected(false);
        }
        // On a wide screen the artist gets a separator prefix, for example artist "Foo" shows as "
        // - Foo"; on a vertical screen the artist text is shown unchanged.
        String artistStr = (DeviceUtil.isVerticalScreen() ? "" : " - ");
        vh.artistView.setText(artistStr + item.getMusic().artist);
        vh.titleView.setText(item.getMusic().name);
        if (SkinManager.getInstance().isDeepMode()) {
            // The first call colors both views c1 and the second sets the artist to c2, so the
            // title ends up c1 and the artist c2.
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), vh.artistView, vh.titleView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), vh.artistView);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_deep_selector, vh.checkView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), vh.artistView, vh.titleView);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), vh.artistView);
            ViewUtils.setSkinImageDrawables(R.drawable.select_batch_operation_selector, vh.checkView);
        }
        // The VIP mark is hidden when any of the three flags holds and shown only when none do.
        if (item.music.isPlayFree() || item.music.isLimitFree() || item.music.isCopyrightLimited()) {
            vh.vipView.setVisibility(View.GONE);
        } else {
            vh.vipView.setVisibility(View.VISIBLE);
        }

        // Only the last row hides its divider; with 5 items, position 4 hides it and positions 0
        // to 3 show it.
        if (position == getItemCount() - 1) {
            vh.dividerView.setVisibility(View.GONE);
        } else {
            vh.dividerView.setVisibility(View.VISIBLE);
            // The divider color is reapplied on each bind so that it follows the current skin
            // mode.
            vh.dividerView.setBackgroundResource(SkinManager.getInstance().isDeepMode() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10);
        }
    }


    @Override
    public BatchMusicItem getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1426);
            if (result.isSupported) {
                return (BatchMusicItem) result.result;
            }
        }
        return items.get(position);
    }

    /**
     * The layout is chosen when the holder is created, not when it is bound, so an existing holder
     * keeps the layout it was inflated with.
     */
    @Override
    public BatchMusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1391);
            if (result.isSupported) {
                return (BatchMusicViewHolder) result.result;
            }
        }
        BatchMusicViewHolder vh;
        if (DeviceUtil.isVerticalScreen()) {
            vh = new BatchMusicViewHolder(LayoutInflater.from(KwApp.getAppContext()).inflate(R.layout.item_batch_music_ver, parent, false));
        } else {
            vh = new BatchMusicViewHolder(LayoutInflater.from(KwApp.getAppContext()).inflate(R.layout.item_batch_music, parent, false));
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1428);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return items.size();
    }

    /**
     * The caller's list is kept by reference, not copied, and every row is rebound.
     */
    public void setItems(List<BatchMusicItem> items) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[173] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(items, this, 1388).isSupported) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Both layouts must supply these ids; views that are not found are stored as null.
     */
    public static class BatchMusicViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView artistView;
        private ImageView checkView;
        private ImageView vipView;
        private View dividerView;
        public BatchMusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.media.R.id.text);
            artistView = itemView.findViewById(R.id.text_artist);
            checkView = itemView.findViewById(R.id.check);
            vipView = itemView.findViewById(R.id.img_vip);
            dividerView = itemView.findViewById(R.id.diver);
        }
    }

    /**
     * item bean
     */
    public static class BatchMusicItem {
        /**
         * Read-only for the adapter; the caller owns both the song and its selected flag.
         */
        private Music music;
        private boolean selected;

        public Music getMusic() {
            return music;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setMusic(Music music) {
            this.music = music;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
