/*
 * Shows a list of albums whose first row can instead hold an ad banner, keyed by the hasAd flag
 * that setAlbums stores. When hasAd is true, getItemCount adds one row and getItem shifts every
 * album down by one. onBindViewHolder sends row 0 to the banner path and every other row to
 * bindAlbum. All rows share one holder layout, so each path sets the visibility of all three
 * views. The banner gets its data from setAdData, and banner clicks go through onAdClick, which
 * opens the ad's skip URL and logs the click.
 */
package cn.zenrevik.kwmusiccar.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ad.AdInfo;
import app.ad.AdUrlUtils;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.mod.skin.SkinManager;
import glide.GlideUtils;
import glide.RoundedCorners;
import glide.RoundedImageDrawable;
import app.log2.AppLogger;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseRecyclerAdapter {
    private static final String TAG = SongSheetAdapter.class.getSimpleName();

    private List<AlbumInfo> albums = new ArrayList<>();
    /**
     * Built once in the constructor and applied to every cover load, so placeholder and loaded
     * covers share one corner radius.
     */
    private KwRequestOptions options;
    /**
     * Set only by setAlbums; it decides whether row 0 is the banner row and whether positions are
     * shifted.
     */
    private boolean hasAd;
    /**
     * Captured from the row-0 holder that last bound with ad data; a different holder taking row 0
     * gets the banner data and click listener before it is shown.
     */
    private BannerRecyclerView bannerView;
    /**
     * Called only on the first banner setup, with position 0 and loaded set to true.
     */
    private OnAdLoadedListener adListener;
    /**
     * Stays null until setAdData; while null, the banner row is bound empty.
     */
    private List<AdInfo> adList;
    private AdType adType;

    /**
     * requireContext throws if the fragment is not attached, so the adapter must be built from an
     * attached fragment.
     */
    public AlbumAdapter(Fragment fragment) {
        super(fragment);
        Context context = fragment.requireContext();
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.songlist_cover_radius);
        RoundedImageDrawable loadingDrawable = new RoundedImageDrawable(context, R.drawable.lyric_cover_loading);
        loadingDrawable.setCornerRadius(radius);
        options = GlideUtils.getDefaultOptions().setFallbackDrawable(loadingDrawable)
                .setErrorDrawable(loadingDrawable)
                .setTransform(new RoundedCorners(context, radius));
    }

    /**
     * index counts items in the banner's own adapter, not rows of this list; only AdInfo items
     * with a non-empty skipUrl lead anywhere.
     */
    private void onAdClick(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the tested bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the method stops here (or returns the proxy's result) and skips its own body;
        // the same guard opens most methods in this class.
        if (switches1 != null && (switches1[209] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(index, this, 1676).isSupported) {
            return;
        }
        Object object = bannerView.getBannerAdapter().getItems().get(index);
        if (object instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) object;
            if (StringUtils.isNotEmpty(adInfo.skipUrl)) {
                // The activity is started from the application context, not an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(KwApp.getAppContext(), AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", adInfo.skipUrl);
                KwApp.getAppContext().startActivity(intent);
                // The click is logged only after the activity start has been issued, so a click on
                // an ad without a URL is never reported.
                AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1), "");
            } else {
                AppLogger.warn(TAG, " AdInfo skipUrl is null");
            }
        } else {
            AppLogger.warn(TAG, " unknown ad type ");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[201] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{holder, position}, this, 1614).isSupported) {
            return;
        }
        // The base binding runs before the row-specific views are set.
        super.onBindViewHolder(holder, position);
        AlbumViewHolder vh = (AlbumViewHolder) holder;
        // With an ad, the first row hosts the banner instead of an album
        if (hasAd && position == 0) {
            // setAdData calls notifyDataSetChanged, which rebinds this row once the list arrives.
            if (adList != null) {
                // Banner data and the click listener are installed on each new row-0 holder; the
                // listener fires only on the first setup.
                if (bannerView == null) {
                    // The holder's banner is kept so that onAdClick and setBannerEnabled can reach
                    // it later.
                    bannerView = vh.bannerView;
                    bannerView.setOnBannerClickListener(index -> onAdClick(index));
                    bannerView.setBannerData(new AdBannerViewHolderFactory(fragment.requireContext(), adList, adType), adList);
                    hasAd = true;
                    showBanner(vh, position);
                    if (adListener != null) {
                        adListener.onAdLoaded(this, position, true);
                    }
                } else {
                    // Compared by identity: after recycling, another holder can take row 0, and
                    // its banner has not yet been given data.
                    if (bannerView != vh.bannerView) {
                        bannerView = vh.bannerView;
                        bannerView.setOnBannerClickListener(index -> onAdClick(index));
                        bannerView.setBannerData(new AdBannerViewHolderFactory(fragment.requireContext(), adList, adType), adList);
                    }
                    showBanner(vh, position);
                }
            } else {
                // With hasAd set but no ad data, row 0 stays as an empty row and no album is shown
                // in it.
                vh.bannerView.setVisibility(View.GONE);
                vh.nameView.setVisibility(View.GONE);
                vh.coverView.setVisibility(View.GONE);
            }
        } else {
            bindAlbum(vh, position);
        }
    }

    /**
     * Needed because holders are reused between the banner row and album rows, so album views left
     * visible from an earlier bind must be hidden.
     */
    private void showBanner(AlbumViewHolder vh, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[203] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{vh, position}, this, 1629).isSupported) {
            return;
        }
        vh.bannerView.setVisibility(View.VISIBLE);
        vh.nameView.setVisibility(View.GONE);
        vh.coverView.setVisibility(View.GONE);
    }

    /**
     * Undoes showBanner on a recycled holder, then reads the skin mode at bind time, so a skin
     * change shows only after a rebind.
     */
    private void bindAlbum(AlbumViewHolder vh, final int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[204] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{vh, position}, this, 1634).isSupported) {
            return;
        }
        vh.bannerView.setVisibility(View.GONE);
        vh.nameView.setVisibility(View.VISIBLE);
        vh.coverView.setVisibility(View.VISIBLE);
        if (SkinManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), vh.nameView);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), vh.nameView);
        }
        // Already adjusted for the banner shift; with hasAd this path is reached only for position
        // 1 and above.
        BaseQukuItem baseQukuItem = getItem(position);
        vh.nameView.setText(baseQukuItem.getName());
        String imgUrl = baseQukuItem.getCover();
        GlideUtils.getRequestManager(fragment).load(imgUrl).apply(options).into(vh.coverView);
    }

    /**
     * Example with hasAd and three albums: positions run 0 to 3, position 0 returns null and
     * position 2 returns albums[1]. Without an ad, position 2 returns albums[2].
     */
    @Override
    public AlbumInfo getItem(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[198] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1592);
            if (result.isSupported) {
                return (AlbumInfo) result.result;
            }
        }
        // Position 0 is taken by the ad banner, so albums are shifted by one
        if (hasAd) {
            if (position > 0) {
                return albums.get(position - 1);
            }
            return null;
        }
        return albums.get(position);
    }

    /**
     * Example: five albums give 6 rows with hasAd and 5 rows without it.
     */
    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[199] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1596);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (hasAd) {
            return albums.size() + 1;
        }
        return albums.size();
    }

    /**
     * viewType is ignored; every row inflates item_album, which contains both the banner and the
     * album views.
     */
    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[200] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, viewType}, this, 1605);
            if (result.isSupported) {
                return (BaseViewHolder) result.result;
            }
        }
        return new AlbumAdapter.AlbumViewHolder(LayoutInflater.from(KwApp.getAppContext()).inflate(R.layout.item_album, parent, false));
    }

    public void setAdType(AdType adType) {

    }

    /**
     * Does not change hasAd; the banner shows only if setAlbums was called with hasAd true.
     */
    public void setAdData(List<AdInfo> adList, AdType adType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[207] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adList, adType}, this, 1660).isSupported) {
            return;
        }
        this.adType = adType;
        this.adList = adList;
        notifyDataSetChanged();
    }

    /**
     * The caller's list is stored by reference, not copied, and the whole list is rebound.
     */
    public void setAlbums(List<AlbumInfo> albums, boolean hasAd) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[205] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{albums, hasAd}, this, 1642).isSupported) {
            return;
        }
        this.albums = albums;
        this.hasAd = hasAd;
        notifyDataSetChanged();
    }

    public void setAdListener(OnAdLoadedListener listener) {
        this.adListener = listener;
    }

    /**
     * Does nothing until a row-0 holder has bound with ad data and its banner was captured.
     */
    public void setBannerEnabled(boolean visible) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[206] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(visible, this, 1651).isSupported) {
            return;
        }
        BannerRecyclerView bannerView = this.bannerView;
        if (bannerView != null) {
            bannerView.setBannerEnabled(visible);
        }
    }

    /**
     * One holder type serves both row kinds: the banner view and the name and cover views.
     */
    public static class AlbumViewHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView coverView;
        private BannerRecyclerView bannerView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            coverView = itemView.findViewById(R.id.img_cover);
            bannerView = itemView.findViewById(R.id.search_album_ad);
        }
    }

    /**
     * Receives the adapter, the banner row position and whether the banner was loaded.
     */
    public interface OnAdLoadedListener {
        void onAdLoaded(BaseRecyclerAdapter adapter, int position, boolean loaded);
    }
}
