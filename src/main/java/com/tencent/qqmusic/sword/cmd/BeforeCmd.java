package com.tencent.qqmusic.sword.cmd;

/**
 * 在原方法之前执行
 */
public interface BeforeCmd {
    /**
     * Runs before the original method (or its replacement) with the call's arguments.
     */
    public void execute(Object[] args, Object accessOriginObject, int methodHashCode);
}
