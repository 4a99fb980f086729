/*
 * Wraps a named list of items of any type together with a separate total count, and implements
 * Serializable.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.List;

public class KwList<T> implements Serializable {
    private List<T> list;
    private String name;
    /**
     * Set independently of list and never checked against it, so it can differ from size().
     */
    private int total;

    public List<T> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public int getTotal() {
        return this.total;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Counts the held list instead of reading total; e.g. a null list gives 0 and a list of 3
     * gives 3 whatever total holds, so callers need no null check.
     */
    public int size() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1235] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9887);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (this.list == null) {
            return 0;
        }
        return this.list.size();
    }
}
