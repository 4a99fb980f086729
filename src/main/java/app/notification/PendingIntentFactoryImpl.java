/*
 * Builds the PendingIntent for a notification control, chosen by request code. Six codes give
 * broadcasts to NotificationReceiver, each with its own action string. One code gives an activity
 * launch of MainActivity, and any other code gives null. A switch-table bit check at the start can
 * hand the whole call to SwordProxy instead.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.mod.notification.NotificationReceiver;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PendingIntentFactoryImpl implements PendingIntentFactory {
    @Override
    public PendingIntent getPendingIntent(int requestCode, Context context) {
        byte[] bytes = SwordSwitches.switches1;
        // When the switch table exists and its tested bit is set, and the proxy reports support,
        // the proxy's result is returned and the switch below never runs; a null table always
        // takes the local path.
        if (bytes != null && (bytes[736] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{requestCode, context}, this, 5896);
            if (proxyResult.isSupported) {
                return (PendingIntent) proxyResult.result;
            }
        }
        PendingIntent nIntent;
        Intent intent;
        switch (requestCode) {
            case 67343:
                // 退出
                intent = new Intent("kuwo.musichd_car.exitapp");
                // setClass makes the broadcast explicit, so only NotificationReceiver in this app
                // receives it.
                intent.setClass(context, NotificationReceiver.class);
                // All the broadcasts share request code 0 yet stay separate PendingIntents,
                // because their actions differ and the action is part of PendingIntent matching.
                // FLAG_UPDATE_CURRENT updates an existing match instead of creating a second one.
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67338:
                // 点赞
                intent = new Intent("kuwo.musichd_car.fav");
                intent.setClass(context, NotificationReceiver.class);
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67336:
                // 播放或暂停
                intent = new Intent("kuwo.musichd_car.playing");
                intent.setClass(context, NotificationReceiver.class);
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67335:
                // 下一首
                intent = new Intent("kuwo.musichd_car.next");
                intent.setClass(context, NotificationReceiver.class);
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67334:
                // 上一首
                intent = new Intent("kuwo.musichd_car.pre");
                intent.setClass(context, NotificationReceiver.class);
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67337:
                // 桌面歌词
                intent = new Intent("kuwo.musichd_car.desklrc.enable");
                intent.setClass(context, NotificationReceiver.class);
                nIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 67333:
                // 主页
                Intent launchIntent = new Intent(context, MainActivity.class);
                // The MAIN action plus the LAUNCHER category give this intent the same action and
                // category that a launcher start of MainActivity uses.
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setAction(Intent.ACTION_MAIN);
                // The activity intent uses request code 1, unlike the broadcasts' 0.
                nIntent = PendingIntent.getActivity(context, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            default:
                // Unrecognised codes return null, so callers must check the result before
                // attaching it to a notification.
                nIntent = null;
                break;
        }
        return nIntent;
    }
}
