package app.base2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.messaging.IdAllocator;

public class MessageType extends IdAllocator {

    static {
        // constructed only for the side effect of the base constructor
        new MessageType();
    }

    public static MessageType primaryType = new MessageType() {
        @Override
        public int getId() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1378] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11026);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            return IdAllocator.alternateId.getId();
        }
    };

    public static MessageType typeG = new MessageType();
    public static MessageType typeH = new MessageType();
    public static MessageType typeI = new MessageType();
    public static MessageType typeJ = new MessageType();
    public static MessageType typeK = new MessageType();

    public static MessageType fallbackType = new MessageType() {
        @Override
        public int getId() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1378] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11032);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            return DefaultMessageType.DEFAULT.getId();
        }
    };

    public static MessageType typeM = new MessageType();
    public static MessageType typeN = new MessageType();
    public static MessageType typeO = new MessageType();
    public static MessageType typeP = new MessageType();
    public static MessageType typeQ = new MessageType();
    public static MessageType typeR = new MessageType();
    public static MessageType typeS = new MessageType();
    public static MessageType typeT = new MessageType();
    public static MessageType typeU = new MessageType();
    public static MessageType typeV = new MessageType();
    public static MessageType typeW = new MessageType();
    public static MessageType typeX = new MessageType();
    public static MessageType typeY = new MessageType();
    public static MessageType typeZ = new MessageType();

    public static MessageType typeA = new MessageType();
    public static MessageType typeB = new MessageType();
    public static MessageType typeC = new MessageType();

}
