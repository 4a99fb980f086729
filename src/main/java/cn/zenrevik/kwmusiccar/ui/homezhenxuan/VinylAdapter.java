/*
 * Supplies a single header row for a RecyclerView that shows a vinyl background and, when the
 * holder has one, a needle image. The view holder is inflated from the vinyl layout. Binding lets
 * the parent adapter run first, then loads both images through Glide with one shared options
 * object. Each method first checks a switch bit and returns the proxy's result when the proxy
 * reports the call as handled.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.view.LayoutInflater;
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

public class VinylAdapter extends ZhenxuanHeaderAdapter {

    public VinylAdapter() {
        // The same drawable id is loaded again into the head image in onBindViewHolder.
        super(R.drawable.vinly_about_bg);
    }

    @Override
    @NonNull
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[490] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 3924);
            if (result.isSupported) {
                return (BaseRecyclerAdapter.BaseViewHolder) result.result;
            }
        }
        // Inflated with the application context and attachToRoot false, because the RecyclerView
        // attaches item views itself.
        return new HeaderViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.layout_vinly, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[490] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, position}, this, 3927).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        KwRequestOptions options = new KwRequestOptions();
        // The cast relies on onCreateViewHolder building a HeaderViewHolder whenever the proxy
        // does not take over.
        VinylAdapter.HeaderViewHolder holder = (VinylAdapter.HeaderViewHolder) viewHolder;
        ImageView imageView = holder.headImage;
        ImageView needleImage = holder.detailImage;

        // The override size is read from the head image at bind time, and the same options are
        // reused for the needle, so both loads get the head image's size.
        options.setCompressFormat(KwRequestOptions.CompressFormat.PNG)
                .setQuality(80)
                .disableTransition()
                .setOverrideDimensions(imageView.getWidth(), imageView.getHeight())
                .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888);
        GlideUtils.getRequestManager(KwApp.getInstance())
                .loadResource(R.drawable.vinly_about_bg)
                .applyOptions(options)
                .intoView(imageView);

        // The needle load is skipped when the holder has no needle view.
        if (needleImage != null) {
            GlideUtils.getRequestManager(KwApp.getInstance())
                    .loadResource(R.drawable.vinly_needle)
                    .applyOptions(options)
                    .intoView(needleImage);
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row, and getItem returns null because that row has no backing
        // data.
        return 1;
    }
}
