/*
 * Turns a media-button broadcast into a call on KwPlayController: after the action and sender
 * checks, the command string in EXTRA picks previous, next, play, pause or toggle. The play source
 * is set to EXTERNALOPERATIONS before any of them.
 */
package cn.zenrevik.mod.mediaSession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

/**
 * 媒体按键：媒体会话（KwMediaSessionService.handleAction）转来的按键广播
 * cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON，命令在 EXTRA 里，交给正在播放的内容。
 * 不是硬件按键发来的广播要带 KwApp 认可的 kuwo_key。
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    private static final String TAG = "MediaButtonReceiver";

    public static final String ACTION = "cn.zenrevik.kwmusicauto.action.MEDIA_BUTTON";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action end here.
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        // A broadcast flagged Hardware_MediaButton skips the key check; any other passes only when
        // KwApp.isNotPaused accepts its kuwo_key, and a missing key is passed as null.
        if (!intent.getBooleanExtra("Hardware_MediaButton", false) && !KwApp.isNotPaused(intent.getStringExtra("kuwo_key"))) {
            return;
        }
        String command = intent.getStringExtra("EXTRA");
        KwLogManager.infoPlain(TAG, "command: " + command);
        if (command == null) {
            return;
        }
        KwPlayController controller = KwPlayController.getInstance();
        PlayFrom from = PlayFrom.EXTERNALOPERATIONS;
        // Set before the switch, so even an unknown command changes the recorded play source.
        KwCarPlay.setPlayFrom(from);
        switch (command) {
            case "MEDIA_PRE":
                controller.playPrevious(from.getValue());
                break;
            case "MEDIA_NEXT":
                controller.playNext(from.getValue());
                break;
            case "MEDIA_PLAY":
                controller.continuePlayFromState();
                break;
            case "MEDIA_PAUSE":
                controller.pauseCurrent();
                break;
            case "MEDIA_PLAY_PAUSE":
                controller.togglePlayPause();
                break;
            // Unknown commands reach no controller call.
            default:
                break;
        }
    }
}
