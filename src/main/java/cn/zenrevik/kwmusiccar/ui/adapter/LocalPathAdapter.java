/*
 * Shows a list of MusicList entries in a RecyclerView, with each row giving the entry's display
 * name and author text, skin-dependent colors, and a divider under every row except the last.
 * setMusicLists copies the data into the adapter's own list and redraws. getItem and getItemCount
 * read that same list, and onBindViewHolder uses both to fill a LocalPathViewHolder made by
 * onCreateViewHolder. Each adapter method first checks a bit in SwordSwitches.switches1; when the
 * bit is set and SwordProxy reports the call as supported, the method returns the proxy's result
 * instead of running its own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import glide.GlideUtils;
import glide.RoundedCorners;

public class LocalPathAdapter extends BaseRecyclerAdapter {

    /**
     * Owned by the adapter. setMusicLists copies elements into it rather than keeping the caller's
     * list, so later changes to the caller's list only show after another setMusicLists call.
     */
    private List<MusicList> musicLists = new ArrayList<>();

    /**
     * Kept only to get a LayoutInflater in onCreateViewHolder.
     */
    private Context context;

    public LocalPathAdapter(Context context) {
        this.context = context;

        GlideUtils.getDefaultOptions().getOptionsForSize(R.drawable.lyric_cover_loading)
                .error(R.drawable.lyric_cover_loading)
                .transform(new RoundedCorners(context, context.getResources().getDimensionPixelOffset(R.dimen.x12)));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy handles the call, binding is skipped entirely,
        // including the base class binding.
        if (switches1 != null && (switches1[186] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1489).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);

        LocalPathViewHolder viewHolder = (LocalPathViewHolder) holder;

        MusicList item = getItem(position);

        // Stores the current adapter position as the row's tag; a recycled row gets its new
        // position on every bind.
        viewHolder.itemView.setTag(position);

        viewHolder.nameView.setText(item.getDisplayName());
        // The second text line shows getAuthor() of the entry.
        viewHolder.pathView.setText(item.getAuthor());

        // Skin is re-applied on every bind because a recycled holder may still carry colors from
        // the other skin mode.
        viewHolder.applySkin();

        // The last row has no divider; for example, with 3 items the row at position 2 hides it.
        // The else branch must set VISIBLE again, because a recycled holder may have been the last
        // row before.
        if (position == getItemCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.dividerView.setBackgroundResource(SkinManager.getInstance().isDeepMode() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10);
        }
    }

    @Override
    public MusicList getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[186] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1496);
            if (result.isSupported) {
                return (MusicList) result.result;
            }
        }
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1.
        return musicLists.get(position);
    }

    @Override
    public LocalPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[185] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1487);
            if (result.isSupported) {
                return (LocalPathViewHolder) result.result;
            }
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new LocalPathViewHolder(LayoutInflater.from(context).inflate(R.layout.local_path_item, parent, false));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[187] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1499);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return musicLists.size();
    }

    public void setMusicLists(List<MusicList> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[185] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 1485).isSupported) {
            return;
        }
        // A null argument leaves the list empty rather than failing; either way every row is
        // redrawn.
        musicLists.clear();
        if (data != null) {
            musicLists.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class LocalPathViewHolder extends BaseViewHolder {

        protected TextView nameView;

        protected TextView pathView;

        private View dividerView;

        private ImageView deleteImage;

        public LocalPathViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.local_path_name);
            pathView = itemView.findViewById(R.id.local_path);
            dividerView = itemView.findViewById(R.id.diver);
            deleteImage = itemView.findViewById(R.id.delete_book);
        }

        /**
         * Picks deep or shallow text colors and arrow image from the current SkinManager mode, so
         * the row matches the skin at bind time.
         */
        public void applySkin() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[184] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1480).isSupported) {
                return;
            }
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c2), pathView);
                ViewUtils.setImageResources(R.drawable.arrow_logo_deep, deleteImage);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text), nameView);
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c2), pathView);
                ViewUtils.setImageResources(R.drawable.arrow_logo, deleteImage);
            }
        }
    }
}
