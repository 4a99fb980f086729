/*
 * Shows a list of books as album tiles, each with its name and a cover with rounded corners loaded
 * through Glide. setBooks replaces the backing list and refreshes the view. getItemCount and
 * getItem read that list, onCreateViewHolder inflates item_album, and onBindViewHolder fills one
 * tile. Each adapter method after the constructor first tests a bit in SwordSwitches.switches1.
 * When that bit is set and SwordProxy reports the call as supported, the proxy's result is used
 * and the normal body is skipped. The Glide options are built once in the constructor and reused
 * for every bind.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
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
import cn.zenrevik.commercialization.BannerRecyclerView;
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

public class AlbumAdapter3 extends BaseRecyclerAdapter {

    /**
     * Starts empty, so the count is zero until setBooks is called. setBooks stores the caller's
     * list itself, not a copy.
     */
    private List<BookBean> books = new ArrayList<BookBean>();
    private KwRequestOptions requestOptions;

    public AlbumAdapter3(Fragment fragment, Context context) {
        super(fragment);
        // Corner radius in whole pixels, read once from the songlist_cover_radius dimension.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        // The same loading placeholder is used for both the fallback and the error case, so a tile
        // never shows an empty cover slot.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(context, radius));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the proxy handles the bind, nothing below runs, including the base class bind.
        if (switches1 != null && (switches1[203] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 1628).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        // The row layout also holds an ad banner, which this adapter always hides. Visibility is
        // reset on every bind because recycled holders keep whatever state they had before.
        holder.adBanner.setVisibility(View.GONE);
        holder.nameText.setVisibility(View.VISIBLE);
        holder.coverImage.setVisibility(View.VISIBLE);
        // The colour is chosen on each bind, so a skin change shows up as soon as rows are bound
        // again.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                    holder.nameText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    holder.nameText);
        }
        BookBean book = getItem(position);
        holder.nameText.setText(book.mName);
        String cover = book.mImgUrl;
        // The request manager comes from the cover view's own context. Loading into the same
        // ImageView replaces any earlier request made for that recycled view.
        GlideUtils.getRequestManager(holder.coverImage.getContext())
                .load(cover)
                .apply(requestOptions)
                .into(holder.coverImage);
    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[201] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1613);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        // A position outside the list throws IndexOutOfBoundsException.
        return books.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1623);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[202] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1619);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null list passed to setBooks makes this throw NullPointerException.
        return books.size();
    }

    public void setBooks(List<BookBean> books) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[204] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(books, this, 1637).isSupported) {
            return;
        }
        this.books = books;
        // Redraws the whole list; no per-item change notifications are sent.
        notifyDataSetChanged();
    }

    public static class AlbumViewHolder extends BaseViewHolder {

        private TextView nameText;
        private ImageView coverImage;
        private BannerRecyclerView adBanner;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_name);
            coverImage = itemView.findViewById(R.id.img_cover);
            adBanner = itemView.findViewById(R.id.search_album_ad);
        }
    }
}
