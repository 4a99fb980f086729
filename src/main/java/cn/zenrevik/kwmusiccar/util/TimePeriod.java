/*
 * Maps an hour of the day to one of four named periods, each with a numeric code. Every period
 * except NIGHT covers an inclusive hour range. NIGHT wraps past midnight, so it matches hours at
 * or after its start or at or before its end.
 */
package cn.zenrevik.kwmusiccar.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Calendar;

public enum TimePeriod {
    MORNING(1,6,11),
    AFTERNOON(2,12,16),
    EVENING(3,17,19),
    /* wraps past midnight: 20:00 ~ 05:59 */
    NIGHT(4,20,5),
    UNKNOWN(-1,-1,-1);

    TimePeriod(int code, int startTime, int endTime) {
        this.code = code;
        this.startHour = startTime;
        this.endHour = endTime;
    }

    public static TimePeriod fromCalendar(Calendar calendar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[698] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(calendar, null, 5590);
            if (result.isSupported) {
                return (TimePeriod) result.result;
            }
        }
        if (calendar == null) {
            return UNKNOWN;
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Periods are tested in declaration order. Example: hour 3 fails MORNING, AFTERNOON and
        // EVENING, then matches NIGHT because 3 <= 5. UNKNOWN's -1 bounds never match.
        for (TimePeriod period : TimePeriod.values()) {
            if (period == NIGHT){
                if(hour >= period.startHour || hour <= period.endHour){
                    return period;
                }
            }else {
                if(hour >= period.startHour && hour <= period.endHour){
                    return period;
                }
            }
        }
        // The four ranges cover every hour from 0 to 23, so a non-null calendar returns a named
        // period before reaching here.
        return UNKNOWN;
    }

    private final int code;
    public final int startHour;
    public final int endHour;

    /**
     * 1 to 4 for the named periods, -1 for UNKNOWN.
     */
    public int getCode() {
        return code;
    }
}
