package callbacks;

/**
 * A page that runs one request: told when it starts and when it fails.
 */
public interface RequestCallback extends BaseCallback {
}
