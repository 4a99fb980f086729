/*
 * Routes an intercepted method call to the one extension that claims it. A proxy method first asks
 * the command extension, then the registered list in order, whether it supports the call. The
 * winner is stored in a per-thread slot, and the matching accessDispatch method takes it out and
 * runs it, so the two steps must run in that order on the same thread. The returned
 * SwordProxyResult tells the caller whether the extension fully handled the call and what it
 * returned.
 */
package com.tencent.qqmusic.sword;

import com.tencent.qqmusic.sword.cmd.CmdExtension;

import java.util.ArrayList;

/**
 * See {@link Constants#PROXY_CLASS}.
 */
public class SwordProxy {

    public static final String TAG = Constants.TAG_PREFIX + "SwordProxy";
    public static final String DEFAULT_SWORD = "DEFAULT";

    /**
     * Non-command extensions in registration order; null until the first register call and again
     * after reset.
     */
    private static ArrayList<Extension> registerExtensionList;
    /**
     * Carries the extension chosen by an isSupport check to the dispatch that follows on the same
     * thread. Dispatch clears it, so each selection is used once.
     */
    private static ThreadLocal<Extension> swordExtensionThreadLocal = new ThreadLocal<>();
    /**
     * Single command extension slot, consulted before the list. Registering another CmdExtension
     * replaces it.
     */
    private static CmdExtension cmdExtension = null;
    public static String SWORD_ID = DEFAULT_SWORD;
    /**
     * Returned whenever no extension claims a call. The same instance goes to every caller, so
     * changing it would affect all of them.
     */
    private static final SwordProxyResult NO_SWORD_PROXY_RESULT = new SwordProxyResult();
    static {
        NO_SWORD_PROXY_RESULT.isSupported = false;
    }

    /**
     * If the command extension throws, the error is logged and the list is still tried. If any
     * list extension throws, the whole loop ends and the call counts as unsupported.
     */
    private static boolean isSupportMoreArg(Object[] thizArgs, Object thiz, int internedMethodMapIndex) {
        try {
            if (cmdExtension != null
                    && cmdExtension.isSupportMoreArg(thizArgs, thiz, internedMethodMapIndex)) {
                swordExtensionThreadLocal.set(cmdExtension);
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            SwordLog.getInstance().logE(TAG, "isSupport error", throwable);
        }
        if (registerExtensionList != null && !registerExtensionList.isEmpty()) {
            try {
                for (Extension extension : registerExtensionList) {
                    if (extension.isSupportMoreArg(thizArgs, thiz, internedMethodMapIndex)) {
                        swordExtensionThreadLocal.set(extension);
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SwordLog.getInstance().logE(TAG, "isSupport error", throwable);
            }
        }
        return false;
    }

    private static boolean isSupportOneArg(Object obj, Object object, int internedMethodMapIndex) {
        try {
            if (cmdExtension != null
                    && cmdExtension.isSupportOneArg(obj, object, internedMethodMapIndex)) {
                swordExtensionThreadLocal.set(cmdExtension);
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            SwordLog.getInstance().logE(TAG, "isSupport error", throwable);
        }
        if (registerExtensionList != null && !registerExtensionList.isEmpty()) {
            try {
                for (Extension extension : registerExtensionList) {
                    if (extension.isSupportOneArg(obj, object, internedMethodMapIndex)) {
                        swordExtensionThreadLocal.set(extension);
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                SwordLog.getInstance().logE(TAG, "isSupport error", throwable);
            }
        }
        return false;
    }

    /**
     * A CmdExtension always fills the command slot and returns true without joining the list.
     * Other extensions are added once, so a duplicate by equals returns false.
     */
    public static synchronized boolean register(Extension extension) {
        boolean result = false;
        SwordLog.getInstance().logI(TAG, "register swordExtension = " + extension);
        if(extension instanceof CmdExtension){
            result = true;
            cmdExtension = (CmdExtension)extension;
            return result;
        }
        if (registerExtensionList == null) {
            registerExtensionList = new ArrayList<>();
        }
        if (!registerExtensionList.contains(extension)) {
            result = registerExtensionList.add(extension);
        }
        return result;
    }

    /**
     * Unregistering any CmdExtension clears the command slot and returns true, even if it is not
     * the registered instance.
     */
    public static synchronized boolean unregister(Extension extension) {
        boolean result = false;
        SwordLog.getInstance().logI(TAG, "unregister swordExtension = " + extension);
        if(extension instanceof CmdExtension){
            cmdExtension = null;
            result = true;
            return result;
        }
        if (registerExtensionList != null) {
            result = registerExtensionList.remove(extension);
        }
        return result;
    }

    /**
     * A call is reported as supported only when dispatch returned normally and callbackResult
     * records both hasCallSelf and hasCallSelfFinish; otherwise the caller is told to run its own
     * code. A throwable stored in callbackResult is rethrown from the finally block, replacing the
     * normal return.
     */
    public static SwordProxyResult proxyMoreArgs(Object[] thizArgs, Object thiz, int internedMethodMapIndex){
        if(isSupportMoreArg(thizArgs, thiz, internedMethodMapIndex)){
            SwordProxyResult result = new SwordProxyResult();
            result.isSupported = false;
            Extension.CallbackResult callbackResult = new Extension.CallbackResult();
            try{
                result.result = accessDispatchMoreArg(thizArgs, thiz, internedMethodMapIndex, callbackResult);
                result.isSupported = true;
            }catch (Throwable t){
                SwordLog.getInstance().logE(TAG, "proxy accessDispatch error", t);
                t.printStackTrace();
            }finally {
                if(callbackResult.throwable != null){
                    throw callbackResult.throwable;
                }
                if(!callbackResult.hasCallSelf || !callbackResult.hasCallSelfFinish){
                    result.isSupported = false;
                }
            }
            return result;
        }else{
            return NO_SWORD_PROXY_RESULT;
        }
    }

    /**
     * Returns null when no extension was selected on this thread, for example when called without
     * a preceding successful isSupport check. Before dispatching, every list extension is sent the
     * chosen extension's description.
     */
    public static Object accessDispatchMoreArg(Object[] thizArgs, Object thiz, int internedMethodMapIndex, Extension.CallbackResult callbackResult) {
        Extension extension = swordExtensionThreadLocal.get();
        swordExtensionThreadLocal.remove();
        if(extension != null){
            notify(extension.describeSelfFunction());
            return extension.accessDispatchMoreArg(thizArgs, thiz, internedMethodMapIndex, callbackResult);
        }else{
            return null;
        }
    }

    /**
     * Same flow as proxyMoreArgs for single-argument calls, using the OneArg check and dispatch.
     */
    public static SwordProxyResult proxyOneArg(Object obj, Object object, int internedMethodMapIndex){
        if(isSupportOneArg(obj, object, internedMethodMapIndex)){
            SwordProxyResult result = new SwordProxyResult();
            result.isSupported = false;
            Extension.CallbackResult callbackResult = new Extension.CallbackResult();
            try{
                result.result = accessDispatchOneArgs(obj, object, internedMethodMapIndex, callbackResult);
                result.isSupported = true;
            }catch (Throwable t){
                SwordLog.getInstance().logE(TAG, "proxy accessDispatch error", t);
                t.printStackTrace();
            }finally {
                if(callbackResult.throwable != null){
                    throw callbackResult.throwable;
                }
                if(!callbackResult.hasCallSelf || !callbackResult.hasCallSelfFinish){
                    result.isSupported = false;
                }
            }
            return result;
        }else{
            return NO_SWORD_PROXY_RESULT;
        }
    }

    public static Object accessDispatchOneArgs(Object obj, Object object, int internedMethodMapIndex, Extension.CallbackResult callbackResult) {
        Extension extension = swordExtensionThreadLocal.get();
        swordExtensionThreadLocal.remove();
        if(extension != null){
            notify(extension.describeSelfFunction());
            return extension.accessDispatchOneArg(obj, object, internedMethodMapIndex, callbackResult);
        }else{
            return null;
        }
    }

    /**
     * Only list extensions receive the description. register never puts a CmdExtension in the
     * list, so the command extension is not notified.
     */
    private static void notify(String description){
        if(registerExtensionList == null){
            return;
        }
        for(Extension extension : registerExtensionList){
            extension.notifyListner(description);
        }
    }

    /**
     * Drops both registrations and swaps in a new ThreadLocal, so selections left pending on any
     * thread are no longer seen by dispatch.
     */
    public static void reset(){
        cmdExtension = null;
        registerExtensionList = null;
        swordExtensionThreadLocal = new ThreadLocal<>();
    }
}
