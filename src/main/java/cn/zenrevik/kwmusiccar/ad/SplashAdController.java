/*
 * Shows a splash ad in the activity's background, centre, label and skip views, and reports what
 * happens to a PlaybackListener. The image is decoded from a local cache file when one exists;
 * otherwise Glide loads it from the network and the result is saved to disk. Both show methods
 * attach click and skip handlers that call the listener and, for showSplash, send tracking URLs
 * through AdLogReporter. In showSplash, a MessageDispatcher task reveals the skip button after
 * startTime seconds and starts a per-second countdown that ends in onPause. The handler, runnable,
 * pending task and bitmaps are fields so that stopCountdown and release can undo what a show
 * method set up.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.AdUrlUtils;
import cn.zenrevik.kwmusiccar.ad.AdMaterial;
import app.base2.MessageDispatcher;
import app.image.BitmapUtils;
import app.image.ImageHelper;
import app.playback.PlaybackListener;
import cn.zenrevik.base.imageloader.glide.KwGlideUrl;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import com.kuwo.kwmusiccar.alhs.R;

import ad.AdInfo;
import glide.GlideUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 控制开屏广告的UI元素显示、图片加载、点击事件监听、倒计时
 * 外部接口：
 * showSplash()
 * showSplashImage()
 * release()
 */
public class SplashAdController {
    private static final String TAG = "AdImgCtrl";
    /**
     * Set to null by release; both show methods check it first and return after onProgress(-1), so
     * no view is touched once the controller is released.
     */
    private Activity activity;
    /**
     * Created again on each startCountdown call and bound to the calling thread's Looper;
     * stopCountdown removes the runnable through it.
     */
    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * Kept so stopCountdown can remove the skip-reveal message if a click, skip or release happens
     * before it fires.
     */
    private MessageDispatcher.MessageTask pendingSkipTask;

    private TextView skipView;
    private ImageView centreView;
    private View labelView;
    private ImageView backgroundView;
    private PlaybackListener listener;
    /**
     * Holds only the bitmap decoded from the local cache; after a network load it stays null.
     */
    private Bitmap originalBitmap;
    private Bitmap blurredBitmap;

    /**
     * 初始化开屏广告的视图组件
     *
     * @param activity 上下文
     * @param listener 广告播放结果的回调监听，包括播放停止、启动、错误及进度更新
     */
    public SplashAdController(Activity activity, PlaybackListener listener) {
        this.activity = activity;
        this.listener = listener;
        // With a null activity the view fields stay null, but the show methods return early in
        // that case, so they are never dereferenced.
        if (activity != null) {
            backgroundView = activity.findViewById(R.id.welcome_ad_bg);
            centreView = activity.findViewById(R.id.welcome_ad_centre);
            skipView = activity.findViewById(R.id.welcome_ad_skip);
            labelView = activity.findViewById(R.id.ad_lebal);
        }
    }

    /**
     * 通知监听器广告的展示时长
     *
     * @param time 以秒为单位的展示时长
     */
    private void reportShowTime(int time) {
        if (listener != null) {
            // Seconds are converted to milliseconds, e.g. 5 becomes onSeek(5000).
            listener.onSeek(time * 1000);
        }
    }

    /**
     * 从本地缓存读取广告图片，按尺寸压缩后返回
     *
     * @param url       广告图片的URL
     * @param maxWidth  图片的最大宽度，用于调整图片尺寸
     * @param maxHeight 图片的最大高度，用于调整图片尺寸
     * @return 压缩后的图片对象，本地不存在时返回null
     */
    public static Bitmap decodeSampledPic(String url, int maxWidth,
                                          int maxHeight) {
        KwLogManager.infoPlain(TAG, " getPic imageUrl:" + url);
        // The file path comes from TencentAdController's cache mapping for the URL, not from the
        // directory saveBitmap writes to.
        String cachePath = TencentAdController.getCachePath(url);
        File cacheFile = new File(cachePath);
        Bitmap bitmap = null;
        // When no cached file exists, the method returns null and the callers fall back to the
        // Glide network load.
        if (cacheFile.exists()) {
            // 首先不加载图片,仅获取图片尺寸
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息
            options.inJustDecodeBounds = true;
            // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象
            BitmapFactory.decodeFile(cachePath, options);

            // 计算压缩比例，如inSampleSize=2表示图片宽高都为原来的二分之一,即图片为原大小的四分之一
            final BitmapFactory.Options options1 = new BitmapFactory.Options();
            // The sample size is computed from the bounds read in the first pass; options1 is a
            // fresh Options with inJustDecodeBounds false, so this decode returns real pixels.
            options1.inSampleSize = BitmapUtils.calculateInSampleSize(options,
                    maxWidth, maxHeight);
            // 声明该bitmap对象可以在内存快要不足是优先回收，下次使用的时候再加载
            options1.inPurgeable = true;
            // 与inPurgeable配合使用，允许共享输入数据
            options1.inInputShareable = true;
            bitmap = BitmapFactory
                    .decodeFile(cachePath, options1);

        }
        return bitmap;

    }

    /**
     * 发送广告播放的各种事件日志，如视图加载成功、点击跳过按钮等动作
     *
     * @param url    广告跟踪事件的URL，用于发送事件日志
     * @param action 描述具体动作的字符串，如“view”、“skip”，若无具体动作则为空字符串
     */
    private void reportAdEvent(String url, String action) {
        // A null or empty action, as the click handler passes, sends an empty extra; otherwise the
        // extra becomes e.g. "action=skip".
        AdLogReporter.addLog(url, !TextUtils.isEmpty(action) ? "action=" + action : "");
    }


    /**
     * 保存Bitmap到指定目录
     *
     * @param bm       Bitmap对象
     * @param fileName 保存文件名
     */
    public static void saveBitmap(Bitmap bm, String fileName) {
        String path = PathUtils.getPathByType(24);
        try {
            // The directory path and file name are joined without inserting a separator.
            File file = new File(path + fileName);
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 100; an IOException is printed and not passed to the caller.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始执行开屏广告倒计时。可根据指定的秒数进行倒计时展示，并在倒计时结束后回调监听器。
     *
     * @param seconds 倒计时的总秒数
     */
    private void startCountdown(final int seconds) {
        handler = new Handler();
        countdownRunnable = new Runnable() {
            // Per-runnable counter; it is read for the label before it is decremented, so the
            // label shows the current value.
            int count = seconds;

            @Override
            public void run() {

                skipView.setText(String.valueOf("跳过广告 " + count + "s"));
                // Trace for seconds=3: labels show 3s, 2s, 1s, 0s one second apart, and the run
                // showing 0s stops reposting and calls onPause, about three seconds after the
                // first run.
                if (count > 0) {
                    // 每秒递减一次，然后重新发送Runnable到Handler中
                    handler.postDelayed(this, 1000);
                } else {
                    // 倒计时结束
                    handler.removeCallbacks(this);
                    if (listener != null) {
                        listener.onPause();
                    }
                }
                count--; // 递减倒计时变量

            }
        };
        // 启动倒计时
        handler.post(countdownRunnable);
    }

    /**
     * 停止广告的倒计时，用于在广告被跳过或结束时中断倒计时流程。
     */
    private void stopCountdown() {
        // Both may still be null if the skip task never fired, so the countdown was never started.
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable); // 停止倒计时
        }
        if (pendingSkipTask != null) {
            MessageDispatcher.getInstance().removeMessages(pendingSkipTask);
            pendingSkipTask = null;
        }
    }

    /**
     * 展示开屏广告图片，设置相关监听和倒计时
     *
     * @param splashImg 包含广告图片和相关信息的对象
     */
    public void showSplash(AdMaterial splashImg) {
        if (activity == null) {
            // -1 tells the listener the context was already released.
            if (listener != null) {
                listener.onProgress(-1);
            }
            //上下文已被释放
            return;
        }

        backgroundView.setVisibility(View.VISIBLE);
        centreView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
        KwLogManager.infoPlain(TAG, " displaySplash:");
        // Copied into final locals so the anonymous listeners below can capture them.
        final String errorCode = splashImg.errorCode;
        final String errorMessage = splashImg.errorMessage;
        final String firstClickUrl = splashImg.firstClickUrl;
        final String secondClickUrl = splashImg.secondClickUrl;
        // A click on the image or background calls onError with the material's error code and
        // message, logs both click URLs with no action, and stops the countdown.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
                // 上报点击事件
                reportAdEvent(firstClickUrl, null);
                reportAdEvent(secondClickUrl, null);

                stopCountdown();
            }
        };
        centreView.setOnClickListener(clickListener);
        backgroundView.setOnClickListener(clickListener);
        final String skipUrl = splashImg.skipUrl;
        final String viewUrl = splashImg.viewUrl;

        // Skipping calls onStop, logs the skip URL with action=skip, and cancels any pending
        // countdown.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStop();
                }
                //上报事件
                reportAdEvent(skipUrl, "skip");
                stopCountdown();
            }

        });
        final int startTime = splashImg.startTime;
        int fetchTime = splashImg.fetchTime;
        // Countdown length is the remainder of the display window, e.g. startTime 2 and fetchTime
        // 5 show the skip button after 2 s and count down 3 s, which ends near the 5 s that
        // reportShowTime announces.
        final int mShowTime = fetchTime - startTime;

        MessageDispatcher.MessageTask skipTask = null;
        skipTask = new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                KwLogManager.infoPlain(TAG, " adSkip.setVisibility(View.VISIBLE)");
                skipView.setVisibility(View.VISIBLE);
                int endTime = mShowTime;
                startCountdown(endTime);
            }
        };
        pendingSkipTask = skipTask;
        // startTime is in seconds; the dispatcher delay is in milliseconds.
        MessageDispatcher.getInstance().sendMessage(startTime * 1000, skipTask);
        // The shorter screen side is used for both limits, so the decode is bounded by a square.
        int width = Math.min(DeviceUtils.screenLongSide, DeviceUtils.screenShortSide);
        String icon = splashImg.picUrl;
        originalBitmap = decodeSampledPic(icon, width, width);

        if (originalBitmap != null) {
            KwLogManager.info(TAG, "本地存在，直接加载");
            if (listener != null) {
                listener.onStart();
            }
            centreView.setImageBitmap(originalBitmap);
            blurredBitmap = ImageHelper.createBlurredBitmap(originalBitmap);

            backgroundView.setImageBitmap(blurredBitmap);
            // The view event is sent twice: to the skip URL with action=view and to the view URL
            // with no action.
            reportAdEvent(skipUrl, "view");
            reportAdEvent(viewUrl, null);
            reportShowTime(fetchTime);
        } else {
            KwGlideUrl glideImageUrl = ImageHelper.createGlideModel(splashImg.picUrl);
            KwLogManager.info(TAG, "本地不存在，在线加载");
            final String saveFileName = FileUtils.getFileName(splashImg.picUrl);
            // The Glide target repeats the cached-path steps on success and then writes the bitmap
            // to disk under the URL's file name.
            GlideUtils.getRequestManager(activity).asBitmap().load(glideImageUrl).into(new KwTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap arg0,
                                            KwTransition<? super Bitmap> arg1) {
                    KwLogManager.info(TAG, "加载成功");
                    if (listener != null) {
                        listener.onStart();
                    }


                    centreView.setImageBitmap(arg0); // 设置Bitmap
                    blurredBitmap = ImageHelper.createBlurredBitmap(arg0);
                    backgroundView.setImageBitmap(blurredBitmap);
                    reportAdEvent(skipUrl, "view");
                    reportAdEvent(viewUrl, null);
                    reportShowTime(fetchTime);
                    saveBitmap(arg0, saveFileName);
                }

                @Override
                public void onLoadFailed(Drawable arg0) {
                    KwLogManager.info(TAG, "加载失败");
                    if (listener != null) {
                        // -2 signals that the network image failed to load.
                        listener.onProgress(-2);
                    }
                }
            });

        }
    }

    /**
     * 展示旧版图片开屏广告
     *
     * @param splashImg 包含跳转地址和图片地址的广告信息
     */
    public void showSplashImage(final AdInfo splashImg) {
        if (activity == null) {
            if (listener != null) {
                listener.onProgress(-1);
            }
            //上下文已被释放
            return;
        }
        // Missing ad info, skip URL or picture URL ends the flow with onProgress(-4) before any
        // view is shown.
        if (splashImg == null || StringUtils.isNullOrBlank(splashImg.skipUrl) || StringUtils.isNullOrBlank(splashImg.pic)) {
            KwLogManager.infoPlain(TAG, " displaySplash 为null retrun");
            if (listener != null) {
                listener.onProgress(-4);
            }
            return;
        }
        KwLogManager.infoPlain(TAG, " splashImg.skipUrl:" + splashImg.skipUrl + ",splashImg.pic:" + splashImg.pic);
        backgroundView.setVisibility(View.VISIBLE);
        centreView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);
        final String skipUrl = splashImg.skipUrl;
        final String picUrl = splashImg.pic;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The skip and picture URLs are passed through onError; the click log is built
                    // with argument 1, while a network load success below uses 0.
                    listener.onError(skipUrl, picUrl);
                    AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(splashImg, 1), "");
                }
            }
        };
        centreView.setOnClickListener(clickListener);
        backgroundView.setOnClickListener(clickListener);

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStop();
                }
            }

        });
        MessageDispatcher.MessageTask skipTask = null;
        skipTask = new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                skipView.setVisibility(View.VISIBLE);
                startCountdown(4);
            }
        };
        MessageDispatcher.getInstance().cancelMessage(skipTask);
        int width = Math.min(DeviceUtils.screenLongSide, DeviceUtils.screenShortSide);
        String icon = splashImg.pic;
        originalBitmap = decodeSampledPic(icon, width, width);
        if (originalBitmap != null) {
            if (listener != null) {
                listener.onStart();
            }
            centreView.setImageBitmap(originalBitmap);
            blurredBitmap = ImageHelper.createBlurredBitmap(originalBitmap);

            backgroundView.setImageBitmap(blurredBitmap);
            // The duration is fixed at 5 seconds here, reported as onSeek(5000).
            reportShowTime(5);
        } else {
            KwGlideUrl glideImageUrl = ImageHelper.createGlideModel(splashImg.pic);
            final String saveFileName = FileUtils.getFileName(splashImg.pic);
            GlideUtils.getRequestManager(activity).asBitmap().load(glideImageUrl).into(new KwTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap arg0,
                                            KwTransition<? super Bitmap> arg1) {
                    KwLogManager.info(TAG, "加载成功");
                    if (listener != null) {
                        listener.onStart();
                    }


                    centreView.setImageBitmap(arg0); // 设置Bitmap
                    blurredBitmap = ImageHelper.createBlurredBitmap(arg0);
                    backgroundView.setImageBitmap(blurredBitmap);
                    AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(splashImg, 0), "");
                    reportShowTime(5);
                    saveBitmap(arg0, saveFileName);
                }

                @Override
                public void onLoadFailed(Drawable arg0) {
                    KwLogManager.info(TAG, "加载失败");
                    if (listener != null) {
                        listener.onProgress(-2);
                    }
                }
            });

        }
    }

    /**
     * 释放资源，包括视图引用和图片资源，避免内存泄漏
     */
    public void release() {
        // The activity is cleared first, so later show calls end at once with onProgress(-1).
        this.activity = null;
        stopCountdown();
        // The blurred bitmap is recycled only inside this branch, which needs a cached original
        // that is not yet recycled.
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            ImageHelper.recycleBitmap(blurredBitmap);
            blurredBitmap = null;
            System.gc();
        }
    }

}
