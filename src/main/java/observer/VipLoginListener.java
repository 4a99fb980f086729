/*
 * Single no-argument callback; no account details travel with it.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when a VIP account has logged in, so pay pages refresh their login state.
 */
public interface VipLoginListener extends MessageCallback {

    void onVipLogin();
}
