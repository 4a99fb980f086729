package scan;

public interface ScanListener {

    void onScanStarted();

    void onScanFinished();

    void onScanFileFound(String filePath);

}
