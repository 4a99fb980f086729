/*
 * Receives search events: the keyword and source searched, loading state, result text and errors.
 */
package cn.zenrevik.unkeep.open;

import cn.zenrevik.base.log.SearchFrom;

public interface SearchOpenListener {
    void onError(String keyword);

    void onLoading(boolean visible);

    void onResult(String result);

    void onSearch(String keyword, SearchFrom searchFrom);
}
