/*
 * Declares the MessageType instances used as slot keys, several of them under more than one name.
 * Aliases are plain references to an earlier field. So SKIN, SKIN_OBSERVER, OBSERVER_SKIN and
 * OBSERVER_PLAYER are the same object as slotD, and == cannot tell them apart. The ITEM_CHECK,
 * COLLECT_CHANGED, AD_CALLBACK, FREE_MODE, LYRIC, fmProgram and PAY groups work the same way.
 * Static fields and the static block initialize in textual order, so each alias must come after
 * the field it copies.
 */
package app.slots;

import app.base2.MessageType;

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

    // Named slots; names that carry the same listener kind share one instance (see MessageType).
    public static final MessageType SKIN = slotD;
    public static final MessageType SKIN_OBSERVER = slotD;
    public static final MessageType OBSERVER_SKIN = slotD;
    public static final MessageType OBSERVER_PLAYER = slotD;
    public static final MessageType AUDIO_EFFECT = slotF;
    /**
     * appChannelSlot is the same object as slotN. slotE, slotG through slotM, slotO and slotP have
     * no alias here.
     */
    public static final MessageType appChannelSlot = slotN;
    /**
     * A new instance, distinct from every slot field; the four names after it share it.
     */
    public static final MessageType ITEM_CHECK = new MessageType();
    public static final MessageType ITEM_CHECK_OBSERVER = ITEM_CHECK;
    public static final MessageType itemCheck = ITEM_CHECK;
    public static final MessageType itemCheckSlot = ITEM_CHECK;
    public static final MessageType ITEM_SELECTION = ITEM_CHECK;
    public static final MessageType COLLECT_CHANGED = new MessageType();
    public static final MessageType COLLECTION_CHANGED = COLLECT_CHANGED;
    public static final MessageType ITEM_COLLECT_CHANGED = COLLECT_CHANGED;
    public static final MessageType collectChange = COLLECT_CHANGED;
    /**
     * DATA_CHANGED, DAILY_TIME, OBSERVER_TAB and OBSERVER_TIME each get their own instance, with
     * no alias.
     */
    public static final MessageType DATA_CHANGED = new MessageType();
    public static final MessageType AD_CALLBACK = new MessageType();
    public static final MessageType AD_ICON = AD_CALLBACK;
    public static final MessageType OBSERVER_AD = AD_CALLBACK;
    public static final MessageType FREE_MODE = new MessageType();
    public static final MessageType OBSERVER_FREE_MODE = FREE_MODE;
    public static final MessageType DAILY_TIME = new MessageType();
    public static final MessageType LYRIC = new MessageType();
    public static final MessageType LYRICS = LYRIC;
    public static final MessageType lyricSlot = LYRIC;
    public static final MessageType fmProgram = new MessageType();
    public static final MessageType FM_PROGRAM = fmProgram;
    public static final MessageType PAY = new MessageType();
    public static final MessageType PAY_OBSERVER = PAY;
    public static final MessageType PAY_SWITCH = PAY;
    public static final MessageType OBSERVER_TAB = new MessageType();
    public static final MessageType OBSERVER_TIME = new MessageType();
}
