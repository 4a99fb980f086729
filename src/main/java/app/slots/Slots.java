package app.slots;

import app.base2.MessageType;

/**
 * Each slot is a distinct MessageType instance, so slots are told apart by identity. Adding a new
 * instance in the static block or among the fields changes the order in which instances are
 * created.
 */
public class Slots extends MessageType {
    public static final MessageType slotD = new MessageType();
    public static final MessageType slotE = new MessageType();

    static {
        // created and not kept
        new MessageType();
    }

    public static final MessageType slotF = new MessageType();
    public static final MessageType slotG = new MessageType();
    public static final MessageType slotH = new MessageType();
    public static final MessageType slotI = new MessageType();
    public static final MessageType slotJ = new MessageType();
    public static final MessageType slotK = new MessageType();
    public static final MessageType slotL = new MessageType();
    public static final MessageType slotM = new MessageType();
    public static final MessageType slotN = new MessageType();
    public static final MessageType slotO = new MessageType();
    public static final MessageType slotP = new MessageType();
}
