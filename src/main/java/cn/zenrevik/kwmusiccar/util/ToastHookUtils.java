package cn.zenrevik.kwmusiccar.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHookUtils {

    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception ignore) {
        }
    }


    public static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) toastHandlerField.get(tn);
            toastHandlerField.set(tn, new SafeToastHandler(preHandler));
        }catch (Exception ignore){

        }
    }


    private static class SafeToastHandler extends Handler{
        private Handler wrappedHandler;

        public SafeToastHandler(Handler wrappedHandler) {
            super();
            this.wrappedHandler = wrappedHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            }catch (Exception ignore){

            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                wrappedHandler.handleMessage(msg);
            }catch (Exception ignore){

            }
        }
    }
}
