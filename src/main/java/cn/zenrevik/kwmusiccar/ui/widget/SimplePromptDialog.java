/*
 * Shows a modal prompt with one message and two buttons, and reports which button was pressed to
 * an optional listener. Callers set the listener and message first, then call show(). show() first
 * displays the window, which builds the view on first display, and only then writes the message
 * into it. The window is shown only while the owning Activity is not finishing. Either button
 * notifies the listener and then dismisses the dialog.
 */
package cn.zenrevik.kwmusiccar.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SimplePromptDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView promptText;
    private OnPromptActionListener listener;
    private String message;
    /**
     * Kept so isContextValid can check whether the owning Activity is still alive.
     */
    private Context context;

    public SimplePromptDialog(@NonNull Context context) {
        this(context,0);
    }

    /**
     * The back key cancels the dialog, but a touch outside it does not. The one-argument
     * constructor passes theme 0.
     */
    public SimplePromptDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns true only for an Activity context that is not finishing. An Application or other
     * non-Activity context gives false, so such a dialog is never shown.
     */
    private boolean isContextValid() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports support, the proxy's result replaces
        // the rest of the method; the same guard form recurs below.
        if (switches1 != null && (switches1[646] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5172);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(this.context instanceof Activity){
            return !((Activity) this.context).isFinishing();
        }
        return false;
    }

    /**
     * The listener runs before dismiss(), so its callback still sees the dialog showing. With no
     * listener set, the click only dismisses.
     */
    private void onPositiveClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[648] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 5192).isSupported) {
            return;
        }
        if (listener != null) listener.onPositiveClick(this);
        dismiss();
    }

    private void onNegativeClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[648] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(v, this, 5187).isSupported) {
            return;
        }
        if (listener != null) listener.onNegativeClick(this);
        dismiss();
    }

    /**
     * Returns false without showing anything when the context check fails; show() ignores this
     * result.
     */
    private boolean doShow(){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[646] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5175);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(!isContextValid()){
            return false;
        }
        // On first display, Dialog.show() runs onCreate, so promptText exists after this call.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // Removes the decor view's default padding before the custom background drawable is
        // applied.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
        window.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.feed_back_background));
        return true;
    }

    public void setListener(OnPromptActionListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect at the next show(); calling it while the dialog is already visible leaves the
     * text unchanged.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[644] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 5155).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_prompt);
        promptText = findViewById(R.id.prompt_text);
        findViewById(R.id.btn_positive).setOnClickListener(this::onPositiveClick);
        findViewById(R.id.btn_negative).setOnClickListener(this::onNegativeClick);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Drops the listener reference when this runs as a dismiss callback.
        listener = null;
    }

    @Override
    public void show() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[645] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5166).isSupported) {
            return;
        }
        doShow();
        // promptText is still null if the first show() was aborted by the context check. An empty
        // or null message leaves the layout's own text.
        if (promptText != null && !TextUtils.isEmpty(message)){
            promptText.setText(message);
        }
    }

    public interface OnPromptActionListener {
        void onPositiveClick(Dialog dialog);
        void onNegativeClick(Dialog dialog);
    }
}
