package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[640] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 5125);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try{
            return super.dispatchTouchEvent(ev);
        }catch (Exception e){

            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[640] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 5122);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try{
            return super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[639] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ev, this, 5117);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try{
            return super.onTouchEvent(ev);
        }catch (Exception e){
            return false;
        }
    }
}
