/*
 * Routes play, pause, resume and skip requests to the player of the content playing now. The type
 * comes from PlayerStateManager on every call: 4 goes to the audiobook helper, 5 to the play
 * control, and 1 or any other value to the music play queue. Calls started by the user take the
 * audio focus first, and the focus listener pauses whatever plays when the focus is lost for good.
 * The last playFrom value is kept so that an automatic skip can reuse it.
 */
package cn.zenrevik.kwmusiccar.util;

import android.content.Context;
import android.media.AudioManager;

import app.module.FmPlayHelper;
import app.module.ModuleProvider;
import app.module.PlayMusicHelper;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.unkeep.mod.playcontrol.PlayControlImpl;

import java.util.List;

/**
 * One entry point for the UI and the outside callers to play, pause and skip, whatever plays now:
 * music (type 1), an audiobook (type 4) or FM radio (type 5). It hands each call to the player of
 * that content.
 */
public class KwPlayController {

    private static final String TAG = "KwPlayController";

    public static final int TYPE_MUSIC = 1;
    public static final int TYPE_BOOK = 4;
    public static final int TYPE_FM = 5;

    /**
     * Created lazily by getInstance; volatile with the second check inside the lock means only one
     * instance is published even when threads race.
     */
    private static volatile KwPlayController instance;

    /**
     * Last source given to a play or skip call; autoPlayNext reuses it when it falls back to
     * playNext.
     */
    private int lastPlayFrom;

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        KwLogManager.infoPlain(TAG, "audio focus changed: " + focusChange);
        // Only a permanent loss pauses; transient loss and ducking are logged and otherwise
        // ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            pauseCurrent();
        }
    };

    private KwPlayController() {
    }

    public static KwPlayController getInstance() {
        if (instance == null) {
            synchronized (KwPlayController.class) {
                if (instance == null) {
                    instance = new KwPlayController();
                }
            }
        }
        return instance;
    }

    /**
     * The content type playing now, as PlayerStateManager keeps it.
     */
    private int getCurrentType() {
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        // With no state yet, music is assumed, so skips and pauses go to the play queue.
        return state == null ? TYPE_MUSIC : state.getPlayMode();
    }

    private void setPlayFrom(int playFrom) {
        lastPlayFrom = playFrom;
        KwLogManager.infoPlain(TAG, "play from: " + playFrom);
    }

    /**
     * Offset (ms) added to the player's position when the lyric line is looked up; the player
     * reports the position being heard, so none is needed.
     */
    public int getDefaultType() {
        return 0;
    }

    /**
     * Replaces the temporary list with these songs and plays the one at index, on a touch: takes
     * the audio focus first, as continuePlay2 does.
     */
    public void replaceAndPlayTouch(List<Music> musics, int index) {
        KwLogManager.infoPlain(TAG, "play from touch screen");
        requestAudioFocus();
        // Does not change lastPlayFrom, unlike replaceAndPlay.
        PlayMusicHelper.replaceAndPlay(musics, index);
    }

    /**
     * Same replacement as the touch path, but records playFrom and does not request the audio
     * focus.
     */
    public void replaceAndPlay(List<Music> musics, int index, int playFrom) {
        setPlayFrom(playFrom);
        PlayMusicHelper.replaceAndPlay(musics, index);
    }

    public void play(List<Music> musics, int index) {
        replaceAndPlayTouch(musics, index);
    }

    public void playMusics(List<Music> musics, int index) {
        replaceAndPlayTouch(musics, index);
    }

    /**
     * Puts the songs into the temporary list after the one playing and plays the one at pos.
     */
    public int playTemporaryList(List<Music> musics, int pos, int playFrom) {
        setPlayFrom(playFrom);
        return PlayMusicHelper.playMusicList(musics, pos);
    }

    public int playSingle(Music music) {
        // Plays one song through the helper without recording playFrom or taking the audio focus.
        return PlayMusicHelper.playMusic(music);
    }

    /**
     * Plays the song at index of the list playing now, from the start, with the audio focus.
     */
    public boolean playAtIndex(Music music, int index, int playFrom) {
        setPlayFrom(playFrom);
        PlayControl queue = ModuleProvider.getPlayQueue();
        MusicList list = queue.getMusicList();
        // The index is checked against the queue's current list, not against music, which only
        // appears in the log; a bad index returns false without taking the focus.
        if (list == null || index < 0 || index >= list.size()) {
            KwLogManager.error(TAG, "playAtIndex invalid index:" + index + " music:" + music);
            return false;
        }
        requestAudioFocus();
        return queue.playMusicListAt(list, index);
    }

    public void playBook(BookBean book, List<ChapterBean> chapters, int position) {
        // An empty chapter list returns without playing; position is passed on unchecked.
        if (book == null || chapters == null || chapters.isEmpty()) {
            KwLogManager.error(TAG, "playBook no book or chapters");
            return;
        }
        TingShuPlayHelper.getInstance().play(book, chapters, position);
    }

    public boolean playFmList(List<FMContent> fmList, int position) {
        return FmPlayHelper.playFmAt(fmList, position);
    }

    /**
     * Plays a music radio by its id; the radio manager fetches its songs.
     */
    public boolean playMusicSource(int radioId, String name, String source, int playFrom) {
        setPlayFrom(playFrom);
        return ModuleProvider.getRadioManager().processRadioEntry(radioId, name, source);
    }

    public void playPrevious(int playFrom) {
        setPlayFrom(playFrom);
        // The switch reads the current type at the time of the call, so a skip affects whatever
        // plays now regardless of which screen asked.
        switch (getCurrentType()) {
            case TYPE_BOOK:
                TingShuPlayHelper.getInstance().playPrevious();
                break;
            case TYPE_FM:
                ModuleProvider.getPlayControl().playPrevious();
                break;
            default:
                ModuleProvider.getPlayQueue().playPrevious();
                break;
        }
    }

    public void playNext(int playFrom) {
        setPlayFrom(playFrom);
        switch (getCurrentType()) {
            case TYPE_BOOK:
                TingShuPlayHelper.getInstance().playNext();
                break;
            case TYPE_FM:
                ModuleProvider.getPlayControl().playNext();
                break;
            default:
                ModuleProvider.getPlayQueue().playNext();
                break;
        }
    }

    /**
     * The next song when the one playing has ended.
     */
    public void autoPlayNext() {
        // Music on a PlayControlImpl queue uses its own end-of-song handling; every other case is
        // an ordinary next with the last recorded source.
        if (getCurrentType() == TYPE_MUSIC && ModuleProvider.getPlayQueue() instanceof PlayControlImpl) {
            ((PlayControlImpl) ModuleProvider.getPlayQueue()).autoPlayNext();
        } else {
            playNext(lastPlayFrom);
        }
    }

    private boolean isPlaying() {
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        if (state == null) {
            return false;
        }
        // Buffering counts as playing, so toggling while a track loads pauses it rather than
        // starting it again.
        return state.getState() == PlayerState.Status.PLAYING || state.getState() == PlayerState.Status.BUFFERING;
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pauseCurrent();
        } else {
            continuePlayFromState();
        }
    }

    public void pauseCurrent() {
        pauseByType(getCurrentType());
    }

    public void pauseByType(int type) {
        switch (type) {
            case TYPE_BOOK:
                TingShuPlayHelper.getInstance().pause();
                break;
            case TYPE_FM:
                ModuleProvider.getPlayControl().pause();
                break;
            // Type 1 and any unknown value fall through to the music queue.
            default:
                ModuleProvider.getPlayQueue().pause();
                break;
        }
    }

    /**
     * Resumes the content of the given type where it stopped.
     */
    public boolean continuePlay(int type) {
        KwLogManager.infoPlain(TAG, "continuePlay type:" + type);
        switch (type) {
            case TYPE_BOOK:
                // The book helper returns no result, so this branch always reports true.
                TingShuPlayHelper.getInstance().resume();
                return true;
            case TYPE_FM:
                return ModuleProvider.getPlayControl().continuePlay();
            default:
                return ModuleProvider.getPlayQueue().continuePlay();
        }
    }

    /**
     * Resumes on the user's request: takes the audio focus first.
     */
    public boolean continuePlay2(int type) {
        // A refused focus is logged and playback resumes anyway; the result here does not stop it.
        if (!requestAudioFocus()) {
            KwLogManager.error(TAG, "continuePlay2 audio focus refused");
        }
        return continuePlay(type);
    }

    public boolean continuePlayFromState() {
        return continuePlay2(getCurrentType());
    }

    public boolean requestAudioFocus() {
        Context context = App.getAppContext();
        // Without an application context or audio service the request is skipped and reported as
        // refused.
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        // The same focusListener is passed on every request, so a later permanent loss reaches the
        // pause in that listener.
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
