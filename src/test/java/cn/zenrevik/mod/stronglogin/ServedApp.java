package cn.zenrevik.mod.stronglogin;

import backend.BackendServer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.KwApp;
import moduleconfig.ModuleConfig;

/**
 * The app with the stand-in server up before it starts, as a device with its servers reachable: the
 * strong-login config KwApp.onCreate fetches once comes from the stand-in, which asks for login on
 * play after one start (type 1) and at each start (type 2, once a day).
 */
public class ServedApp extends KwApp {

    static final long CONFIG_VERSION = 1700000000000L;

    @Override
    public void onCreate() {
        // the hosts are settings in ConfigManager2, whose store needs the context BaseKuwoApp hands on in onCreate
        ModuleConfig.init(this);
        // The server must be serving before super.onCreate, which makes the fetch; started later,
        // the fetch would miss it.
        AppDriver.serve();
        try {
            // Config of type 1; type 2 follows with its own values, both under CONFIG_VERSION.
            BackendServer.get().accounts().addStrongLogin(1, 1, 0, CONFIG_VERSION);
            BackendServer.get().accounts().addStrongLogin(2, 1, 1, CONFIG_VERSION);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
