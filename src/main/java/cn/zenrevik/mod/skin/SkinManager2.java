/*
 * Resolves colors, dimensions and drawables for the app, preferring a skin loaded from an external
 * package archive. installSkin parses the archive, builds a separate Resources over its assets and
 * remembers the archive's package name; useDefaultSkin drops those Resources again. Each getter
 * maps a resource ID to its entry name, looks up the entry with that name and type in the skin
 * package, and falls back to the app's own value when no skin is loaded or the skin lacks the
 * entry. Each public method first checks a bit in SwordSwitches.switches1, and when SwordProxy
 * reports the call supported it uses the proxy's result instead of its own body.
 */
package cn.zenrevik.mod.skin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SkinManager2 {
    private static final String TAG = "d";
    /**
     * Filled lazily from KwApp by the getters, or set by installSkin. getAppResources reads it
     * without a null check, so it must be set before that call.
     */
    private Context context;
    /**
     * Null while no skin is loaded, which makes every getter return the app's own value.
     */
    private Resources skinResources;
    /**
     * Package name read from the archive; getIdentifier needs it to find entries in the skin's
     * resource table.
     */
    private String skinPackage;

    /**
     * Returns the skin color that has the same entry name as resID. getIdentifier returns 0 when
     * the skin lacks that name, and getColor(0) then throws NotFoundException. That exception is
     * caught and the app color is returned, so a skin without an entry named accent leaves the
     * app's accent color in place.
     */
    public int getColor2(int resID) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[773] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resID, this, 6190);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.context == null) {
            this.context = KwApp.getInstance().getApplicationContext();
        }
        // The app color is read first even when a skin exists, so it is ready as the fallback.
        int kwcol = getAppResources().getColor(resID);
        if (getSkinResources() == null) {
            return kwcol;
        }
        String resName = getAppResources().getResourceEntryName(resID);
        int colorId = getSkinResources().getIdentifier(resName, "color", this.skinPackage);
        try {
            return getSkinResources().getColor(colorId);
        } catch (Resources.NotFoundException e) {
            return kwcol;
        }
    }

    /**
     * Returns the skin's dimension of the same entry name as a pixel offset, which truncates the
     * value toward zero; for example, a 12.7px value yields 12.
     */
    public int getDimen(int resID) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[775] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resID, this, 6207);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (this.context == null) {
            this.context = KwApp.getInstance().getApplicationContext();
        }
        Resources skinRes = getSkinResources();
        Resources appRes = getAppResources();
        // As in getColor2, any failure in the skin lookup yields the app value, so a dimension
        // absent from the skin keeps the app's size.
        int kwcol = appRes.getDimensionPixelOffset(resID);
        if (skinRes == null) {
            return kwcol;
        }
        int dimenId = skinRes.getIdentifier(appRes.getResourceEntryName(resID), "dimen", this.skinPackage);
        try {
            return skinRes.getDimensionPixelOffset(dimenId);
        } catch (NoSuchMethodError e) {
            return kwcol;
        } catch (Exception e2) {
            return kwcol;
        }
    }

    /**
     * Unlike the color and dimension getters, this one loads the app drawable only when the skin
     * gives nothing: no skin is loaded, the skin lookup throws, or it returns null.
     */
    public Drawable getDrawable(int resID) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[774] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resID, this, 6196);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        if (this.context == null) {
            this.context = KwApp.getInstance().getApplicationContext();
        }
        Resources skinRes = getSkinResources();
        Resources appRes = getAppResources();
        if (skinRes != null) {
            int drawableId = skinRes.getIdentifier(appRes.getResourceEntryName(resID), "drawable", this.skinPackage);
            try {
                Drawable drawable = null;
                // Below LOLLIPOP_MR1 the single-argument getDrawable is used; from that level on,
                // the overload that takes a Theme is called with no theme.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    drawable = skinRes.getDrawable(drawableId);
                } else {
                    drawable = skinRes.getDrawable(drawableId, null);
                }
                if (drawable != null) {
                    return drawable;
                }
            } catch (NoSuchMethodError e) {
            } catch (Exception e2) {
            } catch (Throwable th) {
                appRes.getDrawable(resID);
                throw th;
            }
        }
        // Fall back to the app's own drawable
        return appRes.getDrawable(resID);
    }

    /**
     * Only the skin Resources are dropped, so the getters return app values until installSkin
     * succeeds again.
     */
    public void useDefaultSkin() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[769] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 6156).isSupported) {
            KwLogManager.infoPlain(TAG, "useDefaultSkinl");
            this.skinResources = null;
        }
    }

    /**
     * The context is stored before the archive is checked, so even a cancelled install sets the
     * context that getAppResources uses.
     */
    public void installSkin(Context context, String path) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches == null || ((type1Switches[768] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{context, path}, this, 6152).isSupported) {
            this.context = context;
            PackageInfo mInfo = context.getPackageManager().getPackageArchiveInfo(path, 1);
            // A null PackageInfo means the file could not be read as a package. The method returns
            // here, and any skin already loaded stays in use.
            if (mInfo == null) {
                KwLogManager.infoPlain(TAG, "skin info is null,installSkin skin cancel");
                return;
            }
            this.skinPackage = mInfo.packageName;
            KwLogManager.infoPlain(TAG, "installSkin: " + this.skinPackage);
            try {
                // addAssetPath is invoked through reflection to point a new AssetManager at the
                // archive path.
                AssetManager assetMag = (AssetManager) AssetManager.class.newInstance();
                assetMag.getClass().getMethod("addAssetPath", new Class[]{String.class}).invoke(assetMag, new Object[]{path});
                Resources base = getAppResources();
                // The skin Resources copy the app's display metrics and configuration, so
                // qualified skin values are picked for the same density and locale as the app's.
                this.skinResources = new Resources(assetMag, base.getDisplayMetrics(), base.getConfiguration());
            } catch (Exception e) {
                KwLogManager.infoPlain(TAG, "skin install fail");
            }
        }
    }

    private Resources getSkinResources() {
        return this.skinResources;
    }

    /**
     * Uses the stored context, so callers must set it first; the getters do this from KwApp.
     */
    private Resources getAppResources() {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[773] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6186);
            if (result.isSupported) {
                return (Resources) result.result;
            }
        }
        return this.context.getResources();
    }

    /**
     * True when the package manager cannot read package info from the file at path, which is the
     * same check installSkin uses to cancel an install.
     */
    public static boolean isArchiveInvalid(Context context, String path) {
        byte[] type1Switches = SwordSwitches.switches1;
        if (type1Switches != null && ((type1Switches[769] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, path}, null, 6157);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 1) == null;
    }
}
