package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrevik.base.imageloader.glide.KwGlideUrl;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwRequestListener;
import cn.zenrevik.base.imageloader.glide.RoundedCornersTransform;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.kwmusiccar.ad.AdCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import app.image.ImageHelper;
import glide.GlideUtils;

import com.bumptech.glide.load.DataSource;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AdPropagationDialog extends Dialog implements View.OnClickListener {

    private ImageView adView;
    private View loadingView;

    public AdPropagationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[257] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2060).isSupported) {
            return;
        }
        Context context = getContext();
        View view = View.inflate(context, R.layout.dialog_tencent_ad_propagation, null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width = context.getResources().getDimensionPixelSize(R.dimen.x720);
        int height = context.getResources().getDimensionPixelSize(R.dimen.y460);
        boolean isPortraitApp = DeviceUtil.isPortrait(false, context);
        ViewGroup.LayoutParams lp = null;
        if (isPortraitApp) {
            lp = new ViewGroup.LayoutParams(height, width);
        } else {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        setContentView(view, lp);
        adView = findViewById(R.id.iv_ad_propagation);
        loadingView = findViewById(R.id.layout_loading);
        findViewById(R.id.iv_ad_propagation_close).setOnClickListener(this);
    }

    public void loadAd(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[253] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(url, this, 2030).isSupported) {
            return;
        }
        if (adView == null || url == null) {
            return;
        }

        KwGlideUrl glideUrl = ImageHelper.createGlideModel(url);

        KwRequestOptions options = GlideUtils.getOptionsForSize(1)
                .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
                .setFallbackRes(R.drawable.lyric_cover_loading)
                .setErrorRes(R.drawable.lyric_cover_loading)
                .setTransform(new RoundedCornersTransform(getContext().getResources().getDimensionPixelOffset(R.dimen.x12)));

        ImageHelper.setViewVisible(loadingView);
        GlideUtils.getRequestManager(getContext())
                .load(glideUrl)
                .apply(options)
                .listener(new KwRequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(Exception e, Object obj, KwTarget<Drawable> t, boolean b) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[250] >> 6 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{e, obj, t, b}, this, 2007);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        ImageHelper.setViewGone(loadingView);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, KwTarget<Drawable> target, DataSource d, boolean b) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[251] >> 0 & 1) > 0) {
                            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{drawable, o, target, d, b},
                                    this, 2009);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        ImageHelper.setViewGone(loadingView);
                        return false;
                    }
                }).into(adView);
    }

    @Override
    public void dismiss() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2069).isSupported) {
            return;
        }
        super.dismiss();
        AdManager.adCount = -1;
        MessageDispatcher.getInstance().addDefaultListener(Slots.AD_CALLBACK, new MessageDispatcher.TypedListener<AdCallback>() {
            @Override
            public void onNotify() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[249] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 1998).isSupported) {
                    return;
                }
                observer.onAdReady();
            }
        });
    }

    @Override
    public void onClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[258] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 2071).isSupported) {
            return;
        }
        if (v.getId() == R.id.iv_ad_propagation_close) {
            dismiss();
        }
    }
}
