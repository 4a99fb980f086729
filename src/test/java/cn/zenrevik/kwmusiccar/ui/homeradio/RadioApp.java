/*
 * Acts as the user for the UI tests, built on AppDriver. boot() must run first, because every
 * instance method reads main, which only boot sets. tab, open and awaitTop reach a page through
 * the main activity's navigation host and then wait for its loading state to clear. The list
 * helpers walk the view tree for RecyclerViews, read the items of their BaseRecyclerAdapters and
 * map each item to a shown name. tapItem matches that name to an adapter position and tapRow taps
 * it. Waiting is done by polling with AppDriver.settle, and layout() re-measures the window so
 * lists bind rows before anything is read.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.fragment.BrowseSession;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The radio and curated tests' user: boots the app through the launcher against the stand-in
 * server (privacy agreed, play service bound), taps the home tabs and the rows of the pages
 * reached, reads the lists' adapter items and saves pictures of the screens.
 */
public final class RadioApp {

    /**
     * One AppDriver per instance carries both the welcome launch and the main activity launch.
     */
    public final AppDriver driver = new AppDriver();
    /**
     * Null until boot() returns; layout, tap, top and the other instance helpers dereference it.
     */
    public MainActivity main;

    public RadioApp boot() {
        AppDriver.serve();
        driver.startWelcome(AppDriver.launchIntent("", null));
        // The privacy dialog is agreed to only when one shows, so a run where it is absent goes
        // straight on.
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // Waits up to 15000 ms for the launcher's intent to MainActivity; a null result means the
        // wait ran out and becomes an IllegalStateException.
        Intent toMain = driver.awaitMainIntent(15000);
        if (toMain == null) {
            throw new IllegalStateException("the launcher never started MainActivity");
        }
        // the system creates the services the app started before the activity it starts next
        PlaybackHost.install();
        main = driver.startMain(toMain);
        // Lets the freshly started activity run half a second before any caller looks at it.
        AppDriver.settle(500);
        return this;
    }

    /** Taps the home tab and returns its page once it shows. */
    public <T extends Fragment> T tab(int index, Class<T> cls) {
        // The home page is read after the click, and the loop keeps the last child fragment of the
        // class, since it does not stop at the first match.
        driver.clickTab(index);
        Fragment home = top();
        T page = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                page = cls.cast(f);
            }
        }
        if (page == null) {
            throw new AssertionError("no " + cls.getSimpleName() + " under the home page");
        }
        // The found page gets 1.5 s to start its work, and then awaitLoaded waits until no loading
        // state remains under its view.
        AppDriver.settle(1500);
        awaitLoaded(page.getView());
        return page;
    }

    /**
     * Takes a navigation action of the home page with the page title and path its callers pass
     * (BaseFragment.createArguments), from the home page as they do.
     */
    public <T extends Fragment> T open(int actionId, String title, Class<T> cls) {
        // The title serves both as the page title argument and as the last step of a source path
        // built under SourceType.ROOT, as the home page's own callers build it.
        android.os.Bundle args = cn.zenrevik.kwmusiccar.ui.base.BaseFragment.createArguments(title,
                cn.zenrevik.statistics.SourceType.makeSourceTypeWithRoot(cn.zenrevik.statistics.SourceType.ROOT).appendChild(title));
        // The action is taken from the mainFragment destination, so the home page must be on top,
        // or the action may not resolve.
        cn.zenrevik.kwmusiccar.util.NavControllerUtils.navigateByIdWithArgs(main.navHostFragment.getNavController(), actionId, args,
                com.kuwo.kwmusiccar.alhs.R.id.mainFragment);
        return awaitTop(cls);
    }

    /** The child page the user sees among a pager's pages (the resumed one), or fails. */
    public static <T extends Fragment> T shownChild(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // A pager keeps pages it is not showing, so only the resumed child with a view counts
            // as the one shown; the first such child is returned.
            if (cls.isInstance(f) && f.isResumed() && f.getView() != null) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no shown " + cls.getSimpleName() + " under " + parent);
    }

    /** The page on top of the navigation host. */
    public Fragment top() {
        // The navigation host's primary navigation fragment is the current destination, and it
        // changes after every navigate or pop.
        return main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits until the page on top is of the class and has its view, then until its requests have come back. */
    public <T extends Fragment> T awaitTop(Class<T> cls) {
        // Polls every 100 ms for up to 10 s until the top page is of the class and has created its
        // view; this step throws on timeout.
        await(() -> cls.isInstance(top()) && top().getView() != null, 10000);
        AppDriver.settle(1500);
        awaitLoaded(top().getView());
        return cls.cast(top());
    }

    /** Lets the app run until no loading state shows on screen under root, up to 20 s (then lays the window out). */
    public void awaitLoaded(View root) {
        // Each poll lays the window out before asking BrowseSession.loading, so lists have bound
        // their rows and loading views reflect the latest state. The boolean result is not
        // checked, so after 20 s the caller's own checks run on whatever shows.
        PlayDriver.await(() -> {
            layout();
            return !BrowseSession.loading(root);
        }, 20000);
    }

    /**
     * The condition is tested before any waiting, so one already true returns at once. Otherwise
     * it is tested at 0, 100 and so on up to millis; 10000 gives 101 tests and about 10 s of
     * settling, after which AssertionError("timed out") is thrown.
     */
    public static void await(BooleanSupplier done, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            if (done.getAsBoolean()) {
                return;
            }
            AppDriver.settle(100);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the window out at the screen's size, so lists bind their rows. */
    public void layout() {
        View root = main.getWindow().getDecorView();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // EXACTLY specs at the display's pixel size force the decor view to the whole screen; the
        // default landscape qualifiers at mdpi give 1920 by 720 px.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public void shot(String name) {
        try {
            // The window is laid out first, so the picture shows the current state and not the
            // last frame laid out.
            layout();
            AppDriver.screenshot(main, name);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every RecyclerView under the view, in layout order. */
    public static List<RecyclerView> lists(View root) {
        List<RecyclerView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks depth-first, parent before its children and children in index order, which gives the
     * layout order lists() promises.
     */
    private static void collect(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The items of a list's adapter (of each adapter of a concatenated one), the adapters' own rows left out. */
    public static List<Object> items(RecyclerView rv) {
        List<Object> out = new ArrayList<>();
        List<RecyclerView.Adapter<?>> adapters = new ArrayList<>();
        // A ConcatAdapter is split into its sub-adapters in order, so items from every section are
        // read.
        if (rv.getAdapter() instanceof ConcatAdapter) {
            adapters.addAll(((ConcatAdapter) rv.getAdapter()).getAdapters());
        } else if (rv.getAdapter() != null) {
            adapters.add(rv.getAdapter());
        }
        for (RecyclerView.Adapter<?> a : adapters) {
            // Adapters that are not BaseRecyclerAdapters contribute nothing, and null items are
            // skipped. The result's indices therefore match adapter positions only when neither
            // case occurs.
            if (a instanceof BaseRecyclerAdapter) {
                for (int i = 0; i < a.getItemCount(); i++) {
                    Object item = ((BaseRecyclerAdapter) a).getItem(i);
                    if (item != null) {
                        out.add(item);
                    }
                }
            }
        }
        return out;
    }

    /** The names of the items of every list under root. */
    public static List<String> names(View root) {
        List<String> out = new ArrayList<>();
        for (RecyclerView rv : lists(root)) {
            for (Object o : items(rv)) {
                out.add(name(o));
            }
        }
        return out;
    }

    public static String name(Object o) {
        // Null gives the literal "null", so names() never holds a null entry.
        if (o == null) {
            return "null";
        }
        // items whose shown name the code reads from another field
        if (o instanceof cn.zenrevik.base.bean.VipSongListInfo) {
            return ((cn.zenrevik.base.bean.VipSongListInfo) o).getCoverUrl();
        }
        if (o instanceof cn.zenrevik.base.bean.HiResZone.HiResModule) {
            return ((cn.zenrevik.base.bean.HiResZone.HiResModule) o).getUrl();
        }
        if (o instanceof cn.zenrevik.base.bean.quku.SoundSceneInfo) {
            return ((cn.zenrevik.base.bean.quku.SoundSceneInfo) o).getCover();
        }
        if (o instanceof cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo) {
            return ((cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo) o).getAlbumName();
        }
        // Tries getName, getTitle and getSongName in that order; the first that exists and returns
        // non-null wins, and a missing method or a null result moves on to the next.
        for (String m : new String[]{"getName", "getTitle", "getSongName"}) {
            try {
                Method method = o.getClass().getMethod(m);
                Object v = method.invoke(o);
                if (v != null) {
                    return v.toString();
                }
            } catch (ReflectiveOperationException ignored) {
                // the next name
            }
        }
        try {
            // A public field called name is the last named source before toString.
            Object v = o.getClass().getField("name").get(o);
            if (v != null) {
                return v.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // no public name
        }
        return o.toString();
    }

    /**
     * Fails unless every card under root (the view holding a layout_cover) holds its cover whole
     * and shows its name, a line high, above the screen's bottom; returns the number of cards.
     */
    public int assertCardsFit(View root) {
        // At a layout_cover view its parent is taken as the card, checked, and counted as 1. Any
        // other view sums the counts of its children, and a view that is not a ViewGroup counts 0
        // because the loop never runs.
        if (root.getId() == com.kuwo.kwmusiccar.alhs.R.id.layout_cover) {
            View card = (View) root.getParent();
            android.widget.TextView name = card.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_item_name);
            int[] at = new int[2];
            name.getLocationOnScreen(at);
            // A card fails when the cover reaches past the card's width, the name is less than one
            // line high, the name ends below the card, or the name's bottom on screen passes the
            // display height. For example, a name 30 px high at y 700 on a 720 px screen ends at
            // 730 and fails.
            if (root.getRight() > card.getWidth() || name.getHeight() < name.getLineHeight() || name.getBottom() > card.getHeight()
                    || at[1] + name.getHeight() > main.getResources().getDisplayMetrics().heightPixels) {
                throw new AssertionError("card of " + name.getText() + ": cover " + root.getRight() + "x" + root.getBottom()
                        + " in " + card.getWidth() + "x" + card.getHeight() + ", name " + name.getHeight() + " px high at " + at[1]);
            }
            return 1;
        }
        int cards = 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            cards += assertCardsFit(((ViewGroup) root).getChildAt(i));
        }
        return cards;
    }

    /** Taps the row showing the item named name in the first list under root that holds it. */
    public void tapItem(View root, String name) {
        for (RecyclerView rv : lists(root)) {
            List<RecyclerView.Adapter<?>> adapters = new ArrayList<>();
            if (rv.getAdapter() instanceof ConcatAdapter) {
                adapters.addAll(((ConcatAdapter) rv.getAdapter()).getAdapters());
            } else if (rv.getAdapter() != null) {
                adapters.add(rv.getAdapter());
            }
            // Positions in a ConcatAdapter run across sub-adapters, so offset adds every earlier
            // adapter's count, including ones that are not BaseRecyclerAdapters. With a one-row
            // header adapter first, item 0 of the next adapter sits at position 1.
            int offset = 0;
            for (RecyclerView.Adapter<?> a : adapters) {
                for (int i = 0; a instanceof BaseRecyclerAdapter && i < a.getItemCount(); i++) {
                    // Uses the same name() mapping as names(), so the failure message lists
                    // exactly the names that could have matched.
                    if (name.equals(name(((BaseRecyclerAdapter) a).getItem(i)))) {
                        tapRow(rv, offset + i);
                        return;
                    }
                }
                offset += a.getItemCount();
            }
        }
        throw new AssertionError("no list holds " + name + "; lists hold " + names(root));
    }

    /** Taps the row at the adapter position. */
    public void tapRow(RecyclerView rv, int position) {
        // The first layout gives the list its size so it can scroll; the second binds the rows at
        // the new scroll position, so the holder lookup can find the row.
        layout();
        rv.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            throw new AssertionError("row " + position + " is not laid out");
        }
        // performClick calls the row's click handling directly instead of sending a touch event,
        // and then the app gets 500 ms to act on it.
        vh.itemView.performClick();
        AppDriver.settle(500);
    }

    /** Taps the view with the id under root. */
    public void tap(View root, int id) {
        View v = root.findViewById(id);
        if (v == null) {
            // The failure names the missing id by its resource entry name.
            throw new AssertionError("no view " + main.getResources().getResourceEntryName(id));
        }
        v.performClick();
        AppDriver.settle(500);
    }

    /** The shown TextView whose text is text, or null. */
    public static android.widget.TextView findText(View v, String text) {
        // An invisible or gone view ends the search of its whole subtree; otherwise the first
        // match in depth-first order is returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text matches a
        // plain string.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return (android.widget.TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the text on screen (its first clickable holder), as a user's tap. */
    public void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        // Climbs from the matched text to the nearest clickable view, itself included, and fails
        // if the walk leaves the view tree without finding one.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("\"" + text + "\" can't be tapped");
        }
        v.performClick();
        AppDriver.settle(500);
    }
}
