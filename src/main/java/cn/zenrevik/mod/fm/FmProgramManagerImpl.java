/*
 * Tracks which program is airing on the FM channel being played and publishes its name.
 * Play-control events start a load. The schedule is fetched on a network thread, and the entry
 * covering the current time of day is chosen. Its title is then stored and broadcast, and a load
 * timer is set to reload when that entry ends. A separate one-minute buffer timer replays the FM
 * list if playback is still buffering, and the loading flag, cleared by stop, makes late network
 * results and timer callbacks do nothing.
 */
package cn.zenrevik.mod.fm;

import app.listener.NoOpFmListener;
import app.listener.NoOpPlayerListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.slots.Slots;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.open.FmApi;

import java.util.Calendar;
import java.util.List;

import observer.IFmProgramObserver;

public class FmProgramManagerImpl implements FmProgramManager {

    private static final String LOG_TAG = "FmProgramMgrImpl";
    private ElapsedTimer bufferTimer;
    private boolean loading;
    private ElapsedTimer loadTimer;
    /**
     * Holds a program name or schedule item title, not the channel id passed to loadProgram;
     * getChannelId returns it as is.
     */
    private String channelId;

    /**
     * Drives loading from play-control events: stop or error ends it, start or continue reloads
     * for the current channel, and buffering events start or cancel the buffer timer.
     */
    private NoOpFmListener playControlObserver = new NoOpFmListener() {

        @Override
        public void onPlayStopped() {
            stop();
        }

        @Override
        public void onPlayError() {
            stop();
        }

        @Override
        public void onFmContentChanged(FMContent fm) {
            if (fm != null) {
                // Stores the program name without notifying listeners, unlike the schedule paths
                // that pass load as true.
                setChannelId(fm.getProgramName(), false);
            }
        }

        @Override
        public void onFmPlayStarted(FMContent fm, boolean isFromInterruption) {
            // Playback has begun, so a pending buffer replay is no longer wanted.
            stopTimer(bufferTimer);
            if (fm != null) {
                loadProgram(fm.getChannelId());
            }
        }

        @Override
        public void onWaitForBuffering() {
            KwLogManager.info(LOG_TAG, "IPlayControlObserver_WaitForBuffering");
            startBufferTimer();
        }

        @Override
        public void onPlayContinued() {
            stopTimer(bufferTimer);
            FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
            if (fm != null) {
                loadProgram(fm.getChannelId());
            }
        }

        @Override
        public void onWaitForBufferingFinish() {
            KwLogManager.info(LOG_TAG, "IPlayControlObserver_WaitForBufferingFinish");
            stopTimer(bufferTimer);
        }
    };
    private NoOpPlayerListener playStateListener = new NoOpPlayerListener() {
        @Override
        public void onPlayerReleased() {
            // Player release ends loading before the base listener runs.
            stop();
            super.onPlayerReleased();
        }
    };

    public interface ProgramCallback {
        void onProgramLoaded(FmProgramInfo fmProgramInfo);
    }

    @Override
    public void init() {
        // Timers exist only after init; startBufferTimer and startLoadTimer dereference them, so
        // init must run before any event arrives.
        loadTimer = new ElapsedTimer(timer -> onLoadTimer(timer));
        bufferTimer = new ElapsedTimer(timer -> onBufferTimer(timer));
        MessageDispatcher.getInstance().addTypedListener(MessageType.playControlType, playControlObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, playStateListener);
    }

    @Override
    public void release() {
        MessageDispatcher.getInstance().removeListener(MessageType.playControlType, playControlObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, playStateListener);
        // Listeners are removed first so no event can restart a timer between stop and the timers
        // being dropped.
        stop();
        if (loadTimer != null) loadTimer = null;
        if (bufferTimer != null) bufferTimer = null;
    }

    private void startBufferTimer() {
        KwLogManager.infoPlain(LOG_TAG, "start buffer timer");
        stopTimer(bufferTimer);
        // Sixty seconds of buffering pass before onBufferTimer decides whether to replay.
        bufferTimer.start(60000);
    }

    private void startLoadTimer(long seconds) {
        stopTimer(loadTimer);
        KwLogManager.infoPlain(LOG_TAG, "start timer " + formatDuration(seconds));
        // Seconds become milliseconds, capped at one day (86,400,000) so the cast to int cannot
        // overflow; e.g. 1800 seconds starts a 1,800,000 ms timer.
        loadTimer.start((int)Math.min(seconds * 1000, 1000 * 60 * 60 * 24));
    }

    private void stopTimer(ElapsedTimer timer) {
        // Null or idle timers are ignored, so stop can be called repeatedly.
        if (timer == null || !timer.isRunning()) return;
        if (timer == loadTimer) {
            KwLogManager.infoPlain(LOG_TAG, "stopping load program timer");
        } else if (timer == bufferTimer) {
            KwLogManager.infoPlain(LOG_TAG, "stopping buffer timer");
        }
        timer.stop();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId, boolean load) {
        this.channelId = channelId;
        if (load) {
            // Hands the dispatcher a listener for the fmProgram slot; it reads the field when
            // called, so it reports the latest stored value rather than this call's argument.
            MessageDispatcher.getInstance().addDefaultListener(Slots.fmProgram, new MessageDispatcher.TypedListener<IFmProgramObserver>() {
                @Override
                public void call() {
                    observer.onProgramUpdate(FmProgramManagerImpl.this.channelId);
                }
            });
        }
    }

    public void stop() {
        KwLogManager.infoPlain(LOG_TAG, "stop load program");
        // Clearing the flag makes pending onProgramList results and timer callbacks return early.
        loading = false;
        stopTimer(loadTimer);
        stopTimer(bufferTimer);
    }

    public void loadProgram(String channelId) {
        KwLogManager.infoPlain(LOG_TAG, "load program " + channelId);
        loading = true;
        stopTimer(loadTimer);
        // The lambda captures this channelId so onProgramList can drop results for a channel that
        // is no longer playing.
        requestProgram(channelId, programInfo -> onProgramList(channelId, programInfo));
    }

    private void onProgramList(String channelId, FmProgramInfo fmProgramInfo) {
        if (!loading) return;
        if (!isPlayingChannel(channelId)) return;
        // A failed request (nonzero code) lands here: the current FM's program name is published
        // and a retry is scheduled in 30 minutes (1800 seconds).
        if (fmProgramInfo == null) {
            KwLogManager.infoPlain(LOG_TAG, "get fm program is null");
            FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
            if (fm != null) {
                setChannelId(fm.getProgramName(), true);
                startLoadTimer(60 * 30);
            }
        } else {
            List<FmProgramInfo.FmProgramItem> items = fmProgramInfo.getPrograms();
            // The response id is read as epoch milliseconds and turned into seconds since local
            // midnight.
            long today = fmProgramInfo.getId();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                FmProgramInfo.FmProgramItem item = items.get(i);
                // Each item runs from its own start to the next item's start, and the last runs
                // until 24:00 (86400 seconds). For items at 08:00 and 10:00, checked at 09:30,
                // programTime is 28800, nextProgramTime is 36000 and currentTime is 34200. The
                // first title is therefore set and the timer waits 1800 seconds.
                long nextProgramTime = i == size - 1 ? 24 * 60 * 60 : parseDuration(items.get(i + 1).getSummary());
                long programTime = parseDuration(item.getSummary());
                long currentTime = toSecondsOfDay(today);
                // If no item covers the current time, e.g. before the first start, nothing is
                // published and no load timer is scheduled.
                if (currentTime >= programTime && currentTime < nextProgramTime) {
                    setChannelId(item.getTitle(), true);
                    KwLogManager.infoPlain(LOG_TAG, "currentTime " + formatDuration(currentTime) + ",programTime:" + formatDuration(programTime) + "(" + item.getSummary() + ")" + ",nextProgramTime:" + formatDuration(nextProgramTime));
                    startLoadTimer(nextProgramTime - currentTime);
                    return;
                }
            }
        }
    }

    /**
     * Fires when the current program ends; reloads only if still loading and FM is playing,
     * otherwise stops.
     */
    private void onLoadTimer(ElapsedTimer timer) {
        KwLogManager.infoPlain(LOG_TAG, "onTimer, is loading program " + loading);
        if (!loading) return;
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        // play type 5 is fm
        if (state.getPlayMode2() != 5) {
            KwLogManager.infoPlain(LOG_TAG, "onTimer, current not playing fm, type " + state.getPlayMode2());
            stop();
            return;
        }
        FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
        if (fm == null) {
            KwLogManager.error(LOG_TAG, "onTimer, now playing fm is null");
            stop();
        } else {
            loadProgram(fm.getChannelId());
        }
    }

    /**
     * Fires a minute after buffering began with no finish, continue or start event in between;
     * replays only if the player still reports BUFFERING.
     */
    private void onBufferTimer(ElapsedTimer timer) {
        KwLogManager.infoPlain(LOG_TAG, "onBufferTimer, is loading program " + loading);
        if (!loading) return;
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        if (state.getPlayMode2() != 5) {
            KwLogManager.infoPlain(LOG_TAG, "onBufferTimer, current not playing fm, type " + state.getPlayMode2());
            stop();
            return;
        }
        FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
        if (fm == null) {
            KwLogManager.error(LOG_TAG, "onBufferTimer, now playing fm is null");
            stop();
        } else {
            if (state.getState() == PlayerState.Status.BUFFERING) {
                replayFm();
            }
        }
    }

    /**
     * True only if FM mode is active, an FM item is current and its channel id equals the
     * argument.
     */
    private boolean isPlayingChannel(String channelId) {
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        if (state.getPlayMode2() != 5) {
            KwLogManager.infoPlain(LOG_TAG, "current not play fm");
            return false;
        }
        FMContent fm = ModuleProvider.getPlayControl().getCurrentFm();
        if (fm == null) {
            KwLogManager.infoPlain(LOG_TAG, "current playing fm is null");
            return false;
        }
        if (!fm.getChannelId().equals(channelId)) {
            KwLogManager.infoPlain(LOG_TAG, "current playing fm channelId not equal");
            return false;
        }
        return true;
    }

    public void requestProgram(String channelId, ProgramCallback callback) {
        // Runs the fetch as a network-type job on the pool so the caller is not blocked.
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                fetchProgram(channelId, callback);
            }
        });
    }

    private static void fetchProgram(String channelId, ProgramCallback callback) {
        FmApi.fetchFmInfo(channelId, (code, tip, fmInfoBean) -> notifyProgram(callback, code, tip, fmInfoBean));
    }

    private static void notifyProgram(ProgramCallback callback, int code, String tip, FmProgramInfo fmProgramInfo) {
        // On success with no schedule items the callback is never called, so loading stays true
        // with no timer set; any nonzero code passes null so the caller can fall back.
        if (code == 0) {
            if (fmProgramInfo == null || fmProgramInfo.getPrograms() == null || fmProgramInfo.getPrograms().size() == 0) {
                return;
            }
            callback.onProgramLoaded(fmProgramInfo);
        } else {
            callback.onProgramLoaded(null);
        }
    }

    private void replayFm() {
        KwLogManager.infoPlain(LOG_TAG, "replayFm");
        List<FMContent> fmList = ModuleProvider.getPlayControl().getPlayList();
        int position = ModuleProvider.getPlayControl().getCurrentIndex();
        // Restarts the current play list at the current index to get playback past stalled
        // buffering.
        KwPlayController.getInstance().playFmList(fmList, position);
    }

    /**
     * Reads "HH:MM" as seconds since midnight, e.g. "07:30" gives 27000; text without a colon
     * gives 0, and non-numeric parts throw NumberFormatException.
     */
    public static long parseDuration(String hhMM) {
        String[] split = hhMM.split(":");
        if (split.length >= 2) {
            return Integer.parseInt(split[0]) * 3600L + Integer.parseInt(split[1]) * 60L;
        }
        return 0L;
    }

    /**
     * Uses the default time zone, so the result is local wall-clock time; e.g. a moment at
     * 09:30:15 local gives 34215.
     */
    public static long toSecondsOfDay(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    /**
     * Left-pads values below 10, e.g. 7 gives "07" while 12 gives "12".
     */
    public static String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return num + "";
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String formatDuration(long duration) {
        int hour = (int)SafeMath.divideLong(duration, 3600);
        int minute = (int)SafeMath.divideLong(duration - hour * 3600, 60);
        int second = (int)(duration - hour * 3600 - minute * 60);
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }
}
