/*
 * Tests bits in a stored int mask, answering false for every flag on Android API levels below
 * Jelly Bean.
 */
package app.flags;

import android.os.Build;

public final class FlagSet {

    private int flags;
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean hasFlag(int flag) {
        // Example: flags 6 and flag 4 give 6 & 4 = 4, and 4 > 0 is true.
        return isApiSupported() && (flag & this.flags) > 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    private final boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
