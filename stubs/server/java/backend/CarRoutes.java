/*
 * Stand-in backend (test support): the car vendor's gateway, a sign-in service. /pubOauth/kuwo/bind
 * binds the head-unit account (the Bearer token the app sends) to the app account the request
 * names (kwUid, kwSid): statusCode 0, or -1 when the request names none. The first-login gift
 * (/mscpactivity/api/kuwo/childActivity/join) is given once for the head unit's params posted (a
 * second join, or one with no params, is refused with a statusMessage); it grants nothing the
 * app's VIP checks read. Keeps the binds it made, as "kwUid/kwSid", and the params gifted.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CarRoutes {

    private static final List<String> binds = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> gifts = Collections.synchronizedList(new ArrayList<>());

    private CarRoutes() {
    }

    static BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        switch (path) {
            case "/pubOauth/kuwo/bind": {
                String uid = q.getOrDefault("kwUid", "");
                String sid = q.getOrDefault("kwSid", "");
                if (uid.isEmpty() || sid.isEmpty()) {
                    return BackendServer.text(200, new JSONObject().put("statusCode", -1).put("statusMessage", "no account").toString());
                }
                binds.add(uid + "/" + sid);
                return BackendServer.text(200, new JSONObject().put("statusCode", 0).toString());
            }
            case "/mscpactivity/api/kuwo/childActivity/join": {
                String params = q.getOrDefault("params", "");
                synchronized (gifts) {
                    if (params.isEmpty() || gifts.contains(params)) {
                        return BackendServer.text(200, new JSONObject().put("statusCode", "-1")
                                .put("statusMessage", params.isEmpty() ? "参数错误" : "该车机已领取过赠送的会员").toString());
                    }
                    gifts.add(params);
                }
                return BackendServer.text(200, new JSONObject().put("statusCode", "0").toString());
            }
            default:
                return null;
        }
    }

    /** The binds made so far, as "kwUid/kwSid". */
    public static List<String> binds() {
        synchronized (binds) {
            return new ArrayList<>(binds);
        }
    }

    /** The head units' params the gift was given for. */
    public static List<String> gifts() {
        synchronized (gifts) {
            return new ArrayList<>(gifts);
        }
    }
}
