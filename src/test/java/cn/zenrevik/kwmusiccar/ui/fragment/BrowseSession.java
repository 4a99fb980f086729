/*
 * Launches the app cold through its launcher and then offers tools over the live view tree. The
 * tools find RecyclerViews, their adapter items and the items' names, texts and state views by
 * recursive walks, and tap them with a settle after each tap. start must run first: it sets main
 * and records the session in the static last so that closeLast can tear it down after a test. Item
 * names are read reflectively, so any adapter item with getName, getTitle, getSongName or a public
 * name field can be matched by its text. Layout is forced by hand with layout() wherever rows must
 * exist before a lookup.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The browse tests' way into the app: boots it through the launcher with an intent (agreeing to
 * the privacy policy), hands over to MainActivity, finds the page shown, the lists on it and their
 * adapters' items, and taps as a user does.
 */
public final class BrowseSession {

    /**
     * The newest session. start overwrites it without closing the previous one, so closeLast only
     * reaches the latest.
     */
    private static BrowseSession last;

    public final AppDriver driver = new AppDriver();
    /**
     * Set by start; null until then, and most instance methods dereference it.
     */
    public MainActivity main;

    /** Closes the last session's activities (a test's @After), as the system does when the app goes away. */
    public static void closeLast() {
        // Does nothing when no session was started or it was already closed, since last is cleared
        // after closing.
        if (last != null) {
            last.close();
            last = null;
        }
    }

    /** Closes the session's activities, as the system does when the app goes away. */
    public void close() {
        // Both the main and the welcome controllers are visited; either may be null. An activity
        // already destroyed is skipped, so a second close does not destroy it again.
        for (org.robolectric.android.controller.ActivityController<?> c
                : new org.robolectric.android.controller.ActivityController<?>[]{driver.main, driver.welcome}) {
            if (c != null && !c.get().isDestroyed()) {
                // Runs the lifecycle down in order, so pause and stop callbacks fire before
                // destroy.
                c.pause().stop().destroy();
            }
        }
        // Drains the work that the teardown posted.
        AppDriver.idle();
    }

    /** Starts the stand-in server and the app with the action and extras; returns the session. */
    public static BrowseSession start(String action, Map<String, String> extras) {
        // the tests share one process: the launcher starts cold as in a new process
        cn.zenrevik.kwmusiccar.ui.WelcomeActivity.initialized = false;
        // The server is brought up before the launcher starts.
        AppDriver.serve();
        BrowseSession s = new BrowseSession();
        // Recorded before anything can throw, so closeLast can still tear down a start that fails
        // partway.
        last = s;
        s.driver.startWelcome(AppDriver.launchIntent(action, extras));
        // A dialog showing at launch is taken to be the privacy policy and agreed to; without one
        // the launcher is expected to go straight on.
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // Waits up to 15000 ms for the intent the launcher issues for MainActivity; the driver
        // then starts that activity with it.
        Intent toMain = s.driver.awaitMainIntent(15000);
        if (toMain == null) {
            throw new IllegalStateException("the launcher never started MainActivity");
        }
        // the system's part: it creates the play service the app binds
        cn.zenrevik.kwmusiccar.playback.PlaybackHost.install();
        // startMain runs MainActivity with the launcher's own intent, so the action and extras
        // reach it.
        s.main = s.driver.startMain(toMain);
        return s;
    }

    /** Signs in from the Mine tab's login header with the SMS code the stand-in sends, as a user does. */
    public void signIn(String mobile) {
        // The account driver is handed this session's controller and activity, so its login flow
        // acts on the same screens.
        cn.zenrevik.kwmusiccar.account.AccountDriver account = new cn.zenrevik.kwmusiccar.account.AccountDriver();
        account.app.main = driver.main;
        account.main = main;
        account.codeLogin(mobile);
    }

    /** The page on top of the navigation host. */
    public Fragment top() {
        // The primary navigation fragment of the nav host; it can be null, which awaitTop treats
        // as not there yet.
        return main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Waits (the app's time and real time) until the page on top is of the class and its requests
     * have come back (no loading state on screen), or fails.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T awaitTop(Class<T> cls) {
        // Polls 51 times (t from 0 to 10000 in steps of 200), and t counts the settles rather than
        // the clock. A match must also have its view created.
        for (long t = 0; t <= 10000; t += 200) {
            Fragment f = top();
            if (cls.isInstance(f) && f.getView() != null) {
                // Once matched, 1500 ms more let the page start its requests before the loading
                // state is awaited.
                AppDriver.settle(1500);
                awaitLoaded(f.getView());
                return (T) f;
            }
            AppDriver.settle(200);
        }
        // The failure names the fragment actually on top, which may be null.
        throw new AssertionError("the page shown is " + top() + ", not " + cls.getSimpleName());
    }

    /** Lays the window out at the screen's size, so lists bind their rows. */
    public void layout() {
        // The decor view is measured at exactly the display size in pixels; at mdpi,
        // w1920dp-h720dp gives 1920 × 720 px.
        View root = main.getWindow().getDecorView();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        // layout after measure places every view, which is what makes RecyclerViews create and
        // bind their visible rows.
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** Saves a picture of the window as target/screens/NAME.png. */
    public void shot(String name) {
        // The IOException from writing the picture is rethrown unchecked, so callers need not
        // declare it.
        try {
            AppDriver.screenshot(main, name);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every RecyclerView under the view, in layout order. */
    public static List<RecyclerView> lists(View root) {
        // Depth-first, parent before children, so an outer list comes before any list nested in
        // its rows.
        List<RecyclerView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * A RecyclerView is both added and descended into, so lists inside its rows are found as well.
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

    /** The first view of one of the ids, in the rows of the lists under root, that shows cut at a side (described), or null. */
    public static String cutAtASide(View root, int... ids) {
        android.graphics.Rect shown = new android.graphics.Rect();
        for (RecyclerView rv : lists(root)) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                for (int id : ids) {
                    View v = rv.getChildAt(i).findViewById(id);
                    // A view counts as cut when it is shown, part of it is on screen, and its
                    // on-screen width is less than its laid-out width. A view wholly off screen is
                    // not reported, since getGlobalVisibleRect then returns false. i is the child
                    // index, not the adapter position; for example, a 200 px text_name in the
                    // third child with 150 px visible gives "text_name of row 2 shows 150 of 200
                    // px".
                    if (v != null && v.isShown() && v.getGlobalVisibleRect(shown) && shown.width() < v.getWidth()) {
                        return v.getResources().getResourceEntryName(id) + " of row " + i + " shows " + shown.width() + " of " + v.getWidth() + " px";
                    }
                }
            }
        }
        return null;
    }

    /** The items of a list's adapter. */
    public static List<Object> items(RecyclerView rv) {
        // Only a BaseRecyclerAdapter's items are read. A list with any other adapter yields an
        // empty list instead of failing, so names and listWith pass over it.
        List<Object> out = new ArrayList<>();
        RecyclerView.Adapter<?> a = rv.getAdapter();
        if (a instanceof BaseRecyclerAdapter) {
            for (int i = 0; i < a.getItemCount(); i++) {
                out.add(((BaseRecyclerAdapter) a).getItem(i));
            }
        }
        return out;
    }

    /** The names (getName(), else the text) of the items of every list under root. */
    public static List<String> names(View root) {
        // The names of all lists are concatenated in layout order, so which list a name came from
        // is lost.
        List<String> out = new ArrayList<>();
        for (RecyclerView rv : lists(root)) {
            for (Object o : items(rv)) {
                out.add(name(o));
            }
        }
        return out;
    }

    /**
     * Tries getName, getTitle and getSongName in that order, taking the first that exists and
     * returns non-null, then a public field name, then toString. getMethod and getField see public
     * members only, inherited ones included. A null item gives the text "null".
     */
    public static String name(Object o) {
        if (o == null) {
            return "null";
        }
        for (String m : new String[]{"getName", "getTitle", "getSongName"}) {
            try {
                Method method = o.getClass().getMethod(m);
                Object v = method.invoke(o);
                if (v != null) {
                    return v.toString();
                }
            } catch (ReflectiveOperationException ignored) {
                // try the next name
            }
        }
        try {
            Object v = o.getClass().getField("name").get(o);
            if (v != null) {
                return v.toString();
            }
        } catch (ReflectiveOperationException ignored) {
            // no public name
        }
        return o.toString();
    }

    /** The first list under root whose adapter holds an item named name. */
    public static RecyclerView listWith(View root, String name) {
        // Returns the first list in layout order holding an item whose name equals name exactly;
        // the failure lists every name seen.
        for (RecyclerView rv : lists(root)) {
            for (Object o : items(rv)) {
                if (name.equals(name(o))) {
                    return rv;
                }
            }
        }
        throw new AssertionError("no list holds " + name + "; lists hold " + names(root));
    }

    /** Taps the row of the list showing the item named name. */
    public void tapItem(View root, String name) {
        RecyclerView rv = listWith(root, name);
        List<Object> items = items(rv);
        // The loop does not stop early, so pos ends at the last matching item. listWith guarantees
        // a match, so pos never stays -1.
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(name(items.get(i)))) {
                pos = i;
            }
        }
        // A layout before scrolling gives the list a size to scroll in, and one after binds the
        // row at pos; without the second, findViewHolderForAdapterPosition can return null.
        layout();
        rv.scrollToPosition(pos);
        layout();
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
        if (vh == null) {
            throw new AssertionError("the row of " + name + " is not laid out");
        }
        // performClick calls the row's click listener directly, without a touch event.
        vh.itemView.performClick();
        AppDriver.settle(300);
    }

    /** Taps the view with the id under root. */
    public void tap(View root, int id) {
        // Looked up under root only; a missing id fails with its resource entry name.
        View v = root.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + main.getResources().getResourceEntryName(id));
        }
        v.performClick();
        AppDriver.settle(300);
    }

    /** Taps the text on screen (or the first clickable view holding it), as a user's tap. */
    public void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        // Climbs from the TextView to the first clickable view, itself included; running out of
        // parents fails the tap.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("\"" + text + "\" can't be tapped");
        }
        v.performClick();
        AppDriver.settle(300);
    }

    /** The shown TextView whose text is text, or null. */
    public static android.widget.TextView findText(View v, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so text in a hidden
        // container is never found. The match is on the whole text, depth-first, and the first hit
        // wins.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** Goes back as the back key does. */
    public void back() {
        // onBackPressed is called directly, then 500 ms let the navigation finish.
        main.onBackPressed();
        AppDriver.settle(500);
    }

    /**
     * The page of the class among the fragments under parent (the tabs, a pager's pages), or fails.
     * The newest first.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        // Reversed so the most recently added fragment is tried first. Each fragment is checked
        // itself and then its own children. A subtree without a match throws AssertionError, which
        // is caught so the search moves to the next sibling. A match must have a view.
        List<Fragment> fragments = new ArrayList<>(parent.getChildFragmentManager().getFragments());
        java.util.Collections.reverse(fragments);
        for (Fragment f : fragments) {
            if (cls.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
            try {
                return child(f, cls);
            } catch (AssertionError ignored) {
                // look further
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " under " + parent);
    }

    /** Types the keyword into the search box of the page shown and presses the keyboard's search key. */
    public void search(String keyword) {
        android.widget.EditText box = top().getView().findViewById(com.kuwo.kwmusiccar.alhs.R.id.edit_search);
        // setText is skipped when the box already holds the keyword, so a repeated search does not
        // set the same text again.
        if (!keyword.contentEquals(box.getText())) {
            box.setText(keyword);
            AppDriver.settle(300);
        }
        // IME_ACTION_SEARCH passed to onEditorAction stands for the keyboard's search key and
        // reaches the box's editor-action listener.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.settle(2000);
        awaitLoaded(top().getView());
    }

    /**
     * Lets the app run until no loading state shows on screen under root (the page's requests have
     * come back), up to 20 s; a page shown with no loading state is left as it is.
     */
    public void awaitLoaded(View root) {
        // Each poll lays out first, so views whose visibility changed are placed before the check.
        // waitFor's result is ignored: after 20000 ms this returns even with a loading state still
        // showing.
        MineApp.waitFor(() -> {
            layout();
            return !loading(root);
        }, 20000);
    }

    /** Whether a loading state shows on screen under root (on a page not scrolled away). */
    public static boolean loading(View root) {
        // Any layout_loading under root that is shown and has some part on screen counts; one
        // scrolled wholly out of view does not.
        List<View> found = new ArrayList<>();
        byId(root, com.kuwo.kwmusiccar.alhs.R.id.layout_loading, found);
        for (View state : found) {
            if (state.isShown() && state.getGlobalVisibleRect(new android.graphics.Rect())) {
                return true;
            }
        }
        return false;
    }

    /** The text of the loading, empty or error state shown under root, or null when none shows. */
    public static String stateText(View root) {
        List<View> found = new ArrayList<>();
        // layout_state views are gathered before layout_loading ones, so when both show, the
        // state's text is returned. Within a state, tv_name is read first and tv_loading second.
        byId(root, com.kuwo.kwmusiccar.alhs.R.id.layout_state, found);
        byId(root, com.kuwo.kwmusiccar.alhs.R.id.layout_loading, found);
        for (View state : found) {
            if (state.isShown()) {
                android.widget.TextView text = state.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_name);
                if (text == null) {
                    text = state.findViewById(com.kuwo.kwmusiccar.alhs.R.id.tv_loading);
                }
                return text.getText().toString();
            }
        }
        return null;
    }

    /**
     * Collects every view with the id, root included, in depth-first order; all matches are kept,
     * not just the first.
     */
    private static void byId(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                byId(g.getChildAt(i), id, out);
            }
        }
    }

    /** The texts of the labels of the LabelsView with the id under root. */
    public static List<String> labels(View root, int id) {
        List<String> out = new ArrayList<>();
        // The view under the id is cast to LabelsView, and each label is turned into text with
        // String.valueOf, so a null label reads "null".
        for (Object o : ((cn.zenrevik.base.uilib.LabelsView) root.findViewById(id)).getLabels()) {
            out.add(String.valueOf(o));
        }
        return out;
    }
}
