/*
 * Colours a circular bar spectrum from the cover bitmap using the AndroidX Palette library.
 * extractColor picks a swatch and softens its colour. onColorChanged spreads a colour over the
 * bar, ghost and faint paints and a three-stop gradient. A dominantColor other than
 * TRANSLUCENT_WHITE replaces the extracted colour in both steps.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 通过 Palette 从图片中提取颜色的频谱特效
 */
public class PaletteColorTask extends CircleBarDrawTask {

    @Override
    public void onColorChanged(int r) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[901] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(r, this, 7209).isSupported) {
            return;
        }
        // With an override colour, the light and dark tones are both that colour. Otherwise they
        // come from r through adjustColor with the factors shown.
        if (dominantColor != SpectrumDrawTask.TRANSLUCENT_WHITE) {
            lightColor = darkColor2 = dominantColor;
        } else {
            darkColor2 = adjustColor(r, 0.4f, 0.7f);
            lightColor = adjustColor(r, 0.35f, 1f);
        }

        barPaint.setColor(lightColor);

        // The ghost and faint paints keep the raw r, at alpha 50 and 25 of 255, even when an
        // override colour is set.
        ghostPaint.setColor(r);
        ghostPaint.setAlpha(50);
        faintPaint.setColor(r);
        faintPaint.setAlpha(25);
        // The gradient runs from the dark tone, to the dark tone at 90% alpha, to 0, which is
        // fully transparent.
        gradientColors = new int[]{darkColor2, withAlpha(0.9f, darkColor2), 0};
    }

    @Override
    public int extractColor(Bitmap bmp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[899] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bmp, this, 7200);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // An override colour skips bitmap analysis entirely.
        if(dominantColor != SpectrumDrawTask.TRANSLUCENT_WHITE){
            return dominantColor;
        }

        // A null or recycled bitmap cannot be read, so the method returns TRANSLUCENT_WHITE.
        if (bmp == null || bmp.isRecycled()) {
            KwLegacyLog.infoLegacy("getColor","--getColor---bmp is "+(bmp == null ? "null" : (" Recycled:"+bmp.isRecycled())));
            return SpectrumDrawTask.TRANSLUCENT_WHITE;
        }
        Palette pa = null;
        Palette.Swatch swatch = null;
        try {
            pa = Palette.from(bmp).generate();
            if(pa == null){
                return SpectrumDrawTask.TRANSLUCENT_WHITE;
            }
            // Swatch preference is dominant, then muted, then vibrant, then the first non-null
            // entry in the full list.
            swatch = pa.getDominantSwatch();
            if (swatch == null) {
                swatch = pa.getMutedSwatch();
                if (swatch == null) {
                    swatch = pa.getVibrantSwatch();
                    if(swatch == null) {
                        List<Palette.Swatch> swatches = pa.getSwatches();
                        for (Palette.Swatch sw : swatches) {
                            if (sw != null) {
                                swatch = sw;
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e){
            // Any exception while building the palette also falls back to TRANSLUCENT_WHITE.
            e.printStackTrace();
            KwLegacyLog.infoLegacy("getColor", "--getColor---exception:"+e.getMessage());
            return SpectrumDrawTask.TRANSLUCENT_WHITE;
        }

        if (swatch == null) {
            KwLegacyLog.infoLegacy("getColor", "--getColor---swatch is null");
            return SpectrumDrawTask.TRANSLUCENT_WHITE;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(swatch.getRgb(), hsv);
        // Saturation below 0.02 is treated as grey and set to 0; otherwise it becomes 0.08 + 0.63
        // × s.
        if (hsv[1] < 0.02f)
        {
            hsv[1] = 0;
        }
        else
        {
            hsv[1] = hsv[1] * 0.63f + 0.08f;
        }
        // Brightness is kept between 0.65 and 0.87. For example, s 0.5 and v 0.2 become s 0.395
        // and v 0.694.
        hsv[2] = hsv[2] * 0.22f + 0.65f;

        int r = Color.HSVToColor(hsv);
        return r;
    }
}
