/*
 * Shows the song lists of a single category as rows with a name, a cover and an overlay image
 * drawn on top of the cover. Rows are read from the KwList handed to the constructor, through its
 * getItems(), by both getItemCount and getItem. Each bind starts two Glide loads that share the
 * request options built in the constructor: the remote cover and a drawable overlay. Each
 * overridden method first tests a bit of SwordSwitches.switches1 and lets SwordProxy answer in its
 * place when it reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import glide.GlideUtils;
import glide.RoundedCorners;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 分类歌单详情
 */
public class CategoryListAdapter extends BaseRecyclerAdapter {

    /**
     * The empty default is replaced in the constructor by the caller's KwList itself, not a copy.
     */
    private KwList<CategoryListInfo> categories = new KwList<>();

    private KwRequestOptions requestOptions;

    public CategoryListAdapter(Fragment fragment, KwList<CategoryListInfo> categories) {
        super(fragment);
        this.categories = categories;
        // requireContext throws if the fragment is not attached, so the adapter must be built
        // while the fragment is attached.
        int radius = fragment.requireContext().getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);

        // Both the fallback and the error image are the loading cover. setDownsample receives an
        // i_2 instance and a rounded-corner transform using the songlist_cover_radius radius.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setDownsample(new com.bumptech.glide.load.resource.bitmap.i_2(), new RoundedCorners(fragment.requireContext(), radius));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[180] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1445).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // Indexes categories.getItems(), so position must be below that list's size.
        CategoryListInfo categoryList = getItem(position);
        ImageView imgCover = categoryHolder.coverView;
        // The name is set before the image loads start, so it appears immediately while the covers
        // arrive asynchronously.
        categoryHolder.nameView.setText(categoryList.getName());
        String url = categoryList.getCover();
        //页面内所有分类的封面
        GlideUtils.getRequestManager(fragment).load(url).apply(requestOptions).into(imgCover);
        //封面四角圆角效果
        GlideUtils.getRequestManager(fragment).load(R.drawable.shap_img_mantle).apply(requestOptions).into(categoryHolder.mantleView);
    }

    @Override
    public CategoryListInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1417);
            if (result.isSupported) {
                return (CategoryListInfo) result.result;
            }
        }
        return categories.getItems().get(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1424);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // attachToRoot is false so RecyclerView attaches the row, while parent supplies the layout
        // params.
        return new CategoryViewHolder(LayoutInflater
                .from(KwApp.getInstance())
                .inflate(R.layout.item_calssified_song_list, parent, false));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1421);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the same getItems() list that getItem indexes, so the count and the lookups stay
        // consistent.
        return categories.getItems().size();
    }

    /**
     * Looks up the cover, name and overlay views once per inflated row; the overlay view is the
     * target of the second load in onBindViewHolder.
     */
    public static class CategoryViewHolder extends BaseViewHolder {
            private ImageView coverView;
            private TextView nameView;
            private ImageView mantleView;

            public CategoryViewHolder(View itemView){
                super(itemView);
                coverView = itemView.findViewById(R.id.iv_item_cover);
                nameView = itemView.findViewById(R.id.tv_item_name);
                mantleView = itemView.findViewById(R.id.iv_item_mantle);
            }
    }
}
