/*
 * Boots the app for playback tests with PlaybackHost installed, then opens a song list's detail
 * page through the navigation graph. It lays out that list so single rows can be tapped, and reads
 * the play queue's current song and status. Waits go through await, which advances the app's clock
 * in 100 ms steps and sleeps some real time between checks. find, a depth-first search for a shown
 * view, locates the list and the play bar's buttons. boot must run first, since main and the
 * navigation host come from it, and close stops playback before tearing the activity down.
 */
package cn.zenrevik.kwmusiccar.playback;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragmentDirections;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.function.BooleanSupplier;

/**
 * The playback tests' user: boots the app to its home page with the system's part in place
 * (PlaybackHost), opens a song list of the stand-in server's catalogue as the home page's song
 * list cards do, and taps its songs; waits on the app's clock for what the player reports.
 */
public final class PlayDriver {

    public final AppDriver app = new AppDriver();
    public MainActivity main;

    /** Boots to MainActivity (privacy agreed) against the stand-in server, the play service bound. */
    public PlayDriver boot() {
        AppDriver.serve();
        app.startWelcome(AppDriver.launchIntent("", null));
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        Intent toMain = app.awaitMainIntent(15000);
        // Installed before MainActivity starts, so its bind to the play service meets the
        // registered RemoteService; start requests made so far are served here too.
        PlaybackHost.install();
        main = app.startMain(toMain);
        AppDriver.settle(500);
        return this;
    }

    /** Closes the app's screen (as leaving the car would): the play stops, its views stop drawing. */
    public void close() {
        if (main != null) {
            // The queue is stopped first, while the activity still runs, so nothing keeps playing
            // once it is gone.
            ModuleProvider.getPlayQueue().stop();
            AppDriver.settle(300);
        }
        if (app.main != null) {
            // Steps the activity down in lifecycle order: pause, stop, then destroy.
            app.main.pause().stop().destroy();
            AppDriver.idle();
        }
    }

    public NavController nav() {
        return main.navHostFragment.getNavController();
    }

    /** Opens the detail page of a song list of the catalogue; returns its song list. */
    public RecyclerView openSongList(long id, String name) {
        SongListInfo info = new SongListInfo();
        info.setId(String.valueOf(id));
        info.setName(name);
        nav().navigate(MainFragmentDirections.actionMainToSongListDetail(info, name, SourceType.ROOT));
        // A one-slot array lets the lambda hand back the list it found, since captured locals must
        // be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // Waits up to 20 s for the detail page to be primary, have its view, and hold a list whose
        // adapter has at least one song.
        await(() -> page() instanceof SongListDetailFragment && page().getView() != null
                && (list[0] = find(page().getView(), R.id.recycle_view, RecyclerView.class)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0, 20000);
        RecyclerView rv = list[0];
        // Lays the list out at 1920×720 so its first rows exist as child views; tap relies on
        // findViewByPosition, which sees only laid-out rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1920, 720);
        return rv;
    }

    /** The page the navigation host shows. */
    public Fragment page() {
        // The primary navigation fragment of the host's child manager is the destination currently
        // on top.
        return main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** A button of the play bar, once the bar shows it (null if it does not within 2 s). */
    public View barButton(int id) {
        View[] found = new View[1];
        // Searches for the shown play-control frame first, then the button inside it, so a view of
        // the same id elsewhere is not picked.
        await(() -> (found[0] = find(find(main.getWindow().getDecorView(), R.id.fl_play_control, View.class), id,
                View.class)) != null, 10000);
        return found[0];
    }

    /** Taps the song at position of a list on screen. */
    public static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        if (item == null) {
            throw new IllegalStateException("no song at " + position + " on screen");
        }
        item.performClick();
    }

    public static Music current() {
        return ModuleProvider.getPlayQueue().getCurrentMusic();
    }

    public static PlayProxy.Status status() {
        return ModuleProvider.getPlayQueue().getStatus();
    }

    /** Waits until the song of rid plays (true) or maxMillis of the app's time pass. */
    public static boolean awaitPlaying(long rid, long maxMillis) {
        // All three must hold at once, a song, the requested rid and PLAYING, so a paused or
        // preparing song of that rid keeps the wait going.
        return await(() -> current() != null && current().rid == rid && status() == PlayProxy.Status.PLAYING, maxMillis);
    }

    /**
     * Lets the app's time run until cond holds or maxMillis pass; returns whether it held. The
     * app's clock runs about as fast as the real one here, so the player's own threads (download,
     * decode) keep pace with it on a loaded machine too.
     */
    public static boolean await(BooleanSupplier cond, long maxMillis) {
        // t counts app milliseconds: each pass settles 100 ms of app time and sleeps 60 ms of real
        // time, so maxMillis 20000 gives 201 checks in the loop plus the final one.
        for (long t = 0; t <= maxMillis; t += 100) {
            if (cond.getAsBoolean()) {
                return true;
            }
            AppDriver.settle(100);
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the final step, so a condition met during the last settle still
        // counts.
        return cond.getAsBoolean();
    }

    /** The first view of that id and class under root that is shown. */
    public static <T extends View> T find(View root, int id, Class<T> cls) {
        // Pre-order and depth-first: a matching parent is returned before any child; views under a
        // hidden ancestor fail isShown too.
        if (root.getId() == id && cls.isInstance(root) && root.isShown()) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), id, cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
