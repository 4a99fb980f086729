/*
 * Keeps one ongoing media notification in step with the player. The constructor registers
 * stateListener and at once posts a notification with the default cover. After that, the listener
 * compares the queue's current music, the image URL from getArtist() and the play status with
 * cached copies, and calls updatePlayState only when one of them differs. That call loads the
 * cover through Glide, then builds and posts the notification under a fixed id, so each post
 * replaces the last. buildNotification creates the channel on Android O and above and wires
 * playback PendingIntents into custom RemoteViews. release stops updates and removes the
 * notification.
 */
package cn.zenrevik.kwmusiccar.ui.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.image.BitmapUtils;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import glide.GlideUtils;

import app.notification.PendingIntentFactory;
import app.notification.PendingIntentFactoryImpl;

public class PlayerNotification {

    /**
     * Tag passed to the error log calls below.
     */
    public static final String TAG = "KwNotificationManager";

    private NotificationManager notificationManager;

    private PendingIntentFactory pendingIntentFactory;

    private Context context;

    /**
     * Values from the last posted update, compared with each new state to skip redundant rebuilds.
     */
    private Music currentMusic;
    private PlayerState.Status currentStatus;
    private String currentCoverUrl;
    /**
     * Volatile so the flag set by release is seen by the image-load callback, whichever thread
     * reads it.
     */
    private volatile boolean released;

    public PlayerNotification(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        pendingIntentFactory = new PendingIntentFactoryImpl();

        // stateListener is a field initializer, so it is already assigned when the constructor
        // body runs, even though it is declared below.
        PlayerStateManager.getInstance().addPlayerStateListener(stateListener);

        // buildOnly true posts at once with the bundled cover and leaves the cached fields null,
        // so the first callback with any non-null value triggers a full update.
        updatePlayState(PlayerStateManager.getInstance().getPlayerState(), true);
    }

    private final PlayerStateManager.StateListener stateListener = new PlayerStateManager.StateListener() {
        @Override
        public void onPlayerState(PlayerState playerState) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[570] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(playerState, this, 4562).isSupported) {
                return;
            }
            // Compared by reference, so a different Music instance counts as a change even if it
            // describes the same song.
            Music currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
            // nullToEmpty treats a null URL and an empty one as equal, which prevents a reload
            // when only that changes.
            if (PlayerNotification.this.currentMusic != currentMusic || !StringUtils.nullToEmpty(PlayerNotification.this.currentCoverUrl).equals(StringUtils.nullToEmpty(playerState.getArtist()))
                    || PlayerNotification.this.currentStatus != playerState.getState()) {
                updatePlayState(playerState, false);
                // The caches are updated after the rebuild is requested, and the current music is
                // read again from the queue.
                PlayerNotification.this.currentMusic = ModuleProvider.getPlayQueue().getCurrentMusic();
                PlayerNotification.this.currentStatus = playerState.getState();
                PlayerNotification.this.currentCoverUrl = playerState.getArtist();
            }

        }
    };

    /**
     * If an OutOfMemoryError escapes decoding, it asks for a garbage collection and tries once
     * more. A second failure returns null, and callers pass that to the RemoteViews image.
     */
    private Bitmap decodeBitmapWithRetry(Resources res, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[595] >> 0 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{res, Integer.valueOf(id)}, this, 4761);
            if (ret.isSupported) {
                return (Bitmap) ret.result;
            }
        }
        Bitmap bitmap;
        try {
            bitmap = decodeBitmap(res, id);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                bitmap = decodeBitmap(res, id);
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Defaults to the app slogan. With content, INIT, PLAYING and PAUSE give the state's slogan
     * and app name joined by a dash, for example "A" and "B" give "A-B". BUFFERING gives fixed
     * buffering text, and any other state keeps the default.
     */
    private String buildSubtitle(PlayerState playerState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[588] >> 0 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(playerState, this, 4705);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        String subTitle = getSlogan();
        if (playerState.getContent() == null) {
            subTitle = getSlogan();
        } else {
            switch (playerState.getState()) {
                case INIT:
                case PLAYING:
                case PAUSE:
                    subTitle = playerState.getSlogan() + "-" + playerState.getAppName();
                    break;
                case BUFFERING:
                    subTitle = "正在缓冲";
                    break;
            }
        }
        return subTitle;
    }

    /**
     * Catches an OutOfMemoryError from decoding and returns null instead of failing.
     */
    private Bitmap decodeBitmap(Resources res, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[596] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{res, Integer.valueOf(id)}, this, 4770);
            if (ret.isSupported) {
                return (Bitmap) ret.result;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(res, id);
        } catch (OutOfMemoryError e) {
            // 内存不足时返回 null
        }
        return bitmap;
    }

    /**
     * With buildOnly true, posts at once using a 400x400 copy of the default artwork. Otherwise it
     * starts an async Glide load and posts when the bitmap arrives: the default resource if
     * getArtist() is null, else that URL scaled to 400.
     */
    private void updatePlayState(PlayerState playerState, boolean buildOnly) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[585] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playerState, Boolean.valueOf(buildOnly)}, this, 4681).isSupported) {
            return;
        }
        Notification notification;
        if (buildOnly) {
            Resources res = context.getResources();
            Bitmap bitmap = BitmapUtils.drawableToBitmap(res.getDrawable(R.drawable.music_default_big), 400, 400);

            notification = buildNotification(bitmap, playerState.getAppName(), playerState.getSlogan(), buildSubtitle(playerState));
            try {
                // All posts use the same id, Integer.MAX_VALUE / 2, so each notification replaces
                // the previous one instead of stacking.
                notificationManager.notify(Integer.MAX_VALUE / 2, notification);
            } catch (Exception e) {
                // A failed post is only logged, so a notification error never reaches the caller.
                KwLogManager.errorWithCause(TAG, " m:updatePlayState1 ", e);
            }
        } else {
            (playerState.getArtist() == null
                    ? GlideUtils.getRequestManager(context).asBitmap().loadResource(Integer.valueOf(R.drawable.music_default_big))
                    : GlideUtils.getRequestManager(context).asBitmap()
                            .loadUrl(playerState.getArtist())
                            .applyOptions(GlideUtils.getDefaultOptions().setOverrideSize(400))).intoTarget(new KwTarget<Bitmap>() {
                // Called when the Glide load completes; it uses the playerState captured when the
                // load started, not the latest one.
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable KwTransition transition) {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[570] >> 3 & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{resource, transition}, this, 4564).isSupported) {
                        return;
                    }
                    // Loads can finish after release. Dropping them here keeps them from posting
                    // again after cancelAll removed the notification.
                    if (released) {
                        return;
                    }
                    Notification notification = buildNotification(resource, playerState.getAppName(), playerState.getSlogan(), buildSubtitle(playerState));
                    try {
                        notificationManager.notify(Integer.MAX_VALUE / 2, notification);
                    } catch (Exception e) {
                        KwLogManager.errorWithCause(TAG, " m:updatePlayState2 ", e);
                    }
                }
            });
        }
    }

    /**
     * Read from string resources on each call.
     */
    public String getSlogan() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[598] >> 1 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 4786);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return context.getString(R.string.play_slogan);
    }

    /**
     * 创建Notification
     * @param bitmap
     *            专辑封面
     * @param songName
     *            歌曲名
     * @param artist
     *            歌手名
     * @param tickerText
     *            状态栏提示文字
     * @return 通知
     */
    @SuppressLint({"NewApi", "NewApi"})
    public Notification buildNotification(Bitmap bitmap, String songName, String artist, String tickerText) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[589] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{bitmap, songName, artist, tickerText}, this, 4715);
            if (ret.isSupported) {
                return (Notification) ret.result;
            }
        }
        // Each action gets its own request code from the factory, so the system keeps the intents
        // apart. Every one of them is attached to a view below.
        PendingIntent intent = pendingIntentFactory.getPendingIntent(67333, context);
        PendingIntent prevIntent = pendingIntentFactory.getPendingIntent(67334, context);
        PendingIntent nextIntent = pendingIntentFactory.getPendingIntent(67335, context);
        PendingIntent playPauseIntent = pendingIntentFactory.getPendingIntent(67336, context);
        PendingIntent playDeskIntent = pendingIntentFactory.getPendingIntent(67337, context);
        PendingIntent exitApp = pendingIntentFactory.getPendingIntent(67343, context);
        PendingIntent favorite = pendingIntentFactory.getPendingIntent(67338, context);

        Notification notify;
        NotificationCompat.Builder builder = null;
        // From Android O a notification needs a channel, so one is created before the builder is
        // tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationChannel channel = new NotificationChannel("cn.zenrevik.kwmusiccar", "kuwo",
                        NotificationManager.IMPORTANCE_LOW);
                // Low importance with no sound keeps track-change updates silent.
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, "cn.zenrevik.kwmusiccar");
            } catch (Exception e) {
                // 创建渠道失败时退回无渠道的 Builder
            }
            // If creating the channel threw, the builder is made without a channel rather than
            // left null.
            if (builder == null) {
                builder = new NotificationCompat.Builder(context);
            }
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setSmallIcon(R.drawable.small_logo);

        builder.setContentTitle(songName);
        builder.setContentText(artist);
        builder.setTicker(tickerText);
        builder.setContentIntent(intent);
        // Ongoing keeps the notification in place while playback controls are shown.
        builder.setOngoing(true);

        // The play/pause icon comes from the manager's current state, not from the arguments, so
        // it reflects playback at build time.
        boolean playing = PlayerStateManager.getInstance().getPlayerState().getState() == PlayerState.Status.PLAYING;

        // The compact custom layout is applied only on API 11 to 15. It has no previous or desk
        // lyric buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.statusbar);

            // A null bitmap falls back to the loading cover, which itself may decode to null under
            // memory pressure.
            contentView.setImageViewBitmap(R.id.albumart, bitmap != null ? bitmap : decodeBitmapWithRetry(
                    context.getResources(), R.drawable.lyric_cover_loading));
            contentView.setTextViewText(R.id.trackname, songName);
            contentView.setTextViewText(R.id.artistalbum, artist);

            contentView.setImageViewResource(R.id.playpause, playing ? R.drawable.notification_stop
                    : R.drawable.notification_play);
            contentView.setOnClickPendingIntent(R.id.playpause, playPauseIntent);
            contentView.setOnClickPendingIntent(R.id.next, nextIntent);
            contentView.setOnClickPendingIntent(R.id.exitapp, exitApp);
            contentView.setOnClickPendingIntent(R.id.favorite, favorite);

            builder.setCustomContentView(contentView);
        }

        // From API 16 the expanded layout adds previous and desk lyric controls to the same
        // play/pause, next, exit and favourite actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.big_statusbar);

            bigContentView.setImageViewBitmap(R.id.albumart, bitmap != null ? bitmap : decodeBitmapWithRetry(
                    context.getResources(), R.drawable.lyric_cover_loading));
            bigContentView.setTextViewText(R.id.trackname, songName);
            bigContentView.setTextViewText(R.id.artistalbum, artist);

            bigContentView.setImageViewResource(R.id.playpause, playing ? R.drawable.notification_stop
                    : R.drawable.notification_play);

            bigContentView.setOnClickPendingIntent(R.id.prev, prevIntent);
            bigContentView.setOnClickPendingIntent(R.id.playpause, playPauseIntent);
            bigContentView.setOnClickPendingIntent(R.id.next, nextIntent);
            bigContentView.setOnClickPendingIntent(R.id.desk_lrc_control, playDeskIntent);
            bigContentView.setOnClickPendingIntent(R.id.exitapp, exitApp);
            bigContentView.setOnClickPendingIntent(R.id.favorite, favorite);
            builder.setCustomBigContentView(bigContentView);
        }

        notify = builder.build();

        return notify;
    }

    /**
     * Sets released first so any image load still in flight drops its result, then unregisters the
     * listener so no new loads start.
     */
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[584] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4675).isSupported) {
            return;
        }
        released = true;
        PlayerStateManager.getInstance().removePlayerStateListener(stateListener);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the player one.
            notificationManager.cancelAll();
        }
    }
}
