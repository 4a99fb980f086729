/*
 * Supplies a tab navigator with text titles and a gradient indicator. getTitleView builds one
 * title view per index through createTitleView. It colours the view from the skin's deep or
 * shallow mode, applies the two text sizes, sets the title and pads the view by paddingMode.
 * createIndicatorView returns a GradientIndicatorView built from createDefaultIndicatorConfig. The
 * setters only store values that getTitleView reads on each call, so views created earlier keep
 * their old settings.
 */
package app.indicator;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorConfig;
import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorView;
import cn.zenrevik.kwmusiccar.ui.indicator.NavigatorAdapter;
import cn.zenrevik.kwmusiccar.ui.indicator.TitleView;
import cn.zenrevik.mod.skin.SkinManager;
import util.ViewUtils;

import java.util.List;

/**
 * 简易字符串标题IndicatorNaviagtorAdapter实现
 */
public class TextNavigatorAdapter extends NavigatorAdapter {
    protected List<String> titles;
    /**
     * Both defaults come from dimension resources when the adapter is constructed; setTextSizes
     * replaces both.
     */
    protected float selectedTextSize = getResources().getDimension(R.dimen.x27);
    protected float normalTextSize = getResources().getDimension(R.dimen.x24);
    /**
     * Zero means no value was set, so getTitleView falls back to the skin default.
     */
    protected int textColor;
    /**
     * Overwritten from the skin mode on every getTitleView call; any earlier value is discarded.
     */
    protected int normalColor;
    public TextNavigatorAdapter(@NonNull Context context) {
        super(context);
    }


    /**
     * Used only when titles has no entry at index; here it gives an empty string.
     */
    public CharSequence getTitle(int index) {
        return "";
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** Same as setTextColor: the colour is a resource id. */
    public void setTextColorRes(int colorRes) {
        setTextColor(colorRes);
    }

    public void setTextSizes(float selectedSize, float normalSize) {
        selectedTextSize = selectedSize;
        normalTextSize = normalSize;
    }
    private int paddingMode = 0; //0,标签在inditor中居中，1，左 2，右
    private int horizontalPadding = ViewUtils.dp(20); // 标签左右两边的padding
    public void setHorizontalPadding(int padding) {
        horizontalPadding = padding;
    }
    /**
     * Values other than 0, 1 and 2 leave the title view's padding untouched.
     */
    public void setPaddingMode(int mode) {
        paddingMode  =mode ;
    }

    @Override
    public IndicatorView createIndicatorView(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[532] >> 7 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(context, this, 4264);
            if(result.isSupported) {
                return (IndicatorView) result.result;
            }
        }
        // Each call builds a new indicator with a new style 2 config.
        return new GradientIndicatorView(context, createDefaultIndicatorConfig());
    }

    @Override
    public TitleView getTitleView(Context context, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[531] >> 2 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyMoreArgs(new Object[]{context, index}, this, 4251);
            if(result.isSupported) {
                return (TitleView) result.result;
            }
        }
        IndicatorTextView view = createTitleView(context);
        // A value from setTextColor survives skin changes; without one the selected colour follows
        // the skin on every call, as normalColor does.
        int selectedColor = textColor;
        // The normal colour is recomputed from the skin on every call, while a non-zero textColor
        // wins for the selected colour.
        if (SkinManager.getInstance().isDeepMode()) {
            // 夜间模式
            if (selectedColor == 0) selectedColor = R.color.deep_text;
            normalColor = R.color.deep_text_c1;
        }else {
            if (selectedColor == 0) selectedColor = R.color.shallow_text;
            normalColor = R.color.shallow_text_c1;
        }
        view.setNormalColor(normalColor);
        view.setSelectedColor(selectedColor);
        view.setTextSizes(selectedTextSize, normalTextSize);
        // Example: with three titles, index 3 fails the size check and falls back to getTitle(3).
        if (titles != null && titles.size() > index) {
            view.setText(titles.get(index));
        } else {
            view.setText(getTitle(index));
        }
        // Padding is applied only when getMode() is 0. Every mode keeps the total horizontal
        // padding equal, e.g. 40 px gives 40/40 in mode 0, 0/80 in mode 1 and 80/0 in mode 2.
        if (getMode() == 0) {
            switch (paddingMode) {
                case 0:
                    view.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    break;
                case 1:
                    view.setPadding(0 , 0, horizontalPadding * 2, 0);
                    break;
                case 2:
                    view.setPadding(horizontalPadding * 2, 0, 0 , 0);
                    break;
                default:
                    break;
            }

        }
        return view;
    }
    @NonNull
    public IndicatorTextView createTitleView(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[532] >> 4 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(context, this, 4261);
            if(result.isSupported) {
                return (IndicatorTextView) result.result;
            }
        }
        // Public and non-final, so a subclass can return a different IndicatorTextView;
        // getTitleView calls it once per title.
        return new TitleIndicatorTextView(context);
    }

    /**
     * Style 4 selects GradientIndicatorView's width-centred branch. Height 8, width 30 and radius
     * 7 are raw pixel values, not converted through ViewUtils.dp as in the default config.
     */
    public IndicatorConfig createLineIndicatorConfig() {

        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[534] >> 0 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, this, 4273);
            if(result.isSupported) {
                return (IndicatorConfig) result.result;
            }
        }
        // 线条indicator
        return new IndicatorConfig.Builder()
                .setHeight(8)
                .setSmooth(true)
                .setStyle(4)
                .setWidth(30)
                .setCornerRadius(7)
                .setStartInterpolator(new AccelerateDecelerateInterpolator())
                .setEndInterpolator(new DecelerateInterpolator())
                .build();

    }

    /**
     * Style 5 selects the branch that centres the bar on the midpoint of pivot and extent; the
     * other values match the line config.
     */
    public IndicatorConfig createRoundIndicatorConfig() {

        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[534] >> 4 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, this, 4277);
            if(result.isSupported) {
                return (IndicatorConfig) result.result;
            }
        }
        return new IndicatorConfig.Builder()
                .setHeight(8)
                .setSmooth(true)
                .setStyle(5)
                .setWidth(30)
                .setCornerRadius(7)
                .setStartInterpolator(new AccelerateDecelerateInterpolator())
                .setEndInterpolator(new DecelerateInterpolator())
                .build();
    }

    public IndicatorConfig createDefaultIndicatorConfig() {

        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[533] >> 3 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, this, 4268);
            if(result.isSupported) {
                return (IndicatorConfig) result.result;
            }
        }
        // Style 2 makes the bar span each tab's pivot to extent. Height, paddingX, offset and
        // radius go through ViewUtils.dp; paddingX is trimmed from each side of the bar.
        IndicatorConfig config = new  IndicatorConfig.Builder()
                .setHeight(ViewUtils.dp(3))

                .setSmooth(true)
                .setPaddingX(ViewUtils.dp(2))
                .setOffsetY(ViewUtils.dp(3))
                .setStyle(2)
                .setCornerRadius(ViewUtils.dp(2))
                .setStartInterpolator(new AccelerateDecelerateInterpolator())
                .setEndInterpolator(new DecelerateInterpolator())
                .build();
        return config;
    }

}
