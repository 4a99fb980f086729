/*
 * Shows a list of BookBean entries in a RecyclerView, each row inflated from item_album with a
 * title and a cover image. setData swaps in a new backing list and redraws everything.
 * getItemCount and getItem read that list, and onBindViewHolder uses getItem to fill each row: it
 * colours the title for the current skin mode and loads the cover through Glide with rounded
 * corners. Each overridden or public method first tests a bit in SwordSwitches.switches1; when
 * that bit is set and SwordProxy reports the call as supported, the proxy's result is used (or the
 * method just returns) and the normal body is skipped.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import glide.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter2 extends BaseRecyclerAdapter {
    private KwRequestOptions requestOptions;
    /**
     * Starts empty, so getItemCount is 0 before setData runs. setData stores the caller's list
     * reference, so later reads see that same list.
     */
    private List<BookBean> items = new ArrayList<>();
    public AlbumAdapter2(Fragment fragment) {
        super(fragment);
        // The corner radius in pixels comes from the songlist_cover_radius dimension.
        // requireContext means the fragment must already be attached when the adapter is built.
        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // One options object is built here and reused for every cover load, with the same loading
        // drawable set as both fallback and error image.
        requestOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(fragment.requireContext(), radius));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Proxy gate: if this method's bit is set and SwordProxy supports the call, the proxy does
        // the bind and nothing below runs.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[176] >> 7) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1416).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        // The cast relies on onCreateViewHolder, which on its normal path only ever builds
        // AlbumViewHolder.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        BookBean bookBean = getItem(position);

        // The colour is set on every bind, because a recycled holder still carries the colour from
        // its previous row.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), albumViewHolder.name);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), albumViewHolder.name);
        }
        albumViewHolder.name.setText(bookBean.mName);
        ImageView cover = albumViewHolder.cover;
        String coverUrl = bookBean.mImgUrl;
        // The cover request is made through the fragment handed to the base adapter, using the
        // shared rounded-corner options.
        GlideUtils.getRequestManager(fragment)
                .load(coverUrl)
                .apply(requestOptions)
                .into(cover);
    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[176] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 1409);
            if (proxyResult.isSupported) {
                return (BookBean) proxyResult.result;
            }
        }
        // Indexes the list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[176] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1414);
            if (proxyResult.isSupported) {
                return (BaseViewHolder) proxyResult.result;
            }
        }
        // Inflates with the application context and attachToRoot false, so that RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[176] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1412);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return items.size();
    }

    /**
     * Looks up both views once per holder, so binding does not repeat findViewById.
     */
    public static class AlbumViewHolder extends BaseViewHolder{
        private ImageView cover;
        private TextView name;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_name);
            cover = itemView.findViewById(R.id.img_cover);
        }
    }

    public void setData(List<BookBean> albums) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[177] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(albums, this, 1422).isSupported) {
            return;
        }
        this.items = albums;
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }
}
