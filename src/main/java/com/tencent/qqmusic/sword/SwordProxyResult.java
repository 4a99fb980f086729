/*
 * Mutable pair of a handled flag and a return value, with public fields and no logic.
 */
package com.tencent.qqmusic.sword;

/**
 * What {@link SwordProxy} answers a guard: whether a patch took the call, and the value it returned.
 */
public class SwordProxyResult {

    public boolean isSupported;
    public Object result;
}
