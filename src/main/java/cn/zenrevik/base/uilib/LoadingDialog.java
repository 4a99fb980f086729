/*
 * Builds a dialog in code that shows an indeterminate progress spinner followed by one line of
 * message text.
 */
package cn.zenrevik.base.uilib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：一个转圈进度和一行提示文字。
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels; a density of 2 gives 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        this.messageView = new TextView(context);
        // Left padding only, as the gap between the spinner and the text.
        this.messageView.setPadding(padding, 0, 0, 0);
        layout.addView(this.messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        // The view exists from the constructor on, so this works before or after show.
        this.messageView.setText(message);
    }
}
