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

    // Named channels. Names that carry the same listener kind share one instance, so a listener
    // attached under one name hears what is sent under another; a notification reaches only the
    // listeners of the type it is written for (see MessageManager.DispatchTask#accepts).

    /** App events: start, exit, network, low memory, crash, play service connected. */
    public static final MessageType OBSERVER_APP = primaryType;
    public static final MessageType OBSERVER_NETWORK = primaryType;
    public static final MessageType OBSERVER_PLAY_SERVICE = primaryType;

    /** User and login state. */
    public static final MessageType OBSERVER_USERINFO = fallbackType;
    public static final MessageType OBSERVER_LOGIN = fallbackType;
    public static final MessageType OBSERVER_USER = fallbackType;
    public static final MessageType USER_INFO = fallbackType;

    /** Playback control of songs and FM. */
    public static final MessageType OBSERVER_PLAYCONTROL = new MessageType();
    public static final MessageType PLAY_CONTROL = OBSERVER_PLAYCONTROL;
    public static final MessageType playControlType = OBSERVER_PLAYCONTROL;
    public static final MessageType TYPE_PLAY_MODEL = OBSERVER_PLAYCONTROL;
    public static final MessageType PLAY_EVENT = OBSERVER_PLAYCONTROL;
    public static final MessageType PLAYBACK = OBSERVER_PLAYCONTROL;
    public static final MessageType PLAY = OBSERVER_PLAYCONTROL;
    public static final MessageType playType = OBSERVER_PLAYCONTROL;
    public static final MessageType PLAY_STATE = OBSERVER_PLAYCONTROL;
    public static final MessageType PLAY_OBSERVER = OBSERVER_PLAYCONTROL;
    public static final MessageType OBSERVER_PLAY = OBSERVER_PLAYCONTROL;
    public static final MessageType TYPE_PLAYBACK = OBSERVER_PLAYCONTROL;
    public static final MessageType FM = OBSERVER_PLAYCONTROL;
    public static final MessageType fmType = OBSERVER_PLAYCONTROL;
    public static final MessageType fmContentType = OBSERVER_PLAYCONTROL;
    public static final MessageType FM_PLAY_CONTROL = OBSERVER_PLAYCONTROL;

    /** Player engine. */
    public static final MessageType PLAYER = new MessageType();
    public static final MessageType PLAYER_EVENT = new MessageType();

    /** Downloads. */
    public static final MessageType OBSERVER_DOWNLOAD = new MessageType();
    public static final MessageType DOWNLOAD = OBSERVER_DOWNLOAD;
    public static final MessageType DOWNLOAD_EVENT = OBSERVER_DOWNLOAD;
    public static final MessageType DOWNLOAD_OBSERVER = OBSERVER_DOWNLOAD;
    public static final MessageType TYPE_DOWNLOAD = OBSERVER_DOWNLOAD;

    /** Download and cache directory settings. */
    public static final MessageType DOWNLOAD_PATH = new MessageType();
    public static final MessageType CACHE_DIR = DOWNLOAD_PATH;
    public static final MessageType QUALITY = new MessageType();

    /** Play lists and music lists. */
    public static final MessageType OBSERVER_LIST = new MessageType();
    public static final MessageType LIST_OBSERVER = OBSERVER_LIST;
    public static final MessageType LIST_CHANGED = OBSERVER_LIST;
    public static final MessageType MUSIC_LIST = OBSERVER_LIST;
    public static final MessageType MUSIC_LIST_CHANGED = OBSERVER_LIST;
    public static final MessageType OBSERVER_MUSIC_LIST = OBSERVER_LIST;
    public static final MessageType TYPE_MUSIC_LIST = OBSERVER_LIST;
    public static final MessageType configType = OBSERVER_LIST;
    public static final MessageType listChangeType = OBSERVER_LIST;
    public static final MessageType listType = OBSERVER_LIST;
    public static final MessageType listObserverType = OBSERVER_LIST;

    /** Limit-free play state. */
    public static final MessageType limitFreeType = new MessageType();

    /** Cloud sync of lists and its login state. */
    public static final MessageType LOGIN_STATE = new MessageType();
    public static final MessageType LOGIN = LOGIN_STATE;
    public static final MessageType LOGIN_OBSERVER = LOGIN_STATE;
    public static final MessageType TYPE_LOGIN = LOGIN_STATE;
    public static final MessageType loginType = LOGIN_STATE;
    public static final MessageType altLoginType = LOGIN_STATE;
    public static final MessageType cloudSyncType = LOGIN_STATE;
    public static final MessageType cloudType = LOGIN_STATE;
    /** The old (v1) sync's own result, which starts the v2 sync: not the v2 sync's notices. */
    public static final MessageType oldCloudSyncType = new MessageType();
    public static final MessageType OBSERVER_CLOUD = LOGIN_STATE;
    public static final MessageType OBSERVER_CLOUD_NEW = LOGIN_STATE;
    public static final MessageType loadType = new MessageType();
    public static final MessageType taskIdleType = loadType;

    /** VIP and pay. */
    public static final MessageType VIP_INFO = new MessageType();
    public static final MessageType vipInfoType = VIP_INFO;
    public static final MessageType vipLoginType = new MessageType();
    public static final MessageType PAY_OBSERVER = new MessageType();
    public static final MessageType payType = PAY_OBSERVER;
    public static final MessageType payStateType = typeX;
    public static final MessageType jsCallbackType = new MessageType();
    public static final MessageType deepModeType = new MessageType();
    public static final MessageType OBSERVER_DEEP_MODE = deepModeType;

    /** Config and log upload. */
    public static final MessageType OBSERVER_CONF = new MessageType();
    public static final MessageType LOG_SENDER = new MessageType();

}
