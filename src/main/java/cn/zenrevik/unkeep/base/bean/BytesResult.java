/*
 * Result holder whose type starts at none with data null; callers check type before reading data.
 */
package cn.zenrevik.unkeep.base.bean;

/**
 * The raw answer of a request: its kind and, for {@link ResultType#bytes}, the body bytes.
 */
public class BytesResult {
    public enum ResultType {
        none,
        bytes
    }

    public ResultType type = ResultType.none;
    public byte[] data;
}
