package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.application.App;
import cn.zenrevik.kwmusiccar.ui.MainActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * Job 7: "退出" on the mine tab closes the pages, marks the app as exiting and, half a second later,
 * kills the app's processes and exits (the JVM's exit is caught here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class ExitTest {

    @Test
    public void exitOnTheMineTabStopsTheApp() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        d.clickTab(4);
        View exit = itemWithText(main.getWindow().getDecorView(), "退出");
        assertNotNull(exit);
        assertFalse(App.isExiting());
        exit.performClick();
        assertTrue(App.isExiting());
        assertTrue(main.isFinishing());
        assertNull(MainActivity.getInstance());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppDriver.settle(600);
        } catch (RuntimeException e) {
            if (!causedByExit(e)) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, exitStatus[0]);
    }

    private static boolean causedByExit(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SecurityException && String.valueOf(t.getMessage()).startsWith("exit")) {
                return true;
            }
        }
        return false;
    }

    /** The list item (a RecyclerView's child) that shows the text. */
    private static View itemWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View item = v;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = itemWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
