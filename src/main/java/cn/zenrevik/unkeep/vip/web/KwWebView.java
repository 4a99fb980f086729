/*
 * Subclass of the com.tencent.smtt.sdk WebView that adds nothing but the two usual constructors.
 */
package cn.zenrevik.unkeep.vip.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class KwWebView extends WebView {
    public KwWebView(Context context) {
        super(context);
    }

    public KwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
