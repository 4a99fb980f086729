package cn.zenrevik.kwmusiccar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;

import backend.BackendServer;
import backend.StandInHosts;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a user and the system would, for the start command and the start tests: the
 * stand-in server, the launcher with an intent, the privacy dialog's buttons, the hand-over to
 * MainActivity, the home tabs, and pictures of the screens reached.
 */
public final class AppDriver {

    /** The home tabs' click targets, in tab order. */
    public static final int[] TABS = {R.id.fra_item_recomment, R.id.fra_item_radio, R.id.fra_item_zhenxuan,
            R.id.fra_item_music_lib, R.id.fra_item_mine};
    public static final String[] TAB_NAMES = {"recommend", "radio", "curated", "music-library", "mine"};

    public ActivityController<WelcomeActivity> welcome;
    public ActivityController<MainActivity> main;

    /**
     * Starts the stand-in server and points the app's hosts at it. Also has unbinding a service not
     * report it disconnected, as on a device (Robolectric's default does, with no component name).
     */
    public static int serve() {
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        int port = BackendServer.start();
        StandInHosts.apply(port);
        return port;
    }

    /** The launcher intent, or the given action with extras (ints, booleans and strings by their look). */
    public static Intent launchIntent(String action, Map<String, String> extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WelcomeActivity.class);
        intent.setAction(action == null || action.isEmpty() ? Intent.ACTION_MAIN : action);
        if (action == null || action.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                String v = e.getValue();
                if (v.matches("-?\\d{1,9}")) {
                    intent.putExtra(e.getKey(), Integer.parseInt(v));
                } else if (v.equals("true") || v.equals("false")) {
                    intent.putExtra(e.getKey(), Boolean.parseBoolean(v));
                } else {
                    intent.putExtra(e.getKey(), v);
                }
            }
        }
        return intent;
    }

    public WelcomeActivity startWelcome(Intent intent) {
        welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        idle();
        return welcome.get();
    }

    /** The dialog on screen, if any. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses a button of the dialog on screen, as a user's tap. */
    public static void press(int buttonId) {
        Dialog d = shownDialog();
        if (d == null) {
            throw new IllegalStateException("no dialog on screen");
        }
        View button = d.findViewById(buttonId);
        if (button == null) {
            throw new IllegalStateException("the dialog has no button " + buttonId);
        }
        button.performClick();
        idle();
    }

    /** Agrees in the privacy dialog. */
    public static void agree() {
        press(R.id.btn_positive);
    }

    /** Declines the privacy dialog and each "are you sure" dialog that follows. */
    public static void decline() {
        press(R.id.btn_nagetive);
        while (shownDialog() != null) {
            press(R.id.btn_nagetive);
        }
    }

    /** Lets the splash run its course (up to its 5 s ad timeout and more) until MainActivity is started. */
    public Intent awaitMainIntent(long maxMillis) {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t <= maxMillis; t += 100) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return next;
            }
            pause(5);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    public MainActivity startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(1000);
        return main.get();
    }

    /**
     * The launcher to the home page: starts WelcomeActivity with the intent, answers the privacy
     * dialog if it shows, lets the splash run and starts MainActivity with the intent it hands over.
     */
    public MainActivity launchToHome(Intent intent, boolean agree) {
        startWelcome(intent);
        if (shownDialog() != null) {
            if (agree) {
                agree();
            } else {
                decline();
            }
        }
        Intent toMain = awaitMainIntent(15000);
        if (toMain == null) {
            throw new IllegalStateException("the launcher never started MainActivity");
        }
        return startMain(toMain);
    }

    /** The home page shown in the navigation host, or null. */
    public MainFragment mainFragment() {
        MainActivity a = main.get();
        if (a.navHostFragment == null) {
            return null;
        }
        Fragment f = a.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        return f instanceof MainFragment ? (MainFragment) f : null;
    }

    /** Taps a home tab. */
    public void clickTab(int index) {
        View tab = main.get().findViewById(TABS[index]);
        if (tab == null) {
            throw new IllegalStateException("no tab " + TAB_NAMES[index]);
        }
        tab.performClick();
        settle(300);
    }

    /**
     * Lets millis of the app's time pass on the main looper, giving background work (requests to the
     * stand-in server) real time to post back.
     */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            pause(20);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Draws the activity's window, and the dialog over it if one shows, into target/screens/NAME.png,
     * and writes its view tree to NAME.txt.
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        layout(root, View.MeasureSpec.EXACTLY, dm.widthPixels, dm.heightPixels);
        Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = shownDialog();
        if (d != null && d.getWindow() != null) {
            View dialogRoot = d.getWindow().getDecorView();
            if (dialogRoot.getWidth() == 0) {
                layout(dialogRoot, View.MeasureSpec.AT_MOST, dm.widthPixels, dm.heightPixels);
            }
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((dm.widthPixels - dialogRoot.getWidth()) / 2f, (dm.heightPixels - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        String views = tree(root) + (d == null ? "" : "dialog:\n" + tree(d.getWindow().getDecorView()));
        java.nio.file.Files.write(new File("target/screens/" + name + ".txt").toPath(),
                views.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return out;
    }

    private static void layout(View root, int mode, int width, int height) {
        if (mode == View.MeasureSpec.EXACTLY && root.getWidth() == width && root.getHeight() == height) {
            return;
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The view tree under root, one view a line (class, id, visibility, bounds, text). */
    public static String tree(View root) {
        StringBuilder sb = new StringBuilder();
        tree(root, "", sb);
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = Integer.toHexString(v.getId());
            }
        }
        sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
                .append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE")
                .append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof android.widget.TextView) {
            sb.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /** How many views of the given id show under root (visible, with a size). */
    public static int shownCount(View root, int id) {
        int n = root.getId() == id && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0 ? 1 : 0;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                n += shownCount(g.getChildAt(i), id);
            }
        }
        return n;
    }

    /** The contrast ratio (WCAG) of a label's text colour to the first opaque background behind it. */
    public static double contrast(android.widget.TextView label) {
        int back = android.graphics.Color.BLACK;
        for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            android.graphics.drawable.Drawable bg = v.getBackground();
            if (bg != null && bg.getConstantState() != null) {
                Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                android.graphics.drawable.Drawable copy = bg.getConstantState().newDrawable().mutate();
                copy.setBounds(0, 0, 1, 1);
                copy.draw(new Canvas(b));
                if (android.graphics.Color.alpha(b.getPixel(0, 0)) == 255) {
                    back = b.getPixel(0, 0);
                    break;
                }
            }
        }
        return contrast(label.getCurrentTextColor(), back);
    }

    /** The contrast of a text's colour to the pixel drawn in its window at its top-left corner: what it shows on, beside the glyphs. */
    public static double contrastOnScreen(android.widget.TextView text) {
        View root = text.getRootView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        return contrast(text.getCurrentTextColor(), frame.getPixel(at[0], at[1]));
    }

    /** The contrast ratio (WCAG) of two opaque colours. */
    public static double contrast(int colour, int back) {
        double a = luminance(colour), c = luminance(back);
        return (Math.max(a, c) + 0.05) / (Math.min(a, c) + 0.05);
    }

    private static double luminance(int colour) {
        double[] rgb = {android.graphics.Color.red(colour) / 255.0, android.graphics.Color.green(colour) / 255.0, android.graphics.Color.blue(colour) / 255.0};
        for (int i = 0; i < 3; i++) {
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** A short description of an intent for the screen log. */
    public static String describe(Intent intent) {
        Bundle b = intent.getExtras();
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (b != null) {
            for (String key : new java.util.TreeSet<>(b.keySet())) {
                sb.append(' ').append(key).append('=').append(b.get(key));
            }
        }
        return sb.toString();
    }

    /** The app's answers to other apps' actions from now on (its executor broadcast), as "action:code". */
    public static java.util.List<String> answers() {
        java.util.List<String> answers = new java.util.ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                answers.add(intent.getStringExtra("kw-action") + ":" + intent.getStringExtra("kw-code"));
            }
        }, new android.content.IntentFilter(app.valrolio.ActionBroadcaster.EXECUTOR_ACTION), android.content.Context.RECEIVER_EXPORTED);
        return answers;
    }

    /** The text of the latest toast shown (its own text, or that of the text view it shows), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            java.util.List<android.view.View> views = new java.util.ArrayList<>();
            views.add(toast.getView());
            for (int i = 0; i < views.size() && text == null; i++) {
                android.view.View v = views.get(i);
                if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
                    text = ((android.widget.TextView) v).getText().toString();
                } else if (v instanceof android.view.ViewGroup) {
                    for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                        views.add(((android.view.ViewGroup) v).getChildAt(k));
                    }
                }
            }
        }
        return text;
    }
}
