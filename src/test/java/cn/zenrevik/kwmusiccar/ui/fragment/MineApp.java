/*
 * Drives the app as a user would for the Mine tab tests. boot mounts the storage, gives it free
 * space, launches through the welcome flow in start and installs the playback host. Later calls
 * navigate from page(), the navigation host's primary fragment, with mineTab, tapEntry and back.
 * restart stops the app and rebuilds it over the same files. The static helpers advance app time
 * with AppDriver.settle, so posted work runs while they wait. main is set by start and must be set
 * before page, shown or screen are used.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalMenuAdapter;
import com.kuwo.kwmusiccar.alhs.R;

/**
 * Test support for the Mine tab's tests: boots the app through the launcher (AppDriver), opens the
 * Mine tab and taps its entries as a user does, and names the page the navigation host shows.
 */
public final class MineApp {

    /**
     * One driver per MineApp: it holds the launched activities that restart later tears down.
     */
    public final AppDriver driver = new AppDriver();
    /**
     * Set by start; null until boot or restart has reached MainActivity.
     */
    public MainActivity main;

    /** Launcher intent, privacy consent, splash, MainActivity. */
    public MineApp boot() {
        // Setting the system property mine.log sends Robolectric's log to standard output.
        if (Boolean.getBoolean("mine.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // the system's part: the head unit's storage is mounted, and holds the app's own folder
        // (Android/data/<package>) as on a device
        java.io.File appFiles = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // getExternalFilesDir(null) is <root>/Android/data/<package>/files, so four parents up
        // reach <root>, which becomes the external storage directory and holds the app's folder
        // inside it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                appFiles.getParentFile().getParentFile().getParentFile().getParentFile().toPath());
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The mounted broadcast is sent and idled, so the app's receivers see the storage before
        // the launch.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(
                android.content.Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///sdcard")));
        AppDriver.idle();
        // the system's part: the storage has free space (1 GB in 4 KB blocks)
        org.robolectric.shadows.ShadowStatFs.registerStats(cn.zenrevik.base.util.PathUtils.getDirectory(0), 262144, 262144, 262144);
        AppDriver.serve();
        start(AppDriver.launchIntent("", null));
        // the system's part: the services the app started and binds (play and download proxies)
        cn.zenrevik.kwmusiccar.playback.PlaybackHost.install();
        // Lets the bound services and the main page's first loads run before the tests act.
        AppDriver.settle(500);
        return this;
    }

    public MineApp start(Intent intent) {
        driver.startWelcome(intent);
        // A dialog at this point is taken to be the consent prompt and agreed to; without one the
        // flow goes straight on.
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // Waits up to 15 s for the welcome screen to ask for MainActivity; null means it never
        // did, and the launch fails loudly.
        Intent toMain = driver.awaitMainIntent(15000);
        if (toMain == null) {
            throw new IllegalStateException("the launcher never started MainActivity");
        }
        main = driver.startMain(toMain);
        return this;
    }

    public MineFragment mineTab() {
        // Tab 4 is clicked first so that the Mine page is the one shown; orElseThrow fails if no
        // MineFragment is among the page's children.
        driver.clickTab(4);
        return (MineFragment) page().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().orElseThrow();
    }

    /** Taps the Mine entry of the given type code. */
    public void tapEntry(int type) {
        MineFragment mine = mineTab();
        LocalMenuAdapter adapter = mine.adapter;
        // The loop does not stop at a match, so when two entries share a type the last one is
        // tapped.
        int pos = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof LocalMenuAdapter.MenuItem && ((LocalMenuAdapter.MenuItem) item).getType() == type) {
                pos = i;
            }
        }
        if (pos < 0) {
            throw new IllegalStateException("no Mine entry of type " + type);
        }
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        // Scrolled and settled first so the entry's row is laid out and has a view holder; a row
        // that was never laid out gives null, and the click throws.
        rv.scrollToPosition(pos);
        AppDriver.settle(100);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        holder.itemView.performClick();
        // The longer settle lets the tapped page or dialog open before the caller inspects it.
        AppDriver.settle(800);
    }

    /** Mine → 皮肤 → 深色 or 浅色, and back to the tabs. */
    public void pickLook(boolean deep) {
        tapEntry(2);
        // Both look switches are looked up on the page tapEntry(2) leaves shown, so that entry
        // must open the page that holds them.
        page().getView().findViewById(deep ? R.id.rl_deep_switch : R.id.rl_shallow_switch).performClick();
        back();
    }

    /** The page the navigation host shows now. */
    public Fragment page() {
        // The primary navigation fragment follows the NavController's current destination, so this
        // changes as pages are pushed and popped.
        return main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public void back() {
        // Pops one destination, as the back key would inside the app.
        main.navHostFragment.getNavController().popBackStack();
        AppDriver.settle(300);
    }

    /**
     * A second start of the app over the same files, as after the process was ended: the screens
     * close, the list module with its loaded lists, the download queue and the signed-in user are dropped (a new
     * process would not have them), the app's start-up steps for them run again, and so does the
     * launcher, so what shows comes from the app's database and settings.
     */
    public MineApp restart() throws Exception {
        // the list module saves its lists on its 10 s timer, each on a worker thread
        AppDriver.settle(200);
        // Running the main looper 11 s ahead takes it past the lists' 10 s save timer, so each
        // list's save has started.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        // Each list's private saving flag is read by reflection, and the restart waits up to 20 s
        // until no list is in the middle of a save, so the reload below reads only finished saves.
        java.lang.reflect.Field saving = cn.zenrevik.unkeep.mod.list.MusicListInner.class.getDeclaredField("saving");
        saving.setAccessible(true);
        musiclist.MusicListSet lists = ((cn.zenrevik.unkeep.mod.list.MusicListManagerImpl) app.module.ModuleProvider.getListManager()).musicLists;
        if (!waitFor(() -> {
            for (cn.zenrevik.unkeep.mod.list.MusicListInner l : lists) {
                try {
                    if (saving.getBoolean(l)) {
                        return false;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        }, 20000)) {
            throw new IllegalStateException("the lists were never saved");
        }
        // The activities run down through pause, stop and destroy in lifecycle order; the welcome
        // activity does so only if it was started.
        driver.main.pause().stop().destroy();
        if (driver.welcome != null) {
            driver.welcome.pause().stop().destroy();
        }
        AppDriver.idle();
        // listMgr is the static that holds the list module; releasing it and setting it to null
        // lets the start-up calls below build the module anew.
        java.lang.reflect.Field f = app.list.ListMgrProvider.class.getDeclaredField("listMgr");
        f.setAccessible(true);
        cn.zenrevik.mod.list.IListMgr old = (cn.zenrevik.mod.list.IListMgr) f.get(null);
        if (old != null) {
            old.release();
        }
        f.set(null, null);
        // nor the download queue it held in memory
        java.lang.reflect.Field dm = app.module.ModuleProvider.class.getDeclaredField("downloadManager");
        dm.setAccessible(true);
        if (dm.get(null) != null) {
            ((cn.zenrevik.mod.download.DownloadTaskManager) dm.get(null)).release();
        }
        dm.set(null, null);
        // nor the signed-in user: the new process knows only the session the app saved
        java.lang.reflect.Field user = cn.zenrevik.unkeep.mod.userinfo.UserInfoManagerImpl.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider.getInstance(), new cn.zenrevik.base.bean.UserInfo());
        // the start's own order (AppDelegate, then KwApp): the list module, then the saved login
        app.module.ModuleProvider.getListManager();
        app.module.ModuleProvider.loadModules();
        cn.zenrevik.mod.userinfo.UserInfoManager.start();
        // Ends through start, so the welcome flow and any consent prompt run again, as after a new
        // launch.
        return start(AppDriver.launchIntent("", null));
    }

    /** Runs an app call that answers through a DataCallback and waits for its answer. */
    public static <T> T await(java.util.function.Consumer<cn.zenrevik.open.DataCallback<T>> call) {
        // box and done are one-element arrays so that the callback lambda can write to them.
        Object[] box = new Object[1];
        boolean[] done = new boolean[1];
        call.accept(r -> {
            // An answer that is not ok is stored as null, so a caller cannot tell a failed call
            // from one that never answered.
            box[0] = r.isOk() ? r.getData() : null;
            done[0] = true;
        });
        // At most 200 settles of 100 ms, or 20 s of app time; done is checked before each settle,
        // so the loop ends soon after the answer arrives.
        for (int i = 0; i < 200 && !done[0]; i++) {
            AppDriver.settle(100);
        }
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /** Waits (app time and real time) until the condition holds; false if it never did. */
    public static boolean waitFor(java.util.function.BooleanSupplier cond, long maxMillis) {
        // Checks before each 100 ms settle: with maxMillis 10000 that gives 101 checks and 101
        // settles, about 10.1 s, then one last check whose result is returned.
        for (long t = 0; t <= maxMillis; t += 100) {
            if (cond.getAsBoolean()) {
                return true;
            }
            AppDriver.settle(100);
        }
        return cond.getAsBoolean();
    }

    /** The fragment of the given class shown inside the current page (its tabs and children). */
    public <F extends Fragment> F child(Class<F> type) {
        // -1 as the list type means any fragment of the class matches.
        return find(page(), type, -1);
    }

    /** The song list page (MusicListFragment2) of the given list type inside the current page. */
    public MusicListFragment2 listTab(int listType) {
        return find(page(), MusicListFragment2.class, listType);
    }

    private static <F extends Fragment> F find(Fragment f, Class<F> type, int listType) {
        // A fragment matches on its class and, when listType is 0 or more, on its
        // KEY_MUSICLIST_TYPE argument; a fragment without arguments never matches a list type.
        if (type.isInstance(f) && (listType < 0 || (f.getArguments() != null
                && f.getArguments().getInt(MusicListFragment2.KEY_MUSICLIST_TYPE, -1) == listType))) {
            return type.cast(f);
        }
        // Depth-first through the child fragment managers, so the first match in that order is
        // returned, or null when none matches, which callers pass on.
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            F found = find(c, type, listType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Logs in as a user does: Mine's login header opens the login dialog, whose phone-code page
     * asks the stand-in server for an SMS code, which the user types in with the number.
     */
    public void login(String mobile) {
        // tapEntry(5) must leave a NoticeDialog on screen; anything else ends the login at once.
        tapEntry(5);
        android.app.Dialog d = AppDriver.shownDialog();
        if (!(d instanceof cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog)) {
            throw new IllegalStateException("no login dialog: " + d);
        }
        ((androidx.viewpager.widget.ViewPager) d.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Page 2 of the dialog's pager holds the phone and code fields used below; idling lets the
        // page switch settle before they are filled.
        AppDriver.idle();
        ((android.widget.EditText) d.findViewById(R.id.phoneNum)).setText(mobile);
        d.findViewById(R.id.btnGetCode).performClick();
        // The server records the code it sent for each number, so the code is read back from
        // there; the null check after the wait, not the wait's result, decides whether to go on.
        waitFor(() -> backend.BackendServer.get().accounts().lastSmsCode(mobile) != null, 20000);
        String code = backend.BackendServer.get().accounts().lastSmsCode(mobile);
        if (code == null) {
            throw new IllegalStateException("no SMS code was sent to " + mobile);
        }
        ((android.widget.EditText) d.findViewById(R.id.msgCode)).setText(code);
        // The agreement box is ticked before the submit button is pressed.
        d.findViewById(R.id.checkAccept).performClick();
        d.findViewById(R.id.btnRegist).performClick();
        if (!waitFor(cn.zenrevik.mod.userinfo.UserInfoManager::isLogin, 10000)) {
            throw new IllegalStateException("the login did not go through");
        }
        // Once the login has settled, any dialog left on screen is dismissed so that later taps
        // reach the app.
        AppDriver.settle(1000);
        if (AppDriver.shownDialog() != null) {
            AppDriver.shownDialog().dismiss();
            AppDriver.idle();
        }
    }

    /** Plays the songs from the first, as a tap on a song list does, and waits until it plays. */
    public static void play(java.util.List<cn.zenrevik.base.bean.Music> songs) {
        cn.zenrevik.kwmusiccar.util.KwPlayController.getInstance().replaceAndPlayTouch(songs, 0);
        // songs must not be empty, since its first element is read here.
        long rid = songs.get(0).rid;
        if (!waitFor(() -> {
            // A song shows up in 最近播放 once it starts, so its id there signals that playback began;
            // the list may not exist yet, hence the null check.
            cn.zenrevik.base.bean.MusicList recent = app.module.ModuleProvider.getListManager().getListByName("最近播放");
            return recent != null && recent.indexOfId(rid) >= 0;
        }, 10000)) {
            throw new IllegalStateException("the song never started playing");
        }
    }

    /** The first shown view with this id in the activity's window. */
    public View shown(int id) {
        java.util.ArrayList<View> all = new java.util.ArrayList<>();
        // Every view with the id is gathered in tree order, and the first one shown is returned,
        // so hidden copies of a layout are passed over.
        collect(main.getWindow().getDecorView(), id, all);
        for (View v : all) {
            if (v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("no shown view " + id);
    }

    private static void collect(View v, int id, java.util.List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, out);
            }
        }
    }

    /** Taps row index of a list on the page, as a finger would (the row is laid out first). */
    public static void tapRow(RecyclerView rv, int index) {
        // Scrolls first so a row that is off screen gets laid out; a row still without a holder
        // after 100 ms makes the tap throw.
        rv.scrollToPosition(index);
        AppDriver.settle(100);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            throw new IllegalStateException("row " + index + " is not on screen");
        }
        holder.itemView.performClick();
        AppDriver.settle(300);
    }

    /** Taps row index of the list (rv_content) in the dialog on screen. */
    public static void tapDialogRow(int index) {
        android.app.Dialog d = AppDriver.shownDialog();
        if (d == null) {
            throw new IllegalStateException("no dialog on screen");
        }
        RecyclerView rv = d.findViewById(R.id.rv_content);
        // The list is measured at exactly 800 by 600 and laid out by hand, so its rows get view
        // holders without waiting for the dialog's own layout; a row beyond what fits there gives
        // no holder, and the click throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 600);
        rv.findViewHolderForAdapterPosition(index).itemView.performClick();
        AppDriver.settle(300);
    }

    /** Songs the stand-in server finds for the keyword, through the app's own search call. */
    public static java.util.List<cn.zenrevik.base.bean.Music> search(String keyword) {
        cn.zenrevik.base.bean.KwList<cn.zenrevik.base.bean.Music> found =
                await(cb -> cn.zenrevik.open.OpenApi.searchMusic(keyword, "", "", 0, 30, cb));
        // A null answer, whether from an error or from no answer within 20 s, fails loudly instead
        // of giving an empty list.
        if (found == null) {
            throw new IllegalStateException("the search for " + keyword + " got no answer");
        }
        return found.getItems();
    }

    public View screen(String name) throws Exception {
        // Saves a screenshot under the given name and returns the window's root view for checks
        // such as AppDriver.shownCount.
        AppDriver.screenshot(main, name);
        return main.getWindow().getDecorView();
    }
}
