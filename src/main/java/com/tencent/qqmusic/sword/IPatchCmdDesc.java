package com.tencent.qqmusic.sword;

/**
 * Describes the method a patch command targets, so the original method can be found by reflection.
 */
public interface IPatchCmdDesc {
    /**
     * Parameter types of the patched method with the given id, in declaration order.
     */
    public Class[] getTargetMethodParamsClassTypes(int methodHashCode);
}
