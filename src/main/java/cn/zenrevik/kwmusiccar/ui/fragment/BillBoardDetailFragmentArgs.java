package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import cn.zenrevik.base.bean.quku.BillboardInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.HashMap;

public class BillBoardDetailFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private BillBoardDetailFragmentArgs() {
    }

    @NonNull
    public static BillBoardDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[281] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bundle, null, 2249);
            if (result.isSupported) {
                return (BillBoardDetailFragmentArgs) result.result;
            }
        }
        BillBoardDetailFragmentArgs billBoardDetailFragmentArgs = new BillBoardDetailFragmentArgs();
        bundle.setClassLoader(BillBoardDetailFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("billboardInfo")) {
            throw new IllegalArgumentException("Required argument \"billboardInfo\" is missing and does not have an android:defaultValue");
        } else if (Parcelable.class.isAssignableFrom(BillboardInfo.class) || Serializable.class.isAssignableFrom(BillboardInfo.class)) {
            BillboardInfo billboardInfo = (BillboardInfo) bundle.get("billboardInfo");
            if (billboardInfo != null) {
                billBoardDetailFragmentArgs.arguments.put("billboardInfo", billboardInfo);
                return billBoardDetailFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"billboardInfo\" is marked as non-null but was passed a null value.");
        } else {
            throw new UnsupportedOperationException(BillboardInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
    }

    @NonNull
    public BillboardInfo getBillboardInfo() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[282] >> 2) & 1) <= 0) {
            return (BillboardInfo) this.arguments.get("billboardInfo");
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2259);
        return result.isSupported ? (BillboardInfo) result.result : (BillboardInfo) this.arguments.get("billboardInfo");
    }

    public boolean equals(Object obj) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[284] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 2273);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || BillBoardDetailFragmentArgs.class != obj.getClass()) {
            return false;
        }
        BillBoardDetailFragmentArgs billBoardDetailFragmentArgs = (BillBoardDetailFragmentArgs) obj;
        if (this.arguments.containsKey("billboardInfo") != billBoardDetailFragmentArgs.arguments.containsKey("billboardInfo")) {
            return false;
        }
        return getBillboardInfo() == null ? billBoardDetailFragmentArgs.getBillboardInfo() == null : getBillboardInfo().equals(billBoardDetailFragmentArgs.getBillboardInfo());
    }

    public int hashCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[285] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2285);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return 31 + (getBillboardInfo() != null ? getBillboardInfo().hashCode() : 0);
    }

    public String toString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[286] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2291);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "BillBoardDetailFragmentArgs{billboardInfo=" + getBillboardInfo() + "}";
    }
}
