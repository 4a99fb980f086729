/*
 * Contract between SwordProxy and a patch provider, in one-argument and array-argument forms. The
 * isSupport method answers whether the provider takes the method id for this call. The matching
 * accessDispatch method runs it, returns the value and records in a CallbackResult whether the
 * original was called and what it threw.
 */
package com.tencent.qqmusic.sword;

/**
 * A hot-patch provider registered with {@link SwordProxy}: it says which method ids it takes over and runs them.
 */
public interface Extension {

    boolean isSupportOneArg(Object arg, Object accessOriginObject, int methodHashCode);

    boolean isSupportMoreArg(Object[] args, Object accessOriginObject, int methodHashCode);

    Object accessDispatchOneArg(Object arg, Object accessOriginObject, int methodHashCode, CallbackResult result);

    Object accessDispatchMoreArg(Object[] args, Object accessOriginObject, int methodHashCode, CallbackResult result);

    String describeSelfFunction();

    void notifyListner(String strLabel);

    /**
     * Filled in while a patch runs: whether the original method was called and finished, and a runtime exception
     * it threw that the proxy hands back to the real caller.
     */
    class CallbackResult {
        public boolean hasCallSelf = false;
        public boolean hasCallSelfFinish = false;
        public RuntimeException throwable = null;
    }
}
