package cn.zenrevik.tingshu.fragment;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;

/**
 * The audiobook tests' user: boots the app through the launcher against the stand-in server,
 * opens the home tabs and taps what is on screen, and names the page the navigation host shows.
 */
public final class BookApp {

    public final AppDriver driver = new AppDriver();
    /**
     * Null until boot returns; every method that reads the window needs it.
     */
    public MainActivity main;
    /**
     * Drawn into by layout and reused after; pixelUnder reads it.
     */
    private android.graphics.Bitmap frame;

    public BookApp boot() {
        AppDriver.serve();
        // Goes through the launcher, as a user's start does.
        driver.startWelcome(AppDriver.launchIntent("", null));
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        Intent toMain = driver.awaitMainIntent(15000);
        // Fails the test here if no intent to MainActivity came within 15 s.
        if (toMain == null) {
            throw new IllegalStateException("the launcher never started MainActivity");
        }
        main = driver.startMain(toMain);
        return this;
    }

    /** The page the navigation host shows now. */
    public Fragment page() {
        // The navigation host's primary child is the page it shows now.
        return main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Measures the window at exactly the display's size, lays it out and draws it into frame.
     */
    public void layout() {
        View root = main.getWindow().getDecorView();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        // a frame: scrolling views (view pagers) settle their scroll when drawn
        if (frame == null) {
            // Created once at the display's size; later calls draw over it.
            frame = android.graphics.Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, android.graphics.Bitmap.Config.ARGB_8888);
        }
        root.draw(new android.graphics.Canvas(frame));
    }

    /** The colour drawn on screen at the view's top-left corner: what its text shows on, beside the glyphs. */
    public int pixelUnder(View v) {
        // Lays out and draws first, so the pixel read is from the current screen.
        layout();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Reads at the view's top-left corner in window coordinates, which frame shares.
        return frame.getPixel(at[0], at[1]);
    }

    /** Lets the app run (up to maxMillis of real time) until done holds; returns whether it does. */
    public static boolean await(java.util.function.BooleanSupplier done, long maxMillis) {
        // A real-time deadline, stepped in 100 ms settles of the app.
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            AppDriver.settle(100);
        }
        // Checked once more, so a condition that came true on the last step still counts.
        return done.getAsBoolean();
    }

    /** Whether the text shows on screen now. */
    public boolean shows(String text) {
        // Laid out first so visibility reflects the current screen.
        layout();
        return findText(main.getWindow().getDecorView(), text) != null;
    }

    /** The radio tab's 听书 entry to the classify page. */
    public void openClassify() {
        // Tab 1 of the home tabs, where the 听书 entry is.
        driver.clickTab(1);
        tapText("听书");
    }

    /** From the classify page, the book under the given sub-category tab (null: the first one). */
    public void openBook(String subCategory, String book) {
        openClassify();
        // null keeps the sub-category shown first.
        if (subCategory != null) {
            tapText(subCategory);
        }
        tapText(book);
    }

    /** A finger's slow drag up by dy px from 100 px into the view, held still before it lifts (no fling). */
    public void dragUp(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Touches the horizontal middle of the view, 100 px below its top.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 100;
        View root = main.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // dy/20 moves of 20 px, 50 ms apart: dy = 300 gives 15 moves over 750 ms; a remainder
        // under 20 px is dropped.
        for (int i = 1; i <= dy / 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, MotionEvent.ACTION_MOVE, x, y -= 20, 0));
        }
        // Holds 500 ms at the last point so the lift carries no speed and no fling starts.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, MotionEvent.ACTION_MOVE, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.settle(300);
    }

    /** Taps the row's own view (by id) in the list row that shows the text, once it shows. */
    public void tapInRow(String text, int id) {
        // The wait's result is not checked; the null test below fails with the text instead.
        await(() -> shows(text), 20000);
        View row = findText(main.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        // Climbs from the text view to the first ancestor whose subtree holds the id, taken as the
        // row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        AppDriver.settle(300);
    }

    /**
     * Taps the shown text (the first clickable view holding it), as a user's tap, once it shows
     * (the page's request has come back).
     */
    public void tapText(String text) {
        await(() -> shows(text), 20000);
        View v = findText(main.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        // Climbs to the nearest clickable ancestor, as a tap on the text reaches it.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("\"" + text + "\" can't be tapped");
        }
        v.performClick();
        AppDriver.settle(300);
    }

    /** The text view showing the text on screen (not on a page scrolled away), or null. */
    static TextView findText(View v, String text) {
        // A view that is not visible hides its whole subtree, so it is skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly and the view must have a visible rect, which rules out pages
        // scrolled away.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (TextView) v;
        }
        // Depth-first in child order; the first match found is returned.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public void shot(String name) {
        try {
            AppDriver.screenshot(main, name);
        } catch (java.io.IOException e) {
            // The IOException is wrapped so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
