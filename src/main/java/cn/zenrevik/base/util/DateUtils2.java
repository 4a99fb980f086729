package cn.zenrevik.base.util;

import android.text.format.Time;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class DateUtils2 {
    public static final DateUtils2 instance = new DateUtils2();
    private static final Time time = new Time();

    private DateUtils2() {
    }

    public static final boolean isSameDay(long firstMillis, long secondMillis) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1190] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { Long.valueOf(firstMillis), Long.valueOf(secondMillis) }, null, 9526);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        Time time1 = time;
        time1.set(firstMillis);
        int year = time1.year;
        int i = time1.month;
        int j = time1.monthDay;
        time1.set(secondMillis);
        boolean bool = false;
        if (year == time1.year) {
            if (i == time1.month) {
                if (j == time1.monthDay)
                    bool = true;
            }
        }
        return bool;
    }

    public static final boolean isToday(long millis) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1174] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Long.valueOf(millis), null, 9399);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        return isSameDay(millis, System.currentTimeMillis());
    }
}
