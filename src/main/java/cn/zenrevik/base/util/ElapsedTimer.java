package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ElapsedTimer {
    private static final String TAG = "KwTimer";
    private TickListener listener;
    private int period, tickCount;
    private long startTime;
    private boolean running;
    private int ticksLeft = -1;

    public ElapsedTimer(TickListener listener) {
        this.listener = listener;
        Thread.currentThread().getId();
    }

    private void tick() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1163] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9307).isSupported) {
            return;
        }
        if (ticksLeft > 0) {
            if (--ticksLeft == 0) {
                KwLogManager.infoPlain(TAG, "auto stop");
                TimerScheduler.unschedule(this);
            }
        }
        tickCount++;
        if (listener != null) {
            listener.onTick(this);
        }
    }

    public long getElapsed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1162] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9304);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return SystemClock.elapsedRealtime() - startTime;
    }

    public boolean isRunning() {
        return running;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start(int period) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1162] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(period, this, 9297).isSupported) {
            return;
        }
        startCounted(period, -1);
    }

    public void startCounted(int period, int count) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1162] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{period, count}, this, 9299).isSupported) {
            return;
        }
        if (running) return;
        this.period = period;
        this.startTime = SystemClock.elapsedRealtime();
        this.ticksLeft = count;
        this.tickCount = 0;
        TimerScheduler.schedule(this);
        KwLogManager.infoPlain(TAG, "start");
    }

    public void startSafe(final int period, boolean isFullSafe) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1160] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{period, isFullSafe}, this, 9286).isSupported) {
            return;
        }
        if (!isFullSafe) {
            try {
                startCounted(period, -1);
            } catch (Exception e) {
                KwLogManager.warn(TAG, "start fail message:" +  e.getMessage());
            }
        } else {
            startCounted(period, -1);
        }
    }

    public void stop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1162] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 9300).isSupported) {
            return;
        }
        if (!running) return;
        KwLogManager.infoPlain(TAG, "stop");
        TimerScheduler.unschedule(this);
    }

    public interface TickListener {
        void onTick(ElapsedTimer timer);
    }

    private static class TimerScheduler extends Handler {
        private static final int MSG_TICK = 1001;
        private static ThreadLocal<TimerScheduler> instance;
        private static final int IDLE_TIMEOUT_TICKS = 200; // about 10 seconds at 50 ms/tick
        private static final Map<ElapsedTimer, Long> deadlines = Collections.synchronizedMap(new HashMap<ElapsedTimer, Long>());
        private ArrayList<TimerEntry> entries = new ArrayList<>();
        private int idleTicks;
        private int timerCount;
        private boolean scheduled;

        private void add(ElapsedTimer timer) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1159] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(timer, this, 9280).isSupported) {
                return;
            }
            timer.running = true;
            TimerEntry entry = new TimerEntry();
            entry.timer = timer;
            entry.period = timer.period;
            entry.remaining = timer.period;
            deadlines.put(timer, SystemClock.elapsedRealtime());
            entries.add(entry);
            timerCount++;
            idleTicks = 0;
            KwLogManager.infoPlain(TAG, "add timer,total:" + timerCount);
            if (!scheduled) {
                scheduled = true;
                sendEmptyMessageDelayed(MSG_TICK, 50);
            }
        }

        private void dispatch() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1161] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 9291).isSupported) {
                return;
            }
            ArrayList<TimerEntry> entries = new ArrayList<>(this.entries);
            for (TimerEntry entry : entries) {
                entry.remaining -= 50;
                long elapsedTime = SystemClock.elapsedRealtime();

                long deadline = 0;
                if (deadlines.containsKey(entry.timer)) {
                    try {
                        deadline = deadlines.get(entry.timer);
                    } catch (Exception ignored) {
                    }
                }
                if (entry.remaining > 25) {
                    long duration = elapsedTime - deadline;
                    if (duration < entry.period && duration > 0) {
                        continue;
                    }
                }
                if (entry.timer != null) {
                    entry.remaining = entry.period;
                    deadlines.remove(entry.timer);
                    deadlines.put(entry.timer, SystemClock.elapsedRealtime());
                    entry.timer.tick();
                } else {
                    this.entries.remove(entry);
                    timerCount--;
                }
            }
        }

        private static TimerScheduler getInstance() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1161] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 9295);
                if (result.isSupported) {
                    return (TimerScheduler) result.result;
                }
            }
            if (instance == null) instance = new ThreadLocal<TimerScheduler>();
            TimerScheduler scheduler = instance.get();
            if (scheduler == null) {
                scheduler = new TimerScheduler();
                instance.set(scheduler);
            }
            return scheduler;
        }

        private void remove(ElapsedTimer timer) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1160] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(timer, this, 9282).isSupported) {
                return;
            }
            KwLogManager.infoPlain(TAG, "remove timer,total:" + (timerCount - 1));
            timer.running = false;
            ArrayList<TimerEntry> entriesCopy = new ArrayList<>(entries);
            for (TimerEntry entry : entriesCopy) {
                if (entry.timer == timer) {
                    deadlines.remove(timer);
                    entry.timer = null;
                    break;
                }
            }
        }

        public static void schedule(ElapsedTimer timer) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1159] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(timer, null, 9276).isSupported) {
                return;
            }
            getInstance().add(timer);
        }

        public static void unschedule(ElapsedTimer timer) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1159] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(timer, null, 9278).isSupported) {
                return;
            }
            getInstance().remove(timer);
        }

        @Override
        public void handleMessage(Message message) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1160] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(message, this, 9287).isSupported) {
                return;
            }
            if (message.what == MSG_TICK) {
                dispatch();
                if (timerCount > 0) {
                    sendEmptyMessageDelayed(MSG_TICK, 50); // reschedule
                } else if (idleTicks < IDLE_TIMEOUT_TICKS) {
                    sendEmptyMessageDelayed(MSG_TICK, 50); // idle timeout hasn't expired -- reschedule
                    idleTicks++;
                } else {
                    // idle threshold expired -- don't reschedule, remove the threadlocal
                    scheduled = false;
                    entries.clear();
                    instance.remove();
                    KwLogManager.infoPlain(TAG, "KwTimer threadLocal removed");
                }
            }
        }

        private static class TimerEntry {
            public ElapsedTimer timer;
            public int period;
            public int remaining;
        }
    }
}
