/*
 * Contract for a command whose result replaces a patched method's call.
 */
package com.tencent.qqmusic.sword.cmd;

/**
 * 替换方法
 */
public interface ReplaceCmd {
    public Object execute(Object[] args, Object accessOriginObject, int methodHashCode);
}
