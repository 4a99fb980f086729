package callbacks;

/**
 * Marks a page that switches between child pages (tabs): a focus change goes to the child page
 * shown, not to the page itself.
 */
public interface SwitchListener {
}
