package cn.zenrevik.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import cn.zenrevik.mod.skin.SkinManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewUtils {
    public static void setSkinBackgrounds(int resId, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[107] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resId), views}, null, 861).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackground(SkinManager.getInstance().getDrawable(resId));
            }
        }
    }

    public static void setBackgroundDrawables(Drawable drawable, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[106] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{drawable, views}, null, 853).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackground(drawable);
            }
        }
    }

    public static void setBackgroundColors(int color, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[105] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(color), views}, null, 846).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackgroundColor(color);
            }
        }
    }

    public static void setEnabledAll(boolean enabled, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[117] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(enabled), views}, null, 939).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
    }

    public static void setHintColors(@ColorInt int color, TextView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[100] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(color), views}, null, 806).isSupported) || views.length == 0) {
            return;
        }
        for (TextView v : views) {
            if (v != null) {
                v.setHintTextColor(color);
            }
        }
    }

    public static void setImageBitmaps(Bitmap bitmap, ImageView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[115] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bitmap, views}, null, 924).isSupported) || views.length == 0) {
            return;
        }
        for (ImageView v : views) {
            if (v != null) {
                v.setImageBitmap(bitmap);
            }
        }
    }

    public static void setSkinImageDrawables(int res, ImageView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[104] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(res), views}, null, 838).isSupported) || views.length == 0) {
            return;
        }
        for (ImageView v : views) {
            if (v != null) {
                v.setImageDrawable(SkinManager.getInstance().getDrawable(res));
            }
        }
    }

    public static void setImageDrawables(Drawable drawable, ImageView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[103] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{drawable, views}, null, 829).isSupported) || views.length == 0) {
            return;
        }
        for (ImageView v : views) {
            if (v != null) {
                v.setImageDrawable(drawable);
            }
        }
    }

    public static void setImageResources(int resId, ImageView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[116] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resId), views}, null, 932).isSupported) || views.length == 0) {
            return;
        }
        for (ImageView v : views) {
            if (v != null) {
                v.setImageResource(resId);
            }
        }
    }

    public static void setIncludeFontPaddings(boolean isPadding, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[118] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(isPadding), views}, null, 946).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setIncludeFontPadding(isPadding);
            }
        }
    }

    public static void setLayoutParamsAll(ViewGroup.LayoutParams lps, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[97] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{lps, views}, null, 783).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null && lps != null) {
                v.setLayoutParams(lps);
            }
        }
    }

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[97] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listener, views}, null, 780).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null && listener != null) {
                v.setOnClickListener(listener);
            }
        }
    }

    public static void setTextResources(int res, TextView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[101] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(res), views}, null, 815).isSupported) || views.length == 0) {
            return;
        }
        for (TextView v : views) {
            if (v != null) {
                v.setText(res);
            }
        }
    }

    public static void setTexts(CharSequence sequence, TextView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[102] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sequence, views}, null, 821).isSupported) || views.length == 0) {
            return;
        }
        for (TextView v : views) {
            if (v != null) {
                v.setText(sequence);
            }
        }
    }

    public static void setTextColors(@ColorInt int color, TextView... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[100] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(color), views}, null, 802).isSupported) || views.length == 0) {
            return;
        }
        for (TextView v : views) {
            if (v != null) {
                v.setTextColor(color);
            }
        }
    }

    public static void setVisibilities(int visibility, View... views) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 != null && (switches1[110] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(visibility), views}, null, 887).isSupported) || views.length == 0) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setTextColor(@ColorInt int color, TextView... views) {
        setTextColors(color, views);
    }

    public static void setImageDrawable(Drawable drawable, ImageView... views) {
        setImageDrawables(drawable, views);
    }

    public static void setBackgroundColor(int color, View... views) {
        setBackgroundColors(color, views);
    }

    public static void setBackground(Drawable drawable, View... views) {
        setBackgroundDrawables(drawable, views);
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        setOnClickListeners(listener, views);
    }
}
