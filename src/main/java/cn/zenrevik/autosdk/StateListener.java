/*
 * Callback reporting a change of connection state as a boolean.
 */
package cn.zenrevik.autosdk;

public interface StateListener {
    /**
     * True reports that a connection now exists, false that it does not.
     */
    void onStateChanged(boolean isConnected);
}
