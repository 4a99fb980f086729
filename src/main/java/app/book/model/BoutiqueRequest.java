/*
 * Getter-only request bean; nothing in this class sets page, pageSize or pt, which default to 0
 * and null.
 */
package app.book.model;

/**
 * 推荐书单请求：分页与 pt 参数。
 */
public class BoutiqueRequest extends BaseBean {
    private int page;
    private int pageSize;
    private String pt;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPt() {
        return pt;
    }
}
