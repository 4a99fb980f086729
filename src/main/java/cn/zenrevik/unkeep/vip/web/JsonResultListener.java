/*
 * Callback that receives one JSONObject result.
 */
package cn.zenrevik.unkeep.vip.web;

import org.json.JSONObject;

public interface JsonResultListener {
    void onJsonResult(JSONObject json);
}
