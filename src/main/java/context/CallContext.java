/*
 * Holds the Context given at construction, null included, and returns it unchanged.
 */
package context;

import android.content.Context;

/**
 * The context a provider hands to the code it calls.
 */
public class CallContext {

    private final Context context;

    public CallContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
