/*
 * Plays a splash ad's cached audio track and drives the ad's views: an image, a clickable text
 * strip and an expandable row of icons. The single instance subscribes to the message dispatcher
 * in its constructor. Music playback events stop the ad audio, and ad callbacks fill the image,
 * title and click handlers and add or remove icon views. bindAd starts audio only when the cached
 * file exists. Preparation then reports the start and schedules quartile tracking events from the
 * track duration, and the atomic playState makes those events skip once playback has stopped.
 */
package cn.zenrevik.kwmusiccar.ad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.imageloader.glide.KwGlideUrl;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.ViewUtils;
import glide.GlideUtils;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import admodel.AdItem;
import admodel.AdItem2;
import cn.zenrevik.kwmusiccar.ad.AdMaterial;
import cn.zenrevik.kwmusiccar.ad.AdResource;
import app.listener.NoOpPlaybackListener;
import app.slots.Slots;
import app.image.BitmapUtils;
import app.image.ImageHelper;

import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that owns both the ad audio player and the ad views, so a click on any view can stop
 * the audio before the ad page opens.
 */
public class SplashAdManager {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static SplashAdManager instance;
    // 1 while the audio is playing; start sets 1, stop adds 2
    private AtomicInteger playState = new AtomicInteger(0);
    /**
     * Created lazily by playAudio and released and nulled by stopPlayback, so the next playAudio
     * builds a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private String logTag;
    /**
     * Notified from stopPlayback only when a track that is actually playing gets stopped.
     */
    private StopListener listener;
    private View mainView;
    private View panelView;
    private ImageView imageView;
    private View clickView;
    private TextView titleView;
    /**
     * Holds one inflated view per icon ad; its width switches between WRAP_CONTENT when expanded
     * and one icon size when collapsed.
     */
    private LinearLayout iconContainer;
    private KwRequestOptions requestOptions;
    /**
     * Passed as the URL argument of every trackEvent report; while empty, trackEvent reports
     * nothing.
     */
    private String adId;
    /**
     * Source of the tracking start URL, which is reported once the player has prepared.
     */
    private AdItem adInfo;
    /**
     * Becomes true on the first onAdShown and nothing here resets it; setMainViewVisible(true)
     * shows mainView only after that.
     */
    private boolean ready;

    /**
     * Registers two dispatcher listeners once, when getInstance first builds the instance.
     */
    private SplashAdManager() {
        // Any music playback event ends the ad audio so the two never overlap.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_PLAY, new NoOpPlaybackListener() {
            @Override
            public void onPlay(Music music) {
                stopPlayback();
            }
        });

        MessageDispatcher.getInstance().addTypedListener(Slots.OBSERVER_AD, new AdCallback() {

            @Override
            public void onAdShown(AdItem2 item) {
                // ready is set before setMainViewVisible so that call can show mainView; the strip
                // is then shown and the panel hidden, which collapses any expanded icon row.
                ready = true;
                setMainViewVisible(true);
                ImageHelper.setViewVisible(clickView);
                ImageHelper.setViewGone(panelView);
                // A null item leaves the views visible but keeps their previous content, and
                // reports no exposure.
                if (item == null) {
                    return;
                }
                if (imageView != null) {
                    // A valid bitmap is used directly; an invalid one falls back to loading
                    // material.imageUrl through Glide, and with no URL the invalid bitmap is still
                    // set.
                    if (BitmapUtils.isInvalid(item.bitmap)) {
                        AdMaterial material = item.material;
                        if (material != null && material.imageUrl != null) {
                            KwGlideUrl url = ImageHelper.createGlideModel(material.imageUrl);
                            GlideUtils.getRequestManager(imageView.getContext()).load(url).apply(requestOptions).into(imageView);
                        } else {
                            imageView.setImageBitmap(item.bitmap);
                        }
                    } else {
                        imageView.setImageBitmap(item.bitmap);
                    }
                }
                // With text, the strip gets a background and opens the ad on click; without text,
                // onAdShownWithoutText removes both and moves the click to the image.
                if (!TextUtils.isEmpty(item.text)) {
                    if (clickView != null) {
                        clickView.setBackgroundResource(R.drawable.ad_panel_bg);
                        clickView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleClick(item);
                            }
                        });
                    }
                    ImageHelper.setViewVisible(titleView);
                    ViewUtils.setTexts(item.text, titleView);
                } else {
                    onAdShownWithoutText(item);
                }
                // Reached for every non-null item in both branches, so each shown ad reports
                // exactly one exposure here.
                TencentAdManager.getInstance().reportExposure(item.reportData);
            }

            @Override
            public void onAdShownWithoutText(AdItem2 item) {
                // The cleared listener and transparent background stop the strip from reacting;
                // the image takes clicks instead.
                if (clickView != null) {
                    clickView.setOnClickListener(null);
                    clickView.setBackgroundColor(0);
                }
                ImageHelper.setViewGone(titleView);
                if (imageView != null) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With more than one icon, the first tap expands the icon panel
                            // instead of opening the ad.
                            if (TencentAdManager.getInstance().getIconCount() > 1) {
                                expandPanel();
                            } else {
                                handleClick(item);
                            }
                        }
                    });
                }

            }

            @Override
            public void onIconsChanged(AdItem2 added, int addIndex, AdItem2 removed, int removeIndex) {
                updateIcons(added, addIndex, removed, removeIndex);
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdImageUpdated(AdItem2 item) {
                // Reloads only the main image through loadImage; icon views are not refreshed
                // here.
                if (item != null && imageView != null) {
                    loadImage(item, imageView.getContext(), imageView);
                }
            }

        });
    }

    private void report(String url, String event) {
        TencentAdManager.reportUrl(url, event);
    }

    /**
     * Returns true once asynchronous preparation is queued and false if setup threw; the audio
     * actually starts later in onPrepared. The error, completion and prepared listeners are set
     * again on each call.
     */
    private boolean playAudio(String path, MediaPlayer.OnErrorListener onErrorListener) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // Sets playState to 1, which is the only value isPlaying() accepts.
                    playState.set(1);
                    trackEvent("start");

                    if (adInfo != null) {
                        if (adInfo.tracking != null) {
                            // Only the tracking start URL is reported here, with a null event;
                            // later progress goes through trackEvent.
                            report(adInfo.tracking.startUrl, null);
                        }
                    }
                    // getDuration is in milliseconds, which matches the TimeUnit used by
                    // scheduleProgressEvents.
                    int duration = mp.getDuration();
                    scheduleProgressEvents(duration);
                }
            });

            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The completion listener clears itself first. Because playState is still 1,
                    // stopPlayback then stops the player, notifies the listener and releases it.
                    if (mp != null) {
                        mp.setOnCompletionListener(null);
                        stopPlayback();
                    }
                }
            });

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            String errorStr = e.toString();
            if (errorStr == null) {
                errorStr = e.getClass().getName();
            }
            // The failure is only logged; the caller sees false and the player stays allocated
            // until stopPlayback.
            logAction("splashAd:PlayerErrorExcp:" + errorStr);
        }
        return false;
    }

    /**
     * Same fallback as in onAdShown: a valid bitmap is used, otherwise a Glide load from
     * material.imageUrl, otherwise the invalid bitmap itself.
     */
    private void loadImage(AdItem2 item, Context context, ImageView imageView) {
        if (BitmapUtils.isInvalid(item.bitmap)) {
            AdMaterial material = item.material;
            if (material != null && material.imageUrl != null) {
                KwGlideUrl url = ImageHelper.createGlideModel(material.imageUrl);
                GlideUtils.getRequestManager(context).load(url).apply(requestOptions).into(imageView);
            } else {
                imageView.setImageBitmap(item.bitmap);
            }
        } else {
            imageView.setImageBitmap(item.bitmap);
        }
    }

    /**
     * Receives animated pixel widths as well as the WRAP_CONTENT constant; requires the container
     * to already have layout params.
     */
    private void setContainerWidth(int width) {
        if (iconContainer != null) {
            ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
            layoutParams.width = width;
            iconContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Schedules four events against the duration; for 8000 ms they fire at 2000, 4000, 6000 and
     * 7800 ms. A zero duration schedules nothing, and each task checks isPlaying so that nothing
     * fires after a stop. Every call creates its own single-thread executor.
     */
    private void scheduleProgressEvents(int totalDuration) {
        if (totalDuration == 0) {
            return;
        }

        ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, " startTimeThread");
            }
        });

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    trackEvent("firstQuartile"); // 第一个四分之一时间点
                }
            }
        }, totalDuration / 4, TimeUnit.MILLISECONDS);


        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    trackEvent("midpoint"); // 播放到中点时间点
                }
            }
        }, totalDuration / 2, TimeUnit.MILLISECONDS);


        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    trackEvent("thirdQuartile"); // 第三个四分之一时间点
                }
            }
        }, (3 * totalDuration) / 4, TimeUnit.MILLISECONDS);


        // The executor is handed in through withExecutor so this task can shut the pool down; for
        // any duration over 800 ms its delay is the largest, so it runs last.
        scheduler.schedule(new Runnable() {
            ScheduledExecutorService executor;

            public Runnable withExecutor(ScheduledExecutorService exec) {
                this.executor = exec;
                return this;
            }

            @Override
            public void run() {
                if (isPlaying()) {
                    trackEvent("complete"); // 播放完成时间点
                }
                if (executor != null) {
                    executor.shutdown(); // 播放完成后关闭线程池
                    executor = null;
                }
            }
        }.withExecutor(scheduler), totalDuration - 200, TimeUnit.MILLISECONDS);
    }

    /**
     * The insertion happens before the removal, so removeIndex counts positions after the new view
     * is in place; for example, adding at 0 shifts an old icon from 1 to 2. Out-of-range indices
     * are passed to the container unchecked.
     */
    private void updateIcons(AdItem2 added, int addIndex, AdItem2 removed, int removeIndex) {
        if (iconContainer == null) {
            return;
        }
        if (added != null && addIndex >= 0) {
            Context context = iconContainer.getContext();
            View iconItem = View.inflate(context, R.layout.tencent_ad_icon_item, null);
            // The tag carries the item so the shared click code knows which ad this icon stands
            // for.
            iconItem.setTag(added);
            iconItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (panelView == null) {
                        return;
                    }
                    AdItem2 item = (AdItem2) v.getTag();
                    // While the panel is visible, a tap opens that icon's ad; while it is hidden
                    // and several icons exist, the first tap only expands.
                    if (panelView.getVisibility() == View.VISIBLE) {
                        handleClick(item);
                    } else {
                        if (TencentAdManager.getInstance().getIconCount() > 1) {
                            expandPanel();
                        } else {
                            handleClick(item);
                        }
                    }
                }
            });
            ImageView iconImageView = (ImageView) iconItem.findViewById(R.id.ad_icons_iv);
            iconContainer.addView(iconItem, addIndex);
            loadImage(added, context, iconImageView);
        }
        if (removed != null && removeIndex >= 0) {
            iconContainer.removeViewAt(removeIndex);
        }
    }

    /**
     * Stops the ad audio before opening the ad page; a null item does nothing.
     */
    private void handleClick(AdItem2 item) {
        if (item != null) {
            stopPlayback();
            TencentAdManager.openAdPage(item.material);
        }
    }

    /**
     * Does nothing until bindAd supplies a non-empty adId; the action string is passed as the
     * report's event.
     */
    public void trackEvent(String action) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        report(adId, action);
    }

    private ValueAnimator createWidthAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        return animator;
    }

    /**
     * Null actions are dropped, and each entry is tagged with the logTag set through setLogTag.
     */
    private void logAction(String action) {
        if (action != null) {
            AdLogReporter.addLog(logTag, "action=" + action);
        }
    }

    /**
     * Swaps the strip for the panel and widens the container to fit every icon, then reports the
     * icon views. After the spread-icon period, the dispatched runner calls
     * setPanelExpanded(true), which shrinks the row back to one icon.
     */
    private void expandPanel() {
        ImageHelper.setViewGone(clickView);
        ImageHelper.setViewVisible(panelView);
        if (iconContainer != null) {
            setContainerWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            TencentAdManager.getInstance().reportIconViews();
        }
        MessageDispatcher.getInstance().sendMessage(TencentAdManager.getInstance().getSpreadIconPeriod(), new MessageDispatcher.Runner() {
            @Override
            public void call() {
                setPanelExpanded(true);
            }
        });
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    private void setPanelExpanded(boolean expanded) {
        if (iconContainer != null) {
            // Target is one icon's pixel size, for both the animated path and the immediate path.
            int targetWidth = iconContainer.getResources().getDimensionPixelSize(R.dimen.tencent_ad_icon_size);
            if (expanded) {
                // Animates from the current width down to one icon over 200 ms; both end and
                // cancel restore the strip, so the panel is never left showing.
                ValueAnimator animator = createWidthAnimator(iconContainer.getWidth(), targetWidth);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int newWidth = (Integer) animation.getAnimatedValue();
                        setContainerWidth(newWidth);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ImageHelper.setViewGone(panelView);
                        ImageHelper.setViewVisible(clickView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        ImageHelper.setViewGone(panelView);
                        ImageHelper.setViewVisible(clickView);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.start();
            } else {
                // The false path jumps straight to one icon width and restores the strip with no
                // animation.
                setContainerWidth(targetWidth);
                ImageHelper.setViewGone(panelView);
                ImageHelper.setViewVisible(clickView);
            }
        }
    }

    private boolean canShow() {
        return true;
    }

    /**
     * resource must be non-null. Audio plays only when the cached file exists; otherwise nothing
     * plays, although adId is still set for tracking. The error listener returns false, so
     * MediaPlayer then calls the completion listener, which releases the player.
     */
    public void bindAd(AdItem adItem, AdResource resource) {
        adInfo = adItem;
        AdMaterial ad = resource.material;
        adId = resource.adId;
        String cachePath = TencentAdController.getCachePath(resource.audioUrl);
        File file = new File(cachePath);
        if (file.exists()) {
            playAudio(cachePath, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    logAction("splashAd:AudioResWhat:" + what + "Extra:" + extra);
                    return false;
                }
            });
        }
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    /**
     * Hiding always works; showing needs ready, so a show request made before the first onAdShown
     * leaves the view unchanged.
     */
    public void setMainViewVisible(boolean show) {
        if (show && canShow()) {
            if (ready) {
                ImageHelper.setViewVisible(mainView);
            }
        } else {
            ImageHelper.setViewGone(mainView);
        }
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void stopPlayback() {
        // Only a player that is currently playing is stopped. Any existing player, including one
        // still preparing or one that failed, is then released.
        if (mediaPlayer != null) {
            if (isPlaying()) {
                // Adding 2 moves playState off 1, so the pending quartile tasks skip; the next
                // onPrepared resets it to 1.
                playState.getAndAdd(2);
                if (listener != null) {
                    // The listener is called before the player stops, while the old player still
                    // exists.
                    listener.onStopped();
                }
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Only the exact value 1 counts; the initial 0 and every value after a stop read as not
     * playing.
     */
    public boolean isPlaying() {
        return playState.get() == 1;
    }

    /**
     * Callback for the moment a playing ad track is stopped, whether by completion, a music event
     * or a click.
     */
    public interface StopListener {
        void onStopped();
    }
}
