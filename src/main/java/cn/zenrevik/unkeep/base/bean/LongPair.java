/*
 * Holds an immutable pair of longs compared by value. clone first asks SwordProxy when its switch
 * bit is set, and otherwise falls back to Object.clone.
 */
package cn.zenrevik.unkeep.base.bean;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LongPair implements Cloneable {
        
    public final long first;
    public final long second;

    public LongPair() {
        this.first = 0;
        this.second = 0;
    }
    
    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    private static final String TAG = "Sign";

    @Override
    public LongPair clone() {
        byte[] switches1 = SwordSwitches.switches1;
        // SwordProxy is asked only when switches1 exists and the tested bit is set, and an
        // unsupported result falls through to the normal clone.
        if (switches1 != null && (switches1[1621] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12970);
            if (result.isSupported) {
                return (LongPair) result.result;
            }
        }
        try {
            return (LongPair)super.clone();
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:clone ", e);
            return null;
        }
    }
    
    @Override
    public boolean equals(Object other) {
        boolean equal = false;
        if(other != null && other instanceof LongPair) {
            LongPair tmp = (LongPair)other;
            if(tmp.first == first && tmp.second == second) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The two values are summed and cut to int, so swapped pairs such as (1,2) and (2,1) share
        // hash 3; equal pairs always give equal sums.
        return (int) (first + second);
    }
}
