/*
 * Loads an FM station's program list and reports it to an FmProgramView. loadPrograms shows the
 * empty state, then asks FmApi.fetchFmInfo for the station. Its callback, onProgramsResult, routes
 * code 0 to onProgramsLoaded and any other code to showError. onProgramsLoaded rejects a missing
 * or empty list with error 3; otherwise it picks the current program with findCurrentIndex and
 * passes the list and index to the view if one is attached. The static helpers turn "HH:mm"
 * summaries and timestamps into minutes of the day so programs can be matched by clock time.
 */
package cn.zenrevik.kwmusiccar.ui.nowplayingfm;

import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.FmApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Calendar;
import java.util.List;

class FmProgramPresenter extends BaseRequestPresenter<FmProgramView> {
    private void onProgramsLoaded(FmProgramInfo fmProgramInfo) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[592] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(fmProgramInfo, this, 4743).isSupported) {
            return;
        }
        // A null info, a null list and an empty list all end in showError(3), and the view is not
        // asked to show programs.
        if (fmProgramInfo == null || fmProgramInfo.getPrograms() == null || fmProgramInfo.getPrograms().size() == 0) {
            showError(3);
            return;
        }
        //计算当前节目的索引
        if (getView() != null) {
            final List<FmProgramInfo.FmProgramItem> programs = fmProgramInfo.getPrograms();
            final int currentIndex = findCurrentIndex(programs, fmProgramInfo.getId());
            getView().showPrograms(programs, currentIndex);
        }
    }

    /**
     * 基于节目单列表与给定时刻，计算当前节目的索引：
     * 1) 按区间[this.start, next.start)返回；
     * 2) 晚于最后一个节目的开始时间则返回最后一个；
     * 3) 仍不满足则返回 -1。
     */
    public static int findCurrentIndex(List<FmProgramInfo.FmProgramItem> programs, long now) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[593] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{programs, now}, null, 4751);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null or empty list returns -1 before any parsing.
        if (programs == null || programs.size() == 0) {
            return -1;
        }

        // 按区间 [this.start, next.start)
        int size = programs.size();
        // The loop stops at size - 2. For a single program it does nothing, and only the
        // last-program check below runs.
        for (int i = 0; i < size - 1; i++) {
            FmProgramInfo.FmProgramItem cur = programs.get(i);
            // Inside the loop i < size - 1 always holds, so next is always i + 1.
            int next = size - 1 > i ? i + 1 : i;
            // A summary without ':' counts as minute 0. A non-numeric part throws
            // NumberFormatException out of this method.
            int nextMin = parseTimeToMinutes(programs.get(next).getSummary());
            int curMin = parseTimeToMinutes(cur.getSummary());
            int nowMin = toMinutesOfDay(now);
            // Example: programs starting at "08:00", "09:30" and "12:00" with now at 09:45 give
            // nowMin 585. That lies in [570, 720) for i = 1, so 1 is returned.
            if (nowMin >= curMin && nowMin < nextMin) {
                return i;
            }

        }

        int startMin = parseTimeToMinutes(programs.get(programs.size() - 1).getSummary());
        int nowMin = toMinutesOfDay(now);
        // The comparison is strict. With the last program at "12:00" (720), a time of 12:05 (725)
        // returns the last index, but exactly 12:00 falls through to -1. With that list, 07:00
        // (420) also returns -1.
        if (nowMin > startMin) {
            return programs.size() - 1;
        }
        return -1;
    }

    /**
     * 把毫秒时间戳转成“从当天00:00起经过的分钟数”（0..1439）
     */
    public static int toMinutesOfDay(long millis) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[596] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(millis, null, 4773);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Calendar.getInstance() uses the device's default time zone, so the same millis can give
        // different minutes in different zones. Example: 14:05 local time gives 14 * 60 + 5 = 845.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        return h * 60 + m;
    }

    /**
     * 解析 "HH:mm" → 分钟数；不足两段时返回 0
     */
    public static int parseTimeToMinutes(String hhmm) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[595] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(hhmm, null, 4765);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Only the first two parts are used, so "08:30:15" parses as 8 * 60 + 30 = 510. A string
        // with no ':' yields one part and returns 0. A null string throws NullPointerException.
        String[] parts = hhmm.split(":");
        if (parts.length < 2) {
            return 0;
        }
        int hour, min;
        hour = Integer.parseInt(parts[0]);
        min = Integer.parseInt(parts[1]);
        return hour * 60 + min;
    }

    /**
     * Used as FmApi's callback through a method reference, so its (code, msg, result) shape has to
     * match what fetchFmInfo expects.
     */
    private void onProgramsResult(int code, String msg, FmProgramInfo result) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[597] >> 5) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{code, msg, result}, this, 4782).isSupported) {
            return;
        }
        if (code == 0) {
            onProgramsLoaded(result);
        } else {
            super.showError(code);
        }
    }

    public void loadPrograms(String fmId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[583] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(fmId, this, 4666).isSupported) {
            return;
        }
        // The view is put in the empty state before the request starts; the outcome arrives later
        // through onProgramsResult.
        showEmpty();
        FmApi.fetchFmInfo(fmId, this::onProgramsResult);
    }
}
