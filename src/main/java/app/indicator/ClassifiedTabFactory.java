/*
 * Builds TextNavigatorAdapter instances in three tab styles. Each is an anonymous subclass that
 * picks an indicator config, a title view type and titles from the given list. createTabs resolves
 * a padding dimension and delegates to createTabsWithPadding, while createSmallTabs and
 * createBoldTabs build their adapters directly. Every method first tests a bit of
 * SwordSwitches.switches1; when the bit is set and the proxy result reports isSupported, that
 * result is returned in place of the method's own body. After construction each factory sets mode,
 * alignment, adjust mode, padding and the selected/normal text sizes, then stores the titles on
 * the adapter.
 */
package app.indicator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorConfig;

import java.util.List;

public class ClassifiedTabFactory {
    public static TextNavigatorAdapter createTabs(Context context, final List<String> titles) {
        byte[] switches1 = SwordSwitches.switches1;
        // The null check lets this run before switches1 is assigned; only a non-null array is
        // indexed for the bit test.
        if (switches1 != null && (switches1[527] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, titles}, null, 4218);
            if (result.isSupported) {
                return (TextNavigatorAdapter) result.result;
            }
        }
        // Padding comes from classified_tab_text_padding, turned into whole pixels by
        // getDimensionPixelOffset, which truncates rather than rounds.
        return createTabsWithPadding(context, titles, context.getResources().getDimensionPixelOffset(R.dimen.classified_tab_text_padding));
    }

    /**
     * The caller supplies the padding in pixels, and it goes straight to setTitlePadding with no
     * conversion.
     */
    public static TextNavigatorAdapter createTabsWithPadding(final Context context, final List<String> titles, int padding) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[527] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, titles, padding}, null, 4223);
            if (result.isSupported) {
                return (TextNavigatorAdapter) result.result;
            }
        }
        // The overrides give a line indicator, a CenterTabView per tab and titles from the list
        // captured here.
        TextNavigatorAdapter titleNavigation = new TextNavigatorAdapter(context) {
            @Override
            public IndicatorConfig createDefaultIndicatorConfig() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[524] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4199);
                    if (result.isSupported) {
                        return (IndicatorConfig) result.result;
                    }
                }
                // This factory is the only one using the line indicator; the other two use the
                // round one.
                return super.createLineIndicatorConfig();
            }

            @NonNull
            @Override
            public IndicatorTextView createTitleView(Context context) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[525] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 4206);
                    if (result.isSupported) {
                        return (IndicatorTextView) result.result;
                    }
                }
                // A new view per tab; the IndicatorTextView return type keeps the selected/normal
                // colour and size switching on every tab.
                return new CenterTabView(context);
            }

            @Override
            public CharSequence getTitle(int index) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[523] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 4191);
                    if (result.isSupported) {
                        return (CharSequence) result.result;
                    }
                }
                // A null or empty list falls back to the superclass title. A non-empty list is
                // indexed directly, so an index past its end throws IndexOutOfBoundsException
                // instead of falling back.
                if (titles != null && titles.size() > 0) {
                    return titles.get(index);
                }
                return super.getTitle(index);
            }
        };
        // Mode 0 and title alignment 0 here; createSmallTabs uses 1 for both, and createBoldTabs
        // uses 0 and 1.
        titleNavigation.setMode(0);
        titleNavigation.setTitleAlignment(0);
        titleNavigation.setAdjustMode(false);
        // This is the only factory whose padding is not read from resources.
        titleNavigation.setTitlePadding(padding);
        // Selected size comes first, then normal size; both are float pixels from getDimension,
        // not rounded.
        titleNavigation.setTitleTextSizes(context.getResources().getDimension(R.dimen.classified_tab_text_select_size), context.getResources().getDimension(R.dimen.classified_tab_text_size));
        // the anonymous getTitle reads the inherited titles field, which shadows the parameter
        titleNavigation.titles = titles;
        return titleNavigation;
    }

    /**
     * Round indicator, left-aligned LeftTabView titles, mode 1 and alignment 1, with padding from
     * the shared dimension.
     */
    public static TextNavigatorAdapter createSmallTabs(Context context, final List<String> titles) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[524] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, titles}, null, 4200);
            if (result.isSupported) {
                return (TextNavigatorAdapter) result.result;
            }
        }
        TextNavigatorAdapter titleNavigation = new TextNavigatorAdapter(context) {
            @Override
            public IndicatorConfig createDefaultIndicatorConfig() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[522] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4177);
                    if (result.isSupported) {
                        return (IndicatorConfig) result.result;
                    }
                }
                // The round indicator is shared with createBoldTabs.
                return super.createRoundIndicatorConfig();
            }

            @NonNull
            @Override
            public IndicatorTextView createTitleView(Context context) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[522] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 4181);
                    if (result.isSupported) {
                        return (IndicatorTextView) result.result;
                    }
                }
                // LeftTabView measures its content from its left edge, so the indicator lines up
                // with left-aligned text.
                return new LeftTabView(context);
            }

            @Override
            public CharSequence getTitle(int index) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[521] >> 4 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 4173);
                    if (result.isSupported) {
                        return (CharSequence) result.result;
                    }
                }
                // Same fallback as the centred tabs: only a null or empty list uses
                // super.getTitle.
                if (titles != null && titles.size() > 0) {
                    return titles.get(index);
                }
                return super.getTitle(index);
            }
        };
        titleNavigation.setMode(1);
        titleNavigation.setTitleAlignment(1);
        titleNavigation.setAdjustMode(false);
        titleNavigation.setTitlePadding(context.getResources().getDimensionPixelOffset(R.dimen.classified_tab_text_padding));
        titleNavigation.setTitleTextSizes(context.getResources().getDimension(R.dimen.classified_tab_text_select_size), context.getResources().getDimension(R.dimen.classified_tab_text_size));
        // the anonymous getTitle reads the inherited titles field, which shadows the parameter
        titleNavigation.titles = titles;
        return titleNavigation;
    }

    /**
     * Identical to createSmallTabs except for setMode(0); both use the round indicator,
     * LeftTabView and alignment 1.
     */
    public static TextNavigatorAdapter createBoldTabs(Context context, final List<String> titles) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[526] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, titles}, null, 4209);
            if (result.isSupported) {
                return (TextNavigatorAdapter) result.result;
            }
        }
        TextNavigatorAdapter titleNavigation = new TextNavigatorAdapter(context) {
            @Override
            public IndicatorConfig createDefaultIndicatorConfig() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[522] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4178);
                    if (result.isSupported) {
                        return (IndicatorConfig) result.result;
                    }
                }
                return super.createRoundIndicatorConfig();
            }

            @NonNull
            @Override
            public IndicatorTextView createTitleView(Context context) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[522] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 4184);
                    if (result.isSupported) {
                        return (IndicatorTextView) result.result;
                    }
                }
                return new LeftTabView(context);
            }

            @Override
            public CharSequence getTitle(int index) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[521] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 4174);
                    if (result.isSupported) {
                        return (CharSequence) result.result;
                    }
                }
                if (titles != null && titles.size() > 0) {
                    return titles.get(index);
                }
                return super.getTitle(index);
            }
        };
        titleNavigation.setMode(0);
        titleNavigation.setTitleAlignment(1);
        titleNavigation.setAdjustMode(false);
        titleNavigation.setTitlePadding(context.getResources().getDimensionPixelOffset(R.dimen.classified_tab_text_padding));
        titleNavigation.setTitleTextSizes(context.getResources().getDimension(R.dimen.classified_tab_text_select_size), context.getResources().getDimension(R.dimen.classified_tab_text_size));
        // the anonymous getTitle reads the inherited titles field, which shadows the parameter
        titleNavigation.titles = titles;
        return titleNavigation;
    }

}
