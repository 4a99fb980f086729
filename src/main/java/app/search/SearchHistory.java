/*
 * Contract for listing, adding and removing remembered search keywords.
 */
package app.search;

import core.BaseComponent;

import java.util.List;

public interface SearchHistory extends BaseComponent {
    List<String> getHistory();

    void remove(String keyword);

    void add(String keyword);
}
