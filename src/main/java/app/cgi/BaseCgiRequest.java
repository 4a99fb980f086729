/*
 * Serves as the base for every request type here. It stores page size, page number and filter type
 * as ints, which default to 0. Its getCgiProperties returns null, and subclasses override it to
 * supply a log builder.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

public class BaseCgiRequest {

    /**
     * request page size (row num)
     */
    private int rn;                                 /* request size */

    /**
     * request page num
     */
    private int pn;

    /**
     * request filter type
     */
    private int filterType;

    /**
     * Null means the request has no log properties, so callers must handle it; several subclasses
     * keep this default.
     */
    public Builder getCgiProperties() {
        return null;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getPn() {
        return pn;
    }

    public int getRn() {
        return rn;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }
}
