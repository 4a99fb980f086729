/*
 * Shows song lists in a RecyclerView, each row a cover image with rounded corners and a name.
 * setSongLists swaps in the data and forces a full rebind. getItemCount and getItem read that
 * list, onCreateViewHolder inflates item_album rows, and onBindViewHolder fills each row through
 * getItem. Each overridden or public method first tests one bit of SwordSwitches.switches1; when
 * the bit is set and SwordProxy reports the call as supported, the proxy's result is returned, or
 * the method simply returns, and its own body is skipped. All cover loads share one set of request
 * options built in the constructor.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.GlideUtils;
import glide.RoundedCorners;
import glide.RoundedImageDrawable;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter4 extends BaseRecyclerAdapter {

    /**
     * Starts empty, so getItemCount returns 0 until setSongLists is called. After that call it is
     * the caller's own list, not a copy.
     */
    private List<SongListInfo> songLists = new ArrayList<>();

    /**
     * Built once and reused for every cover load, so all rows share the same fallback image, error
     * image and corner transform.
     */
    private KwRequestOptions requestOptions;
    /**
     * Pixel radius read from R.dimen.songlist_cover_radius; getDimensionPixelOffset truncates it
     * to a whole pixel. Both the placeholder and the transform use it.
     */
    private int coverRadius;

    public AlbumAdapter4(Fragment fragment) {
        super(fragment);
        coverRadius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // The placeholder gets the same coverRadius as the transform, so a missing or failed cover
        // has the same corner shape as a loaded one.
        RoundedImageDrawable placeHolder = new RoundedImageDrawable(fragment.getContext(), R.drawable.lyric_cover_loading);
        placeHolder.setCornerRadius(coverRadius);

        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackDrawable(placeHolder)
                .setErrorDrawable(placeHolder)
                .setTransform(new RoundedCorners(fragment.getContext(), coverRadius));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // (switches1[200] >> 7 & 1) isolates bit 7 of byte 200. The proxy is only consulted when
        // that bit is set, and a supported result skips the whole normal bind.
        if (switches1 != null && (switches1[200] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1608).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only creates AlbumViewHolder instances when it
        // is not proxied.
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
        SongListInfo songListInfo = getItem(position);

        // The text color is applied on every bind rather than once per holder, so a recycled row
        // takes the skin mode in effect at bind time.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), albumHolder.nameView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), albumHolder.nameView);
        }
        albumHolder.nameView.setText(songListInfo.getName());

        String url = songListInfo.getCover();
        // Loading into coverView replaces any earlier Glide request on that view, so a recycled
        // row does not end up showing the previous row's cover.
        GlideUtils.getRequestManager(fragment).load(url).apply(requestOptions).into(albumHolder.coverView);
    }

    @Override
    public SongListInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[198] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1591);
            if (result.isSupported) {
                return (SongListInfo) result.result;
            }
        }
        // Has no bounds check, so position must lie between 0 and songLists.size() - 1.
        return songLists.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[199] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1599);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflated with the application context and attachToRoot false. RecyclerView attaches the
        // row itself, while parent still supplies the layout params.
        return new AlbumViewHolder(LayoutInflater
                .from(KwApp.getInstance())
                .inflate(R.layout.item_album, parent, false));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[199] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1594);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return songLists.size();
    }

    public void setSongLists(List<SongListInfo> songLists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(songLists, this, 1621).isSupported) {
            return;
        }
        this.songLists = songLists;
        // No diff against the old list is made, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /**
     * Looks up the cover and name views once per inflated row, so binding needs no findViewById
     * calls.
     */
    public static class AlbumViewHolder extends BaseViewHolder{

        private ImageView coverView;
        private TextView nameView;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
        }
    }
}
