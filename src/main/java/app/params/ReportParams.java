/*
 * Reads three android.os.Build constants on each call. These are fixed for the device's build, so
 * repeated calls return the same strings.
 */
package app.params;

import android.os.Build;

/**
 * Report fields that do not depend on the stored ids: A9 board, A10 display build id, A11
 * product name.
 */
public final class ReportParams {

    private ReportParams() {
    }

    public static String paramA9() {
        return Build.BOARD;
    }

    public static String paramA10() {
        return Build.DISPLAY;
    }

    public static String paramA11() {
        return Build.PRODUCT;
    }
}
