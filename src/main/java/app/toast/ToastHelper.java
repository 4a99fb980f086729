package app.toast;

import android.os.Build;
import android.widget.Toast;

import app.AppContext;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventBus;

public final class ToastHelper {
    private static void showToast(final Toast toast) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1353] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(toast, null, 10829).isSupported) {
            return;
        }
        // on API 25 the toast's internal handler is wrapped before showing
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastHook.hookToast(toast);
            toast.show();
        } else {
            toast.show();
        }
    }

    public static void showText(final String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1306] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(text, null, 10453).isSupported) {
            return;
        }
        EventBus.getInstance().cancel(new EventBus.Subscriber() {
            @Override // eventbus.EventBus.Subscriber
            public void call() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1206] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 9650).isSupported) {
                    return;
                }
                ToastHelper.showTextWithDuration(text, false);
            }
        });
    }

    private static void showTextWithDuration(final String text, final boolean longDuration) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1352] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{text, Boolean.valueOf(longDuration)}, null, 10820).isSupported) {
            return;
        }
        EventBus.getInstance().cancel(new EventBus.Subscriber() {
            @Override // eventbus.EventBus.Subscriber
            public void call() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1208] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 9666).isSupported) {
                    return;
                }
                try {
                    ToastHelper.showToast(Toast.makeText(AppContext.getContext().getApplicationContext(), text, longDuration ? 1 : 0));
                } catch (Exception ignored) {
                }
            }
        });
    }
}
