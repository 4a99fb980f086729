/*
 * Returns the SIM operator code from the telephony service, or an empty string for a null context,
 * a missing service, no operator, or any exception thrown on the way.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM 卡运营商（MCC+MNC），取不到时为空串。
 */
public final class OperatorUtils {

    private OperatorUtils() {
    }

    public static String getSimOperator(Context context) {
        try {
            TelephonyManager manager = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getSimOperator() : null;
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
