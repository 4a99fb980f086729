/*
 * Shows a dialog that uploads the app log and then displays an identifier for the upload, next to
 * a QR image fetched when the dialog is created. show() opens the window only for a live Activity.
 * onCreate wires the close button, the upload bar's click handler and the QR request, and onShow
 * can fire that click by itself. The click flushes XLogManager and hands its log path, with
 * identity and device parameters, to the uploader's zipAndUpload. The upload listener feeds
 * progress and the outcome back into the upload bar and the log info view. onDismiss drops the
 * view references, so callbacks that arrive later check for null.
 */
package cn.zenrevik.kwmusiccar.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.info.InfoRequester;

import feedback.FeedbackQrCode;

import app.util.reflect.InstanceFactory;

import app.toast.ToastHelper;

import user.FeedbackIdentity;

import cn.zenrevik.base.develop.compose.upload.FeedbackUploader;
import cn.zenrevik.base.develop.compose.upload.FileUploader;
import cn.zenrevik.base.develop.compose.upload.UploadListener;
import cn.zenrevik.base.develop.compose.upload.UploadRequest;
import cn.zenrevik.base.log.xlog.XLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.KwDate;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.SwordFeatureConfig;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Most methods and callbacks first test one bit of SwordSwitches.switches1. When that bit is set
 * and SwordProxy reports the call supported, the proxy's handling replaces the body, and any proxy
 * result becomes the method's return value.
 */
public class FeedbackDialog extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * isActivityAlive needs this to be an Activity that is not finishing; any other Context keeps
     * the dialog from showing at all.
     */
    private Context context;

    private ImageView closeButton;

    private ImageView qrImage;

    private UploadBar uploadBar;

    private View logInfoView;

    private TextView promptView;

    /**
     * Set by the upload click and cleared by onError, onErrorCode or a failed uploader creation,
     * so taps during a running upload are ignored; onProgress leaves it set. It is volatile so
     * that a clear made by a listener callback on another thread is seen by the next click.
     */
    private volatile boolean uploading;

    /**
     * Read only in onShow, so setAutoUpload must be called before show() to take effect; when
     * true, the upload starts without a tap.
     */
    private boolean autoUpload;

    public FeedbackDialog(@NonNull Context context) {
        this(context, 0);
    }

    public FeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The back key cancels the dialog but touches outside it do not, so only back or the close
        // button dismisses it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> buildLogParams() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[646] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5176);
            if (result.isSupported) {
                return (HashMap<String, String>) result.result;
            }
        }
        HashMap<String, String> bizParams = new HashMap<>();
        bizParams.put("uid", FeedbackIdentity.getUid());
        bizParams.put("", FeedbackIdentity.getUserToken());
        bizParams.put("appUid", FeedbackIdentity.getAppUid());
        bizParams.put("", FeedbackIdentity.getAppUserToken());
        bizParams.put("source", DeviceUtils.apkName);
        bizParams.put("channel", SwordFeatureConfig.getResolvedName());
        bizParams.put("version", DeviceUtils.playerName);
        bizParams.put("deviceId", DeviceUtils.getDeviceId());
        bizParams.put("uname", FeedbackIdentity.getUserName());
        bizParams.put("loginId", FeedbackIdentity.getLoginId());
        bizParams.put("", FeedbackIdentity.getLoginId());
        bizParams.put("device", FeedbackIdentity.getDevice());
        return bizParams;
    }

    private boolean isActivityAlive() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[650] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5208);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null context, an application or service context, or an Activity that is finishing all
        // give false, so showDialog never adds a window to an Activity that is going away.
        return context != null &&
                context instanceof Activity && !((Activity) context).isFinishing();
    }

    /**
     * Used when the server's data string cannot be split into a log id, so the whole string is
     * shown. Unlike showLogInfo, it leaves the time line as it was. The update is posted to
     * logInfoView so it runs on the UI thread, whichever thread the listener calls from.
     */
    private void showLogId(final String logId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[649] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(logId, this, 5193).isSupported) {
            return;
        }
        if (logInfoView != null) {
            logInfoView.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[643] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5145).isSupported) {
                        return;
                    }
                    logInfoView.setVisibility(View.VISIBLE);
                    TextView logIdView = logInfoView.findViewById(R.id.feed_back_log_id);
                    logIdView.setText("" + logId);
                }
            });
        }
    }

    /**
     * With success false it hides the whole log info block. With true it shows the id and stamps
     * the current date and time from KwDate. Like showLogId, it posts to logInfoView so listener
     * threads never touch the views directly.
     */
    private void showLogInfo(final boolean success, final String logId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[648] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{success, logId}, this, 5188).isSupported) {
            return;
        }
        if (logInfoView != null) {
            logInfoView.post(new Runnable() {
                @Override
                public void run() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[642] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 5142).isSupported) {
                        return;
                    }
                    logInfoView.setVisibility(success ? View.VISIBLE : View.GONE);
                    TextView logIdView = logInfoView.findViewById(R.id.feed_back_log_id);
                    TextView logTimeView = logInfoView.findViewById(R.id.feed_back_log_time);
                    logTimeView.setVisibility(View.VISIBLE);
                    logIdView.setText("" + logId);
                    logTimeView.setText("" + new KwDate().formatDateTime());
                }
            });
        }
    }

    /**
     * Returns false without showing when isActivityAlive fails. super.show() runs onCreate on the
     * first show, so the layout already exists when the decor view padding is zeroed and
     * feed_back_background replaces the default window background.
     */
    private boolean showDialog() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[650] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 5201);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isActivityAlive()) {
            return false;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setBackgroundDrawable(
                getContext().getResources().getDrawable(R.drawable.feed_back_background));
        return true;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[645] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 5164).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        {
            closeButton = findViewById(R.id.feed_back_close);
            qrImage = findViewById(R.id.feed_back_qr_image);
            uploadBar = findViewById(R.id.feed_back_upload_bar);
            logInfoView = findViewById(R.id.feed_back_log_info);
            // The dialog is its own dismiss listener; onDismiss later clears the view fields that
            // the callbacks below check.
            setOnDismissListener(this);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[642] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 5137).isSupported) {
                        return;
                    }
                    dismiss();
                }
            });

            promptView = findViewById(R.id.feed_back_prompt);
            // Puts the bar into its pending look before any upload; reset posts its work, so the
            // change lands once the bar is attached.
            uploadBar.reset();
            uploadBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[642] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg(v, this, 5138).isSupported) {
                        return;
                    }
                    // Without a network the tap only shows a toast; the uploading flag and the bar
                    // stay as they were.
                    if (!NetworkStateUtil.isAvailable()) {
                        ToastHelper.showText("");
                        return;
                    }
                    // The flag is checked and set in the click handler itself, so a second tap, or
                    // the auto-upload click, during a running upload returns here.
                    if (uploading) {
                        return;
                    }
                    uploading = true;
                    promptView.setVisibility(View.GONE);
                    // Flushes buffered log output first so the file at getLogPath holds the latest
                    // entries when it is handed to the uploader.
                    XLogManager.getInstance().flush();
                    FileUploader uploader =
                            InstanceFactory.create(FeedbackUploader.class);
                    // InstanceFactory can return null; the else branch then resets the flag so the
                    // bar stays tappable.
                    if (uploader != null) {
                        UploadRequest request = new UploadRequest();
                        request.filePath = XLogManager.getInstance().getLogPath();
                        request.params = buildLogParams();
                        request.listener = new UploadListener() {
                            @Override
                            public void onProgress(long progress, long total) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[643] >> 3 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{progress, total}, this, 5148).isSupported) {
                                    return;
                                }
                                // The null check matters because onDismiss clears uploadBar while
                                // an upload may still be reporting progress.
                                if (uploadBar != null) {
                                    uploadBar.setUploadProgress(progress, total);
                                }
                            }

                            @Override
                            public void onError(String message) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[642] >> 7 & 1) > 0
                                        && SwordProxy.proxyOneArg(message, this, 5144).isSupported) {
                                    return;
                                }
                                // Clearing the flag lets the user retry; the bar switches to its
                                // failed look.
                                uploading = false;
                                if (uploadBar != null) {
                                    uploadBar.setUploadResult(false);
                                }
                            }

                            @Override
                            public void onErrorCode(String message, int errorCode, String extra) {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[642] >> 3 & 1) > 0
                                        && SwordProxy.proxyMoreArgs(new Object[]{message, errorCode, extra}, this, 5140).isSupported) {
                                    return;
                                }
                                // A non-empty extra is handled as a successful upload: message is
                                // passed to FileUtils.deletePath, the bar shows success, and extra
                                // is parsed as JSON for its data field. An empty extra only clears
                                // the flag and leaves the bar unchanged.
                                uploading = false;
                                if (!TextUtils.isEmpty(extra)) {
                                    FileUtils.deletePath(message);
                                    if (uploadBar != null) {
                                        uploadBar.setUploadResult(true);
                                    }

                                    // A JSON error, or a _decode that lies before the last slash
                                    // so that substring throws, is swallowed here. The log info
                                    // block then stays hidden, as showLogInfo(false, ...) left it
                                    // before the upload.
                                    try {
                                        JSONObject bodyJSON = new JSONObject(extra);
                                        String data = bodyJSON.optString("data");
                                        if (!TextUtils.isEmpty(data)) {
                                            // Example: for data "logs/123_decode.zip" the last
                                            // slash is at 4 and _decode at 8, so substring(5, 8)
                                            // gives the id "123". Data lacking either marker is
                                            // shown whole through showLogId.
                                            int fromIndex = data.lastIndexOf("/");
                                            int endIndex = data.lastIndexOf("_decode");
                                            if (fromIndex != -1 && endIndex != -1) {
                                                String logId =
                                                        data.substring(fromIndex + 1, endIndex);
                                                showLogInfo(true, logId);
                                            } else {
                                                showLogId(data);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // nothing
                                    }
                                }
                            }
                        };
                        // Hides any earlier result before the new upload starts; a successful
                        // onErrorCode reveals the block again.
                        showLogInfo(false, "");
                        uploader.zipAndUpload(request);
                    } else {
                        uploading = false;
                    }
                }
            });

            // The QR code is requested on every onCreate. The result is applied only while qrImage
            // is still set, which is not the case after dismissal, and only to a bitmap that is
            // not recycled; an error thrown by setImageBitmap is ignored.
            InfoRequester.request(new InfoRequester.Callback() {
                @Override
                public void onResult(final FeedbackQrCode result) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[642] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(result, this, 5139).isSupported) {
                        return;
                    }
                    if (result != null && qrImage != null) {
                        Bitmap bitmap = result.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            try {
                                qrImage.setImageBitmap(bitmap);
                            } catch (Throwable e) {
                                // nothing
                            }
                        }
                    }
                }
            });
            setOnShowListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[652] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(dialog, this, 5217).isSupported) {
            return;
        }
        qrImage = null;
        uploadBar.setOnClickListener(null);
        uploadBar = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[652] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(dialog, this, 5221).isSupported) {
            return;
        }
        // The click is posted, not made directly, so it runs after the show has finished. It goes
        // through the same network and uploading checks as a real tap.
        if (autoUpload) {
            if (uploadBar != null) {
                uploadBar.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[643] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 5146).isSupported) {
                            return;
                        }
                        uploadBar.performClick();
                    }
                });
            }
        }
    }

    @Override
    public void show() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[649] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 5197).isSupported) {
            return;
        }
        showDialog();
    }
}
