/*
 * Empty marker interface that gives callback types such as DataCallback and QukuCallback a common
 * supertype.
 */
package cn.zenrevik.open;

public interface OpenCallback {
}
