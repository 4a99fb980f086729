/*
 * Builds the styled toast: inflates toast_tips, sets it as a short toast's view at the bottom with
 * a 50-pixel offset and writes the text into tv_toast_tips. ToastUtil's default toastFactory
 * delegates here and passes itself as factory.
 */
package cn.zenrevik.kwmusiccar.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ToastCreator {
    @Nullable
    public static Toast createToast(@NonNull ToastUtil.ToastFactory factory, @Nullable Context context, String text) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[658] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, text}, factory, 5267);
            if (result.isSupported) {
                return (Toast) result.result;
            }
        }
        View view = View.inflate(context, R.layout.toast_tips, null);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        View view2 = toast.getView();
        // A null view yields a null toast, which ToastUtil callers skip instead of showing.
        if (view2 == null) {
            return null;
        }
        ((TextView) view2.findViewById(R.id.tv_toast_tips)).setText(text);
        return toast;
    }
}
