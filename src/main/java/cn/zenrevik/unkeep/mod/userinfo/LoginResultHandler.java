/*
 * Turns the server's reply to a login request into local login state. handleResponse checks the
 * HTTP result, decrypts the body with StringDecryptor and flattens it into a String map. On
 * success it picks one handler by the inherited requestType; on failure it logs, clears cached VIP
 * flags, or falls back to UserStateHelper for auto login. Each success handler copies response
 * fields into the inherited userInfo, installs a fresh VipInfo, pushes the object to
 * UserManagerProvider, writes login_* keys through ConfigManager2 and passes an observer callback
 * to MessageDispatcher.removeTypedListener. parseLoginResult is a separate entry for JSON text and
 * ends in handleCodeLoginResult.
 */
package cn.zenrevik.unkeep.mod.userinfo;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.LogGuard;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.LoginLog;
import cn.zenrevik.base.util.JsonHelper;
import cn.zenrevik.base.util.StringDecryptor;
import cn.zenrevik.base.util.StringUtils;

import app.prefs2.MultiProcessPrefs;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import util.StringDecoder;
import observer.UserInfoMgrObserver;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no state of its own. requestType and userInfo, used everywhere below, are inherited from
 * UserInfoRequest, so every handler mutates the one UserInfo object given to the constructor.
 */
public class LoginResultHandler extends UserInfoRequest {
	private static final String tag = "LoginResultHandler";

	/**
	 * type is the request kind, one of the UserInfo.ACT_* values or 0, and later selects the
	 * success handler in handleResponse. It is logged here so a trace shows which login flow
	 * produced the response that follows.
	 */
	public LoginResultHandler(UserInfo userInfo, int type) {
		super(userInfo, type);
		KwLogManager.infoPlain(tag, "LoginResultHandler actType:" + type);
	}

	public void handleRawResponse(String result) {
	}

	/**
	 * There are three outcomes: an unreadable or unrecognised body, a body whose ret or result is
	 * succ, and a body that reports failure. A null or non-ok result, or an ok result with no
	 * data, falls through to the network-error tail. Every branch returns after its one outcome,
	 * so only one of them runs for a response.
	 */
	@Override
	public void handleResponse(HttpResult httpResult) {
		KwLogManager.infoPlain(tag,
				"ys:handleLoginResult| parseResult actType = " + requestType);
		String reason = "";
		// Both checks must pass before data is read. If either fails, control skips the whole
		// block and ends in the network-error handling at the bottom.
		if (httpResult != null && httpResult.isOk()) {
			String data = httpResult.getDataString();
			if (data != null) {
				// 只记录长度，返回内容里带有 sid 等登录凭据
				KwLogManager.infoPlain(tag,
						"ys:handleLoginResult| net-ret=" + httpResult.isOk()
								+ " dataLength=" + data.length());
				// The body is decrypted with StringDecryptor's default key. A null result is
				// treated below the same way as a body that cannot be parsed.
				String decodedata = StringDecryptor.decryptWithDefaultKey(data);
				KwLogManager.infoPlain(tag, "parseResult userInfoDate length : "
						+ (decodedata == null ? 0 : decodedata.length()));
				// CRLF pairs are stripped before JsonHelper turns the JSON into a flat
				// String-to-String map. Nested objects such as userInfo therefore arrive as JSON
				// text, which applyNickname and applyUserInfo parse a second time.
				Map<String, String> item = decodedata == null ? null
						: JsonHelper.jsonToMap(decodedata.replaceAll("\r\n", ""));
				// A map is only usable if it has a ret key or a result key. Either one is enough,
				// and the success test below accepts succ in either of them.
				if (item == null
						|| (item.get("ret") == null && item.get("result") == null)) {
					LogGuard.filterLogEvent(LogDef.LogType.LOGIN.name(), null, 900);
					LogReporter.logLoginEvent(LoginLog.LogType.LoginFail, "服务器返回错误");
					KwLegacyLog.errorLegacy(tag, "autologin| system error");
					// For an ACT_AUTO_LOGIN request whose raw body from httpResult starts with an
					// upper-case or lower-case HTML tag, the handler hands over to
					// onAutoLoginError instead of building a callback. A mixed-case tag such as
					// <Html> does not match. Any other body, or any other request type, goes on to
					// the server-error callback with reason code 0.
					if (isAutoLogin()) {
						if (data.startsWith("<HTML>")
								|| data.startsWith("<html>")) {
							onAutoLoginError();
							return;
						}
					}

					// Builds a failure callback with the server-error text and reason 0, then
					// passes it to removeTypedListener under MessageType.fallbackType. The method
					// returns without touching userInfo.
					MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
						@Override
						public void call() {
							observer.onLoginFinish(false, "服务器返回错误", "0");
						}
					};

					MessageDispatcher.getInstance().removeTypedListener(
							MessageType.fallbackType, notify);
					return;
				}
				// Success is an exact, case-sensitive match on succ. For example {"ret":"succ"}
				// and {"result":"succ"} both succeed, while {"ret":"SUCC"} or {"ret":"fail"} goes
				// to the failure branch.
				if ((item.get("ret") != null && item.get("ret").equals("succ"))
						|| (item.get("result") != null && item.get("result")
								.equals("succ"))) {
					// Exactly one handler is chosen by requestType, with the branches tested from
					// top to bottom. A requestType that matches none of them changes nothing, and
					// the method just returns. ACT_QQ_LOGIN goes to handleQqLoginWithFlag, while
					// ACT_QQ_CONNECT_LOGIN goes to handleQqLoginResult.
					if (UserInfo.ACT_AUTO_LOGIN == requestType
							|| UserInfo.ACT_AUTO_RELOGIN == requestType) {

						handleAutoLoginResult(item, true, requestType);
					} else if (0 == requestType) {
						handleAutoLoginNoNotify(item, true);
					} else if (UserInfo.ACT_NP_LOGIN == requestType) {
						handleNpLoginResult(item, true);
					} else if (UserInfo.ACT_QQ_LOGIN == requestType) {
						handleQqLoginWithFlag(item, true);
					} else if (UserInfo.ACT_SINA_LOGIN == requestType) {
						handleSinaLoginResult(item, true);
					} else if (UserInfo.ACT_MOBILE_LOGIN == requestType) {
						handleMobileLoginResult(item);
					} else if (UserInfo.ACT_QQ_CONNECT_LOGIN == requestType) {
						handleQqLoginResult(item);
					} else if (UserInfo.ACT_THIRD_LOGIN == requestType) {
						handle3rdLoginResult(item);
					}
				} else {
					// The server reported a failure. msg and enum are passed to the observer, with
					// defaults when either is missing. For example, a QQ login answered with
					// {"result":"fail"} gives the message 登录失败 and the reason 3RD. A mobile login
					// with the same body gets the same message but the non-QQ/Sina default reason.
					String msg = item.get("msg");
					String enumStr = item.get("enum");
					if (TextUtils.isEmpty(msg)) {
						msg = "登录失败";
					}
					// TextUtils.isEmpty treats a missing key and an empty value alike, so either
					// one triggers the default.
					if (TextUtils.isEmpty(enumStr)) {
						if (UserInfo.ACT_QQ_LOGIN == requestType
								|| UserInfo.ACT_SINA_LOGIN == requestType) {
							enumStr = "3RD";
						} else {
							enumStr = "";
						}
					}
					LogReporter.logLoginEvent(LoginLog.LogType.LoginFail, msg);
					// A failed login clears the cached VIP state in the vip multi-process
					// preferences. Four flags are forced to false and the end time to 0, so
					// anything that reads these keys afterwards sees a non-VIP user.
					MultiProcessPrefs.putBoolean("vip", "key_is_vip", false, false);
					MultiProcessPrefs.putBoolean("vip", "key_is_car_vip", false, false);
					MultiProcessPrefs.putBoolean("vip", "key_is_super_vip", false, false);
					MultiProcessPrefs.putBoolean("vip", "key_is_luxury_vip", false, false);
					MultiProcessPrefs.putLong("vip", "key_vip_end_time", 0L, false);
					// msg and enumStr may be reassigned above, so they are not effectively final.
					// They are copied into final locals so the anonymous callback can capture
					// them.
					final String message = msg;
					final String failReason = enumStr;

					MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
						@Override
						public void call() {
							observer.onLoginFinish(false, message, failReason);
						}
					};

					MessageDispatcher.getInstance().removeTypedListener(
							MessageType.fallbackType, notify);

				}
				return;
			}
		}
		// Reached when httpResult is null, not ok, or ok with null data. The reason is the code
		// and the error description joined by a space: code 500 with the description timeout gives
		// "500 timeout". With a null httpResult the reason keeps its initial value.
		if(httpResult != null)
		{
			reason = httpResult.code + " " + httpResult.errorDescribe;  
		}
		KwLegacyLog.errorLegacy(tag, "autologin| network error : " + reason);
		// Network failures are reported to LogGuard with a different code from the server-error
		// path above. They then go to LogReporter with the reason appended to the message.
		LogGuard.filterLogEvent(LogDef.LogType.LOGIN.name(), null, 8);
		
		LogReporter.logLoginEvent(LoginLog.LogType.LoginFail, "网络错误: " + reason);
		// Only ACT_AUTO_LOGIN takes the fallback here. ACT_AUTO_RELOGIN and every other type get a
		// failure callback with the network reason and reason code 0.
		if (isAutoLogin()) {
			onAutoLoginError();
		} else {
			// reason is reassigned above, so it is copied into a final local before the anonymous
			// callback captures it.
			final String networkError = reason;
			MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
				@Override
				public void call() {
					observer.onLoginFinish(false, "网络错误: " + networkError, "0");
				}
			};
			MessageDispatcher.getInstance().removeTypedListener(
					MessageType.fallbackType, notify);

		}
	}

	/**
	 * 是否为自动登录。
	 */
	private boolean isAutoLogin() {
		// True only for ACT_AUTO_LOGIN. ACT_AUTO_RELOGIN counts as an ordinary login here, even
		// though both types are routed to handleAutoLoginResult on success.
		return UserInfo.ACT_AUTO_LOGIN == requestType ;
	}

	/**
	 * 自动登录失败时的处理。
	 */
	private void onAutoLoginError() {
		// Logs the error and calls UserStateHelper.activate. No observer callback is built on this
		// path, and in both places handleResponse ends right after this call.
		KwLogManager.error(tag, "autologin| onAutoLoginError ");
		UserStateHelper.activate();
	}

	/**
	 * 保存登录的配置信息。
	 * 
	 * @param bSaveName
	 *            true：同时保存用户名和密码。
	 */
	private void saveLoginConfig(boolean bSaveName) {
		// Saves the values now held in userInfo, not values from the response, so it must run
		// after the response has been applied; the mobile path calls it after updateUserInfo. The
		// uid is stored as decimal text, so 10086 becomes "10086".
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickName = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);

		ConfigManager2.putString(prot, "login_sid", sid, false);

		ConfigManager2.putString(prot, "login_nickname", nickName,
				false);

		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);

		// The user name and password are written only when bSaveName is true. The only caller, the
		// mobile path, passes true.
		if (bSaveName) {
			ConfigManager2.putString(prot, "login_username",
					this.userInfo.getUserName(), false);
			ConfigManager2.putString(prot, "login_password",
					userInfo.getPassword(), false);
		}
	}

	/**
	 * Builds a fresh VipInfo from the flat response map and installs it with setListener,
	 * replacing any earlier one. A field whose value is empty, or fails StringUtils.isNumeric,
	 * keeps VipInfo's own default. handleDoubleCopy chooses the dcmp3, dcmkv and dcape keys
	 * instead of mp3, mkv and ape. Only handleMobileLoginResult calls this method, and it passes
	 * false.
	 */
	private void applyVipInfo(Map<String, String> item, boolean handleDoubleCopy) {

		// isNewUser is applied only when it is present. Exactly the text true sets the flag; any
		// other non-empty value, such as TRUE or 1, clears it.
		if (!TextUtils.isEmpty(item.get("isNewUser"))) {
			String newuser = item.get("isNewUser");
			this.userInfo.setNewUser("true".equals(newuser));
		}

		// vip info
		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			// vip_type is parsed with -1 as the fallback argument instead of 0, matching the
			// default that handleCodeLoginResult uses for the same field.
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		// 是否使用双拷贝的数据。
		if (handleDoubleCopy) {

			if (StringUtils.isNumeric(item.get("dcmp3"))) {
				vipInfo.setMp3(StringUtils.parseInt(item.get("dcmp3"), 0));
			}
			if (StringUtils.isNumeric(item.get("dcmkv"))) {
				vipInfo.setMkv(StringUtils.parseInt(item.get("dcmkv"), 0));
			}
			if (StringUtils.isNumeric(item.get("dcape"))) {
				vipInfo.setApe(StringUtils.parseInt(item.get("dcape"), 0));
			}
		} else {
			if (StringUtils.isNumeric(item.get("mp3"))) {
				vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
			}
			if (StringUtils.isNumeric(item.get("mkv"))) {
				vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
			}
			if (StringUtils.isNumeric(item.get("ape"))) {
				vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
			}
		}

		this.userInfo.setListener(vipInfo);
	}

	/**
	 * The response's userInfo entry is JSON text. When it parses and has a non-empty nickName,
	 * that value replaces any nickname set earlier from nick, qqname or wbname. Parse errors are
	 * swallowed, and the earlier nickname stays.
	 */
	private void applyNickname(Map<String, String> item) {
		String strObj = item.get("userInfo");
		if(strObj != null) {
			try {
				JSONObject js = new JSONObject(strObj);
				String nickName = js.optString("nickName");
				if(!TextUtils.isEmpty(nickName)) {
					this.userInfo.setNickName(nickName);
				}
			}catch (Exception e){}
		}
	}

	/**
	 * 解析登录返回结果
	 * 
	 * @param result
	 *            登录返回结果
	 * @return 返回的 ret 值，解析失败时为 -1，0 表示成功
	 */
	public int parseLoginResult(String result) {
		// Input that is not valid JSON leaves rst null. In that case the method returns -1 and
		// touches no state.
		JSONObject rst = null;
		try {
			rst = new JSONObject(result);
		} catch (Exception e) {
			/* nothing */
		}

		JSONObject userObj = null;
		// ret stays -1 both when rst is null and when the ret key is missing or cannot be read as
		// an int, so the caller cannot tell these cases apart.
		int ret = -1;
		if (null != rst) {
			userObj = rst.optJSONObject("userInfo");
			ret = rst.optInt("ret", -1);
		}

		// State changes only when ret is 0 and a userInfo object is present. For example,
		// {"ret":0,"sid":"s","userInfo":{"uid":7}} updates userInfo and returns 0, while {"ret":0}
		// on its own also returns 0 but applies nothing.
		if (null != rst && 0 == ret && null != userObj) {
			handleCodeLoginResult(rst);
		} else if (null != rst && -1 == ret
				&& TextUtils.isEmpty(rst.optString("msg"))) {
			StringDecoder.decode("", "");
		}

		return ret;
	}
	
	/**
	 * Applies a code-login reply held as real JSON. The caller must pass an rst that contains a
	 * userInfo object, because its fields are read without a null check; parseLoginResult ensures
	 * this. Unlike the map-based handlers, this one overwrites every field, using the opt defaults
	 * when a key is absent: 0, -1 for vip_type, or empty text.
	 */
	public void handleCodeLoginResult(final JSONObject rst) {
		// user info
		JSONObject userObj = rst.optJSONObject("userInfo");
		int uid = userObj.optInt("uid", 0);
		userInfo.setUid(uid);
		// sid is read from the top level of rst, while all the other user fields come from the
		// nested userInfo object.
		userInfo.setSid(rst.optString("sid"));
		userInfo.setLevel(userObj.optInt("lev", 0));
		userInfo.setHeadPic(userObj.optString("pic120"));
		userInfo.setNickName(userObj.optString("nickName"));
		userInfo.setUserName(userObj.optString("name"));
		userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		userInfo.setLoginType(UserInfo.LOGIN_TYPE_CODE);

		// vip info
		VipInfo vipInfo = new VipInfo();
		vipInfo.setVipLevel(userObj.optInt("vip_lev", 0));
		vipInfo.setVipType(userObj.optInt("vip_type", -1));
		vipInfo.setVipExpire(userObj.optInt("vip_expire", 0));
		vipInfo.setNextAvailDate(userObj.optString("next_avail_date"));
		vipInfo.setMp3(userObj.optInt("dcmp3", 0));
		vipInfo.setMkv(userObj.optInt("mkv", 0));
		vipInfo.setApe(userObj.optInt("ape", 0));
		this.userInfo.setListener(vipInfo);
		// updateUserInfo receives the object after the user and VIP fields are set and before the
		// config writes, so the provider and the stored config end up holding the same values.
		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uidstr = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		String username = userInfo.getUserName();
		// The password is not in the reply. The value already held by userInfo is the one
		// persisted with the other fields.
		String password = userInfo.getPassword();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uidstr);
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);
		ConfigManager2.putString(prot, "login_username", username,
				false);
		ConfigManager2.putString(prot, "login_password", password,
				false);
		// LOGIN_TYPE_CODE is written to the login_type key and the provider, matching the type
		// already set on userInfo above.
		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_CODE, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_CODE);

		// The success callback carries the top-level msg and reason code -1, the same reason code
		// every successful handler here uses.
		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, rst.optString("msg"), "-1");
			}
		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "setCodeLoginResult nplogin succ");
	}

	/**
	 * 处理手机登录的返回结果
	 */
	public void handleMobileLoginResult(Map<String, String> item) {

		// Mobile login reads its profile from the nested userInfo JSON through applyUserInfo, not
		// from flat keys. It then reads VIP data from the flat keys, with handleDoubleCopy set to
		// false.
		applyUserInfo(item, this.userInfo);
		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_MOBILE);

		applyVipInfo(item, false);

		this.userInfo.isVerified();
		// sid is applied again from the flat map because applyUserInfo stops before its own sid
		// step when the userInfo entry is missing or {}, or when parsing throws.
		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);
		// saveLoginConfig(true) also stores the user name and password. login_type is written
		// separately afterwards, because saveLoginConfig does not write it.
		saveLoginConfig(true);
		ConfigManager2.putString("",
				"login_type", UserInfo.LOGIN_TYPE_MOBILE, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_MOBILE);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				// The success message is the response's result value, which handleResponse has
				// already confirmed is succ or else that ret was succ.
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}
		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "setMobileLoginResult succ");

	}

	/**
	 * 用于处理 NP 登录后的结果
	 */
	public void handleNpLoginResult(final Map<String, String> item, boolean c) {
		// 用户ID
		if (StringUtils.isNumeric(item.get("uid"))) {
			// The flat-map handlers overwrite a field only when the response gives a usable value.
			// An absent or non-numeric uid or lev, or an empty sid, head or nick, keeps the value
			// userInfo already had.
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("nick"))) {
			this.userInfo.setNickName(item.get("nick"));
		}

		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_NP);

		// vip info
		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		// NP login reads the plain mp3, mkv and ape keys, not the dc-prefixed ones.
		if (StringUtils.isNumeric(item.get("mp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
		}
		if (StringUtils.isNumeric(item.get("mkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
		}
		if (StringUtils.isNumeric(item.get("ape"))) {
			vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
		}

		// applyNickname runs after nick has been applied, so a nickName inside the userInfo JSON
		// takes precedence over nick.
		applyNickname(item);
		this.userInfo.setListener(vipInfo);
		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		// The user name and password are not read from the NP response. The values userInfo
		// already carried are the ones written to config below.
		String username = userInfo.getUserName();
		String password = userInfo.getPassword();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);
		ConfigManager2.putString(prot, "login_username", username,
				false);
		ConfigManager2.putString(prot, "login_password", password,
				false);
		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_NP, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_NP);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "setNPLoginResult nplogin succ");

	}

	/**
	 * 用于处理自动登录后的结果
	 */
	public void handleAutoLoginResult(final Map<String, String> item, boolean c,
			int requestType) {
		// 用户ID
		if (StringUtils.isNumeric(item.get("uid"))) {
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("nick"))) {
			this.userInfo.setNickName(item.get("nick"));
		}

		// The login and online status are set here. The login type is decided further down, from
		// the requestType argument.
		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);

		// vip info
		VipInfo vipInfo = new VipInfo();

		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		// 使用双拷贝的数据。
		if (StringUtils.isNumeric(item
				.get("dcmp3"))) {
			// Auto login reads the dc-prefixed media keys, unlike the NP, QQ, Sina and third-party
			// paths.
			vipInfo.setMp3(StringUtils.parseInt(
					item.get("dcmp3"), 0));
		}
		if (StringUtils.isNumeric(item
				.get("dcmkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(
					item.get("dcmkv"), 0));
		}
		if (StringUtils.isNumeric(item
				.get("dcape"))) {
			vipInfo.setApe(StringUtils.parseInt(
					item.get("dcape"), 0));
		}

		applyNickname(item);
		this.userInfo.setListener(vipInfo);

		// uname is applied after the VIP info and replaces the stored user name when it is
		// present.
		if (!TextUtils.isEmpty(item.get("uname"))) {
			this.userInfo.setUserName(item.get("uname"));
		}

		String loginType = UserInfo.LOGIN_TYPE_AUTO;

		// The requestType parameter shadows the inherited field, and handleResponse passes the
		// same value. For example, ACT_AUTO_RELOGIN gives LOGIN_TYPE_AUTO_RELOGIN on userInfo, on
		// the provider and under the login_type key; any other value gives LOGIN_TYPE_AUTO.
		if (requestType == UserInfo.ACT_AUTO_RELOGIN) {

			loginType = UserInfo.LOGIN_TYPE_AUTO_RELOGIN;
		}
		this.userInfo.setLoginType(loginType);
		UserManagerProvider.getInstance().setLoginType(loginType);
		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);
		// Unlike the explicit logins, user name and password are not written here. The
		// login_username and login_password entries from an earlier login stay as they were.
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);
		ConfigManager2.putString(prot, "login_type", loginType, false);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "autologin succ");

	}

	/**
	 * 登录成功后不发登录结果通知，只通知在线状态
	 */
	public void handleAutoLoginNoNotify(final Map<String, String> item, boolean c) {

		// 用户ID
		if (StringUtils.isNumeric(item.get("uid"))) {
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("nick"))) {
			this.userInfo.setNickName(item.get("nick"));
		}

		// setLoginType is never called on userInfo here. Only the provider and the login_type key
		// receive LOGIN_TYPE_NO_NOTIFY, so userInfo keeps whatever login type it had before.
		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);

		// vip info
		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		// 使用双拷贝的数据。
		if (StringUtils.isNumeric(item
				.get("dcmp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(
					item.get("dcmp3"), 0));
		}
		if (StringUtils.isNumeric(item
				.get("dcmkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(
					item.get("dcmkv"), 0));
		}
		if (StringUtils.isNumeric(item
				.get("dcape"))) {
			vipInfo.setApe(StringUtils.parseInt(
					item.get("dcape"), 0));
		}

		// Here setListener runs before applyNickname, unlike in the other handlers. The order
		// makes no difference, because applyNickname touches only the nickname.
		this.userInfo.setListener(vipInfo);

		applyNickname(item);

		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_NO_NOTIFY);
		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);
		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_NO_NOTIFY, false);

		// Instead of a login result, this callback reports online status true with the text
		// online.
		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer.onOnlineStatusChanged(true, "online");
			}
		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "autologin_no_login_notify succ");
	}

	/**
	 * 用于处理QQ登录后的结果
	 */
	public void handleQqLoginResult(final Map<String, String> item) {

		// 用户ID
		if (StringUtils.isNumeric(item.get("uid"))) {
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		// QQ responses carry uname for the account name and qqname for the nickname. A nickName
		// inside the userInfo JSON, applied later by applyNickname, still overrides qqname.
		if (!TextUtils.isEmpty(item.get("uname"))) {
			this.userInfo.setUserName(item.get("uname"));
		}

		// 用qqname当做昵称
		if (!TextUtils.isEmpty(item.get("qqname"))) {
			this.userInfo.setNickName(item.get("qqname"));
		}

		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		// userInfo is marked LOGIN_TYPE_QQ, while the login_type key and the provider below record
		// LOGIN_TYPE_QQ_CONNECT, so the two disagree after this handler runs.
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_QQ);

		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {

			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		if (StringUtils.isNumeric(item.get("mp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
		}
		if (StringUtils.isNumeric(item.get("mkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
		}
		if (StringUtils.isNumeric(item.get("ape"))) {
			vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
		}

		applyNickname(item);
		this.userInfo.setListener(vipInfo);

		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);

		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);

		ConfigManager2.putString(prot, "login_type", UserInfo.LOGIN_TYPE_QQ_CONNECT,
				false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_QQ_CONNECT);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "qqlogin succ");

	}

	/**
	 * 用于处理QQ登录后的结果
	 */
	public void handleQqLoginWithFlag(final Map<String, String> item, boolean d) {

		// 用户ID

		if (StringUtils.isNumeric(item.get("uid"))) {
			// Follows the same steps as handleQqLoginResult, except that LOGIN_TYPE_QQ is recorded
			// on userInfo, on the provider and under the login_type key.
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("uname"))) {
			this.userInfo.setUserName(item.get("uname"));
		}

		// 用qqname当做昵称
		if (!TextUtils.isEmpty(item.get("qqname"))) {
			this.userInfo.setNickName(item.get("qqname"));
		}

		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_QQ);

		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {

			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		if (StringUtils.isNumeric(item.get("mp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
		}
		if (StringUtils.isNumeric(item.get("mkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
		}
		if (StringUtils.isNumeric(item.get("ape"))) {
			vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
		}

		applyNickname(item);
		this.userInfo.setListener(vipInfo);

		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);

		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);

		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_QQ, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_QQ);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "qqlogin succ");

	}

	/**
	 * 用于处理sina登录后的结果
	 */
	public void handleSinaLoginResult(final Map<String, String> item, boolean d) {

		// 用户ID
		if (StringUtils.isNumeric(item.get("uid"))) {
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("uname"))) {
			this.userInfo.setUserName(item.get("uname"));
		}

		// 用wbname当做昵称
		if (!TextUtils.isEmpty(item.get("wbname"))) {
			this.userInfo.setNickName(item.get("wbname"));
		}

		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_SINA);
		// applyNickname runs straight after wbname is applied and before the VIP info, so a JSON
		// nickName, when present, replaces the Weibo name.
		applyNickname(item);

		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		if (StringUtils.isNumeric(item.get("mp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
		}
		if (StringUtils.isNumeric(item.get("mkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
		}
		if (StringUtils.isNumeric(item.get("ape"))) {
			vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
		}

		this.userInfo.setListener(vipInfo);

		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);

		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);

		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_SINA, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_SINA);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {

			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "sinalogin succ");

	}

	/**
	 * Mirrors the QQ handlers field for field, including qqname as the nickname. It records
	 * LOGIN_TYPE_THIRD on userInfo, on the provider and under the login_type key.
	 */
	public void handle3rdLoginResult(final Map<String, String> item) {

		if (StringUtils.isNumeric(item.get("uid"))) {
			this.userInfo.setUid(StringUtils.parseInt(
					item.get("uid"), 0));
		}

		if (!TextUtils.isEmpty(item.get("sid"))) {
			this.userInfo.setSid(item.get("sid"));
		}

		if (StringUtils.isNumeric(item.get("lev"))) {
			this.userInfo.setLevel(StringUtils.parseInt(
					item.get("lev"), 0));
		}

		if (!TextUtils.isEmpty(item.get("head"))) {
			this.userInfo.setHeadPic(item.get("head"));
		}

		if (!TextUtils.isEmpty(item.get("uname"))) {
			this.userInfo.setUserName(item.get("uname"));
		}

		// 用qqname当做昵称
		if (!TextUtils.isEmpty(item.get("qqname"))) {
			this.userInfo.setNickName(item.get("qqname"));
		}

		this.userInfo.setLoginStatus(UserInfo.LOGIN_STATUS_LOGGED_IN);
		this.userInfo.setOnlineStatus(UserInfo.ONLINE_STATUS_ONLINE);
		this.userInfo.setLoginType(UserInfo.LOGIN_TYPE_THIRD);

		VipInfo vipInfo = new VipInfo();
		// lev
		if (StringUtils.isNumeric(item.get("vip_lev"))) {
			vipInfo.setVipLevel(StringUtils.parseInt(
					item.get("vip_lev"), 0));
		}

		// type
		if (StringUtils.isNumeric(item.get("vip_type"))) {
			vipInfo.setVipType(StringUtils.parseInt(
					item.get("vip_type"), -1));
		}

		// expire
		if (StringUtils.isNumeric(item.get("vip_expire"))) {
			vipInfo.setVipExpire(StringUtils.parseInt(
					item.get("vip_expire"), 0));
		}

		// next_avail_date
		if (!TextUtils.isEmpty(item.get("next_avail_date"))) {
			vipInfo.setNextAvailDate(item.get("next_avail_date"));
		}

		if (StringUtils.isNumeric(item.get("mp3"))) {
			vipInfo.setMp3(StringUtils.parseInt(item.get("mp3"), 0));
		}
		if (StringUtils.isNumeric(item.get("mkv"))) {
			vipInfo.setMkv(StringUtils.parseInt(item.get("mkv"), 0));
		}
		if (StringUtils.isNumeric(item.get("ape"))) {
			vipInfo.setApe(StringUtils.parseInt(item.get("ape"), 0));
		}

		applyNickname(item);
		this.userInfo.setListener(vipInfo);

		UserManagerProvider.getInstance().updateUserInfo(this.userInfo);

		// 更新配置信息。
		int uid = this.userInfo.getUid();
		String sid = this.userInfo.getSid();
		String nickname = this.userInfo.getNickName();
		String headpic = this.userInfo.getHeadPic();
		final String prot = "";

		StringBuilder strUid = new StringBuilder();
		strUid.append(uid);
		ConfigManager2.putString(prot, "login_uid", strUid.toString(),
				false);
		ConfigManager2.putString(prot, "login_sid", sid, false);
		ConfigManager2.putString(prot, "login_nickname", nickname,
				false);
		ConfigManager2.putString(prot, "login_headpic", headpic,
				false);
		ConfigManager2.putString(prot, "login_type",
				UserInfo.LOGIN_TYPE_THIRD, false);
		UserManagerProvider.getInstance().setLoginType(
				UserInfo.LOGIN_TYPE_THIRD);

		MessageDispatcher.FallbackRunnable<UserInfoMgrObserver> notify = new MessageDispatcher.FallbackRunnable<UserInfoMgrObserver>() {
			@Override
			public void call() {
				observer
						.onLoginFinish(true, item.get("result"), "-1");
			}

		};

		MessageDispatcher.getInstance().removeTypedListener(
				MessageType.fallbackType, notify);
		KwLegacyLog.traceLegacy(tag, "set3RDUUID_CarLoginResult qqlogin succ");

	}

	/**
	 * Copies profile fields from the JSON text under the map's userInfo key into the given
	 * UserInfo, skipping any field whose value is empty. If the entry is missing or is the literal
	 * {}, it is logged and nothing is applied. An exception stops the copy partway, and fields
	 * already set stay set.
	 */
	public void applyUserInfo(Map<String, String> dest, UserInfo userInfo) {

		String userInfoStr = dest.get("userInfo");
		if (userInfoStr == null || userInfoStr.equals("{}")) {
			KwLegacyLog.errorLegacy("userinfo数据:", userInfoStr);
			return;
		}
		try {
			JSONObject json = new JSONObject(userInfoStr);
			String birthday = json.optString("birthday");
			if (!TextUtils.isEmpty(birthday)) {
				userInfo.setBirthday(birthday);
			}
			String extendFields = json.optString("pwdEmail");
 
			if (!TextUtils.isEmpty(extendFields)) {
				userInfo.setPwdEmail(extendFields);
			}

			String sysTag = json.optString("sysTag");
			if (!TextUtils.isEmpty(sysTag)) {
				userInfo.setSysTag(sysTag);
			}
			String constellation = json.optString("constellation");
			if (!TextUtils.isEmpty(constellation)) {
				userInfo.setConstellation(constellation);
			}
			// followCnt, score, gender and level are read as text and converted with
			// StringUtils.parseInt, passing 0 as the fallback argument.
			String atomicNum = json.optString("followCnt");
			if (!TextUtils.isEmpty(atomicNum)) {
				userInfo.setFollowCount(StringUtils.parseInt(atomicNum, 0));
			}
			String resource = json.optString("resource");
			if (!TextUtils.isEmpty(resource)) {
				userInfo.setResource(resource);
			}
			String score = json.optString("score");
			if (!TextUtils.isEmpty(score)) {
				userInfo.setScore(StringUtils.parseInt(score, 0));
			}
			String qrCode = json.optString("qrCode");
			if (!TextUtils.isEmpty(qrCode)) {
				userInfo.setQrCode(qrCode);
			}
			String passwordAnswer = json.optString("passwordAnswer");
			if (!TextUtils.isEmpty(passwordAnswer)) {
				userInfo.setPasswordAnswer(passwordAnswer);
			}
			String regtm = json.optString("regtm");
			if (!TextUtils.isEmpty(regtm)) {
				userInfo.setRegisterTime(regtm);
			}
			String question = json.optString("passwordQuestion");
			if (!TextUtils.isEmpty(question)) {
				userInfo.setPasswordQuestion(question);
			}
			String residentCity = json.optString("residentCity");
			if (!TextUtils.isEmpty(residentCity)) {
				userInfo.setResidentCity(residentCity);
			}
			String address = json.optString("address");
			if (!TextUtils.isEmpty(address)) {
				userInfo.setAddress(address);
			}
			String fansCnt = json.optString("fansCnt");
			if (!TextUtils.isEmpty(fansCnt)) {
				userInfo.setFansCount(fansCnt);
			}
			String gender = json.optString("gender");
			if (!TextUtils.isEmpty(gender)) {
				userInfo.setGender(StringUtils.parseInt(gender, 0));
			}
			String qqNum = json.optString("qq");
			if (!TextUtils.isEmpty(qqNum)) {
				userInfo.setQq(qqNum);
			}
			String pwdPhone = json.optString("pwdPhone");
			if (!TextUtils.isEmpty(pwdPhone)) {
				userInfo.setPwdPhone(pwdPhone);
			}
			String sig = json.optString("signature");
			if (!TextUtils.isEmpty(sig)) {
				userInfo.setSignature(sig);
			}
			// The uid is converted in the same way, so the text "10086" becomes 10086.
			String id = json.optString("uid");
			if (!TextUtils.isEmpty(id)) {
				userInfo.setUid(StringUtils.parseInt(id, 0));
			}
			String account = json.optString("name");
			if (!TextUtils.isEmpty(account)) {
				userInfo.setUserName(account);
			}
			// uname comes from the outer map, not the JSON, and it is written to the handler's own
			// userInfo field. When handleMobileLoginResult is the caller, that field is the same
			// object as the parameter.
			String nickNameUpcase = dest.get("uname");
			if (!TextUtils.isEmpty(nickNameUpcase)) {
				this.userInfo.setUserName(nickNameUpcase);
			}

			String passwd = json.optString("password");
			if (!TextUtils.isEmpty(passwd)) {
				userInfo.setPassword(passwd);
			}

			// sid is also taken from the outer map rather than from the JSON.
			String sid = dest.get("sid");
			if (!TextUtils.isEmpty(sid)) {
				userInfo.setSid(sid);
			}

			String level = json.optString("level");
			if (!TextUtils.isEmpty(level)) {
				userInfo.setLevel(StringUtils.parseInt(level, 0));
			}

			// pic300 becomes the head picture, while pic is stored separately through setPic.
			String bigPic = json.optString("pic300");
			if (!TextUtils.isEmpty(bigPic)) {
				userInfo.setHeadPic(bigPic);
			}


			String pic = json.optString("pic");
			if (!TextUtils.isEmpty(pic)) {
				userInfo.setPic(pic);
			}

			// nickName is applied last, so it wins over any nickname that was set before this
			// call.
			String nickNameLowcase = json.optString("nickName");
			if (!TextUtils.isEmpty(nickNameLowcase)) {
				userInfo.setNickName(nickNameLowcase);
			}

		} catch (Throwable tr) {
			// Throwable is caught, so a malformed userInfo entry never escapes this method. The
			// message is logged and the stack trace printed.
			KwLegacyLog.errorLegacy(tag, "setUserInfo exception : "
					+ tr.getMessage());
			tr.printStackTrace();
		}

		userInfo.getUid();

	}

}
