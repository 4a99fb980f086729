/*
 * Answers the ReportBase hooks with fixed behavior: its key is its log tag, fillJson only logs the
 * config object it receives and leaves it unchanged, and enable returns null.
 */
package builtin;

import app.ixvato.ReportBase;

import com.lordaren.ixvato.lib.base.IxvaToLog;

import java.util.List;

import org.json.JSONObject;

/**
 * Built-in plugin every IxvaTo gets: it takes part in the start (config, init, safe mode) under its own key and
 * enables no report type of its own.
 */
public class DefaultPlugin extends ReportBase {

    private static final String TAG = "DefaultPlugin";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void fillJson(JSONObject json) {
        IxvaToLog.info(TAG, "[updateConfig] config=" + json);
    }

    @Override
    public List<String> enable() {
        return null;
    }
}
