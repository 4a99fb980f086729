/*
 * Receives the partner-type HTTP response, turns it into a partner type and notifies
 * PartnerTypeObserver listeners on the playback message type through MessageDispatcher. onFinish
 * parses the body: a data.code of 0 or 1 becomes that type, and any other code becomes -1. Only
 * that branch persists the value, under appconfig/partner_type. A missing data object sets -1 in
 * memory only, while parse errors and onFailed report -2 without touching partnerType.
 * loadCachedPartner, called by initPartnerType, restores the persisted type with -1 as the
 * default.
 */
package cn.zenrevik.mod.userinfo;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.base2.MessageDispatcher;
import message.MessageID;
import playback.PartnerTypeObserver;

public class PartnerTypeManager implements HttpCallback {
    private static final String APP_ID_KEY = "partner_app_id";
    private static final String PARTNER_TYPE_KEY = "partner_type";
    private static final String TAG = PartnerTypeManager.class.getSimpleName();
    /**
     * Starts at -1 until a cache load or a response sets it; the values 0 and 1 come from
     * data.code.
     */
    private int partnerType = -1;
    /**
     * Loaded from config but, in this class, only written to the log.
     */
    private String partnerAppId = null;
    /**
     * Eager singleton created when the class loads; the constructor does nothing, so the cached
     * values stay unloaded until initPartnerType or loadCachedPartner runs.
     */
    private static final PartnerTypeManager INSTANCE = new PartnerTypeManager();

    private PartnerTypeManager() {
    }

    public static PartnerTypeManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResponse(HttpSession session, int statusCode, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1464] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{session, statusCode, result}, this, 11716).isSupported) {
            return;
        }
        // onResponse passes nothing on but a notification; the type itself is parsed in onFinish
        // from the response body.
        MessageDispatcher.getInstance().addDefaultListener(
                MessageID.playbackType,
                new MessageDispatcher.TypedListener<PartnerTypeObserver>() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1459] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 11678).isSupported) {
                            return;
                        }
                        observer.onPartnerResponse();
                    }
                }
        );
    }

    /**
     * Reports -2 with the HTTP code and error description; partnerType and the stored value stay
     * as they were.
     */
    @Override
    public void onFailed(HttpSession session, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1465] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{session, result}, this, 11728).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().addDefaultListener(
                MessageID.playbackType,
                new MessageDispatcher.TypedListener<PartnerTypeObserver>() {
                    @Override
                    public void call() {
                        byte[] switches11 = SwordSwitches.switches1;
                        if (switches11 != null && (switches11[1461] >> 5 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 11694).isSupported) {
                            return;
                        }
                        observer.onPartnerTypeResult(-2, "请求失败："+result.code+"-"+result.errorDescribe);
                    }
                }
        );
    }

    /**
     * Body chunks are ignored here; onFinish reads the whole body from the result.
     */
    @Override
    public void onData(HttpSession session, int total, int received, byte[] data, int offset) {
    }

    /**
     * The HttpResult parameter carries the body, whose data string is parsed as JSON with a
     * top-level data object holding code. For example, a body whose data object has code 1 sets
     * partnerType to 1 with the paid-user label, stores 1 and notifies observers.
     */
    @Override
    public void onFinish(HttpSession session, final HttpResult exception) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1464] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{session, exception}, this, 11718).isSupported) {
            return;
        }
        String json = exception.getDataString();
        try {
            JSONObject response = new JSONObject(json);
            JSONObject dataObj = response.optJSONObject("data");
            if (dataObj != null) {
                // A missing code reads as -1 and falls to the default branch, like any unknown
                // code.
                int code = dataObj.optInt("code", -1);
                String msg;
                switch (code) {
                    case 0:
                        partnerType = 0;
                        msg = "免费用户";
                        break;
                    case 1:
                        partnerType = 1;
                        msg = "付费用户";
                        break;
                    default:
                        partnerType = -1;
                        msg = "无效用户";
                        break;
                }
                final String desc = msg;
                // Persisted before observers are notified, so after a restart loadCachedPartner
                // restores it.
                ConfigManager2.putInt("appconfig", PARTNER_TYPE_KEY, partnerType, false);
                MessageDispatcher.getInstance().addDefaultListener(
                        MessageID.playbackType,
                        new MessageDispatcher.TypedListener<PartnerTypeObserver>() {
                            @Override
                            public void call() {
                                byte[] switches11 = SwordSwitches.switches1;
                                if (switches11 != null && (switches11[1460] >> 1 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 11682).isSupported) {
                                    return;
                                }
                                // Reads partnerType when call runs, whereas desc is the value
                                // captured above.
                                observer.onPartnerTypeResult(PartnerTypeManager.this.partnerType, desc);
                            }
                        }
                );
            } else {
                // Without a data object the type drops to -1 in memory, but the stored value is
                // left as it was.
                final int errorCode = -1;
                partnerType = errorCode;
                MessageDispatcher.getInstance().addDefaultListener(
                        MessageID.playbackType,
                        new MessageDispatcher.TypedListener<PartnerTypeObserver>() {
                            @Override
                            public void call() {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[1460] >> 3 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 11684).isSupported) {
                                    return;
                                }
                                observer.onPartnerTypeResult(errorCode, "无效用户");
                            }
                        }
                );
            }
        } catch (Exception e) {
            // A parse failure reports -2 and leaves partnerType and the stored value unchanged, so
            // -2 reaches observers only and never getPartnerType.
            final int errorCode = -2;
            MessageDispatcher.getInstance().addDefaultListener(
                    MessageID.playbackType,
                    new MessageDispatcher.TypedListener<PartnerTypeObserver>() {
                        @Override
                        public void call() {
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[1461] >> 2 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 11691).isSupported) {
                                return;
                            }
                            observer.onPartnerTypeResult(errorCode, "解析失败");
                        }
                    }
            );
        }
    }

    /**
     * Only restores the cached values; it sends no request.
     */
    public void initPartnerType() {
        loadCachedPartner();
    }

    public int getPartnerType() {
        return partnerType;
    }

    public void loadCachedPartner() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1463] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11708).isSupported) {
            return;
        }
        // Falls back to -1 when nothing has been stored.
        partnerType = ConfigManager2.getInt("appconfig", PARTNER_TYPE_KEY, -1);
        partnerAppId = ConfigManager2.getString("appconfig", APP_ID_KEY, "");
        KwLegacyLog.traceLegacy(TAG, "partnerType:" + partnerType + "  oldAppId:" + partnerAppId);
    }
}
