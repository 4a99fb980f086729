/*
 * Shows one header item whose image is a fixed drawable resource, loaded through Glide. The layout
 * defaults to header_zhenxuan but a caller can pass another. onCreateViewHolder inflates the
 * layout and the holder looks up its head and detail images. onBindViewHolder loads placeholderRes
 * into the head image only when the layout has one. Each override may be taken over by SwordProxy
 * when its bit in SwordSwitches.switches1 is set, and the normal body is then skipped.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;

public class ZhenxuanHeaderAdapter extends BaseRecyclerAdapter {
    private int placeholderRes;
    private int layoutRes;

    public ZhenxuanHeaderAdapter(int placeholderRes) {
        // Uses header_zhenxuan as the layout when the caller gives only the image resource.
        this(placeholderRes, R.layout.header_zhenxuan);
    }

    public ZhenxuanHeaderAdapter(int placeholderRes, int layoutRes) {
        super();
        this.placeholderRes = placeholderRes;
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[527] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 4222).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position);
        KwRequestOptions options = new KwRequestOptions();
        ImageView imageView = ((HeaderViewHolder) holder).headImage;
        // A layout without img_head gives a null view here, so binding then does only the
        // base-class work.
        if (imageView != null) {
            // The override size is read from the view when it is bound, so it is 0 by 0 before the
            // view's first layout. Skipping the memory cache means no bitmap is reused from
            // Glide's memory cache on a rebind.
            options.setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                    .setQuality(80)
                    .setSkipMemoryCache(true)
                    .setOverrideDimensions(imageView.getWidth(), imageView.getHeight())
                    .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);
            GlideUtils.getRequestManager(KwApp.getInstance()).load(placeholderRes)
                    .apply(options).into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[460] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 3683);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }

        View view = LayoutInflater.from(KwApp.getInstance())
                .inflate(layoutRes, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public static class HeaderViewHolder extends BaseViewHolder {

        ImageView headImage;
        ImageView detailImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Either field is null if the inflated layout lacks that id.
            headImage = (ImageView) itemView.findViewById(R.id.img_head);
            detailImage = (ImageView) itemView.findViewById(R.id.img_detail);
        }
    }
}
