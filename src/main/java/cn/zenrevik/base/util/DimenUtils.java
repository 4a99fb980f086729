package cn.zenrevik.base.util;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DimenUtils {
    
    public static float getDimensionValue(Context context, int resId){
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[102] >> 0 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, resId}, null, 817);
            if (proxyResult.isSupported) return (float)proxyResult.result;
        }

        if(context == null)
            return 0;
        return context.getResources().getDimension(resId);
    }
    
	public static int getDimensionOffset(Context context, int resId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[100] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, resId}, null, 803);
            if (proxyResult.isSupported) return (int)proxyResult.result;
        }

		return context.getResources().getDimensionPixelOffset(resId);
	}

	public static int getDimensionSize(Context context, int resId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[101] >> 0 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, resId}, null, 809);
            if (proxyResult.isSupported) return (int)proxyResult.result;
        }

		return context.getResources().getDimensionPixelSize(resId);
	}

	public static int getPixelSize(Context context, int resId) {
		return getDimensionSize(context, resId);
	}
	
}
