package app.base2;

import app.messaging.IdAllocator;

public class DefaultMessageType extends IdAllocator {
    public static final IdAllocator DEFAULT = new DefaultMessageType();
}
