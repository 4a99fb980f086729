package app.toast;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public class ToastHook {
    private static Field toastTnField;
    private static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public static void hookToast(final Toast toast) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1209] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(toast, null, 9679).isSupported) {
            return;
        }
        try {
            Object obj = toastTnField.get(toast);
            handlerField.set(obj, new SafeHandler((Handler) handlerField.get(obj)));
        } catch (Exception ignored) {
        }
    }

    private static class SafeHandler extends Handler {
        private Handler delegate;

        public SafeHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override // android.os.Handler
        public void dispatchMessage(Message message) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1305] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(message, this, 10442).isSupported) {
                return;
            }
            try {
                super.dispatchMessage(message);
            } catch (Exception ignored) {
            }
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1317] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(message, this, 10538).isSupported) {
                return;
            }
            this.delegate.handleMessage(message);
        }
    }
}
