/*
 * A generic RecyclerView adapter that keeps an append-only list of items, shows at most maxCount
 * of them, and binds each row through HomeRadioViewHolder. The chained setters for layout, style,
 * title, image transform and maxCount should run before the RecyclerView first creates holders,
 * because onCreateViewHolder reads those fields at that moment. Every holder gets the same image
 * options object, the current loading flag and one shared click listener. A click is turned back
 * into a position from the clicked view's tag and passed to the registered listener.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.BitmapTransform;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

import glide.CircleCrop;
import glide.GlideUtils;

/**
 * 列表的适配器
 */
class BaseQukuAdapter<T> extends BaseRecyclerAdapter {

    private static final String TAG = "n";
    private final List<T> items = new ArrayList<>();
    /**
     * Caps only the number of rows shown, not the stored items. For example, 12 items with
     * maxCount 8 give 8 rows.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int layoutRes;
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener;
    private KwRequestOptions requestOptions;
    private boolean showLoading = false;
    private boolean showTitle;
    private int style;

    public BaseQukuAdapter() {
        // Cover images fall back to the square loading image on a null source or a load error.
        // setImageOptions may swap in the circular one.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((HomeRadioViewHolder) holder).bindItem(getItem(position), position, showLoading, itemClick);
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layoutRes has no default layout, so setLayoutRes must be called before the first holder
        // is created.
        View view = LayoutInflater.from(KwApp.getInstance()).inflate(layoutRes, parent, false);
        return new HomeRadioViewHolder<T>(view, requestOptions, style, showTitle);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return Math.min(items.size(), maxCount);
    }

    public void addItems(List<T> baseQukuItems) {
        // Appends rather than replaces, so calling it twice with the same list shows every item
        // twice.
        items.addAll(baseQukuItems);
        cn.zenrevik.base.log.KwLogManager.info(TAG, "setBaseQukuItems " + baseQukuItems.size());
        notifyDataSetChanged();
    }

    public void setShowLoading(boolean loading) {
        // Skips the full rebind when the flag does not change.
        if (showLoading != loading) {
            showLoading = loading;
            notifyDataSetChanged();
        }
    }

    /**
     * (加载图片时)使用的选项
     * @param imageOption 图片变换
     * @return 当前BaseQukuAdapter
     */
    public BaseQukuAdapter<T> setImageOptions(BitmapTransform imageOption) {
        // Gives circle-cropped covers a circular placeholder so the placeholder shape matches the
        // loaded image.
        if (imageOption instanceof CircleCrop) {
            requestOptions.setFallbackRes(R.drawable.lyric_cover_loading_circle);
            requestOptions.setErrorRes(R.drawable.lyric_cover_loading_circle);
        }
        // This changes the single options object the adapter keeps, which is the one handed to
        // each holder when it is created.
        requestOptions.setDownsample(new com.bumptech.glide.load.resource.bitmap.i_2(), imageOption);
        return this;
    }

    public BaseQukuAdapter<T> setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BaseQukuAdapter<T> setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }
    /**
     * 设置Item点击监听器
     * @param itemClickListener : OnItemClickListener
     */
    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseQukuAdapter<T> setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public BaseQukuAdapter<T> setStyle(int style) {
        this.style = style;
        return this;
    }

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing.
            if (itemClickListener != null) {
                int position = -1;
                try {
                    // The tag is expected to hold the row position. A null tag becomes the string
                    // "null", fails to parse, leaves position at -1, and the click is dropped.
                    position = Integer.parseInt("" + v.getTag());
                } catch (NumberFormatException ignore) {
                }
                if (position >= 0) {
                    itemClickListener.onItemClick(BaseQukuAdapter.this, position);
                }
            }
        }
    };
}
