/*
 * Single-method callback carrying a tab index; bounds are left to the receiver.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Asks the home page to select one of its tabs (by index), e.g. for a page-operation command.
 */
public interface AppChannel extends MessageCallback {

    void selectTab(int index);
}
