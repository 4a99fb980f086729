/*
 * ITEM_CHECK refers to the very same MessageType object as Slots.ITEM_CHECK, so identity
 * comparisons match.
 */
package ids;

import app.base2.MessageType;
import app.slots.Slots;

/**
 * Notification channels under the names the list pages use; each is the same channel as its Slots
 * counterpart.
 */
public final class NotifyIds {
    public static final MessageType ITEM_CHECK = Slots.ITEM_CHECK;

    private NotifyIds() {
    }
}
