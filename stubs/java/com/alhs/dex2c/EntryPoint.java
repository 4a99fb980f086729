/*
 * stub(int) ignores its index and does nothing.
 */
package com.alhs.dex2c;

/**
 * Stand-in for the dex2c code protector's entry point: the protected classes call stub(n) from
 * their static initialiser to bind their native bodies. Here those bodies are plain Java, so there
 * is nothing to bind and the call only lets the class load.
 */
public final class EntryPoint {

    private EntryPoint() {
    }

    public static void stub(int classIndex) {
    }
}
