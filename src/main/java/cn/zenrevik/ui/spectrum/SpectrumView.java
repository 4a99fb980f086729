/*
 * A View that shows a spectrum drawn by a SpectrumListenerHost renderer, which is bound to a
 * looper from obtainLooper. Frames pass between threads through lock: drawFrame and waitForFrame
 * post an invalidate, then block until onDraw paints and calls signalFrame. attach creates the
 * renderer and installs the config's draw task. start, pause, resume and detach drive the
 * renderer's life cycle. Data, bitmap and scale calls are forwarded to the renderer and dropped
 * while none exists. Every method except isReady opens with a switch-bit proxy guard that can take
 * over the call.
 */
package cn.zenrevik.ui.spectrum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumView extends View implements SpectrumHost {
    private static final String TAG = SpectrumView.class.getSimpleName();

    /**
     * The thread created by obtainLooper. It stays null when the main looper is used.
     */
    private HandlerThread renderThread;

    private SpectrumListenerHost renderer;
    private SpectrumListenerHost.RenderCallback callback;
    /**
     * Guards frameDone between waitForFrame and signalFrame.
     */
    private Object lock = new Object();
    /**
     * Set by signalFrame and reset by waitForFrame once a waiter has seen it.
     */
    private boolean frameDone;
    /**
     * Set before each posted invalidate so that the next onDraw draws even while the view is not
     * shown.
     */
    protected boolean invalidated = false;
    /**
     * Set by the first onLayout and never cleared; it gates isReady and drawFrame.
     */
    private boolean laidOut;
    /**
     * While true, the next onDraw calls FftUtils.drawFrame instead of the renderer, then clears
     * this flag.
     */
    private boolean clearPending;
    /**
     * Passed to obtainLooper: 1 means the main looper, 2 urgent display priority, 3 lowest
     * priority, and anything else default priority.
     */
    protected int threadType = 0;

    public SpectrumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[945] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7565).isSupported) {
            return;
        }
        Thread.currentThread().getId();
        setBackgroundColor(0);
        setDrawingCacheBackgroundColor(0);
        FftUtils.setClearMode(true, false);
    }

    @SuppressLint("NewApi")
    private void requestRender() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[950] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7604).isSupported) {
            return;
        }
        invalidated = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    /**
     * Creates the renderer only once, handing it a looper for threadType and this view as host.
     */
    private void ensureRenderer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[955] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7643).isSupported) {
            return;
        }
        if (renderer == null) {
            renderer = new SpectrumListenerHost(obtainLooper(threadType), this);
        }
    }

    /**
     * Any earlier render thread is quit first, even when the main looper is returned. The
     * parameter is reused as the priority (-8, 19 or 0), and that number ends the thread name, for
     * example "DFM Handler Thread #-8". getLooper blocks until the new thread's looper exists.
     */
    public synchronized Looper obtainLooper(int threadType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[956] >> 0 & 1) > 0) {
            SwordProxyResult proxyResultOneArg = SwordProxy.proxyOneArg(threadType, this, 7649);
            if (proxyResultOneArg.isSupported) {
                return (Looper) proxyResultOneArg.result;
            }
        }
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
        switch (threadType) {
            case 1:
                return Looper.getMainLooper();
            case 3:
                threadType = Process.THREAD_PRIORITY_LOWEST;
                break;
            case 2:
                threadType = Process.THREAD_PRIORITY_URGENT_DISPLAY;
                break;
            default:
                threadType = Process.THREAD_PRIORITY_DEFAULT;

        }
        renderThread = new HandlerThread("DFM Handler Thread #" + threadType, threadType);
        renderThread.start();
        return renderThread.getLooper();
    }

    /**
     * Clears renderer before signalling, so a waitForFrame loop, which runs only while renderer is
     * non-null, sees the change when woken and exits. The old renderer is then stopped and the old
     * thread joined and quit; an interrupted join is printed and the thread is quit anyway.
     */
    private synchronized void stopRenderer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[949] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7593).isSupported) {
            return;
        }
        if (renderer == null)
            return;
        SpectrumListenerHost oldRenderer = renderer;
        renderer = null;

        signalFrame();
        if (oldRenderer != null) {
            oldRenderer.stop();
        }

        HandlerThread oldThread = renderThread;
        renderThread = null;
        if (oldThread != null) {
            try {
                oldThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            oldThread.quit();
        }
    }

    /**
     * Wakes every waiter on lock. onDraw calls it after each frame and stopRenderer calls it
     * during shutdown.
     */
    private void signalFrame() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[958] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7666).isSupported) {
            return;
        }
        synchronized (lock) {
            frameDone = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean isReady() {
        return laidOut;
    }

    @Override
    public long drawFrame() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[949] >> 6 & 1) > 0) {
            SwordProxyResult proxyResultOneArg = SwordProxy.proxyOneArg(null, this, 7599);
            if (proxyResultOneArg.isSupported) {
                return (Long) proxyResultOneArg.result;
            }
        }
        if (!laidOut) {
            return 0;
        } else if (!isShown()) {
            return -1;
        } else {
            long time = System.currentTimeMillis();
            waitForFrame();
            return System.currentTimeMillis() - time;
        }
    }

    public void refresh() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[959] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7673).isSupported) {
            return;
        }
        if (renderer != null) {
            renderer.refresh();
        }
    }

    /**
     * Returns at once when the view is hidden, because onDraw would not run to signal.
     */
    public void waitForFrame() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[957] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7658).isSupported) {
            return;
        }
        if (!isShown()) {
            // Not visible, no need to wait.
            return;
        }
        requestRender();
        synchronized (lock) {
            while (!frameDone && renderer != null) {
                try {
                    // The 200 ms timeout re-checks the loop condition, so a renderer cleared
                    // without a notify is still noticed.
                    lock.wait(200);
                } catch (InterruptedException e) {
                    // While the view is hidden and the renderer is still running, the interrupt
                    // flag is restored and waiting goes on; in every other case the loop ends.
                    if (!isShown() && renderer != null && !renderer.isStopped()) {
                        Thread.currentThread().interrupt();
                    } else {
                        break;
                    }

                }
            }
            // Resets the flag so that the next wait needs a new onDraw.
            frameDone = false;
        }
    }

    public void pause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[948] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7586).isSupported) {
            return;
        }
        if (renderer != null) {
            renderer.pause();
            KwLegacyLog.infoLegacy(TAG, "pause" + this);
        }
    }

    /**
     * The order matters: the renderer gets the config and callback, then is reset, and only then
     * receives a new draw task from the config. The config's style must already be set.
     */
    public void attach(SpectrumConfig config) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[946] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(config, this, 7571).isSupported) {
            return;
        }
        ensureRenderer();
        if (renderer != null) {
            renderer.setSpectrumView(config);
            renderer.setPrepareCallback(this.callback);
            renderer.reset();
            renderer.setDrawTask(config.createDrawTask());
        }
    }

    /**
     * Stops the renderer and drops the callback. A later start or attach builds a new renderer and
     * looper.
     */
    public void detach() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[948] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7592).isSupported) {
            return;
        }
        stopRenderer();
        callback = null;
    }

    public void resume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[948] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7591).isSupported) {
            return;
        }
        if (renderer != null) {
            renderer.resume();
            KwLegacyLog.infoLegacy(TAG, "resume" + this);
        }
    }

    public void updateBitmap(Bitmap cover, boolean isBlur) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[950] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{cover, isBlur}, this, 7608).isSupported) {
            return;
        }
        if (renderer != null) {
            if (isBlur) {
                renderer.setBitmap(cover, true);
            } else {
                renderer.setBitmap(cover, false);
            }
        }
    }

    /**
     * Stored so that attach can pass it to a renderer created later; it is also pushed at once to
     * any current renderer.
     */
    public void setCallback(SpectrumListenerHost.RenderCallback cb) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[946] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(cb, this, 7574).isSupported) {
            return;
        }
        this.callback = cb;
        if (renderer != null) {
            renderer.setPrepareCallback(callback);
        }
    }

    public void setScale(float scale) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[959] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(scale, this, 7676).isSupported) {
            return;
        }
        if (renderer != null) {
            renderer.setScale(scale);
        }
    }

    @Override
    public void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[947] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7581).isSupported) {
            return;
        }
        if (renderer == null) {
            ensureRenderer();
            KwLegacyLog.infoLegacy(TAG, "start prepare" + this);
        } else {
            renderer.removeCallbacksAndMessages(null);
            KwLegacyLog.infoLegacy(TAG, "removeCallbacksAndMessages" + this);
        }
        renderer.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[958] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7669).isSupported) {
            return;
        }
        if (!isShown() && !invalidated) {
            super.onDraw(canvas);
        } else {
            if (clearPending) {
                FftUtils.drawFrame(canvas);
                clearPending = false;
            } else if (renderer != null) {
                renderer.draw(canvas);
            }

            invalidated = false;

            signalFrame();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[944] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{changed, left, top, right, bottom}, this, 7559).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        laidOut = true;
        if (renderer != null) {
            renderer.onSurfaceChanged(right - left, bottom - top);
        }
    }

    /**
     * Dropped while no renderer exists.
     */
    public void setSpectrumData(double[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[952] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 7618).isSupported) {
            return;
        }
        if (renderer != null) {
            renderer.setSpectrumData(data);
        }
    }
}
