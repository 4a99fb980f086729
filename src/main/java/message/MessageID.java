/*
 * primaryType is the same object as MessageType.primaryType, while playbackType is a new instance
 * made once when the class loads.
 */
package message;

import app.base2.MessageType;

/**
 * Message channels used by the login and partner-type notifications.
 */
public final class MessageID {
    public static final MessageType primaryType = MessageType.primaryType;
    public static final MessageType playbackType = new MessageType();

    private MessageID() {
    }
}
