/*
 * Single callback that passes the pay url as an unparsed string.
 */
package observers;

import app.base2.MessageCallback;

/**
 * Told the pay url an H5 page hands over (pay pages load it).
 */
public interface PayObserver extends MessageCallback {

    void onPayUrl(String msg);
}
