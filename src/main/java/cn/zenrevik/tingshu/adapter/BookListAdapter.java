/*
 * Shows a list of audiobooks as RecyclerView rows, each with a rounded cover, name, optional
 * description, favourite count, play count, episode count and a favourite button. The hosting code
 * fills the list with setBooks and registers a listener with setOnFavoriteClickListener, which
 * must happen before any favourite button is tapped because the click handler calls it directly.
 * When the listener's work finishes, setFavorite changes one book's flag and redraws only that
 * row. Most methods first check a bit in the shared SwordSwitches.switches1 array, and when a
 * SwordProxy call reports it handled the call, that result is used in place of the method body.
 */
package cn.zenrevik.tingshu.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import glide.GlideUtils;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import glide.RoundedCorners;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends BaseRecyclerAdapter {

    /**
     * Adapter-owned backing list; setBooks replaces its contents rather than the reference, so it
     * is never null and getItem and getItemCount always read from the same object.
     */
    private List<BookBean> books = new ArrayList<>();
    /**
     * Built once in the constructor and applied to every cover load in onBindViewHolder, so all
     * rows share the same placeholder and corner rounding.
     */
    private KwRequestOptions requestOptions;
    /**
     * Set by setOnFavoriteClickListener; each row's favourite button reports its adapter position
     * here.
     */
    private OnFavoriteClickListener favoriteClickListener;

    public BookListAdapter(Fragment fg) {
        super(fg);
        // Corner radius in whole pixels from a dimension resource, passed to RoundedCorners so
        // covers are clipped to that radius; the same loading drawable serves as both fallback and
        // error image.
        int round = fg.getContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        requestOptions = GlideUtils.getDefaultOptions().setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading).setTransform(new RoundedCorners(fg.getContext(), round));
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Gate used throughout: the bit is tested only when the switch array exists, and the
        // normal body runs unless the proxy reports it handled the call.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[831] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6651);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflates with the app context and attachToRoot false so the RecyclerView can attach the
        // row itself while still using the parent's layout params.
        return new BookViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_ts_similar_book, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[831] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6654).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        BookViewHolder viewHolder = (BookViewHolder) holder;
        BookBean bookBean = getItem(position);
        ImageView imageView = viewHolder.coverImage;
        viewHolder.nameText.setText(bookBean.mName);
        // Text colours are set on every bind because holders are recycled and may have been drawn
        // under the other skin mode.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.nameText);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c3),
                    viewHolder.playCountIcon, viewHolder.allCountText, viewHolder.playNumText, viewHolder.descText,
                    viewHolder.favIcon, viewHolder.favNumText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.nameText);
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c3),
                    viewHolder.playCountIcon, viewHolder.allCountText, viewHolder.playNumText, viewHolder.descText,
                    viewHolder.favIcon, viewHolder.favNumText);
        }

        String url = bookBean.mImgUrl;
        // Loads the cover into the row's ImageView through a request manager tied to the row view,
        // using the shared rounded options.
        GlideUtils.getRequestManager(holder.itemView).loadUrl(url).applyOptions(requestOptions).intoView(imageView);

        // GONE rather than INVISIBLE, so a book without a title leaves no empty gap in the row
        // layout.
        if (!TextUtils.isEmpty(bookBean.mTitle)) {
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(bookBean.mTitle);
        } else {
            viewHolder.descText.setVisibility(View.GONE);
        }
        // Counts below 10000 are shown as plain integers, e.g. 9999 gives 9999个收藏; larger counts
        // go through formatFavCount, e.g. 25000 gives 2.5万个收藏.
        if (bookBean.favcnt < 10000) {
            viewHolder.favNumText.setText(bookBean.favcnt + "个收藏");
        } else {
            viewHolder.favNumText.setText(formatFavCount(bookBean.favcnt) + "个收藏");
        }
        // The play count always goes through formatFavCount, even for small values, so 5000 is
        // shown as 0.5万.
        viewHolder.playNumText.setText(formatFavCount(bookBean.mPlayCount));
        viewHolder.allCountText.setText(bookBean.mCount + "集");
        // A new listener is attached on each bind; it captures the position passed to this bind
        // and hands that position to the registered OnFavoriteClickListener.
        viewHolder.collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[826] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(v, this, 6612).isSupported) {
                    return;
                }
                favoriteClickListener.onFavoriteClick(position);
            }
        });
        // Both branches set the text and colour, so a recycled row never keeps the favourite state
        // of the book it showed before.
        if (bookBean.isFavorite) {
            viewHolder.collectText.setText(holder.itemView.getContext().getResources().getString(R.string.collected));
            viewHolder.collectText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.unfavorite));
        } else {
            viewHolder.collectText.setText(holder.itemView.getContext().getResources().getString(R.string.lyric_like));
            if (SkinManager.getInstance().isDeepMode()) {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.collectText);
            } else {
                ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.collectText);
            }
        }
    }

    /**
     * Converts a count to units of ten thousand with one decimal place plus the 万 suffix; it does
     * not check the magnitude, so callers decide when to use it.
     */
    private String formatFavCount(long favCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[833] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(favCount, this, 6667);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Float division keeps the fraction, e.g. 123000 / 10000 = 12.3, formatted as 12.3万.
        float editNum = (float) favCount / 10000;
        return StringUtils.format("%.1f", editNum) + "万";
    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[829] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6636);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        // Reads straight from the backing list, so a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return books.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[830] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6641);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return books.size();
    }

    /**
     * Looks up every child view once in the constructor so onBindViewHolder only sets values; the
     * ids must exist in item_ts_similar_book.
     */
    public static class BookViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView nameText;
        private IconFontTextView playCountIcon;
        private TextView allCountText;
        private TextView playNumText;
        private TextView collectText;
        private TextView descText;
        private IconFontTextView favIcon;
        private TextView favNumText;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_item_cover);
            nameText = itemView.findViewById(R.id.tv_name);
            playNumText = itemView.findViewById(R.id.text_play_num);
            allCountText = itemView.findViewById(R.id.text_all_count);
            descText = itemView.findViewById(R.id.tv_desc);
            playCountIcon = itemView.findViewById(R.id.text_playcount);
            collectText = itemView.findViewById(R.id.tv_collect);
            favNumText = itemView.findViewById(R.id.text_fav_num);
            favIcon = itemView.findViewById(R.id.text_favcnt);
        }
    }

    /**
     * Called with the row's adapter position when its favourite button is tapped; the receiver is
     * expected to call setFavorite when the change is done.
     */
    public interface OnFavoriteClickListener {
        void onFavoriteClick(int position);
    }

    /**
     * Copies the given books into the adapter's own list, so later changes to the caller's list do
     * not affect the adapter, then redraws every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setBooks(List<BookBean> similarBooks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[835] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(similarBooks, this, 6682).isSupported) {
            return;
        }
        this.books.clear();
        this.books.addAll(similarBooks);
        notifyDataSetChanged();
    }

    public void setOnFavoriteClickListener(OnFavoriteClickListener listener) {
        this.favoriteClickListener = listener;
    }

    /**
     * Sets the flag on the stored BookBean itself, so the next bind of that position shows the new
     * state.
     */
    public void setFavorite(int position, boolean isFavorite) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[830] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{position, isFavorite}, this, 6646).isSupported) {
            return;
        }
        if (isFavorite) {
            getItem(position).isFavorite = true;
        } else {
            getItem(position).isFavorite = false;
        }
        // Redraws only the changed row, so the rest of the list is not rebound.
        notifyItemChanged(position);
    }
}
