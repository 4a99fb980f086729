/*
 * Filter request bean passed to BookService.fetchFilteredBooks. filters and sorter are write-only
 * here and are read back only as flattened strings through getFilterIds and getSortTag; the list
 * is kept by reference, so later changes to it show up.
 */
package app.book.model;

import cn.zenrevik.bean.FilterValuesBean;
import cn.zenrevik.bean.SorterValueBean;

import java.util.List;

/**
 * 分类筛选书单请求：category 为分类 id，source 为子分类 id，filters 为选中的筛选项，sorter 为排序方式；
 * pageSize 为页码，page 为每页条数。
 */
public class BookQuery extends BaseBean {
    private String category;
    private String source;
    private List<FilterValuesBean> filters;
    private SorterValueBean sorter;
    private int page;
    private int pageSize;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFilters(List<FilterValuesBean> filters) {
        this.filters = filters;
    }

    public void setSorter(SorterValueBean sorter) {
        this.sorter = sorter;
    }

    /**
     * 选中筛选项的 id，以逗号分隔；没有筛选项时为空串。
     */
    public String getFilterIds() {
        // Example: filters [id 3, null, id 7] gives "3,7"; null entries are skipped and a comma
        // goes only between kept ids.
        StringBuilder ids = new StringBuilder();
        // A null list gives the same empty string as an empty one.
        if (filters != null) {
            for (FilterValuesBean filter : filters) {
                if (filter == null) continue;
                if (ids.length() > 0) ids.append(',');
                ids.append(filter.id);
            }
        }
        return ids.toString();
    }

    /**
     * 排序方式的标签；未设排序时为空串。
     */
    public String getSortTag() {
        // Never returns null: a missing sorter and a null tag both give an empty string.
        return sorter == null || sorter.tag == null ? "" : sorter.tag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
