/*
 * Request bean for one operation on a cloud song list: CloudRequest supplies the target list and
 * opType carries the operation code.
 */
package cloud;

/**
 * Creates (op type 4) or deletes (op type 2) a cloud song list.
 */
public class CloudListOperationRequest extends CloudRequest {
    /**
     * Passed through unchanged; no value is checked or limited here.
     */
    private int opType;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
