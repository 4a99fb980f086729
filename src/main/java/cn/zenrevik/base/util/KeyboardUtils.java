package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.zenrevik.kwmusiccar.ui.MainActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeyboardUtils {
	
    /**
     * 隐藏软键盘
     */
	public static void hideKeyboardInMainActivity() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[93] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 751);
            if (proxyResult.isSupported) return;
        }

		MainActivity mainActivity = MainActivity.getInstance();
		hideKeyboard(mainActivity);
	}	

	/**
	 * 隐藏输入法
	 */
	public static void hideKeyboard(Activity activity) 
	{
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[93] >> 0 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(activity, null, 745);
            if (proxyResult.isSupported) return;
        }

		if (activity == null) {
            return;
        }

        //获取当前的InputMethodManager实例
		View view = activity.getWindow().peekDecorView();		
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);		
		
        //隐藏键盘
		if (null != view) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);		
		}			
	}
	
	/**
	 * 隐藏输入法
	 */
	public static void hideKeyboardForView(View view) 
	{
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[92] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(view, null, 742);
            if (proxyResult.isSupported) return;
        }

		if (view == null) {
            return;
        }

		InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);		
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
	}
	
    /**
     * 判断软键盘是否已经被打开
     * 
     * @param activity
     *            Activity
     * @return true，软键盘是打开的.
     */
    public static boolean isKeyboardShowing(Activity activity) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[92] >> 2 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(activity, null, 739);
            if (proxyResult.isSupported) return (boolean)proxyResult.result;
        }

        if (activity == null) {
            return false;
        }
        int height = activity.getWindow().getDecorView().getHeight();
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        if (height * 2 / 3 <= outRect.bottom) {
            return false;
        }
        return true;
    }
}
