package cn.zenrevik.mod.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.module.ModuleProvider;

import util.StringDecoder;

/**
 * 描述: 通知栏-广播
 */

public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_PREV = "kuwo.musichd_car.pre";
    public static final String ACTION_NEXT = "kuwo.musichd_car.next";
    public static final String ACTION_PLAYING = "kuwo.musichd_car.playing";
    public static final String ACTION_EXIT = "kuwo.musichd_car.exitapp";

    static {
        // the decoded values are not used
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[738] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 5905).isSupported) {
            return;
        }
        String action = intent.getAction();
        ModuleProvider.getPlayQueue();
        switch (action) {
            case ACTION_PREV:
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().playPrevious(PlayFrom.TOUCHSCREEN.getValue());
                break;
            case ACTION_NEXT:
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().playNext(PlayFrom.TOUCHSCREEN.getValue());
                break;
            case ACTION_PLAYING:
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                KwPlayController.getInstance().togglePlayPause();
                break;
            case ACTION_EXIT:
                KwApp.getInstance().exitApp();
                break;
            default:
                break;
        }
    }
}
