/*
 * Dispatches calls routed through SwordProxy to the commands that CmdManager holds for a method
 * id: before commands first, then a replace command, then after commands. When after commands
 * exist but nothing replaced the call, the original method is found by reflection, using the
 * caller's class and method names read from the stack, and invoked so the after commands get its
 * return value. A per-thread record of the method id being run lets the nested call that re-enters
 * the same method run its own body instead of being dispatched again. Name and Method lookups are
 * cached in static maps shared by all threads.
 */
package com.tencent.qqmusic.sword.cmd;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.Extension;
import com.tencent.qqmusic.sword.IPatchCmdDesc;
import com.tencent.qqmusic.sword.SwordLog;
import com.tencent.qqmusic.sword.SwordProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CmdExtension implements Extension {
    private static final String TAG = "Sword##CmdExtension";
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads.
     */
    private static volatile CmdExtension mInstance = null;
    private CmdManager cmdManager;
    /**
     * Caller class and method names per method id, filled together by either stack-walking lookup
     * so each stack walk serves both.
     */
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2ClassName = new ConcurrentHashMap<Integer, String>();
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2MethodName = new ConcurrentHashMap<Integer, String>();

    /**
     * Caches the resolved Method with the parameter types used to find it; an entry is added only
     * when a method was found, so failed lookups are retried on each call.
     */
    private static final ConcurrentHashMap<Integer, MethodInfo> mGlobalReflectMethodId2MethodName = new ConcurrentHashMap<Integer, MethodInfo>();
    private static final Integer METHOD_INIT = -1;
    /**
     * Holds the method id this thread is currently running through a replace command or reflective
     * invoke, or METHOD_INIT when none.
     */
    private ThreadLocal<Integer> mThreadCallRecord = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return METHOD_INIT;
        }
    };

    private CmdExtension() {
        cmdManager = CmdManager.getInstance();
    }

    public static CmdExtension getInstance() {
        if (mInstance == null) {
            synchronized (CmdManager.class) {
                if (mInstance == null) {
                    mInstance = new CmdExtension();
                }
            }
        }
        return mInstance;
    }

    @Override
    public boolean isSupportOneArg(Object arg, Object accessOriginObject, int methodHashCode) {
        return isSupport(methodHashCode);
    }

    @Override
    public boolean isSupportMoreArg(Object[] args, Object accessOriginObject, int methodHashCode) {
        return isSupport(methodHashCode);
    }

    /**
     * Claims a call only if CmdManager has commands for the id and this thread is not already
     * running that same id. Example: while id 42 is being invoked reflectively the record is 42,
     * so the inner call to 42 returns false and runs its own body, while a call to id 7 is still
     * dispatched.
     */
    private boolean isSupport(int methodHashCode) {
        boolean bSupport = false;
        if (cmdManager.isSupport(methodHashCode)) {
            Integer originMethodId = mThreadCallRecord.get();
            if (originMethodId.equals(METHOD_INIT)) {
                bSupport = true;
            } else if (originMethodId.equals(methodHashCode)) {
                bSupport = false;
            } else {
                bSupport = true;
            }
        }
        return bSupport;
    }

    private class MethodInfo {
        Method method = null;
        Class[] paramTypes = null;
    }

    /**
     * Wraps the single argument in a one-element array so both entry points share one dispatch
     * path.
     */
    @Override
    public Object accessDispatchOneArg(Object arg, Object accessOriginObject,
                                       int methodHashCode, CallbackResult result) {
        Object[] args = null;
        args = new Object[1];
        args[0] = arg;
        return accessDispatchMoreArg(args, accessOriginObject, methodHashCode, result);
    }

    /**
     * Returns the replace command's result, else the reflectively invoked original's result when
     * after commands exist, else null; if there are neither replace nor after commands, the
     * original is not run here. Exceptions from before and after commands are swallowed.
     */
    @Override
    public Object accessDispatchMoreArg(Object[] args, Object accessOriginObject,
                                        int methodHashCode, CallbackResult result) {
        /*********before else*********/
        final ArrayList<BeforeCmd> beforeCmds = cmdManager.getBeforeCmd(methodHashCode);
        if (null != beforeCmds) {
            for (BeforeCmd beforeCmd : beforeCmds) {
                try {
                    beforeCmd.execute(args, accessOriginObject, methodHashCode);
                } catch (Throwable t) {
                }
            }
        }
        /*********replace else*********/
        Object retResult = null;

        boolean bReplace = false;
        final ReplaceCmd replaceCmd = cmdManager.getReplaceCmd(methodHashCode);

        if (null != replaceCmd) {
            // The id is recorded before execution so a nested call to the same method runs its own
            // body; the previous id is restored in finally even if the command throws.
            Integer previousMethodId = mThreadCallRecord.get();
            mThreadCallRecord.set(methodHashCode);
            try {
                // hasCallSelf is set before execute and hasCallSelfFinish only after it returns,
                // so a throwing command leaves the second flag false and the exception propagates
                // after the record is restored.
                result.hasCallSelf = true;
                retResult = replaceCmd.execute(args, accessOriginObject, methodHashCode);
                result.hasCallSelfFinish = true;
                SwordLog.getInstance().logI(
                        TAG,
                        "accessDispatchMoreArg methodId = " + methodHashCode
                                + ",ReplaceCmd.execute() invokeResult = " + retResult);
            } finally {
                mThreadCallRecord.set(previousMethodId);
            }
            bReplace = true;
        }
        /*********after else*********/
        final ArrayList<AfterCmd> afterCmds = cmdManager.getAfterCmd(methodHashCode);

        if (null != afterCmds) {
            // A replace command's result stands in for the original, so after commands then
            // receive that value and the original is not invoked.
            if (!bReplace) { // 如果没有被之前替换掉，则调用原来的方法
                final ConcurrentHashMap<Integer, MethodInfo> tempMethodId2MethodName = mGlobalReflectMethodId2MethodName;

                String className = null;
                String methodName = null;
                Class[] paramTypes = null;
                Method targetMethod = null;
                try {
                    if (tempMethodId2MethodName.containsKey(methodHashCode)) {
                        MethodInfo methodInfo = tempMethodId2MethodName
                                .get(methodHashCode);
                        if (methodInfo != null) {
                            paramTypes = methodInfo.paramTypes;
                            targetMethod = methodInfo.method;
                        }
                    }

                    // Only the first after command is consulted: the loop breaks after one element
                    // whether or not it supplies parameter types, and a null result makes
                    // getDeclaredMethod match only a no-argument method.
                    if (targetMethod == null) {
                        for (AfterCmd afterCmdItem : afterCmds) { // 在当前方法中调用 现在多支持只有一个的情况
                            if (afterCmdItem != null
                                    && afterCmdItem instanceof IPatchCmdDesc) {
                                paramTypes = ((IPatchCmdDesc) afterCmdItem)
                                        .getTargetMethodParamsClassTypes(methodHashCode);
                            }
                            break;
                        }
                        className = getCurrCallerClassName(methodHashCode);
                        methodName = getCurrCallerMethodName(methodHashCode);

                        SwordLog.getInstance().logI(
                                TAG,
                                "accessDispatch methodId = " + methodHashCode
                                        + ",className = " + className
                                        + ",methodName = " + methodName);

                        // When no SwordProxy dispatcher frame was found, this returns null at once
                        // and the after commands are not run.
                        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
                            return null;
                        }

                        Class<?> classObj = Class.forName(className);
                        // Searching stops at the first class with an exact signature match; a
                        // unique-name match made in a subclass is kept unless a superclass
                        // declares an exact match, which then replaces it.
                        while (classObj != null) {
                        /*Loop to find method,
                        we can not assure that class obj is last class when do some fix*/
                            Method method = null;
                            try {
                                method = classObj.getDeclaredMethod(methodName, paramTypes);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                SwordLog.getInstance().logI(TAG, "find method not find class.name = " + classObj.getName() + "，id = " + methodHashCode + ",method = " + methodName);
                            }
                            if (method != null) {
                                targetMethod = method;
                                break;
                            }

                            // fall back to a unique method with the same name, keep looking for an exact match in superclasses
                            if (targetMethod == null) {
                                try {
                                    Method[] methods = classObj.getDeclaredMethods();
                                    if (methods != null) {
                                        int length = methods.length;
                                        boolean findFlag = false;
                                        for (int i = 0; i < length; i++) {
                                            Method temp = methods[i];
                                            String targetName = methodName;
                                            if (targetName.equals(temp.getName())) {
                                                // A second method with the same name resets the
                                                // match to null for this class, so overloads never
                                                // resolve by name alone.
                                                if (findFlag) {
                                                /*Find several method have the same name,
                                                 cannot assure methodName is ok */
                                                    targetMethod = null;
                                                    break;
                                                } else {
                                                    targetMethod = temp;
                                                    findFlag = true;
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                            classObj = classObj.getSuperclass();
                        }
                        if (targetMethod != null) {
                            // Allows private or otherwise inaccessible methods to be invoked; the
                            // accessible flag is set once before caching.
                            if (!targetMethod.isAccessible()) {
                                targetMethod.setAccessible(true);
                            }
                            MethodInfo methodInfo = new MethodInfo();
                            methodInfo.method = targetMethod;
                            methodInfo.paramTypes = paramTypes;
                            mGlobalReflectMethodId2MethodName.put(methodHashCode, methodInfo);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                // The record is set to this id during invoke so the original's own call into
                // SwordProxy is not claimed again, and it is restored in finally.
                if (targetMethod != null) {
                    Integer previousMethodId = mThreadCallRecord.get();
                    mThreadCallRecord.set(methodHashCode);
                    try {
                        result.hasCallSelf = true;
                        // When the method takes no parameters, it is invoked with no
                        // arguments even if args holds values.
                        if (targetMethod.getParameterTypes().length > 0) {
                            retResult = targetMethod.invoke(accessOriginObject, args);
                        } else {
                            retResult = targetMethod.invoke(accessOriginObject);
                        }
                        result.hasCallSelfFinish = true;
                    } catch (IllegalAccessException illegalAccessException) {
                    /* cannot invoke method */
                    } catch (InvocationTargetException targetException) {
                        // The target did run, so hasCallSelfFinish is set; only a RuntimeException
                        // cause is passed back through result, while a checked exception cause is
                        // dropped.
                        result.hasCallSelfFinish = true;
                        Throwable targetExceptionCause = targetException.getTargetException();
                        if (targetExceptionCause != null
                                && targetExceptionCause instanceof RuntimeException) {
                        /* target method throws an exception,
                            temp, this exception wil be sent out to real caller */
                            result.throwable = (RuntimeException) targetExceptionCause;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        mThreadCallRecord.set(previousMethodId);
                    }
                } else {
                    try {
                        SwordLog.getInstance().logE(
                                TAG,
                                "find method is null,methodId = " + methodHashCode
                                        + ",paramsClassTypes = " + paramTypes
                                        + ",className = " + className + ",methodName = "
                                        + methodName);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            // Every after command runs, each with the same retResult, which is null when the
            // original could not be found or failed.
            for (AfterCmd afterCmd : afterCmds) {
                try {
                    afterCmd.execute(args, accessOriginObject, methodHashCode,
                            retResult);
                } catch (Throwable t) {
                }
            }
        }
        return retResult;
    }

    /**
     * Walks a fresh stack trace outward from this frame until a SwordProxy method whose name
     * starts with "proxy" and contains "Arg", and takes the next frame as the caller; null when no
     * such frame exists, and nothing is cached then.
     */
    private String getCurrCallerClassName(Integer methodId) {
        if (mGlobalMethodId2ClassName.containsKey(methodId)) {
            return mGlobalMethodId2ClassName.get(methodId);
        }

        String className = null;
        StackTraceElement[] currentElementArr = new Throwable().getStackTrace();
        int currLen = currentElementArr.length;
        boolean updateFlag = false;
        for (int i = 0; i < currLen; i++) {
            if (updateFlag) {
                className = currentElementArr[i].getClassName();
                String callMethodName = currentElementArr[i].getMethodName();
                mGlobalMethodId2ClassName.put(methodId, className);
                mGlobalMethodId2MethodName.put(methodId, callMethodName);
                return className;
            }
            StackTraceElement element = currentElementArr[i];
            className = element.getClassName();
            String methodName = element.getMethodName();

            // the frame after SwordProxy's proxy*Arg* dispatcher is the real caller
            if (TextUtils.equals(className, SwordProxy.class.getName())
                    && methodName != null) {
                if (methodName.startsWith("proxy") && methodName.contains("Arg")) {
                    updateFlag = true;
                }
            }

        }
        return null;
    }

    /**
     * Mirrors getCurrCallerClassName but returns the method name; either call stores both names,
     * so the second lookup for an id hits the cache.
     */
    private String getCurrCallerMethodName(Integer methodId) {
        if (mGlobalMethodId2MethodName.containsKey(methodId)) {
            return mGlobalMethodId2MethodName.get(methodId);
        }

        String methodName = null;
        StackTraceElement[] currentElementArr = new Throwable().getStackTrace();
        int currLen = currentElementArr.length;
        boolean updateFlag = false;
        for (int i = 0; i < currLen; i++) {
            if (updateFlag) {
                methodName = currentElementArr[i].getMethodName();
                String callClassName = currentElementArr[i].getClassName();
                mGlobalMethodId2ClassName.put(methodId, callClassName);
                mGlobalMethodId2MethodName.put(methodId, methodName);
                return methodName;
            }
            StackTraceElement element = currentElementArr[i];
            methodName = element.getMethodName();

            if (TextUtils.equals(element.getClassName(), SwordProxy.class.getName())
                    && methodName != null) {
                if (methodName.startsWith("proxy") && methodName.contains("Arg")) {
                    updateFlag = true;
                }
            }

        }
        return null;
    }

    @Override
    public String describeSelfFunction() {
        return TAG;
    }

    /**
     * Labels are ignored by this extension.
     */
    @Override
    public void notifyListner(String strLabel) {
    }
}
