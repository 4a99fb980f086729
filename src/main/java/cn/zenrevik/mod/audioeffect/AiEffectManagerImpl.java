/*
 * Keeps a singer-to-parameters table that is replaced as a whole: requestParams runs one network
 * fetch at a time on the NET pool, parses the reply and swaps in the new map, while getParams only
 * reads whatever map is current. reset empties it until the next successful fetch.
 */
package cn.zenrevik.mod.audioeffect;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.KuwoHost;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import java.util.Collections;
import java.util.Map;

/**
 * AI sound effect: car effect parameters tuned per singer. requestParams fetches the table from
 * the open API (wapi host) in the background and parses it with PeldeFenParser; getParams looks
 * a singer up in the last table fetched.
 */
public class AiEffectManagerImpl implements EffectParamsSource {
    private static final String TAG = "AiEffectManager";
    private static final String PATH = "/openapi/v1/car/lazy/aiEffect/list?";

    private volatile Map<String, CarEffxParams> paramsBySinger = Collections.emptyMap();
    private volatile boolean requesting;

    @Override
    public void requestParams() {
        // Calls made while a fetch runs are dropped; the flag is cleared in finally, so an empty
        // reply or an exception still allows the next request.
        if (requesting) {
            return;
        }
        requesting = true;
        KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "http://" + KuwoHost.resolveHost(KuwoHost.Host.WAPI) + PATH;
                    String json = HttpSession.getString(url);
                    if (TextUtils.isEmpty(json)) {
                        KwLogManager.error(TAG, "requestParams: no data");
                        return;
                    }
                    Map<String, CarEffxParams> result = PeldeFenParser.parseCarEffects(json);
                    // An empty parse keeps the previous table instead of wiping it.
                    if (!result.isEmpty()) {
                        // One volatile write of a fully built map, so readers see the old table or
                        // the new one, never a half-filled one.
                        paramsBySinger = result;
                    }
                    KwLogManager.infoPlain(TAG, "requestParams: " + result.size() + " singers");
                } finally {
                    requesting = false;
                }
            }
        });
    }

    @Override
    public void reset() {
        paramsBySinger = Collections.emptyMap();
    }

    @Override
    public CarEffxParams getParams(String artist) {
        // A null or empty artist gives null without a lookup; an unknown singer also gives null.
        if (TextUtils.isEmpty(artist)) {
            return null;
        }
        return paramsBySinger.get(artist);
    }
}
