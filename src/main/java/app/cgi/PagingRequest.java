/*
 * Keeps page number and size in its own fields by overriding the pn and rn accessors, so the
 * base-class fields stay at 0. getCgiProperties still returns null.
 */
package app.cgi;

import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog.Builder;

public class PagingRequest extends BaseCgiRequest {

    private int pageNum;
    private int pageSize;

    @Override
    public Builder getCgiProperties() {
        return null;
    }

    @Override
    public int getPn() {
        return pageNum;
    }

    @Override
    public void setPn(int pn) {
        this.pageNum = pn;
    }

    @Override
    public int getRn() {
        return pageSize;
    }

    @Override
    public void setRn(int rn) {
        this.pageSize = rn;
    }
}
