package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.bean.BookBean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class TingShuAlbumDetailFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private TingShuAlbumDetailFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static TingShuAlbumDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[844] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 6754);
            if (result.isSupported) {
                return (TingShuAlbumDetailFragmentArgs) result.result;
            }
        }

        TingShuAlbumDetailFragmentArgs __result = new TingShuAlbumDetailFragmentArgs();
        bundle.setClassLoader(TingShuAlbumDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("bookBean")) {
            BookBean bookBean;
            if (Parcelable.class.isAssignableFrom(BookBean.class) || Serializable.class.isAssignableFrom(BookBean.class)) {
                bookBean = (BookBean) bundle.get("bookBean");
            } else {
                throw new UnsupportedOperationException(BookBean.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (bookBean == null) {
                throw new IllegalArgumentException("Argument \"bookBean\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("bookBean", bookBean);
        } else {
            throw new IllegalArgumentException("Required argument \"bookBean\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public BookBean getBookBean() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[845] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6765);
            if (result.isSupported) {
                return (BookBean) result.result;
            }
        }

        return (BookBean) arguments.get("bookBean");
    }

    @Override
    public boolean equals(Object object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[846] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 6774);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TingShuAlbumDetailFragmentArgs that = (TingShuAlbumDetailFragmentArgs) object;
        if (arguments.containsKey("bookBean") != that.arguments.containsKey("bookBean")) {
            return false;
        }
        if (getBookBean() != null ? !getBookBean().equals(that.getBookBean()) : that.getBookBean() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[847] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 6781);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        int result = 1;
        result = 31 * result + (getBookBean() != null ? getBookBean().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[847] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6784);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "TingShuAlbumDetailFragmentArgs{"
                + "bookBean=" + getBookBean()
                + "}";
    }
}
