/*
 * Singleton that receives remote player calls tagged with a session id and forwards each one to
 * the PlayerListener registered for that id. registerListener fills the shared SparseArray, and
 * the overridden methods read it through getListener, dropping the event when no listener is
 * found. Most methods first test one bit of SwordSwitches.switches1; when the bit is set and the
 * SwordProxy result reports isSupported, they return before any local logic runs. Each remote
 * method maps to one listener callback whose name often differs, for example pausePlayback raises
 * onPrepared.
 */
package app.player.callback;

import android.os.RemoteException;
import android.util.SparseArray;

import cn.zenrevik.bean.ErrorExtraInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayerRemoteCallback extends ContentPlayDelegate2.Stub {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it, so
     * every registration and every incoming call share one listener map.
     */
    private static final PlayerRemoteCallback INSTANCE = new PlayerRemoteCallback();
    /**
     * Maps session id to listener. SparseArray.get returns null for an unknown id, which callers
     * treat as no listener, and put on an existing id replaces the earlier listener.
     */
    private SparseArray<PlayerListener> listeners = new SparseArray<>();

    private PlayerRemoteCallback() {
    }

    /**
     * Looks up the listener for a session, either from the proxy or from the map; a supported
     * proxy result is cast to PlayerListener and returned instead of the map entry.
     */
    private PlayerListener getListener(int playerId) {
        // Tests bit 4 of switches1[1593]: a value of 0x10 gives (16 >> 4) & 1 = 1 and routes the
        // lookup to the proxy, while 0x0F gives 0 and falls through to the map.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1593] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(playerId), this, 12749);
            if (proxyResult.isSupported) {
                return (PlayerListener) proxyResult.result;
            }
        }
        // Null when nothing was registered for playerId.
        return this.listeners.get(playerId);
    }

    public static PlayerRemoteCallback getInstance() {
        return INSTANCE;
    }

    /**
     * Passes both gain arrays to onEqualizerChanged in the order received.
     */
    @Override
    public void setBandGains(int sessionId, double[] freqArray, double[] freqArray2) throws RemoteException {
        // Same guard pattern as getListener: when the bit is set and the result isSupported, the
        // proxy handles the call and no listener is notified.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1597] >> 6 & 1) > 0) {
            SwordProxyResult setBandGains = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), freqArray, freqArray2}, this, 12783);
            if (setBandGains.isSupported) {
                return;
            }
        }
        // Events for a session with no registered listener are dropped without error; every
        // forwarding method repeats this null check.
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onEqualizerChanged(freqArray, freqArray2);
        }
    }

    /**
     * Delivers the mode value as received to onModeChanged.
     */
    @Override
    public void setChannelMode(int sessionId, int mode) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1598] >> 3 & 1) > 0) {
            SwordProxyResult channelMode = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Integer.valueOf(mode)}, this, 12788);
            if (channelMode.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    @Override
    public void setMute(boolean playerMute) throws RemoteException {
    }

    /**
     * Maps arguments by position: maxProgress becomes playerSeekRes, start becomes progress and
     * range becomes duration, so (5, 0, 1200, 30000) calls onSeek(0, 1200, 30000) on session 5's
     * listener.
     */
    @Override
    public void setPlayRange(int sessionId, int maxProgress, int start, int range) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1595] >> 3 & 1) > 0) {
            SwordProxyResult playRange = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Integer.valueOf(maxProgress), Integer.valueOf(start), Integer.valueOf(range)}, this, 12764);
            if (playRange.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onSeek(maxProgress, start, range);
        }
    }

    /**
     * Passes the source string straight through to onTextChanged.
     */
    @Override
    public void setDataSource(int sessionId, String source) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1596] >> 5 & 1) > 0) {
            SwordProxyResult dataSource = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), source}, this, 12774);
            if (dataSource.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onTextChanged(source);
        }
    }

    @Override
    public void removeTrack(int sessionId) throws RemoteException {
    }

    /**
     * Raises onStopped for this session.
     */
    @Override
    public void prepareTrack(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1598] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12791);
            if (proxyOneArg.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onStopped();
        }
    }

    /**
     * Forwards the error code and its extra info object unchanged to onError.
     */
    @Override
    public void reportError(int sessionId, int what, ErrorExtraInfo errorExtraInfo) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1594] >> 5 & 1) > 0) {
            SwordProxyResult reportError = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Integer.valueOf(what), errorExtraInfo}, this, 12758);
            if (reportError.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onError(what, errorExtraInfo);
        }
    }

    /**
     * Raises onBuffering.
     */
    @Override
    public void clearQueue(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1594] >> 0 & 1) > 0) {
            SwordProxyResult clearQueue = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12753);
            if (clearQueue.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onBuffering();
        }
    }

    /**
     * Raises onPrepared.
     */
    @Override
    public void pausePlayback(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1594] >> 2 & 1) > 0) {
            SwordProxyResult pausePlayback = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12755);
            if (pausePlayback.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * The boolean reaches onShuffleChanged as the shuffle flag.
     */
    @Override
    public void setTrackEnabled(int sessionId, boolean shuffle) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1593] >> 5 & 1) > 0) {
            SwordProxyResult trackEnabled = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Boolean.valueOf(shuffle)}, this, 12750);
            if (trackEnabled.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onShuffleChanged(shuffle);
        }
    }

    /**
     * Raises onPlayStart.
     */
    @Override
    public void skipTo(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1595] >> 6 & 1) > 0) {
            SwordProxyResult skipTo = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12767);
            if (skipTo.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    /**
     * Raises onStatusChanged; stopPlayback raises the same callback with no arguments, so a
     * listener cannot tell these two calls apart.
     */
    @Override
    public void setStreamType(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1596] >> 1 & 1) > 0) {
            SwordProxyResult streamType = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12770);
            if (streamType.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onStatusChanged();
        }
    }

    /**
     * Stores the listener under sessionId unless the proxy handles the call, and a later call with
     * the same id overwrites it. Registration has to happen before events for that session arrive,
     * since getListener finds nothing earlier and those events are dropped.
     */
    public void registerListener(int sessionId, PlayerListener listener) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1593] >> 2 & 1) > 0) {
            SwordProxyResult registerListener = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), listener}, this, 12747);
            if (registerListener.isSupported) {
                return;
            }
        }
        this.listeners.put(sessionId, listener);
    }

    /**
     * Raises onRelease.
     */
    @Override
    public void resumePlayback(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1599] >> 2 & 1) > 0) {
            SwordProxyResult resumePlayback = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12795);
            if (resumePlayback.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onRelease();
        }
    }

    /**
     * Raises onStatusChanged, the same callback as setStreamType.
     */
    @Override
    public void stopPlayback(int sessionId) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1597] >> 3 & 1) > 0) {
            SwordProxyResult stopPlayback = SwordProxy.proxyOneArg(Integer.valueOf(sessionId), this, 12780);
            if (stopPlayback.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onStatusChanged();
        }
    }

    /**
     * Forwards the radio flag and the song info string to onSongInfo without parsing the string.
     */
    @Override
    public void setOutput(int sessionId, boolean isRadioSong, String songInfoJsonStr) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1595] >> 0 & 1) > 0) {
            SwordProxyResult output = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Boolean.valueOf(isRadioSong), songInfoJsonStr}, this, 12761);
            if (output.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onSongInfo(isRadioSong, songInfoJsonStr);
        }
    }

    /**
     * Passes milliSeconds to onProgressChanged as a long, so the value is not narrowed on the way.
     */
    @Override
    public void seekTo(int sessionId, long milliSeconds) throws RemoteException {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1593] >> 6 & 1) > 0) {
            SwordProxyResult seekTo = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(sessionId), Long.valueOf(milliSeconds)}, this, 12751);
            if (seekTo.isSupported) {
                return;
            }
        }
        PlayerListener listener = getListener(sessionId);
        if (listener != null) {
            listener.onProgressChanged(milliSeconds);
        }
    }
}
