package eventbus;

import app.base2.DefaultMessageType;
import app.messaging.IdAllocator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EventType extends IdAllocator {
    public static EventType NORMAL;
    public static EventType LOW;
    public static EventType HIGH;
    public static EventType URGENT;
    public static EventType IDLE;
    public static EventType BACKGROUND;

    static {
        // Unnamed instances are created as well, in this order.
        new EventType();
        NORMAL = new EventType();
        new EventType();
        new EventType();
        LOW = new EventType();
        new EventType();
        HIGH = new EventType() {
            @Override
            public int getId() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1262] >> 0 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10097);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                return DefaultMessageType.DEFAULT.getId();
            }
        };
        new EventType();
        new EventType();
        new EventType();
        new EventType();
        new EventType();
        URGENT = new EventType();
        new EventType();
        IDLE = new EventType();
        BACKGROUND = new EventType();
        new EventType();
    }
}
