/*
 * Bridges the app's player to the platform media session and media browser framework. On creation
 * the service builds a MediaSessionCompat, publishes its token, and registers listeners with
 * PlayerStateManager. Player state changes refresh both the playback state and the title metadata,
 * while progress changes refresh the playback state alone. Transport commands from controllers
 * reach MediaSessionCallback, which either seeks the play queue directly or turns them into key
 * broadcasts through handleAction. Browser clients get a single root and a flat list of the
 * current play queue, built through a static metadata cache.
 */
package cn.zenrevik.mod.mediaSession;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaSessionCompat.QueueItem;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.imageloader.glide.KwRequestManager;
import cn.zenrevik.base.imageloader.glide.KwTarget;
import cn.zenrevik.base.imageloader.glide.KwTransition;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.MainService;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import manager.Managers;
import glide.GlideUtils;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class KwMediaSessionService extends MediaBrowserServiceCompat {
    private static final String logTag = "KwMediaSessionService";
    /**
     * Static so connect() works without a service instance; each connect() call replaces it with a
     * new connector.
     */
    private static PlayServiceConnector connector    = null;
    /**
     * Set in onCreate, so getInstance returns null until the system has created the service.
     */
    private static KwMediaSessionService instance = null;
    /**
     * Null before initMediaSession and after release; each method that touches it checks for null
     * first.
     */
    private        MediaSessionCompat mediaSession;
    private MediaSessionCallback callback;
    /**
     * Shared by updatePlaybackState and updateSessionState; each call sets both actions and state
     * before build(), so a published state never mixes values from two updates.
     */
    private PlaybackStateCompat.Builder    stateBuilder    = new PlaybackStateCompat.Builder();

    private PlayerStateManager.ProgressListener playbackListener;
    /**
     * After updateQueue adds to it, it holds exactly one item, because every add is preceded by
     * clear().
     */
    private final List<QueueItem>   queue = new ArrayList<>();
    /**
     * Assigned in onCreate before initMediaSession; buildMetadata dereferences it inside a try, so
     * a failure there still leaves the text metadata in place.
     */
    private       KwRequestManager  imageLoader       = null;
    private       PlayerStateManager.PlayerStateListener playerStateListener;
    private final MediaButtonReceiver mediaButtonReceiver = new MediaButtonReceiver();

    /**
     * The listeners are created once here so that onDestroy removes the same references that
     * onCreate added; a fresh lambda would not match.
     */
    public KwMediaSessionService() {
        playerStateListener = (newstate) -> onStateChanged(newstate);
        playbackListener = (newState) -> onContentChanged(newState);
    }

    /**
     * Builds a new connector through initController and connects it, so repeated calls each create
     * and connect a separate connector.
     */
    public static void connect()
    {
        Log.e(logTag, "播放服务connect");
        initController();
        connector.connect();
    }

    /**
     * Static and keyed by media id, so entries outlive a single getMediaItems call and a repeated
     * id replaces the older entry.
     */
    private static final TreeMap<String, MediaMetadataCompat> metadataCache = new TreeMap<>();
    /**
     * Caches id, album, artist, genre, title and duration under the framework's metadata key
     * strings, converting the duration to milliseconds, e.g. 215 with TimeUnit.SECONDS becomes
     * 215000.
     */
    private static void putMediaMetadata(final String mediaId,
                                         final String title,
                                         final String artist,
                                         final String album,
                                         final String genre,
                                         final long duration,
                                         final TimeUnit timeUnit,
                                         final String str5,
                                         final int albumArtResId,
                                         final String str6)
    {
        metadataCache.put(mediaId, new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", mediaId).putString("android.media.metadata.ALBUM", album).putString("android.media.metadata.ARTIST", artist).putLong("android.media.metadata.DURATION", TimeUnit.MILLISECONDS.convert(duration, timeUnit)).putString("android.media.metadata.GENRE", genre).putString("android.media.metadata.TITLE", title).build());
    }

    // action bit masks reported for each playback state
    private long getPlaybackActions(int state) {
        long operation;

        // STATE_NONE, STATE_BUFFERING and any other value take the default mask; the callers pass
        // only NONE, PAUSED, PLAYING or BUFFERING.
        switch (state) {
            case PlaybackStateCompat.STATE_STOPPED:
                operation = 3134L;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                operation = 3133L;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                operation = 3451L;
                break;
            default:
                operation = 3647L;
                break;
        }
        return operation;
    }

    public static KwMediaSessionService getInstance()
    {
        return instance;
    }

    /**
     * Returns null, not an empty list, when the current list is null or has no entries.
     */
    public static List<MediaItem> getMediaItems() {
        List<MediaItem> items = new ArrayList<>();
        MusicList mList = ModuleProvider.getPlayQueue().getCurrentList();
        if (mList == null || mList.size() == 0)
        {
            return null;
        }
        try {
            for (Music music : mList)
            {
                if (music != null) {
                    String musicId = "" + music.serverId;
                    // The genre field gets the track name, as in buildMetadata, and music.duration
                    // is read as seconds.
                    putMediaMetadata(musicId, music.name, music.artist, music.album, music.name, music.duration, TimeUnit.SECONDS, music.name, R.drawable.app_logo, music.name);
                }
            }

            // Items follow the cache's string key order rather than play order, so "100" comes
            // before "99", and ids cached from earlier lists are included as well.
            for (MediaMetadataCompat metadata : metadataCache.values()) {
                items.add(new MediaItem(metadata.getDescription(), MediaItem.FLAG_PLAYABLE));
            }
            return items;
        } catch (Throwable e) {
            KwLogManager.error(logTag, "getMediaItems e:" + e.getMessage());
        }
        return null;
    }

    /**
     * The connection callback is empty, so connect() starts the connection but runs nothing when
     * it completes.
     */
    private static void initController() {
        connector = new PlayServiceConnector(App.getInstance());
        connector.setCallback(new PlayServiceConnector.Callback() {
            @Override
            public void onConnected() {
            }
        });
    }

    /**
     * Fired on player state changes; this path also rebuilds and publishes the title metadata.
     */
    private void onStateChanged(PlayerState state) {
        updateSessionState(state);
    }

    /**
     * Fired on progress updates; this path publishes only the playback state, so frequent ticks
     * skip metadata and artwork work.
     */
    private void onContentChanged(PlayerState state) {
        updatePlaybackState(state);
    }

    /**
     * Returns null only when the player has no content; for a known type whose current item is
     * missing, or for an unknown type, it returns empty but non-null metadata.
     */
    public MediaMetadataCompat buildMetadata() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        PlayContent pc = state.getContent();
        if (pc == null)
        {
            return null;
        }
        // Content types other than 1, 4 and 5 leave the switch with an empty builder.
        switch (pc.contentType)
        {
            case 1: // music list
            {
                Music music = ModuleProvider.getPlayControl().getNowPlayingMusic();
                if (music == null)
                {
                    return builder.build();
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + music.serverId);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, music.album);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, music.artist);
                builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, music.name);
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, music.name);
                // The artwork loads asynchronously, so the metadata returned below carries text
                // and duration but no art; the callback adds the bitmap later and republishes.
                try {
                    (state.getArtist() == null ? imageLoader.asBitmap().loadResource(Integer.valueOf(R.drawable.music_default_big)) : imageLoader.asBitmap().load(state.getArtist())).into(new KwTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable KwTransition transition) {
                            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                            // Republishes only if the same track is still playing, so artwork that
                            // arrives late cannot overwrite the metadata of a newer track.
                            if (mediaSession != null && music.equals(ModuleProvider.getPlayControl().getNowPlayingMusic())) {
                                mediaSession.setMetadata(builder.build());
                            }
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The duration comes from the play queue, not from music.duration, so it reflects
                // what the queue reports for the loaded item.
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, ModuleProvider.getPlayQueue().getDuration());
            }
            break;
            case 4: // book
            {
                // The book path needs both a current book and a current chapter; if either is
                // null, it returns empty metadata.
                ChapterBean bean = Managers.getBookPlayer().getCurrentChapter();
                if (Managers.getBookPlayer().getCurBook() == null || bean == null)
                {
                    return builder.build();
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "" + bean.mRid);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, bean.mBookName);
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, bean.mArtist);
                builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, bean.mName);
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.mName);
                try {
                    (state.getArtist() == null ? imageLoader.asBitmap().loadResource(Integer.valueOf(R.drawable.music_default_big)) : imageLoader.asBitmap().load(state.getArtist())).into(new KwTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable KwTransition transition) {
                            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
                            // Same staleness guard as the music path, comparing against the
                            // chapter that is current when the bitmap arrives.
                            if (mediaSession != null && bean.equals(Managers.getBookPlayer().getCurrentChapter())) {
                                mediaSession.setMetadata(builder.build());
                            }
                        }
                    });
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, ModuleProvider.getPlayQueue().getDuration());
            }
            break;
            case 5: // FM
            {
                // The FM path sets no artwork or duration; album and artist both use the station
                // name, while title and genre use the FM manager's channel id.
                FMContent fmBean = ModuleProvider.getFmControl().getCurrentFm();
                if (fmBean == null)
                {
                    return builder.build();
                }
                builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, fmBean.getHz());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, fmBean.getName());
                builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, fmBean.getName());
                builder.putString(MediaMetadataCompat.METADATA_KEY_GENRE, ModuleRegistry.getFmManager().getChannelId());
                builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, ModuleRegistry.getFmManager().getChannelId());
            }
            break;
        }
        return builder.build();
    }

    // forwards the key as a media button broadcast while the session is active
    public void handleAction(int keyCode) {
        // Once the session is released or set inactive through setActive(false), every callback
        // command that goes through here is dropped silently.
        if (mediaSession == null || !mediaSession.isActive()) {
            return;
        }
        Intent intent = new Intent("cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON");
        String keys = null;
        KwLogManager.infoPlain(logTag, " handleAction Received key code = " + keyCode);
        // HEADSETHOOK is folded into the play/pause toggle, so a single headset button behaves
        // like KEYCODE_MEDIA_PLAY_PAUSE.
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_MEDIA_PLAY :
            keys = "MEDIA_PLAY";
            break;
        case KeyEvent.KEYCODE_MEDIA_PAUSE:
            keys = "MEDIA_PAUSE";
            break;
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            keys = "MEDIA_PLAY_PAUSE";
            break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
            keys = "MEDIA_NEXT";
            break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            keys = "MEDIA_PRE";
            break;
        case KeyEvent.KEYCODE_MUTE:
            keys = "MEDIA_MUTE";
            break;
        default:
            break;
        }
        // For a key code with no case, keys stays null and the broadcast is still sent with a null
        // EXTRA.
        KwLogManager.infoPlain(logTag, keys);
        intent.putExtra("EXTRA", keys);
        intent.putExtra("Hardware_MediaButton", true);
        sendBroadcast(intent);
    }

    /**
     * Safe to call repeatedly: a second call returns early while a session exists, so only one
     * session is ever live.
     */
    public void initMediaSession() {
        KwLogManager.infoPlain(logTag, " initMediaSession mSession:" + mediaSession);
        if (mediaSession != null) {
            return;
        }
        try {
            mediaSession = new MediaSessionCompat(this, logTag);
            // These flags ask the framework to route media buttons, transport controls and queue
            // commands to the callback set below.
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

            callback = new MediaSessionCallback();
            mediaSession.setCallback(callback);
            mediaSession.setActive(true);

            mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
            // The token lets clients that connect through onGetRoot reach this session.
            setSessionToken(mediaSession.getSessionToken());
            // Pushes an initial state and metadata so controllers have something to show before
            // the first listener callback.
            updateSessionState(new PlayerState());
        } catch (Exception e) {
            KwLogManager.error(logTag, " initMediaSession error:" + e.getMessage());
        }
    }

    /**
     * Only INIT and PAUSE map to STATE_PAUSED; player states not listed stay STATE_NONE and get
     * the default action mask.
     */
    public void updatePlaybackState(PlayerState state) {
        int stateButtom = PlaybackStateCompat.STATE_NONE;

        switch (state.getState()) {
            case INIT:
            case PAUSE:
                stateButtom = PlaybackStateCompat.STATE_PAUSED;
                break;
            case PLAYING:
                stateButtom = PlaybackStateCompat.STATE_PLAYING;
                break;
            case BUFFERING:
                stateButtom = PlaybackStateCompat.STATE_BUFFERING;
                break;
        }

        stateBuilder.setActions(getPlaybackActions(stateButtom));
        // With speed 1.0 and an elapsedRealtime timestamp, controllers extrapolate the position
        // between updates, e.g. progress 30000 reported at time T displays as 35000 at T+5000
        // while playing.
        stateBuilder.setState(stateButtom, state.getProgress(), 1.0F, SystemClock.elapsedRealtime());
        if (mediaSession != null) {
            mediaSession.setPlaybackState(stateBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag, "onCreate");
        instance = this;
        // imageLoader must be set before initMediaSession, because that call reaches buildMetadata
        // through updateSessionState.
        imageLoader = GlideUtils.getRequestManager(KwApp.getInstance());
        initMediaSession();
        // Runs after initMediaSession because updateQueue returns immediately when no session
        // exists.
        updateQueue();

        PlayerStateManager.getInstance().addPlayerStateListener(playerStateListener);
        PlayerStateManager.getInstance().addProgressListener(playbackListener);
        // the keys handleAction forwards are carried out on the music by this receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flags overload of registerReceiver exists from API 33 on; RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps from reaching this receiver.
            registerReceiver(mediaButtonReceiver, new IntentFilter(MediaButtonReceiver.ACTION), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mediaButtonReceiver, new IntentFilter(MediaButtonReceiver.ACTION));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the session first, then detaches the listeners and the receiver that were
        // attached in onCreate.
        release();
        PlayerStateManager.getInstance().removePlayerStateListener(playerStateListener);
        PlayerStateManager.getInstance().removeProgressListener(playbackListener);
        unregisterReceiver(mediaButtonReceiver);
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String str, int i, @Nullable Bundle bundle) {
        return new BrowserRoot("cn.zenrevik.kwmusiccar", null);
    }

    @Override
    public void onLoadChildren(@NonNull String str, @NonNull Result<List<MediaItem>> result) {
        // detach() then an immediate sendResult, so the answer is effectively synchronous, and the
        // same list is returned whatever parent id is asked for; a null list from getMediaItems is
        // passed through as is.
        result.detach();
        result.sendResult(getMediaItems());
    }

    /**
     * Same state mapping as updatePlaybackState, but while a session exists it also publishes
     * fresh metadata, which starts an artwork load each time.
     */
    public void updateSessionState(PlayerState state) {
        //更新状态
        int stateButtom = PlaybackStateCompat.STATE_NONE;
        switch (state.getState()) {
            case INIT:
            case PAUSE:
                stateButtom = PlaybackStateCompat.STATE_PAUSED;
                break;
            case PLAYING:
                stateButtom = PlaybackStateCompat.STATE_PLAYING;
                break;
            case BUFFERING:
                stateButtom = PlaybackStateCompat.STATE_BUFFERING;
                break;
        }
        stateBuilder.setActions(getPlaybackActions(stateButtom));
        stateBuilder.setState(stateButtom, state.getProgress(), 1.0F, SystemClock.elapsedRealtime());
        if (mediaSession != null) {
            mediaSession.setPlaybackState(stateBuilder.build());
            //更新标题
            MediaMetadataCompat metadata = buildMetadata();
            // Null means no content, so the previous metadata stays on the session.
            if (metadata != null) {
                mediaSession.setMetadata(metadata);
            }
        }
    }

    public void release() {
        if (mediaSession != null) {
            KwLogManager.infoPlain(logTag, "release");
            // Clearing the callback before release() stops any late controller command from
            // reaching this service; nulling the field makes the other methods skip session work
            // afterwards.
            mediaSession.setCallback(null);
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * An inactive session also makes handleAction ignore every callback command until it is
     * reactivated.
     */
    public void setActive(boolean isActive) {
        KwLogManager.infoPlain(logTag, "setActive active:" + isActive);
        if (mediaSession != null)
        {
            mediaSession.setActive(isActive);
        }
    }

    public void updateQueue() {
        if (mediaSession == null)
        {
            return;
        }
        // With no content, an empty queue is published so controllers stop showing a stale item.
        PlayContent pc = PlayerStateManager.getInstance().getPlayerState().getContent();
        if (pc == null)
        {
            queue.clear();
            mediaSession.setQueue(queue);
            return;
        }
        MediaMetadataCompat metadata = buildMetadata();
        if (metadata == null)
        {
            return;
        }
        MediaDescriptionCompat des = metadata.getDescription();
        switch (pc.contentType)
        {
            case 1: // music list
            case 4: // book
                queue.clear();
                // The queue item id is the description's hashCode, so it changes whenever any
                // description field changes.
                queue.add(new QueueItem(des, des.hashCode()));
                break;
            case 5: // FM
                queue.clear();
                queue.add(new QueueItem(des, des.hashCode()));
                break;
        }
        mediaSession.setQueue(queue);
    }

    /**
     * Each command either seeks the play queue directly or becomes a key code for handleAction, so
     * it is dropped while the session is inactive.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Holds the metadata from the last onPrepare; onPlay uses null here as the sign that
         * preparation is needed, and the skip commands reset it.
         */
        private MediaMetadataCompat         metadata           = null;

        @Override
        public void onFastForward() {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onFastForward");
            // Moves forward by 3000 in the play queue's position units, the same units onSeekTo
            // passes to seek.
            ModuleProvider.getPlayQueue().seek(ModuleProvider.getPlayQueue().getCurrentPos() + 3000);
        }

        @Override
        public void onPause()
        {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onPause");
            handleAction(KeyEvent.KEYCODE_MEDIA_PAUSE);
        }

        @Override
        public void onPlay()
        {
            // Prepares lazily on the first play or after a skip so the session has metadata before
            // playback is requested.
            if (metadata == null)
            {
                onPrepare();
            }
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "\u5f00\u59cb\u64ad\u653e");
            handleAction(KeyEvent.KEYCODE_MEDIA_PLAY);
        }

        @Override
        public void onPrepare() {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "\u51c6\u5907\u64ad\u653e,ServiceConnected:" + MainService.isConnected());
            Music music = ModuleProvider.getPlayControl().getNowPlayingMusic();
            // Checks only the now-playing music, so nothing is prepared while book or FM content
            // plays without a current music item.
            if (music == null)
            {
                return;
            }
            metadata = buildMetadata();
            if (mediaSession != null && metadata != null)
            {
                mediaSession.setMetadata(metadata);
            }
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public void onAddQueueItem(final MediaDescriptionCompat description) {
        }

        @Override
        public void onRewind() {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onRewind");
            ModuleProvider.getPlayQueue().seek(ModuleProvider.getPlayQueue().getCurrentPos() - 3000);
        }

        @Override
        public void onSeekTo(long pos) {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onSeekTo:" + pos);
            // The long position from the controller is narrowed to int for the play queue's seek.
            ModuleProvider.getPlayQueue().seek((int) pos);
        }

        @Override
        public void onSetRating(RatingCompat rating) {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onSetRating");
            // Any rating toggles the favorite state of the current track; the rating value itself
            // is not read.
            Music current = ModuleProvider.getPlayControl().getNowPlayingMusic();
            if (current != null)
            {
                MusicOperationUtil.toggleFavorite(current, 1);
            }
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onSetRepeatMode:" + repeatMode);
            // The mode is only recorded on the session for controllers to read; nothing here
            // passes it to the player.
            if (mediaSession != null)
                mediaSession.setRepeatMode(repeatMode);
        }

        @Override
        public void onSetShuffleMode(int shuffleMode) {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onSetShuffleMode:" + shuffleMode);
            if (mediaSession != null)
                mediaSession.setShuffleMode(shuffleMode);

        }

        @Override
        public void onStop() {
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "onStop isActive:");
            // Stop is sent as a pause key, so the session stays active and its content is kept.
            handleAction(KeyEvent.KEYCODE_MEDIA_PAUSE);
        }

        @Override
        public void onSkipToNext() {
            // metadata is cleared first so that onPrepare, called right after the broadcast,
            // rebuilds it for whatever music the play control then reports.
            metadata = null;
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "下一首");
            handleAction(KeyEvent.KEYCODE_MEDIA_NEXT);
            onPrepare();
        }

        @Override
        public void onSkipToPrevious() {
            metadata = null;
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "上一首");
            handleAction(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            onPrepare();
        }

        @Override
        public void onCustomAction(String action, Bundle b2) {
            // Custom actions are only logged; an empty or null action returns before logging.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            KwLogManager.infoPlain(KwMediaSessionService.logTag, "action = " + action);
        }
    }
}
