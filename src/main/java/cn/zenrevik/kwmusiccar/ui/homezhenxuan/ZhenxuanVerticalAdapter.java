/*
 * Sets the name from a string resource and loads a drawable resource into the image through Glide,
 * using PNG, quality 80 and ARGB_8888 options and skipping the memory cache. Both resources are
 * fixed at construction, so every bind shows the same content. Each override may instead be served
 * by SwordProxy when its bit in SwordSwitches.switches1 is set, and the normal body is then
 * skipped.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;

/**
 * Single-item adapter that shows the placeholder image with the zone's name in the vertical layout.
 */
public class ZhenxuanVerticalAdapter extends BaseRecyclerAdapter {
    private int placeholderRes;
    /**
     * A string resource id. setText(int) looks it up, so an id that is not a valid string resource
     * makes binding throw.
     */
    private int titleRes;

    public ZhenxuanVerticalAdapter(int placeholderRes, int titleRes) {
        this.placeholderRes = placeholderRes;
        this.titleRes = titleRes;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4030).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        ((VerticalViewHolder) holder).nameView.setText(titleRes);
        KwRequestOptions options = new KwRequestOptions();
        // There is no null check here, unlike the header adapter, so the layout must contain the
        // imageview id.
        ImageView imageView = ((VerticalViewHolder) holder).imageView;
        // The size is read when the view is bound and is 0 before the view's first layout.
        // Skipping the memory cache means a rebind does not reuse a bitmap from Glide's memory
        // cache.
        options.setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                .setQuality(80)
                .setSkipMemoryCache(true)
                .setOverrideDimensions(imageView.getWidth(), imageView.getHeight())
                .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);
        GlideUtils.getRequestManager(KwApp.getInstance()).load(placeholderRes)
                .apply(options)
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // There is always exactly one item. getItem returns null because binding reads only the
        // two constructor resources.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[503] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 4026);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }

        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(R.layout.layout_zhenxuan_item_vertical, parent, false);
        ImageView imageView = view.findViewById(R.id.imageview);
        return new VerticalViewHolder(view);
    }

    public static class VerticalViewHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView nameView;

        public VerticalViewHolder(View itemView) {
            super(itemView);
            // Both views come from layout_zhenxuan_item_vertical, and binding depends on both
            // being present.
            imageView = itemView.findViewById(R.id.imageview);
            nameView = itemView.findViewById(R.id.tv_item_name);
        }
    }
}
