/*
 * Pairs a storage domain with a local file path and derives the object-storage key from the two.
 */
package dns.callback;

import java.io.File;

import com.lordaren.ixvato.lib.base.cosupload.BizDomain;

/**
 * A large report file that goes to object storage instead of travelling inside the report; the
 * report carries a placeholder under the same name.
 */
public class CosFile {

    private final BizDomain domain;
    private final String filePath;

    public CosFile(BizDomain domain, String filePath) {
        this.domain = domain;
        this.filePath = filePath;
    }

    public String filePath() {
        return filePath;
    }

    /**
     * Storage key: the domain folder followed by the file name, e.g. "oom/java_dump_1.zip".
     */
    public String cosKey() {
        // Only the last path segment is kept, so "/a/b/x.zip" under a domain keyed "oom" gives
        // "oom/x.zip". Equal file names in one domain therefore share a key.
        return domain.getKey() + "/" + new File(filePath).getName();
    }

    @Override
    public String toString() {
        return "CosFile(domain=" + domain + ", filePath=" + filePath + ")";
    }
}
