/*
 * Holds one QR-code login result: a status code meant to be compared with the STATE_* constants, a
 * message and a user profile, all set and read through plain accessors.
 */
package cn.zenrevik.bean;

import app.user.UserProfile;

public class QrCodeResultInfo extends ExtraBean {
	// 状态码 0-扫描登陆成功 1001-等待登陆中
	public static final int STATE_LOGIN = 0;
	public static final int STATE_FAIL = -2;
	public static final int STATE_INVALID = -1;
	public static final int STATE_WAIT = 1001;

	private int status;
	private String message;
	private UserProfile userInfo;

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public UserProfile getUserInfo() {
		return userInfo;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserInfo(UserProfile userInfo) {
		this.userInfo = userInfo;
	}

}
