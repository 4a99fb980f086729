/*
 * Holds an offered app update: version, download URL, hint text, cancel count and force/update
 * flags. load fills version, URL, cancel count and hint from a named ConfigAccessor section. save
 * writes version, URL and hint back under the same keys, so the two must agree on key names.
 * isInvalid tells whether enough was loaded to act on, and createInstallerName builds the file
 * name for the downloaded package. force and update are set only through their setters.
 */
package cn.zenrevik.bean;

import android.text.TextUtils;

import app.log2.AppLogger;

import cn.zenrevik.changtingkit.config.ConfigAccessor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 升级
 */
public class UpdateInfo extends ExtraBean {
	private String newVersion;
	private String downUrl;
	private String tips;
	/**
	 * Read from "upgrade_cancle_click_times" by load but never written by save.
	 */
	private int cancleTimes;
	private boolean force;
	private boolean update;

	/**
	 * Removes every copy of the fixed prefix from the version and then adds it back once. A bare
	 * version such as 1.2 and one that already carries the prefix therefore give the same name,
	 * prefix + "1.2.apk"; a null version gives prefix + ".apk".
	 */
	public String createInstallerName() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1243] & 0x4) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9947);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "KuwoTingShu_ar_" + (newVersion != null ? newVersion.replace("KuwoTingShu_ar_","") : "") + ".apk" ;
	}

	public int getCancleTimes() {
		return cancleTimes;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getTips() {
		return tips;
	}

	public boolean isForce() {
		return force;
	}

	/**
	 * True when either the version or the download URL is null or empty; tips and the flags do not
	 * count.
	 */
	public boolean isInvalid() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1241] & 0x20) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9934);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(downUrl);
	}

	public boolean isUpdate() {
		return update;
	}

	/**
	 * A null or empty section name returns false and leaves the fields untouched. Otherwise
	 * missing keys fall back to "" or 0, and the result is always true.
	 */
	public boolean load(String confSecName) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1242] & 0x4) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(confSecName, this, 9939);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (TextUtils.isEmpty(confSecName)) {
			return false;
		}

		newVersion = ConfigAccessor.getString(confSecName, "version", "");
		downUrl = ConfigAccessor.getString(confSecName, "source", "");
		cancleTimes = ConfigAccessor.getInt(confSecName, "upgrade_cancle_click_times", 0);
		tips = ConfigAccessor.getString(confSecName, "hint", "");
		// Turns each two-character backslash-n sequence stored in config into a real line break.
		tips = tips.replace("\\n", "\n");
		return true;
	}

	/**
	 * Writes three keys in order. && stops at the first failed write, so later keys keep their old
	 * values and false is returned. cancleTimes, force and update are not saved.
	 */
	public boolean save(String confSecName) {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1241] & 0x80) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(confSecName, this, 9936);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		if (TextUtils.isEmpty(confSecName)) {
			return false;
		}

		AppLogger.debug("kwTest", "save confSecName: " + confSecName + " newVersion:" + newVersion + " downUrl:" + downUrl + " tips:" + tips);

		boolean ok = ConfigAccessor.setString(confSecName, "version", newVersion, false);
		ok = ok && ConfigAccessor.setString(confSecName, "source", downUrl, false);
		ok = ok && ConfigAccessor.setString(confSecName, "hint", tips, false);

		return ok;
	}

	public void setCancleTimes(int cancleTimes) {
		this.cancleTimes = cancleTimes;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	@Override
	public String toString() {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1242] & 0x8) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9940);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		// Null fields print as empty text rather than "null".
		return "  version=" + (newVersion == null ? "" : newVersion)
				+ ", url=" + (downUrl == null ? "" : downUrl)
				+ ", hint=" + (tips == null ? "" : tips);
	}
}
