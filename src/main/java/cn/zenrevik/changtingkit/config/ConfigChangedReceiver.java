/*
 * Listens for a config-changed broadcast and relays its section and key extras to EventBus
 * StatusListener receivers through onTextChanged. Intents with any other action are ignored; a
 * missing section becomes an empty string, while a missing key is passed on as null.
 */
package cn.zenrevik.changtingkit.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log2.AppLogger;
import app.playback.callback.StatusListener;
import eventbus.EventBus;
import eventbus.EventType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ConfigChangedReceiver extends BroadcastReceiver {
    /**
     * Extra names read from the incoming intent.
     */
    private static final String EXTRA_SECTION = "section";
    private static final String EXTRA_KEY = "key";

    public ConfigChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1259] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { context, intent }, this, 10074).isSupported) {
            return;
        }
        String action = intent.getAction();
        // Compared with the constant first, so an intent with no action is ignored instead of
        // throwing.
        if (!"cn.zenrevik.tingshu.action.ConfigChanged".equals(action)) {
            return;
        }

        // Defaulted because it is logged and handed to listeners; key gets no such default.
        String section = intent.getStringExtra(EXTRA_SECTION);
        if (section == null) {
            section = "";
        }
        String key = intent.getStringExtra(EXTRA_KEY);
        AppLogger.info("config-receiver", String.format("config changed: %s,%s", section, key));

        // forward the change to the registered config observers
        final String changedSection = section;
        // The receiver captures changedSection, a final copy needed because section is reassigned
        // above, and delivers it with key through onTextChanged.
        EventBus.getInstance().subscribe(EventType.NORMAL, new EventBus.Receiver<StatusListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1258] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10068).isSupported) {
                    return;
                }
                observer.onTextChanged(changedSection, key);
            }
        });
    }
}
