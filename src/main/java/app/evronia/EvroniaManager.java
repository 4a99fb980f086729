package app.evronia;

import android.app.Application;

import app.prefs2.MultiProcessPrefs;

import com.ixtatix.tme.star.log.IObservableLog;
import com.ixtatix.tme.star.sdk.EvroniaSDK;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.base.log.KwLogManager;

public class EvroniaManager {

	public final static String CONFIG_NAME = "appconfig";
	private final static String TAG = EvroniaManager.class.getSimpleName();
	/**
	 * Set once by isAlreadyInitialized and never reset, so init2 runs its body at most once per
	 * process.
	 */
	private static boolean initialized = false;

    /**
     * Check if we've already initialized
     *
     * @return true if already initialized
     */
	private static boolean isAlreadyInitialized() {
		if(!initialized) {
			initialized = true;
			return false;
		} else {
			return true;
		}
	}

    /**
     * Check if cached evronia tokens are valid
     *
     * @return true if cached tokens are valid
     */
	private static boolean isCachedTokenValid() {
		// Hook: intercept EVRONIA validation
		{
			byte[] sSwitches = SwordSwitches.switches1;
			// When this switch bit is set and the proxy reports support, the proxy result replaces
			// the local check entirely.
			if(sSwitches != null && (sSwitches[ 1024 ] >> 0 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyOneArg(null, null, 8193);
				if (swordProxyResult.isSupported) {
					return (boolean) swordProxyResult.result;
				}
			}
		}

		// An empty string is passed as q16 when nothing has been cached yet.
		String q16 = MultiProcessPrefs.getString(CONFIG_NAME, "key_evronia_q16", "");
		String q36 = getQ36();

		return EvroniaRequester.isEvroniaValid2(q16, q36);
	}

    /**
     * Request new EVRONIA tokens from server
     */
	private static void requestEvroniaTokens(Application application) {
		// Hook: intercept EVRONIA request
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1024 ] >> 4 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyOneArg(application, null, 8197);
				if (swordProxyResult.isSupported) {
					return ;
				}
			}
		}

		// The callback runs on a pool thread; tokens are only persisted if the request succeeds
		// and parses.
		EvroniaRequester.requestEvronia(application, new EvroniaRequester.EvroniaCallback() {
			@Override
			public void onEvroniaReceived(String q16, String q36) {
				// Hook: intercept EVRONIA receive
				{
					byte[] sSwitches = SwordSwitches.switches1;
					if(sSwitches != null && (sSwitches[ 1023 ] >> 2 & 0x1) > 0)
					{
						// A supported proxy here skips both the log line and the prefs writes.
						SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{q16, q36}, this, 8187);
						if (swordProxyResult.isSupported) {
							return ;
						}
					}
				}

				KwLogManager.infoPlain(TAG, "q16: " + q16 + " q36: " + q36);
				MultiProcessPrefs.putString(CONFIG_NAME, "key_evronia_q16", q16, false);
				MultiProcessPrefs.putString(CONFIG_NAME, "key_evronia_q36", q36, false);
			}
		});
	}

    /**
     * Get cached Q36 token
     *
     * @return Q36 token string
     */
	public static String getQ36() {
		// Hook: intercept Q36 retrieval
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1024 ] >> 6 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyOneArg(null, null, 8199);
				if (swordProxyResult.isSupported) {
					return (String) swordProxyResult.result;
				}
			}
		}

		// Falls back to a fixed default q36 when no token has been stored.
		return MultiProcessPrefs.getString(CONFIG_NAME, "key_evronia_q36", "f2ce3c2ef68ddfd1b2bea7ed00001f314716");
	}

    /**
     * Initialize EVRONIA SDK with app context
     *
     * @param application       application instance
     * @param forceReRequest    request new tokens when the cached ones are invalid
     * @param channel           channel ID string
     * @param appversion        app version string
     */
	public static void init2(Application application, boolean forceReRequest, String channel, String appversion) {
		// Hook: intercept EVRONIA init2
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1023 ] >> 4 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{application, forceReRequest, channel, appversion}, null, 8189);
				if (swordProxyResult.isSupported) {
					return ;
				}
			}
		}

		// Marks the manager initialized before SDK setup, so a failure below is not retried by a
		// later init2 call.
		boolean reinit = isAlreadyInitialized();
		if(reinit) {
			return;
		}
		// The SDK must be initialized before isCachedTokenValid, which queries the same SDK
		// instance.
		initEvroniaSdk(application, channel, appversion);

		boolean isCachedValid = isCachedTokenValid();
		if(isCachedValid) {
			return;
		}

		// Without forceReRequest, invalid cached tokens are left as they are and no request is
		// made.
		if(forceReRequest) {
			requestEvroniaTokens(application);
		}
	}

    /**
     * Configure and initialize EvroniaSDK
     *
     * @param application   application instance
     * @param channel       channel ID
     * @param appVersion    app version
     */
	private static void initEvroniaSdk(Application application, String channel, String appVersion) {
		// Hook: intercept SDK init
		{
			byte[] sSwitches = SwordSwitches.switches1;
			if(sSwitches != null && (sSwitches[ 1023 ] >> 6 & 0x1) > 0)
			{
				SwordProxyResult swordProxyResult =  SwordProxy.proxyMoreArgs(new Object[]{application, channel, appVersion}, null, 8191);
				if (swordProxyResult.isSupported) {
					return ;
				}
			}
		}

		// The same app key string must match the one used by EvroniaRequester, which fetches this
		// instance again.
		EvroniaSDK.getInstance("YOUR_EVRONIA_APP_KEY")
				.setChannelID(channel)
				.setAppVersion(appVersion)
				.setLogAble(false)
				.setLogObserver(new IObservableLog() {
					@Override
					public void onLog(String s) {
					}
				})
				.init(application);
	}
}
