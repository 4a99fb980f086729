/*
 * Immutable pair of the name a report file is sent under and its path on disk. Both are stored as
 * given, null allowed, and toString prints both.
 */
package dns.callback;

/**
 * A file attached to a report: the name it is sent under and where it lies on disk.
 */
public class AttachFile {

    private final String fileName;
    private final String filePath;

    public AttachFile(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "AttachFile(fileName=" + fileName + ", filePath=" + filePath + ")";
    }
}
