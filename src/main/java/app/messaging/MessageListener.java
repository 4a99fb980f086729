package app.messaging;

/**
 * Marker of every listener kept by {@link MessageManager}: a dispatch task hands each registered one to its
 * callback in turn.
 */
public interface MessageListener {
}
