package callbacks;

/**
 * Every request callback gets start and failure events plus play status.
 */
public interface BaseCallback extends PlayStatusListener {

    void onRequestStart();

    void onRequestFailed(int errorCode);
}
