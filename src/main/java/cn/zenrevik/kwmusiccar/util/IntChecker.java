/*
 * Callback interface that reports whether a given int value passes a test.
 */
package cn.zenrevik.kwmusiccar.util;

public interface IntChecker {
    boolean test(int num);
}
