/*
 * Routes an incoming parameter map to a PlayerActions method chosen by the string under
 * "kw-action" and returns that method's ActionResult unchanged.
 */
package app.valrolio;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * 最终的 action 执行
 */
public class ActionDispatcher {

    public static ActionResult execute(Map<?, ?> data) {
        byte[] switches1 = SwordSwitches.switches1;
        // When bit 5 of switches1[1] is set and SwordProxy reports the call supported, its result
        // replaces the whole dispatch.
        if (switches1 != null && (switches1[1] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 14);
            if (result.isSupported) {
                return (ActionResult) result.result;
            }
        }
        String action = PlayerActions.getStringParam(data, "kw-action");
        // A missing key or null value yields illegalArgument with code 26; a non-string value is
        // first turned into text by getStringParam.
        if (action == null) {
            return ActionResult.illegalArgument("no action");
        }

        switch (action) {
            case "switchSoundQuality": //switchSoundQuality
                return PlayerActions.switchSoundQuality(data);
            case "playDownloadList": //playDownloadList
                return PlayerActions.playDownloadList();
            case "replay": //replay
                return PlayerActions.replay();
            case "openSoundEffect": //openSoundEffect
                return PlayerActions.openSoundEffect(data);
            case "closeSoundEffect": //closeSoundEffect
                return PlayerActions.closeSoundEffect();
            case "getPlayMode": //getPlayMode
                return PlayerActions.queryPlayMode();
            case "downloadCurrentMusic": //downloadCurrentMusic
                return PlayerActions.downloadCurrentMusic();
            // Unknown names, matched case-sensitively, give code 26 with the name in the message,
            // e.g. "pause" gives "action :pause not implement".
            default:
                return ActionResult
                        .illegalArgument("action :" + action + " not implement");
        }
    }
}
