package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.zenrevik.kwmusiccar.ui.widget.FeedbackDialog;

/**
 * 意见反馈页：显示反馈对话框，对话框关闭时结束页面。
 */
public class FeedbackActivity extends Activity {
    private FeedbackDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new FeedbackDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
