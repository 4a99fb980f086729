/*
 * Runs a spectrum draw task on a Handler's looper. The public control methods (reset, start,
 * resume, pause, refresh, stop) set volatile fields and post messages, and handleMessage does the
 * work on the looper thread. reset leads to MSG_PREPARE, which waits for the SpectrumHost to be
 * ready, creates or reconfigures the draw task, marks the host focused and hands MessageDispatcher
 * a task that calls the prepare callback. While the task is active or playing, MSG_DRAW keeps a
 * frame chain going, driven either by Choreographer vsync callbacks or by delayed messages paced
 * to about 60 fps. FRAME_ON_STOP drops pending work and quits a non-main looper.
 */
package cn.zenrevik.ui.spectrum;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;

import app.base2.MessageDispatcher;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.ui.spectrum.drawtask.LineDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.SpectrumDrawTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 频谱主播放器类：负责处理绘制时序、子线程管理
 *
 * <p>主要处理了 framerate、定时、暂停/恢复、重置、销毁等频谱效果，异步更新的效果；
 */
@SuppressWarnings("WeakerAccess")
public class SpectrumListenerHost extends Handler {

    private static final int FRAME_ON_START = 1;
    private static final int MSG_DRAW = 2;
    private static final int FRAME_ON_RESUME = 3;
    private static final int MSG_PREPARE = 5;
    private static final int FRAME_ON_STOP = 6;
    private static final int FRAME_ON_PAUSE = 7;
    private static final int FOCUS_ON_UPDATE = 11;
    private static final int FOCUS_RENDER = 12;

    /**
     * These play states are passed to the draw task through setPlayState and changeState;
     * isStopped treats PAUSED as stopped.
     */
    private static final int PLAYSTATE_PLAYING = 1;
    private static final int PLAYSTATE_PAUSED = 2;

    /**
     * ASYNC paces frames with Choreographer callbacks, while DELAY paces them with delayed
     * MSG_DRAW messages.
     */
    private static final int UPDATE_TYPE_ASYNC = 0;
    private static final int UPDATE_TYPE_DELAY = 2;

    private SpectrumDrawTask drawTask;
    private SpectrumConfig spectrumView;
    private FrameTicker frameTicker;
    private RenderCallback prepareCallback;

    /**
     * These fields are volatile because the public methods write them from the caller's thread
     * while handleMessage reads them on the looper thread.
     */
    private volatile boolean stopped;
    /**
     * focused is set once the draw task is prepared and is cleared again by reset; it gates
     * FOCUS_RENDER, drawing on FRAME_ON_RESUME, and refresh.
     */
    private volatile boolean focused;
    @SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
    private volatile int playState = PLAYSTATE_PAUSED;
    /**
     * lastTime holds the start time from FRAME_ON_START, or 0 after refresh; FRAME_ON_PAUSE calls
     * markPaused only when it is positive and then sets it to now.
     */
    private long lastTime;

    /**
     * Integer division gives 16 ms per frame for the delayed mode.
     */
    private long frameDelay = 1000 / 60;
    private int renderMode = UPDATE_TYPE_ASYNC;

    /**
     * drawFrame is called for each frame, and isReady gates preparation; in delayed mode the value
     * drawFrame returns is compared with frameDelay as time already spent.
     */
    private final SpectrumHost clock;

    @SuppressWarnings("all")
    public SpectrumListenerHost(Looper looper, SpectrumHost clock) {
        super(looper);
        this.clock = clock;
    }

    /**
     * The task comes from spectrumView, or is a LineDrawTask when there is no view, and it
     * receives its config and play state only on creation; an existing task only gets its config
     * refreshed. onReady runs synchronously in both branches.
     */
    private void ensureDrawTask(Runnable onReady) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[933] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(onReady, this, 7468).isSupported) {
            return;
        }
        KwLegacyLog.infoLegacy("FFTID","初始化DrawTask:" +  spectrumView.getStyle());
        if (null == drawTask) {
            if (null != spectrumView) {
                drawTask = spectrumView.createDrawTask();
            } else {
                drawTask = new LineDrawTask();
            }
            //noinspection ConstantConditions
            drawTask.setConfig(spectrumView);
            drawTask.setPlayState(playState);
            onReady.run();
        } else {
            drawTask.setConfig(spectrumView);
            onReady.run();
        }
    }

    /**
     * Replacing any queued MSG_DRAW with one immediate message keeps a single draw message in the
     * queue.
     */
    private void requestUpdate() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[932] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7461).isSupported) {
            return;
        }
        // 如果正在绘制，重启绘制
        removeMessages(MSG_DRAW);
        sendEmptyMessage(MSG_DRAW);
    }

    /**
     * Choreographer frame callbacks fire once, so each frame re-registers frameTicker before
     * drawing, and the next vsync posts MSG_DRAW again. Choreographer.getInstance belongs to the
     * calling thread, which ties the chain to this handler's looper. Returning early when stopped
     * is what ends the chain.
     */
    @TargetApi(16)
    private void postFrame() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[943] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7545).isSupported) {
            return;
        }
        if (stopped) return;
        Choreographer.getInstance().postFrameCallback(frameTicker);

        // Dropping any MSG_DRAW posted by other paths leaves the vsync callback as the only
        // trigger.
        removeMessages(MSG_DRAW);
        drawTask.updateConfig(spectrumView);
        clock.drawFrame();
    }

    private void scheduleDelayedFrame() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[943] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7548).isSupported) {
            return;
        }
        if (stopped) return;
        removeMessages(MSG_DRAW);
        // The rest of frameDelay is waited out: a return of 10 schedules the next frame in 6 ms,
        // and a return of 20 schedules it at once.
        long delta = clock.drawFrame();

        if (delta < frameDelay) {
            sendEmptyMessageDelayed(MSG_DRAW, frameDelay - delta);
        } else {
            sendEmptyMessage(MSG_DRAW);
        }
    }

    public void onDetach() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[941] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7531).isSupported) {
            return;
        }
        if (null != drawTask) {
            drawTask.reset();
        }
    }

    public void draw(Canvas canvas) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[935] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, this, 7483).isSupported) {
            return;
        }
        if (null != drawTask) {
            drawTask.draw(canvas, spectrumView);
        }
    }

    public boolean isStopped() {
        // Paused also counts as stopped, so setDrawTask shows a still frame in either case.
        return stopped || playState == PLAYSTATE_PAUSED;
    }

    @Override
    public void handleMessage(final Message msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[930] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(msg, this, 7441).isSupported) {
            return;
        }
        switch (msg.what) {

            // 设置显示数据，然后重绘
            case MSG_DRAW:
                // The chain continues only while the task is active or playing; otherwise no new
                // MSG_DRAW or frame callback is posted, so drawing halts until a RESUME posts
                // MSG_DRAW again.
                if (null != drawTask && (drawTask.isActive() || drawTask.getPlayState() == PLAYSTATE_PLAYING)) {
                    if (renderMode == UPDATE_TYPE_ASYNC) postFrame();
                    else if (renderMode == UPDATE_TYPE_DELAY) scheduleDelayedFrame();
                } else {
                    KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE UPDATE-not run->");
                }
                break;

            // 显示相关参数改变
            case FOCUS_ON_UPDATE:
                requestUpdate();
                break;

            case FOCUS_RENDER:
                KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--FOCUS_RENDER-->" + focused);
                // Renders a single still frame; if the draw task does not exist yet, it retries
                // every 200 ms while focused.
                if (focused) {
                    if (null != clock && null != drawTask) {
                        drawTask.updateConfig(spectrumView);
                        clock.drawFrame();
                    } else {
                        sendEmptyMessageDelayed(FOCUS_RENDER, 200);
                    }
                }
                break;

            // 开启
            case FRAME_ON_START:
                KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE START-->");
                // start passes a boxed timestamp and refresh sends no object, so in the refresh
                // case lastTime becomes 0.
                Long time = (Long)msg.obj;
                if (time != null) {
                    lastTime = time;
                } else {
                    lastTime = 0;
                }
                break;
            case FRAME_ON_RESUME:
                KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE RESUME-->");
                removeMessages(FRAME_ON_PAUSE);
                // Clearing stopped lets postFrame and scheduleDelayedFrame run again, but the draw
                // chain restarts only once preparation has set focused.
                stopped = false;
                if (focused) {
                    removeMessages(FRAME_ON_RESUME);
                    sendEmptyMessage(MSG_DRAW);
                    if (null != drawTask) {
                        drawTask.changeState(playState);
                    }
                }
                break;

            case FRAME_ON_PAUSE:
                KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE PAUSE-->" + focused);
                removeMessages(FRAME_ON_RESUME);
                if (null != drawTask) {
                    KwLegacyLog.infoLegacy("playState","---handler.msg.pause.task.setplaystate--");
                    drawTask.changeState(playState);
                    // An inactive task gets no further frames, but one frame is still drawn below
                    // so that the paused state is shown.
                    if (!drawTask.isActive()) {
                        removeMessages(MSG_DRAW);
                    }
                    // The first pause after refresh, when lastTime is 0, skips markPaused; later
                    // pauses call it, and each pause stamps lastTime with the current time.
                    if (lastTime > 0) {
                        drawTask.markPaused();
                    }
                    lastTime = System.currentTimeMillis();
                    if (null != spectrumView) {
                        drawTask.updateConfig(spectrumView);
                    }
                    if (null != clock) {
                        clock.drawFrame();
                    }
                }
                break;

            case MSG_PREPARE:
                KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE PREPARE-->" + focused);
                // Polls every 100 ms until the host is ready; removing the message first keeps at
                // most one prepare pending.
                if (!clock.isReady()) {
                    removeMessages(MSG_PREPARE);
                    sendEmptyMessageDelayed(MSG_PREPARE, 100);
                } else {
                    ensureDrawTask(new Runnable() {
                        @Override public void run() {
                            byte[] runSwitches = SwordSwitches.switches1;
                            if (runSwitches != null && (runSwitches[924] >> 6 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 7399).isSupported) {
                                return;
                            }
                            KwLegacyLog.infoLegacy("SpectrumDrawTask",playState + "--CASE PREPARE-->prepare run True");
                            focused = true;
                            // If no callback is set at this point, no task is handed over; if the
                            // callback is cleared after hand-over, the task stops the host
                            // instead.
                            if (null != prepareCallback) {
                                MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                                    @Override
                                    public void execute() {
                                        byte[] taskSwitches = SwordSwitches.switches1;
                                        if (taskSwitches != null && (taskSwitches[923] >> 6 & 1) > 0
                                                && SwordProxy.proxyOneArg(null, this, 7391).isSupported) {
                                            return;
                                        }
                                        if (null != prepareCallback) {
                                            prepareCallback.onReady(clock);
                                        } else {
                                            stop();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                break;

            case FRAME_ON_STOP:
                // Drops every pending message, including draws, still renders and prepare retries.
                if (msg.what == FRAME_ON_STOP) removeCallbacksAndMessages(null);
                stopped = true;
                lastTime = System.currentTimeMillis();
                if (null != frameTicker) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        Choreographer.getInstance().removeFrameCallback(frameTicker);
                    frameTicker = null;
                }
                // A dedicated looper thread is quit here, so this handler processes nothing
                // afterwards; the main looper is never quit.
                if (msg.what == FRAME_ON_STOP && getLooper() != Looper.getMainLooper()) {
                    getLooper().quit();
                }
                break;
        }
    }

    public void onSurfaceChanged(int width, int height) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[932] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{width, height}, this, 7463).isSupported) {
            return;
        }
        // Resizing a paused view posts FOCUS_RENDER, so the new size is shown without the draw
        // chain running.
        if (spectrumView != null) {
            spectrumView.setSize(width, height);
            if (drawTask != null && spectrumView.isDirty()) {
                drawTask.updateBitmapScale();
            }
            if (playState == PLAYSTATE_PAUSED) {
                sendEmptyMessage(FOCUS_RENDER);
            }
        }
        // Until preparation finishes, each size change restarts MSG_PREPARE, keeping one pending.
        if (!focused) {
            removeMessages(MSG_PREPARE);
            sendEmptyMessage(MSG_PREPARE);
        }
    }

    public void pause() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[936] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7492).isSupported) {
            return;
        }
        // playState is written directly so the draw task sees the new state at once; the PAUSE
        // message then applies it and draws a frame on the looper.
        removeMessages(FRAME_ON_RESUME);
        sendEmptyMessage(FRAME_ON_PAUSE);
        playState = PLAYSTATE_PAUSED;
        if (null != drawTask) {
            drawTask.setPlayState(playState);
        }
    }

    public void reset() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[934] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7477).isSupported) {
            return;
        }
        // Clearing focused and drawTask makes the next MSG_PREPARE build a new task, and still
        // renders and refreshes are skipped in between.
        focused = false;

        // Choreographer only exists from API 16, so older devices use delayed pacing; one device
        // matched by its build strings is forced into delayed mode as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && renderMode == UPDATE_TYPE_ASYNC) {
            renderMode = UPDATE_TYPE_DELAY;
        }

        if ("EEBBK".equals(Build.MANUFACTURER) && Build.MODEL.contains("S5") && "H7000".equals(Build.DEVICE)) {
            renderMode = UPDATE_TYPE_DELAY;
        }

        // frameTicker exists only in async mode, which is the only mode in which postFrame uses
        // it.
        if (renderMode == UPDATE_TYPE_ASYNC)
            frameTicker = new FrameTicker();
        drawTask = null;
        sendEmptyMessage(MSG_PREPARE);
    }

    public void stop() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[935] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7486).isSupported) {
            return;
        }
        // Setting stopped at once makes the frame methods return early even before FRAME_ON_STOP
        // is handled, and clearing prepareCallback turns a ready task already handed over into a
        // stop.
        stopped = true;
        if (null != drawTask) {
            drawTask.onUpdate();
        }
        prepareCallback = null;
        sendEmptyMessage(FRAME_ON_STOP);
    }

    public void resume() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[936] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7495).isSupported) {
            return;
        }
        // Cancelling a queued PAUSE means the later of pause and resume wins.
        removeMessages(FRAME_ON_PAUSE);
        sendEmptyMessage(FRAME_ON_RESUME);
        playState = PLAYSTATE_PLAYING;
        if (null != drawTask) {
            drawTask.setPlayState(playState);
        }
    }

    public void setBitmap(Bitmap bitmap, boolean rotation) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[937] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bitmap, rotation}, this, 7498).isSupported) {
            return;
        }
        if (drawTask != null) {
            drawTask.setCover(bitmap, rotation);
        }
    }

    public void setPrepareCallback(RenderCallback render) {
        this.prepareCallback = render;
    }

    public void setSpectrumView(SpectrumConfig spectrumView) {
        this.spectrumView = spectrumView;
    }

    public void setDrawTask(SpectrumDrawTask task) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[938] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(task, this, 7511).isSupported) {
            return;
        }
        // A null task is ignored. The new task gets the current config, play state and bitmap
        // scale, and a paused or stopped host renders one still frame for it.
        if (task != null) {
            task.setConfig(spectrumView);
            drawTask = task;
            drawTask.setPlayState(playState);

            drawTask.updateBitmapScale();
            if (isStopped()) {
                sendEmptyMessage(FOCUS_RENDER);
            }
        }
    }

    public void setScale(float scale) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[942] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(scale, this, 7539).isSupported) {
            return;
        }
        if (drawTask != null) {
            drawTask.setViewScale(scale);
        }
    }

    public void refresh() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[940] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7524).isSupported) {
            return;
        }
        // Before preparation has finished there is nothing to refresh.
        if (!focused) return;
        removeMessages(FRAME_ON_START);
        // An empty START resets lastTime to 0, and then PAUSE or RESUME re-applies the current
        // play state.
        sendEmptyMessage(FRAME_ON_START);
        if (playState == PLAYSTATE_PAUSED) {
            sendEmptyMessage(FRAME_ON_PAUSE);
        } else {
            sendEmptyMessage(FRAME_ON_RESUME);
        }
    }

    /**
     * Starts drawing: START carries the start time, then the current play state decides whether
     * the frame chain runs (RESUME) or one still frame is shown (PAUSE).
     */
    public void start() {
        removeMessages(FRAME_ON_START);
        // The timestamp travels in msg.obj and is read back as a Long in FRAME_ON_START.
        obtainMessage(FRAME_ON_START, System.currentTimeMillis()).sendToTarget();
        if (playState == PLAYSTATE_PAUSED) {
            sendEmptyMessage(FRAME_ON_PAUSE);
        } else {
            sendEmptyMessage(FRAME_ON_RESUME);
        }
    }

    public void setSpectrumData(double[] data) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[938] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(data, this, 7507).isSupported) {
            return;
        }
        // Data that arrives before a task exists is dropped.
        if (null != drawTask) {
            drawTask.onSpectrumData(data);
        }
    }

    public interface RenderCallback {
        void onReady(SpectrumHost clock);
    }



    @TargetApi(16)
    private class FrameTicker implements Choreographer.FrameCallback {
        @Override public void doFrame(long frameTimeNanos) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[925] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(frameTimeNanos, this, 7403).isSupported) {
                return;
            }
            // Each vsync posts MSG_DRAW, whose handling calls postFrame to register for the next
            // vsync.
            sendEmptyMessage(MSG_DRAW);
        }
    }
}
