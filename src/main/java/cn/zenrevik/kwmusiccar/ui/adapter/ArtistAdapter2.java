/*
 * Shows artist categories in a RecyclerView, each row with a name and a circular cover loaded
 * through Glide. setArtists replaces the backing list and refreshes every row, while
 * setDisplayCount caps how many rows are reported, so both must be set before any row appears.
 * Most methods first check a bit in SwordSwitches.switches1; when it is set and SwordProxy reports
 * the call as supported, they return the proxy's outcome instead of running their own body.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.CircleCrop;
import glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ArtistAdapter2 extends BaseRecyclerAdapter {
    /**
     * Tag passed to KwLogManager for both log lines here.
     */
    private static final String TAG = "b";
    /**
     * Starts empty so getItem and getItemCount work before setArtists. setArtists replaces this
     * reference with the caller's list rather than copying it, so later changes the caller makes
     * to that list show up here once the adapter is refreshed.
     */
    private List<ArtistCategoryInfo> artists = new ArrayList<>();
    private KwRequestOptions requestOptions;
    /**
     * Defaults to 0, which makes getItemCount return 0 until setDisplayCount is called with a
     * positive value.
     */
    private int displayCount;

    public ArtistAdapter2(Fragment fragment) {
        super(fragment);
        // Built once and shared by every bound row. The loading-circle drawable serves as both
        // fallback and error image, and the image is downsampled with i_2 and cropped by a
        // CircleCrop built from the fragment's context.
        requestOptions = GlideUtils.getDefaultOptions()
                .setFallbackRes(R.drawable.lyric_cover_loading_circle)
                .setErrorRes(R.drawable.lyric_cover_loading_circle)
                .setDownsample(new com.bumptech.glide.load.resource.bitmap.i_2(), new CircleCrop(fragment.getContext()));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // When this bit is set and the proxy accepts the holder and position, the whole bind is
        // skipped, including the base class's binding.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{viewHolder, Integer.valueOf(position)}, this, 1458).isSupported) {
            return;
        }
        super.onBindViewHolder(viewHolder, position);
        ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
        // getItem can itself be answered by the proxy, so the item may not come from artists.
        final ArtistCategoryInfo artistCategoryInfo = getItem(position);
        final ImageView v = holder.coverView;
        holder.titleView.setText(artistCategoryInfo.getName());
        KwLogManager.info(TAG, "setData i" + artistCategoryInfo.getName());
        String url = artistCategoryInfo.getPic();
        GlideUtils.getRequestManager(fragment).load(url).apply(requestOptions).into(v);
    }

    @Override
    public ArtistCategoryInfo getItem(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 1418);
            if (result.isSupported) {
                return (ArtistCategoryInfo) result.result;
            }
        }
        // An index outside the list throws IndexOutOfBoundsException. RecyclerView asks only for
        // indexes below getItemCount, which, unless proxied, never exceeds artists.size().
        return artists.get(index);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[181] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{viewGroup, Integer.valueOf(viewType)}, this, 1453);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        // Inflates with the application context from KwApp rather than the parent's. The vertical
        // layout is picked when DeviceUtil reports a vertical screen at creation time, and
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new ArtistViewHolder(
                LayoutInflater.from(KwApp.getInstance()).inflate(DeviceUtil.isVerticalScreen() ? R.layout.item_artist_type_vertical : R.layout.item_artist_type, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1423);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // For example, 12 artists with displayCount 8 give 8 rows, and 5 artists with displayCount
        // 8 give 5.
        return Math.min(artists.size(), displayCount);
    }

    public void setArtists(List<ArtistCategoryInfo> artists) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[182] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(artists, this, 1460).isSupported) {
            return;
        }
        // notifyDataSetChanged rebinds all visible rows, so a displayCount set beforehand takes
        // effect here.
        this.artists = artists;
        KwLogManager.info(TAG, "setData " + artists.size());
        notifyDataSetChanged();
    }

    /**
     * Only stores the cap. The list is not refreshed until something such as setArtists calls
     * notifyDataSetChanged.
     */
    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Holds the cover and title views, looked up once per inflated row. Both ids must exist in
     * both artist layouts, or findViewById leaves the fields null.
     */
    public static class ArtistViewHolder extends BaseViewHolder {
        private TextView titleView;
        private ImageView coverView;

        public ArtistViewHolder(View inflate) {
            super(inflate);
            coverView = inflate.findViewById(R.id.iv_item_cover);
            titleView = inflate.findViewById(R.id.iv_artist_type);
        }
    }
}
