package cn.zenrevik.commercialization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ad.AdInfo;

import cn.zenrevik.base.imageloader.glide.CropTransform;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;
import cn.zenrevik.base.imageloader.glide.RoundedCornersTransform;

import util.StringDecoder;

import java.util.List;

public class AdBannerViewHolderFactory implements BannerItemFactory {
    static {
        StringDecoder.decode("", "");
    }

    private Context context;
    private AdType adType;

    public AdBannerViewHolderFactory(Context context, List<AdInfo> data, AdType type) {
        this.context = context;
        this.adType = type;
    }

    @Override
    public int getViewType(int position) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[120] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 965);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return adType.getValue();
    }

    @Override
    public BannerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[119] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parent, Integer.valueOf(viewType)}, this, 957);
            if (result.isSupported) {
                return (BannerViewHolder) result.result;
            }
        }
        View view;
        BannerViewHolder viewHolder = null;
        switch (adType) {
            case VIP_BANNER:
            case BILLBOARD_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_home_tab, parent, false);
                viewHolder = new WideBannerHolder(context, view);
                break;
            case SEARCH_ALBUM_BANNER:
            case SEARCH_MUSIC_AD:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_item, parent, false);
                viewHolder = new SearchItemBannerHolder(context, view);
                break;
            case LIB_VER_BANNER:
            case RECOMMAND_VER_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_home_tab, parent, false);
                viewHolder = new VerticalBannerHolder(context, view);
                break;
            case SEARCH_AD:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_home_tab, parent, false);
                viewHolder = new SearchAdHolder(context, view);
                break;
            case HOME_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_home_tab, parent, false);
                viewHolder = new HomeBannerHolder(context, view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_item, parent, false);
                viewHolder = new DefaultBannerHolder(context, view);
                break;
        }
        return viewHolder;
    }

    private static class VerticalBannerHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;

        public VerticalBannerHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x32);
            options = GlideUtils.getDefaultOptions()
                    .setOverrideDimensions(context.getResources().getDimensionPixelSize(R.dimen.x368), -1)
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new CropTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[117] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 940).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[118] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 945).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[120] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 967).isSupported) {
                image.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(adInfo.pic)
                        .apply(options)
                        .into(image);
            }
        }
    }

    private static class WideBannerHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;


        public WideBannerHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x12);
            options = GlideUtils.getDefaultOptions()
                    .setOverrideDimensions(context.getResources().getDimensionPixelSize(R.dimen.x410), context.getResources().getDimensionPixelSize(R.dimen.x257))
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new CropTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[119] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 956).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[120] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 963).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[121] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 974).isSupported) {
                image.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(adInfo.pic)
                        .apply(options)
                        .into(image);
            }
        }
    }

    private static class SearchAdHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;

        public SearchAdHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x12);
            options = GlideUtils.getDefaultOptions()
                    .setOverrideDimensions(-1, context.getResources().getDimensionPixelSize(R.dimen.x91))
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new CropTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView){
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[119] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 953).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[119] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 960).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[120] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 964).isSupported) {
                if (adInfo != null && StringUtils.isNotEmpty(adInfo.pic)) {
                    image.setVisibility(View.VISIBLE);
                    GlideUtils.getRequestManager(KwApp.getInstance())
                            .load(adInfo.pic)
                            .apply(options)
                            .into(image);
                } else {
                    KwLogManager.error("BannerRecyclerViewHolderCreator", " banner adInfo is null or pic is null");
                }
            }
        }
    }

    private static class SearchItemBannerHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;

        public SearchItemBannerHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x12);
            options = GlideUtils.getDefaultOptions()
                    .setOverrideDimensions(-1, context.getResources().getDimensionPixelSize(R.dimen.x120))
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new CropTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[117] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 938).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[117] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 941).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[117] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 944).isSupported) {
                if (adInfo != null && StringUtils.isNotEmpty(adInfo.pic)) {
                    image.setVisibility(View.VISIBLE);
                    GlideUtils.getRequestManager(KwApp.getInstance())
                            .load(adInfo.pic)
                            .apply(options)
                            .into(image);
                } else {
                    KwLogManager.error("BannerRecyclerViewHolderCreator", " banner adInfo is null or pic is null");
                }
            }
        }
    }

    private static class HomeBannerHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;

        public HomeBannerHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x32);
            options = GlideUtils.getDefaultOptions()
                    .setOverrideDimensions(context.getResources().getDimensionPixelSize(R.dimen.x400), -1)
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new CropTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[117] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 942).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[118] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 950).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[119] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 958).isSupported) {
                image.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(adInfo.pic)
                        .apply(options)
                        .into(image);
            }
        }
    }

    private static class DefaultBannerHolder extends BannerViewHolder<AdInfo> {
        private ImageView image;
        private KwRequestOptions options;

        public DefaultBannerHolder(Context context, View itemView) {
            super(itemView);
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.x12);
            options = GlideUtils.getDefaultOptions()
                    .setFallbackRes(R.drawable.lyric_cover_loading)
                    .setErrorRes(R.drawable.lyric_cover_loading).disableTransition()
                    .setTransform(new RoundedCornersTransform(context, cornerRadius));
        }

        @Override
        public void initView(View itemView) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[119] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(itemView, this, 954).isSupported) {
                image = itemView.findViewById(R.id.adapter_banner_item_img);
            }
        }

        @Override
        public void bindData(AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[125] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 1007).isSupported) {
                loadImage(adInfo);
            }
        }

        private void loadImage(final AdInfo adInfo) {
            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[129] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 1035).isSupported) {
                image.setVisibility(View.VISIBLE);
                GlideUtils.getRequestManager(KwApp.getInstance())
                        .load(adInfo.pic)
                        .apply(options)
                        .into(image);
            }
        }
    }
}
