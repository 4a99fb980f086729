package com.ixtatix.tme.star.shellapi;

/**
 * Anything registered in the SDK's service registry.
 */
public interface IDependency {
}
