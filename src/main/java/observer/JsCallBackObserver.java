package observer;

import app.base2.MessageCallback;

/**
 * Channel of the JS bridge callbacks; the bridge registers one to stay subscribed while a page is open.
 */
public interface JsCallBackObserver extends MessageCallback {

}
