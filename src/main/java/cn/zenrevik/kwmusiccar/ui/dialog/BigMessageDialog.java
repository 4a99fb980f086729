/*
 * Shows a web page inside a fixed-size dialog with a transparent window and a back control that
 * cancels it. The constructor stores the URL and builds the views at once. The content is sized by
 * screen orientation, and the URL is loaded into a JavaScript-enabled KwWebView created on the
 * application context. cancel closes the dialog and then removes, destroys and drops the web view.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.application.App;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.unkeep.vip.web.KwWebView;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BigMessageDialog extends Dialog {
    private String url;
    private LinearLayout webContainer;
    private KwWebView webView;

    public BigMessageDialog(@NonNull Context context, String title, String url) {
        super(context, R.style.KwDialog);
        // Must be assigned before initViews, which loads this URL as its last step.
        this.url = url;
        initViews();
    }

    private void onCloseClicked(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[231] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 1852).isSupported) {
            return;
        }
        cancel();
    }

    private void initViews() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[230] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1844).isSupported) {
            return;
        }
        Context context = getContext();
        View dialog = View.inflate(context, R.layout.dialog_big_message, null);
        // Transparent window background, so only the inflated layout's own background shows around
        // the page.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int width;
        int height;
        // Portrait screens use the R.dimen.x700 by R.dimen.y720 pair and landscape screens the
        // R.dimen.x720 by R.dimen.y570 pair, each resolved to pixels.
        if (DeviceUtil.isVerticalScreen(true, KwApp.getInstance())) {
            width = context.getResources().getDimensionPixelSize(R.dimen.x700);
            height = context.getResources().getDimensionPixelSize(R.dimen.y720);
        } else {
            width = context.getResources().getDimensionPixelSize(R.dimen.x720);
            height = context.getResources().getDimensionPixelSize(R.dimen.y570);
        }
        setContentView(dialog, new ViewGroup.LayoutParams(width, height));
        TextView cancle = (TextView) dialog.findViewById(R.id.tv_icon_back);
        cancle.setOnClickListener(v -> onCloseClicked(v));
        webContainer = (LinearLayout) dialog.findViewById(R.id.webview);
        // Built on the application context rather than the dialog's context, and given its client
        // before it is added to the container.
        webView = new KwWebView(App.getAppContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Routes link navigation back into this same web view instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[228] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{view, url}, this, 1830);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                view.loadUrl(url);
                return false;
            }
        });
        webContainer.addView(webView);
        // The first page load comes last, after the view is attached to its container.
        webView.loadUrl(url);
    }

    @Override
    public void cancel() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[230] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1847).isSupported) {
            return;
        }
        // The superclass closes the dialog first, then the web view is torn down; nulling the
        // field makes a second cancel skip the teardown.
        super.cancel();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
