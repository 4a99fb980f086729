/*
 * Both setters discard their argument, so an instance holds no state.
 */
package cn.zenrevik.base.bean;

public class FormatSize {
    public void setFormat(String format) {
    }

    public void setSize(String size) {
    }
}
