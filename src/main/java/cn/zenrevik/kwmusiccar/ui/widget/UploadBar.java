/*
 * Wraps a message line and a SimpleProgressBar inflated from widget_upload_bar, and turns upload
 * events into their display. setUploadProgress turns a progress and total pair into a fraction,
 * setUploadResult shows success or failure, and reset returns the bar to its pending look. Each
 * posts its work to the view's queue, so callers on any thread reach the child views on the UI
 * thread.
 */
package cn.zenrevik.kwmusiccar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UploadBar extends RelativeLayout {
    /**
     * Both child views are found in onFinishInflate, which runs only when this bar is itself
     * inflated from a layout; the posted updates assume both are set.
     */
    private TextView messageView;

    private SimpleProgressBar progressBar;

    public UploadBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated children to this layout lets onFinishInflate find them by id.
        inflater.inflate(R.layout.widget_upload_bar, this, true);
    }

    public void setUploadProgress(final long progress, final long total) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[650] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{progress, total}, this, 5207).isSupported) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[644] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5156).isSupported) {
                    return;
                }
                messageView.setText("");
                // Example: progress 512 of total 2048 gives 0.25. A ratio above 1 is clamped by
                // setProgress, and a negative ratio is raised to 0 here.
                float p = progress * 1f / total;
                if (p < 0) {
                    p = 0;
                }
                progressBar.setProgress(p);
            }
        });
    }

    public void setUploadResult(final boolean success) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[651] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(success, this, 5211).isSupported) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[646] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5174).isSupported) {
                    return;
                }
                // Failure shows fail mode's scaled full track. Success selects pending, the full
                // track with no mask, so the bar looks complete.
                progressBar.setFailed(!success);
                messageView.setText(success ? "上传成功！请拍摄此界面告知" : "上传失败，请稍后再试");
            }
        });
    }

    public void reset() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[650] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5204).isSupported) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[643] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 5152).isSupported) {
                    return;
                }
                // setProgress(0) followed by setFailed(false) leaves the bar in pending mode,
                // showing the full unmasked track rather than an empty fill.
                messageView.setText("");
                progressBar.setProgress(0);
                progressBar.setFailed(false);
            }
        });
    }

    @Override
    public void onFinishInflate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[649] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5199).isSupported) {
            return;
        }
        // Runs after the constructor's inflate has added the children, so both lookups can
        // succeed.
        super.onFinishInflate();
        messageView = findViewById(R.id.upload_bar_message);
        progressBar = findViewById(R.id.upload_bar_progress);
    }
}
