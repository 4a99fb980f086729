/*
 * Drives a SpectrumView inside a dashboard view. The constructor switches FFT data delivery in the
 * play queue on or off according to the stored style. It then binds the view by registering a
 * ready callback and attaching a SpectrumConfig. When the view reports ready, the cover is
 * reloaded and the host is started; after that, onFftData feeds levels to the view, and onPlay,
 * onPause and release resume, pause or tear it down. Covers come from the player state's URL, or
 * from a bundled drawable when the URL is blank. The style id is a static value kept in the
 * "appconfig" store, so every controller shares it.
 */
package cn.zenrevik.ui.spectrum;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import com.kuwo.kwmusiccar.alhs.R;
import glide.CircleCrop;
import glide.GlideUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumController {

    private static final String logTag = "SpectrumUtils";

    /**
     * Used by both cover loads in refreshCoverImage: a 500x500 PNG bitmap in ARGB_8888,
     * circle-cropped, with one drawable set as both the fallback and the error resource.
     */
    private final static KwRequestOptions imageOptions = GlideUtils.getDefaultOptions()
            .setOverrideDimensions(500, 500)
            .setCompressFormat(KwRequestOptions.CompressFormat.PNG)
            .setDecodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
            .setFallbackRes(R.drawable.music_default_big_deep)
            .setErrorRes(R.drawable.music_default_big_deep)
            .setTransform(new CircleCrop(KwApp.getInstance()));
    /**
     * Read once when the class loads; setSpectrumId changes both this field and the stored value,
     * so later controllers pick up the new style.
     */
    private static String spectrumId = ConfigManager2.getString("appconfig", "key_spectrum_id", "pdfmdx0");

    public static boolean isSpectrumEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 2 of switches1[960] is set and SwordProxy reports the call as supported, the
        // proxy's Boolean replaces the style check. The same switch-and-proxy guard opens every
        // method below and short-circuits the local logic.
        if (switches1 != null && (switches1[960] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 7683);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // 这些样式不启用 FFT 数据
        return !("pdfmdx0".equals(spectrumId) || "pdfmdx18".equals(spectrumId) || "pdfmdx17".equals(spectrumId));
    }

    public static String getSpectrumId() {
        return spectrumId;
    }

    /**
     * Plain static holder, separate from spectrumId; nothing else in this class reads it.
     */
    public static int getSpectrumStyle() {
        return spectrumStyle;
    }

    public static void setSpectrumStyle(int value) {
        spectrumStyle = value;
    }

    private static int spectrumStyle = 0;

    private Bitmap albumBitmap;
    private SpectrumView spectrumView;
    private SpectrumConfig params;
    private View rootView;
    private String currentCoverUrl;
    private long currentRid;
    /**
     * rootView must be assigned before bindSpectrumView, which looks up the SpectrumView in it and
     * also uses it as the Glide request context.
     */
    public SpectrumController(View dashboard) {
        ModuleProvider.getPlayQueue().setFFTDataEnable(isSpectrumEnabled());
        rootView = dashboard;
        bindSpectrumView();
    }

    /**
     * Reloads the cover asynchronously from the player state's current URL, and does nothing when
     * there is no current music. The view is updated later, from the Glide callback rather than
     * here.
     */
    public void refreshCoverImage() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[958] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7672).isSupported) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        // Kept in a field, not a local, because the callbacks below read it when the bitmap
        // arrives, possibly after later calls have changed it.
        currentCoverUrl = PlayerStateManager.getInstance().getPlayerState().getCoverUrl();
        if (music != null) {
            if (StringUtils.isNullOrBlank(currentCoverUrl)) {
                // Blank URL: loads the bundled background drawable and passes true to
                // updateBitmap, while the URL path below passes false.
                GlideUtils.getRequestManager(rootView).asBitmap().apply(imageOptions
                        ).loadResource(R.drawable.music_loacl_bg)
                        .into(new KwTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable KwTransition<? super Bitmap> transition) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[956] >> 2 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 7651).isSupported) {
                                    return;
                                }
                                // Rechecked on delivery because a later refresh or
                                // updateAlbumImage may have set a real URL while this load was
                                // pending. In that case the default image must not replace the
                                // real cover.
                                if (StringUtils.isNullOrBlank(currentCoverUrl)) {
                                    albumBitmap = resource;
                                    spectrumView.updateBitmap(albumBitmap, true);
                                }
                            }
                        });
            } else {
                GlideUtils.getRequestManager(rootView).asBitmap().apply(imageOptions
                        ).loadUrl(currentCoverUrl)
                        .into(new KwTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable KwTransition<? super Bitmap> transition) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[933] >> 6 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 7471).isSupported) {
                                    return;
                                }
                                // The result is applied whenever the field is non-null at
                                // delivery, even if it now holds a different URL than the one
                                // requested.
                                if (currentCoverUrl != null) {
                                    albumBitmap = resource;
                                    spectrumView.updateBitmap(albumBitmap, false);
                                }
                                setTarget(null);
                            }
                        });
            }
        }
    }

    /**
     * Shows a bitmap supplied by the caller instead of loading one. It also refreshes
     * currentCoverUrl, which the pending Glide callbacks in refreshCoverImage check. With no
     * current music the log still runs, showing rid 0, but nothing changes.
     */
    public void updateAlbumImage(Bitmap bitmap) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[959] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(bitmap, this, 7674).isSupported) {
            return;
        }
        Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
        KwLogManager.infoPlain(logTag,"updateAlbumImage 1  curRid:"+currentRid+"  music.rid:"+(music!=null? music.rid: 0L)+" bitmap:"+bitmap);
        if (music != null) {
            currentCoverUrl = PlayerStateManager.getInstance().getPlayerState().getCoverUrl();
            albumBitmap = bitmap;
            spectrumView.updateBitmap(bitmap, false);
        }
    }

    public void onFftData(double[] waveformData, double[] fftData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[961] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{waveformData, fftData}, this, 7692).isSupported) {
            return;
        }
        // FFT data takes priority over waveform data; when both are null, null is passed on to
        // setSpectrumData.
        double[] data = null;
        if (fftData != null) {
            data = FftUtils.getLevels(fftData);
        } else if (waveformData != null) {
            data = FftUtils.getLevels(waveformData);
        }
        spectrumView.setSpectrumData(data);
        // The scale is read from FftUtils.getOverallLevel after getLevels has run on this call's
        // data.
        spectrumView.setScale(FftUtils.getOverallLevel());
    }

    /**
     * Reached through the ready callback registered in bindSpectrumView. It reloads the cover
     * first and then starts the host.
     */
    private void onPrepared(SpectrumHost delegate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[960] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(delegate, this, 7687).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"onPrepared");
        refreshCoverImage();
        delegate.start();
    }

    public void onPause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[961] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7690).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"onPause");

        // spectrumView stays null if bindSpectrumView returned early through the proxy, so this
        // check is needed.
        if (spectrumView != null) {
            spectrumView.pause();
        }
    }

    public void onPlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[960] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7688).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"onPlay");

        if (spectrumView != null) {
            spectrumView.resume();
        }
    }

    /**
     * Updates the shared id and persists it under the key the static initializer reads. It does
     * not reattach existing views or change FFT enabling; those follow the next bindSpectrumView
     * call or controller construction.
     */
    public static void setSpectrumId(String currentSpectrumId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[960] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(currentSpectrumId, null, 7685).isSupported) {
            return;
        }
        spectrumId = currentSpectrumId;
        ConfigManager2.putString("appconfig", "key_spectrum_id", currentSpectrumId, false);
    }

    public void bindSpectrumView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[959] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7678).isSupported) {
            return;
        }
        // Precondition: rootView must contain a SpectrumView with this id. setCallback is called
        // on the result without a null check.
        spectrumView = (SpectrumView) rootView.findViewById(R.id.disk_cover_delegate_spectrum);
        spectrumView.setCallback(new SpectrumListenerHost.RenderCallback() {
            @Override
            public void onReady(SpectrumHost delegate) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[935] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(delegate, this, 7481).isSupported) {
                    return;
                }
                onPrepared(delegate);
            }
        });
        // params is reused across calls, so binding again overwrites the same config object.
        if (params == null) {
            params = new SpectrumConfig();
        }
        if (StringUtils.isNullOrBlank(SpectrumController.getSpectrumId())) {
            // A blank id falls back to the pdfmdx14 style.
            params.setStyle("pdfmdx14");
        } else {
            params.setStyle(SpectrumController.getSpectrumId());
        }
        params.setPosition(R.drawable.music_loacl_bg);
        // Runs before setTitle so that currentCoverUrl already holds the current URL; the bitmap
        // itself arrives later through Glide.
        refreshCoverImage();
        if (StringUtils.isNotEmpty(currentCoverUrl)) {
            params.setTitle(currentCoverUrl);
        }
        if (spectrumView != null) {
            spectrumView.attach(params);
        }
    }

    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[961] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7691).isSupported) {
            return;
        }
        KwLogManager.infoPlain(logTag,"release");
        // Calls refresh, then detach, then turns FFT delivery off. When spectrumView is null, none
        // of this happens, including the FFT switch.
        if (spectrumView != null) {
            spectrumView.refresh();
            spectrumView.detach();
            ModuleProvider.getPlayQueue().setFFTDataEnable(false);
        }
    }
}
