/*
 * Final class with no members, so it holds no state or behaviour of its own.
 */
package cn.zenrevik.kwmusiccar;

public final class EmptyHolder {}
