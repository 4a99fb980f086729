package app.module;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.base2.MessageDispatcher;
import cn.zenrevik.application.App;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ToastHelper {
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void showToast(String str) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1389] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(str, null, 11115).isSupported) {
            Handler handler = App.getMainHandler();
            if (appContext == null) {
                appContext = App.getContext();
            }
            if (appContext != null) {
                // Off the main thread the toast is posted to the main handler
                if (handler == null || Thread.currentThread().getId() == App.getMainThreadId()) {
                    Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
                } else {
                    handler.post(new MessageDispatcher.MessageTask() {
                        @Override
                        public void execute() {
                            if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1388] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg((Object) null, (Object) this, 11108).isSupported) {
                                Toast.makeText(ToastHelper.appContext, str, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }
    }
}
