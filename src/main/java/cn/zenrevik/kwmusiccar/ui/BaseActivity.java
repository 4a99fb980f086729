package cn.zenrevik.kwmusiccar.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.zenrevik.base.config.ConfigManager2;

/**
 * Base of the app's activities: applies the screen orientation setting and the status bar style.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyOrientation();
        super.onCreate(savedInstanceState);
    }

    /**
     * With automatic switching ("appconfig/key_is_screen_switch", on by default) the screen follows
     * the device; without it the activity stays in landscape, the car screen's orientation.
     */
    public void applyOrientation() {
        boolean screenSwitch = ConfigManager2.getBoolean("appconfig", "key_is_screen_switch", true);
        int orientation = screenSwitch ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
    }

    /**
     * A dark status bar (deep skin) takes light icons and text; a light one takes dark icons.
     */
    public void setStatusBarDark(boolean dark) {
        Window window = getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public void updateStatusBarTextColor(boolean deepMode) {
        setStatusBarDark(deepMode);
    }
}
