/*
 * Entry points for showing toasts. postToast, showToast and postToastChecked wrap displayToast in
 * a MessageDispatcher task; displayToast asks toastCondition, builds the toast with toastFactory
 * on the application context and shows it through showToastView. showCustomToast skips the
 * condition check when it has a context. Both static fields are public and replaceable: a null
 * condition skips the check, and a null factory stops display.
 */
package cn.zenrevik.kwmusiccar.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base2.MessageDispatcher;
import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * The default condition passes the force flag to ToastShowChecker.
     */
    public static ToastCondition toastCondition = new ToastCondition() {
        @Override
        public boolean shouldShow(boolean force) {
            return ToastShowChecker.shouldShow(this, force);
        }
    };
    public static ToastFactory toastFactory = new ToastFactory() {
        @Override
        public Toast createToast(Context context, String text) {
            return ToastCreator.createToast(this, context, text);
        }
    };

    /**
     * Same as postToast, so the text is shown with force true.
     */
    public static void showToast(final String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[661] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(text, null, 5291).isSupported) {
            return;
        }
        postToast(text);
    }

    /**
     * handleInCar becomes the force flag, so false suppresses the toast outside car mode.
     */
    public static void postToastChecked(final String text, final boolean handleInCar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[661] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{text, handleInCar}, null, 5293).isSupported) {
            return;
        }
        // The task's call() is what runs displayToast, with text and handleInCar captured for it.
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[657] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5264).isSupported) {
                    return;
                }
                ToastUtil.displayToast(text, handleInCar);
            }
        });
    }

    /**
     * From API level 25 (N_MR1) the toast first goes through ToastHookUtils.hookToast; any
     * exception from show() is swallowed, so a failure stays silent.
     */
    public static void showToastView(Toast toast) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[662] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(toast, null, 5297).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            ToastHookUtils.hookToast(toast);
        try {
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * With a context and a factory, the toast is built from that context and shown without
     * consulting toastCondition, and a null toast shows nothing. Otherwise the text goes through
     * postToast, which does apply the condition.
     */
    public static void showCustomToast(Context context, String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[660] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, text}, null, 5286).isSupported) {
            return;
        } else if (context != null && toastFactory != null) {
            Toast toast = toastFactory.createToast(context, text);
            if (toast != null) {
                showToastView(toast);
            }
        } else {
            postToast(text);
        }
    }

    public static void postToast(final String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[659] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(text, null, 5278).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[658] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5265).isSupported) {
                    return;
                }
                ToastUtil.displayToast(text, true);
            }
        });
    }

    /**
     * The condition is checked before the factory, and KwApp.getInstance() supplies the context,
     * so callers pass none.
     */
    public static void displayToast(final String text, final boolean handleInCar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[660] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{text, handleInCar}, null, 5281).isSupported) {
            return;
        } else if (toastCondition != null && !toastCondition.shouldShow(handleInCar)) {
            return;
        } else if (toastFactory == null) {
            return;
        }
        Toast toast = toastFactory.createToast(KwApp.getInstance(), text);
        if (toast != null)
            showToastView(toast);
    }

    /**
     * force is the handleInCar value from displayToast.
     */
    public interface ToastCondition {
        boolean shouldShow(boolean force);
    }

    /**
     * Returning null makes callers skip showing.
     */
    public interface ToastFactory {
        @Nullable
        Toast createToast(@NonNull Context context, @Nullable String text);
    }
}
