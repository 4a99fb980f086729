/*
 * Runs the first-run privacy consent flow and records the outcome as booleans in ConfigManager2
 * under "appconfig". showPrivacyIfNeeded is the entry point: when nothing blocks it,
 * showPrivacyDialog stores the caller's callback statically and builds the main dialog. Agreeing
 * in any dialog goes through exitOnDisagree, which records agreement and calls onAgree. Declining
 * steps through showDisagreeDialog and then showDisagreeAgainDialog, whose decline records only
 * "shown" and calls onDisagree. Neutral buttons re-enter showPrivacyIfNeeded.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class PrivacyPolicyDialog {
    /**
     * Held statically so the handlers of later dialogs can report the final answer. When it is
     * null, results are still stored but no one is notified.
     */
    private static PrivacyCallback callback;
    /**
     * When true, showPrivacyIfNeeded returns false before reading any stored flag.
     */
    private static boolean suppressed = false;

    public interface PrivacyCallback {
        void onAgree();
        void onDisagree();
    }

    /**
     * serverUrl is opened as-is by the first policy link, while secretUrl is only read through
     * getSecretUrl, which appends a query value.
     */
    public static String serverUrl = "http://m.musicapp.example/static/page/newuser/server.html";
    public static String secretUrl = "http://m.musicapp.example/static/page/newuser/secret.html";

    // 用户同意：关闭弹窗，记录已同意、已展示，并通知回调
    private static void exitOnDisagree(DialogInterface di) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[224] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(di, null, 1793).isSupported) {
            return;
        }
        di.dismiss();
        // Both flags are written so that either check in showPrivacyIfNeeded stops a repeat. The
        // callback is whichever one showPrivacyDialog stored last.
        markPrivacyAgreed();
        markPrivacyShown();
        if(callback != null) {
            callback.onAgree();
        }
    }

    /**
     * Gives both policy links the same fixed text color and removes the default underline.
     */
    private static abstract class PolicyLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[209] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(paint, this, 1678).isSupported) {
                return;
            }
            paint.setColor(Color.parseColor("#FF598ECD"));
            paint.setUnderlineText(false);
        }
    }

    interface DialogAction {
        void onAction(DialogInterface di);
    }

    /**
     * Builds the main dialog but does not show it. The content template is filled with both link
     * labels, and each label is then found with indexOf to attach its clickable span. The positive
     * button runs onAgree and the negative button runs onDisagree; a null action is skipped.
     */
    private static Dialog buildPrivacyDialog(Activity activity, DialogAction onAgree, DialogAction onDisagree) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[222] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{activity, onAgree, onDisagree}, null, 1784);
            if (result.isSupported) {
                return (Dialog) result.result;
            }
        }
        String kwPolicy = activity.getString(R.string.app_privacy_policy_kw_policy);
        PolicyLinkSpan span1 = new PolicyLinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[206] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(widget, this, 1656).isSupported) {
                    return;
                }
                DialogUtils.showInfoDialog(activity, "首次安装隐私政策弹窗", serverUrl);
            }
        };
        String userPrivacy = activity.getString(R.string.app_privacy_policy_user_privacy);
        PolicyLinkSpan span2 = new PolicyLinkSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[208] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(widget, this, 1670).isSupported) {
                    return;
                }
                // Uses getSecretUrl rather than the field, so each click opens the page with a
                // fresh random query value.
                DialogUtils.showInfoDialog(activity, "首次安装隐私政策弹窗", PrivacyPolicyDialog.getSecretUrl());
            }
        };
        String content = activity.getString(R.string.app_privacy_policy_init_content, kwPolicy, userPrivacy);
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // indexOf returns the first match, so the span covers the first place the label text
        // occurs in the formatted content.
        int pos1 = content.indexOf(kwPolicy);
        ssb.setSpan(span1, pos1, pos1 + kwPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int pos2 = content.indexOf(userPrivacy);
        ssb.setSpan(span2, pos2, pos2 + userPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Dialog d = DialogUtils.showPrivacyDialog(activity,
                activity.getString(R.string.app_privacy_policy_init_title),
                ssb,
                activity.getString(R.string.r_reg_agree),
                activity.getString(R.string.app_privacy_policy_disagree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[209] >> 4 & 1) > 0
                                && SwordProxy.proxyMoreArgs(new Object[]{di, i}, this, 1677).isSupported) {
                            return;
                        }
                        switch(i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                if(onAgree != null) {
                                    onAgree.onAction(di);
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                if(onDisagree != null) {
                                    onDisagree.onAction(di);
                                }
                                break;
                        }
                    }
                });
        // Back presses and outside taps cannot close the dialog, so it ends only through a button.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        return d;
    }

    /**
     * Clears the stored callback and turns suppression on, so showPrivacyIfNeeded returns false
     * until setSuppressed(false) is called.
     */
    public static void reset() {
        suppressed = true;
        callback = null;
    }

    public static String getSecretUrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[214] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1716);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // nextInt(Integer.MAX_VALUE) gives a value from 0 to 2147483646, so a call yields
        // secretUrl followed by "?random=" and a number such as 12345, with a new number each
        // time.
        int random = new Random().nextInt(Integer.MAX_VALUE);
        return secretUrl + "?random=" + random;
    }

    public static boolean isPrivacyShow() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[216] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1733);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to false when the key has never been written, so a fresh install reports that
        // nothing has been shown.
        return ConfigManager2.getBoolean("appconfig", "app_init_privacy_show", false);
    }

    public static boolean isPrivacyAgreed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[215] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 1723);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ConfigManager2.getBoolean("appconfig", "app_init_privacy_agreed", false);
    }

    /**
     * Plain alias of isPrivacyAgreed, including its proxy path.
     */
    public static boolean isAgreed() {
        return isPrivacyAgreed();
    }

    public static void markPrivacyShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[217] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1738).isSupported) {
            return;
        }
        ConfigManager2.putBoolean("appconfig", "app_init_privacy_show", true, false);
    }

    public static void markPrivacyAgreed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[215] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1727).isSupported) {
            return;
        }
        ConfigManager2.putBoolean("appconfig", "app_init_privacy_agreed", true, false);
    }

    public static void markLoginPrivacyAgreed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[217] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 1743).isSupported) {
            return;
        }
        // Writes a separate login key that none of the checks in this class read.
        ConfigManager2.putBoolean("appconfig", "app_login_privacy_agreed", true, false);
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }

    /**
     * Returns true only when a dialog was actually shown. The checks run in this order:
     * suppression, then agreement, then the shown flag. So a user who finally declined (shown
     * true, agreed false) is not asked again.
     */
    public static boolean showPrivacyIfNeeded(Activity activity, PrivacyCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[218] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{activity, callback}, null, 1747);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(suppressed) {
            return false;
        }
        if(isPrivacyAgreed()) {
            return false;
        }
        if(isPrivacyShow()) {
            return false;
        }
        return showPrivacyDialog(activity, callback);
    }

    public static void showDisagreeAgainDialog(Activity act) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[226] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(act, null, 1809).isSupported) {
            return;
        }
        String tip1 = act.getString(R.string.r_not_agree_again_title);
        String agee = act.getString(R.string.r_reg_agree);
        String disAgee = act.getString(R.string.app_privacy_policy_disagree_again_again);
        String again = act.getString(R.string.app_privacy_show_policy);
        Dialog d = DialogUtils.showNotPrivacyDialog(act, tip1, agee, disAgee, again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[208] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{di, i}, this, 1671).isSupported) {
                    return;
                }
                // Dismissed before branching, so every button closes this dialog.
                di.dismiss();
                switch(i) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        exitOnDisagree(di);
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        // Final decline writes only the shown flag. Agreement stays false, but
                        // showPrivacyIfNeeded will no longer open the dialog.
                        markPrivacyShown();
                        if (callback != null) {
                            callback.onDisagree();
                        }
                        break;
                    }
                    case DialogInterface.BUTTON_NEUTRAL: {
                        // The shown flag has not been written yet on this path, so this call
                        // reaches showPrivacyDialog again unless suppression was turned on. The
                        // static callback is passed back in and stored again.
                        showPrivacyIfNeeded(act, callback);
                        break;
                    }
                }
            }
        });
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        // The dialog is built either way, but it is shown only while the activity is not
        // finishing.
        if(act.isFinishing()) {
            return;
        }
        d.show();
    }

    /**
     * First decline step. Positive still agrees, negative moves on to showDisagreeAgainDialog, and
     * neutral reopens the policy dialog.
     */
    public static void showDisagreeDialog(Activity act) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[224] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(act, null, 1800).isSupported) {
            return;
        }
        String tip1 = act.getString(R.string.r_not_agree_title);
        String agee = act.getString(R.string.r_reg_agree);
        String disAgee = act.getString(R.string.app_privacy_policy_disagree_again);
        String again = act.getString(R.string.app_privacy_show_policy);
        Dialog d = DialogUtils.showNotPrivacyDialog(act, tip1, agee, disAgee, again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[208] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{di, i}, this, 1666).isSupported) {
                    return;
                }
                di.dismiss();
                switch(i) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        exitOnDisagree(di);
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        showDisagreeAgainDialog(act);
                        break;
                    }
                    case DialogInterface.BUTTON_NEUTRAL: {
                        showPrivacyIfNeeded(act, callback);
                        break;
                    }
                }
            }
        });
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        if(act.isFinishing()) {
            return;
        }
        d.show();
    }

    private static boolean showPrivacyDialog(Activity act, PrivacyCallback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[220] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{act, callback}, null, 1767);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A stored login uid other than the default "0" counts as consent. Agreement is recorded
        // without showing anything, false is returned, and the callback is neither stored nor
        // called.
        String uid = ConfigManager2.getString("", "login_uid", "0");
        if(!"0".equals(uid)) {
            markPrivacyAgreed();
            return false;
        }
        // Stored before the dialog is built so that exitOnDisagree and the decline dialogs, which
        // read only the static field, can reach it.
        PrivacyPolicyDialog.callback = callback;
        Dialog d = buildPrivacyDialog(act, new DialogAction() {
            @Override
            public void onAction(DialogInterface di) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[205] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(di, this, 1645).isSupported) {
                    return;
                }
                exitOnDisagree(di);
            }
        }, new DialogAction() {
            @Override
            public void onAction(DialogInterface di) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[206] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(di, this, 1652).isSupported) {
                    return;
                }
                // Declining the first dialog writes no flag; it only swaps to showDisagreeDialog.
                di.dismiss();
                showDisagreeDialog(act);
            }
        });
        // A finishing activity makes this return false even though the callback has already been
        // stored, so the caller learns that nothing was shown.
        if(act.isFinishing()) {
            return false;
        }
        d.show();
        return true;
    }
}
