package com.tencent.qqmusic.sword.cmd;

/**
 * 在原方法之后执行
 */
public interface AfterCmd {
    /**
     * Runs after the original method (or its replacement) and receives its return value.
     */
    public void execute(Object[] args, Object accessOriginObject, int methodHashCode, Object result);
}
