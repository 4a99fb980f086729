/*
 * Shows downloaded books, each with its name, a cover with rounded corners and a delete button.
 * Tapping the button passes the book's id to the OnBookClickListener given to the constructor.
 * setBooks replaces the list and refreshes it, and getItem and getItemCount read from that list.
 * The stored Context is used both to load images and to inflate rows. Every method after the
 * constructor first checks a bit in SwordSwitches.switches1. If that bit is set and SwordProxy
 * reports support, the proxy's result is used instead of the method body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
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

/**
 * 下载专辑列表
 */

public class DownloadFinishAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty; setBooks stores the caller's list by reference.
     */
    private List<BookBean> books = new ArrayList<BookBean>();
    private OnBookClickListener listener;
    private KwRequestOptions requestOptions;

    /**
     * Used for image loading and row inflation, not the view's own context.
     */
    private Context context;

    public DownloadFinishAdapter(Fragment fragment, Context context, OnBookClickListener listener) {
        super(fragment);
        this.context = context;
        this.listener = listener;
        // Fallback and error both show the loading cover. The corner radius comes from the x6
        // dimension in whole pixels.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCorners(context, context.getResources().getDimensionPixelOffset(R.dimen.x6)));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 1443).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        // Declared final so the click listener below can capture it. Each tap reports the book
        // that was bound when the listener was created.
        final BookBean book = getItem(position);
        DownloadFinishViewHolder holder = (DownloadFinishViewHolder) viewHolder;
        holder.nameText.setText(book.mName);
        // Glide requests here are made with the adapter's stored context.
        GlideUtils.getImageLoader(context)
                .load(book.mImgUrl)
                .apply(requestOptions)
                .into(holder.coverImage);
        // The name and delete button share one colour, chosen per bind from the current skin mode.
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1),
                    holder.nameText, holder.deleteButton);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1),
                    holder.nameText, holder.deleteButton);
        }
        // A fresh listener replaces the previous one on every bind, so a recycled row never
        // reports a stale book.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[178] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(arg0, this, 1427).isSupported) {
                    return;
                }
                // There is no null check here, so the listener passed to the constructor must not
                // be null.
                listener.onBookClick(book.mBookId);
            }
        });
    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1433);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        return books.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1435);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return books.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1439);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The row is not attached here, because RecyclerView adds it to the parent itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.downloadfinish_item, parent, false);
        return new DownloadFinishViewHolder(v);
    }

    public void setBooks(List<BookBean> books) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[179] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(books, this, 1436).isSupported) {
            return;
        }
        this.books = books;
        // Redraws every row; a null list would make getItemCount throw.
        notifyDataSetChanged();
    }

    public static class DownloadFinishViewHolder extends BaseViewHolder {

        private IconFontTextView deleteButton;
        private ImageView coverImage;
        private TextView nameText;

        public DownloadFinishViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete_book);
            coverImage = itemView.findViewById(R.id.img_cover);
            nameText = itemView.findViewById(R.id.text_name);
        }
    }

    public interface OnBookClickListener {

        /**
         * bookId is the mBookId of the BookBean shown in the tapped row.
         */
        void onBookClick(long bookId);
    }
}
