/*
 * Receives results as a map with string keys and values of any type.
 */
package app.callback2;

import java.util.Map;

public interface DataListener {
    void onDataReceived(Map<String, ? extends Object> data);
}
