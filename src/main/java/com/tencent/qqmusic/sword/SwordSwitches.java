/*
 * Holds the switch array as a public static field that CmdManager replaces whole on every rebuild.
 */
package com.tencent.qqmusic.sword;

/**
 * Bit switches of the hot-patch guards: bit {@code n} of {@code switches1[i]} tells whether the method with that
 * switch is patched. Null while no patch command is installed, so every local body runs.
 */
public class SwordSwitches {

    public static byte[] switches1 = null;
}
