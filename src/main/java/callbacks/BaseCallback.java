package callbacks;

/**
 * Every request callback gets start and failure events.
 */
public interface BaseCallback extends BaseView {

    void onRequestStart();

    void onRequestFailed(int errorCode);
}
