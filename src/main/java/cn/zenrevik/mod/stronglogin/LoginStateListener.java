/*
 * Single-method callback that receives a new boolean state when it changes.
 */
package cn.zenrevik.mod.stronglogin;

public interface LoginStateListener {
    void onStateChanged(boolean state);
}
