/*
 * Adapts a list of AlbumInfo items into RecyclerView rows, each showing a name and a rounded cover
 * image. The constructor builds one image-request configuration, and every bind reuses it.
 * setAlbums swaps in the backing list and triggers a full rebind; getItemCount and getItem read
 * from that list. Every method outside the constructor and the holder first tests a bit in
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, the
 * method returns early, or returns the proxy's result, and skips its own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.BannerRecyclerView;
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

public class AlbumAdapter5 extends BaseRecyclerAdapter {

    /**
     * Backing list for all rows. setAlbums stores the caller's list itself rather than a copy, so
     * later edits to that list change what getItem returns, but rows only redraw after a notify
     * call.
     */
    private List<AlbumInfo> albums = new ArrayList<>();

    /**
     * Built once in the constructor and applied to every cover load, so each bind avoids
     * rebuilding the rounded transform.
     */
    private KwRequestOptions imageOptions;

    public AlbumAdapter5(Fragment fragment) {
        super(fragment);
        // Corner radius in pixels, shared by the loading drawable and the RoundedCorners transform
        // so placeholder and loaded cover have the same shape. fragment.getContext() is null for a
        // detached fragment, so the adapter must be built while its fragment is attached.
        int radius = fragment.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        RoundedImageDrawable loadDrawable = new RoundedImageDrawable(fragment.getContext(), R.drawable.lyric_cover_loading);
        loadDrawable.setCornerRadius(radius);
        // One rounded loading drawable serves as both the fallback and the error image.
        imageOptions = GlideUtils.getDefaultOptions()
                .setFallbackDrawable(loadDrawable)
                .setErrorDrawable(loadDrawable)
                .setTransform(new RoundedCorners(fragment.getContext(), radius));
    }

    private void bindItem(AlbumViewHolder holder, int position) {
        // Proxy gate: only when the bit is set and the proxy call reports isSupported does the
        // proxy replace this bind.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[189] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, Integer.valueOf(position)}, this, 1516).isSupported) {
            return;
        }
        // Visibility is reset on every bind, because recycled holders would otherwise keep
        // whatever state an earlier row left: the ad banner hidden, name and cover shown.
        holder.adView.setVisibility(View.GONE);
        holder.nameView.setVisibility(View.VISIBLE);
        holder.coverView.setVisibility(View.VISIBLE);
        // The skin mode is read on each bind, so rows bound after a mode switch pick up the new
        // colour without the adapter keeping its own flag.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), holder.nameView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), holder.nameView);
        }
        BaseQukuItem albumInfo = getItem(position);
        holder.nameView.setText(albumInfo.getName());
        // The cover URL is loaded into coverView with the shared options, so a failed load shows
        // the rounded loading drawable.
        String cover = albumInfo.getCover();
        // 显示专辑封面
        GlideUtils.getRequestManager(fragment)
                .loadUrl(cover)
                .applyOptions(imageOptions)
                .intoView(holder.coverView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[189] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, Integer.valueOf(position)}, this, 1513).isSupported) {
            return;
        }
        // The base binding runs first. The cast holds because onCreateViewHolder only builds
        // AlbumViewHolder instances when the proxy does not step in.
        super.onBindViewHolder(viewHolder, position);
        bindItem((AlbumViewHolder) viewHolder, position);
    }

    @Override
    public AlbumInfo getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[187] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1502);
            if (result.isSupported) {
                return (AlbumInfo) result.result;
            }
        }
        // An out-of-range position throws IndexOutOfBoundsException from the list.
        return albums.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[188] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1506);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return albums.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[188] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 1509);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_album, parent, false);

        AlbumViewHolder viewHolder = new AlbumViewHolder(view);

        return viewHolder;
    }

    public void setAlbums(List<AlbumInfo> albums) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[190] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 1525).isSupported) {
            return;
        }
        this.albums = albums;
        // A full rebind, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public static class AlbumViewHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView coverView;

        private BannerRecyclerView adView;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
            adView = itemView.findViewById(R.id.search_album_ad);
        }

    }

}
