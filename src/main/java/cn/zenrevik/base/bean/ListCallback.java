/*
 * Accepts items, a timestamp, a message and a count, but every setter discards its argument.
 */
package cn.zenrevik.base.bean;

import java.util.List;

public class ListCallback {
    public void setItems(List<ListCallback> items) {

    }
    public void setTimestamp(long time) {
    }
    public void setMessage(String message) {
    }
    public void setCount(int count) {
    }
}
