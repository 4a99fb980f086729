/*
 * Declares a single no-argument cancel operation for implementers to supply.
 */
package cn.zenrevik.open.base;

public interface Cancelable {

    /**
     * 取消
     */
    public void cancel();

}
