/*
 * Shows a list of BookBean entries as RecyclerView rows, each with a name and a cover image loaded
 * through Glide. setData swaps in the list and triggers a full rebind. getItemCount and getItem
 * read that list, and onBindViewHolder gets each row's bean through getItem, colours the name by
 * the skin's deep or shallow mode and starts the cover load. Every overridden and public method
 * first checks a bit in SwordSwitches.switches1. When that bit is set and SwordProxy reports the
 * call as supported, the method returns the proxy's outcome instead of running its own body.
 */
package cn.zenrevik.tingshu.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.imageloader.glide.CropTransform;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.GlideUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "h";
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData is called; setData replaces
     * this reference rather than filling the list.
     */
    private List<BookBean> bookList = new ArrayList<>();
    /**
     * Built once in the constructor and shared by every bind, so the radius and placeholder
     * drawables are resolved only once per adapter.
     */
    private KwRequestOptions requestOptions;

    public ArtistAdapter(Fragment fragment) {
        super(fragment);
        Resources resources = fragment.getContext().getResources();
        // The pixel value of dimen x12 is passed to CropTransform, along with the context, as the
        // transform applied to every cover.
        int radius = resources.getDimensionPixelOffset(R.dimen.x12);
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new CropTransform(fragment.getContext(), radius));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy check runs before super.onBindViewHolder, so when the proxy handles the call,
        // neither the base binding nor any row setup below runs.
        if (switches1 != null && ((switches1[829] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 6637).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);

        ArtistViewHolder radioHolder = (ArtistViewHolder) holder;
        // The bean is read through getItem rather than bookList, so a proxied getItem also decides
        // what is bound.
        BookBean bookInfo = getItem(position);
        ImageView imageView = radioHolder.coverImage;
        radioHolder.nameView.setText(bookInfo.mName);

        // The colour is set on every bind in both branches, so a rebind after a skin mode change
        // picks up the new colour on recycled holders.
        boolean isDeep = SkinManager.getInstance().isDeepMode();
        if (isDeep) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), radioHolder.nameView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), radioHolder.nameView);
        }

        String url = bookInfo.mImgUrl;
        // The request is tied to the fragment's request manager, and requestOptions sets
        // lyric_cover_loading as both the fallback and the error resource for the cover.
        GlideUtils.getRequestManager(fragment)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public BookBean getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        // The proxy's result is cast to BookBean. Otherwise the row comes from bookList, which
        // throws for a position outside 0 to size-1.
        if (switches1 != null && ((switches1[827] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 6622);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }
        return bookList.get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[828] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 6631);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflation uses the application context, but parent is still passed with attachToRoot
        // false, so its layout params apply while RecyclerView does the attaching.
        LayoutInflater inflater = LayoutInflater.from(KwApp.getInstance());
        return new ArtistViewHolder(inflater.inflate(R.layout.item_artist, parent, false));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[828] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6628);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return bookList.size();
    }


    public void setData(List<BookBean> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[830] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(list, this, 6648).isSupported) {
            return;
        }
        // Keeps the caller's list by reference, so later edits to that list appear on the next
        // bind but are not announced to RecyclerView. The list must be non-null because the next
        // line logs its size.
        this.bookList = list;
        KwLogManager.info(TAG, "setData " + list.size());
        // Rebinds every row, since no finer-grained change information is tracked.
        notifyDataSetChanged();
    }

    /**
     * Caches the cover and name views of item_artist once per inflated row, so binds avoid
     * repeated findViewById lookups.
     */
    public static class ArtistViewHolder extends BaseViewHolder {

        private ImageView coverImage;
        private TextView nameView;

        public ArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_item_cover);
            nameView = itemView.findViewById(R.id.tv_artist);
        }
    }
}
