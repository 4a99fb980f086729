package callbacks;

/**
 * Marks a page that loads and reloads its song list itself (from the list manager) rather than
 * through a presenter.
 */
public interface LoadingCallback {
}
