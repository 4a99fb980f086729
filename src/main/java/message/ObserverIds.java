/*
 * PLAYER holds the very EventType.IDLE constant, so it matches IDLE everywhere.
 */
package message;

import eventbus.EventType;

/**
 * Observer channels under the names the audiobook player uses; each is the same channel as its
 * EventType counterpart.
 */
public final class ObserverIds {
    public static final EventType PLAYER = EventType.IDLE;

    private ObserverIds() {
    }
}
