package cn.zenrevik.base.log;

import android.text.TextUtils;

import app.report.ReportConfig;
import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLEncoder;

import util.StringDecoder;

public class SearchConvertLog {
	private static long snumIntervalMillis = 3600000L;// 60 * 60 * 1000;
	private static SearchConvertLog instance;
	public static String snum = "";

	private LogRecord tipsInfo;
	
	private SearchMode searchMode;
	private String key = "";

	static {
		// the decoded value is not kept
		StringDecoder.decode("", "");
	}

	private SearchConvertLog() {
	}

	private boolean isEnabled() {
		return true;
	}

	public static String buildSnum(String key) {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1064] >> 7 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, null, 8520);
			if(proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}

		return DeviceUtils.getAppUid() + key + System.currentTimeMillis();
	}

	public static SearchConvertLog getInstance() {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1058] >> 2 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8467);
			if(proxyResult.isSupported) {
				return (SearchConvertLog) proxyResult.result;
			}
		}

		if (instance == null) {
			instance = new SearchConvertLog();
		}
		return instance;
	}

	public static void sendSearchLog(String key, SearchMode searchMode) {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1065] >> 3 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, searchMode}, null, 8524);
			if(proxyResult.isSupported) {
				return;
			}
		}

		if (key == null) {
			KwLogManager.d("SearchConvertLog", "sendSearchLog key null");
			return;
		}
		SearchMode searchModeLast = SearchConvertLog.getInstance()
				.getSearchMode();
		String lastKey = SearchConvertLog.getInstance().getKey();

		// 如果搜索模式和key都和上次一样，则不生成新的snum
		if (searchModeLast == null
				|| !searchModeLast.getValue().equals(searchMode.getValue())
				|| lastKey == null || !lastKey.equals(key)) {
			searchMode.setCustomValue(buildSnum(key));
			SearchConvertLog.getInstance().setSearchMode(searchMode);
		}
		
		SearchFrom searchFrom = ReportConfig.getInstance().getSearchFrom();
		if (searchFrom == null) {
			KwLogManager.warn("SearchConvertLog", "sendSearchLog searchFrom null");
			searchFrom = SearchFrom.active;
		}
		SearchConvertLog.getInstance().sendSearchLogWithFrom(key,
				searchMode.toString(), searchFrom);
	}
	
	private void reportSearch(final String key,String searchMode, final SearchFrom searchFrom,String searchFlag) {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1058] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, searchMode, searchFrom, searchFlag}, this, 8471);
			if(proxyResult.isSupported) {
				return;
			}
		}

		try {
			if (!isEnabled()) {
				return;
			}

			this.key=key;

			if (searchFrom == SearchFrom.hotword) {
				searchFrom.name();
			} else if (searchFrom != null) {
				searchFrom.name();
			}

			snum =DeviceUtils.getAppUid()+URLEncoder.encode(key, "UTF-8")+System.currentTimeMillis()/snumIntervalMillis;

			StringBuilder sbLog = new StringBuilder(
					1024);
			sbLog.append("SNUM:");
			sbLog.append(snum);// snum
			sbLog.append("|SKEY:");
			sbLog.append(key);// skey
			sbLog.append("|SEARCHMODE:");
			sbLog.append(searchMode);
			sbLog.append("|KEY:");
			sbLog.append(key);
			sbLog.append("|TIME:");
			sbLog.append(System.currentTimeMillis());
			sbLog.append("|SEARCHNO:");
			sbLog.append(getSearchNo());

			// 判断热词
			if (searchFrom == SearchFrom.hotword) {
				sbLog.append("|SEARCHFROM:");
				sbLog.append(searchFrom.name());
				if(!TextUtils.isEmpty(searchFlag)){
					sbLog.append(searchFlag);
				}
				sbLog.append("|SEARCH_HOTWORD_TYPE:");
				sbLog.append(HotwordType.common.name());
			}  else if (searchFrom != null) {
				sbLog.append("|SEARCHFROM:");
				sbLog.append(searchFrom.name());
			}

			if(this.tipsInfo != null) {
				if(!TextUtils.isEmpty(this.tipsInfo.content)) {
					sbLog.append("|TIPS_ORIGIN:").append(this.tipsInfo.content); // 提示原文
				}
				sbLog.append("|TIPS_COUNNT:").append(this.tipsInfo.errorCode); // 提示标签数
				sbLog.append("|TIPS_POSITION:").append(this.tipsInfo.subErrorCode); // 提示标签位置
			}

			sbLog.append("|UID:");
			sbLog.append(DeviceUtils.getAppUid());

			LogGuard.filterLogEvent(LogDef.LogType.SEARCHSONG.name(),
					sbLog.toString(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void reset() {
		SearchConvertLog.snum = null;
		this.key = "";
		this.searchMode = null;
		this.tipsInfo = null;
	}

	public String getKey() {
		return this.key;
	}

	public String getSearchNo() {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1061] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8494);
			if(proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}

		return this.searchMode == null ? "" : this.searchMode.getCustomValue();
	}

	public String getSnum() {
		return this.snum;
	}

	public String getKeyword() {
		return getKey();
	}

	public String getSearchNum() {
		return getSnum();
	}

	public SearchMode getSearchMode() {
		return this.searchMode;
	}
	
	public String getSearchModeName(){
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1061] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8490);
			if(proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}

		return this.searchMode == null ? SearchMode.ALL.toString() : this.searchMode.toString();
	}

	/**
	 * searchMode 见searchMode英文（不同搜索模式）
	 * 
	 * @param key
	 * @param searchMode
	 * @param searchFrom
	 */
	public void sendSearchLogWithFrom(String key, String searchMode,
									  SearchFrom searchFrom) {
		byte[] thisArray = SwordSwitches.switches1;

		if (thisArray != null && (thisArray[1060] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, searchMode, searchFrom}, this, 8485);
			if(proxyResult.isSupported) {
				return;
			}
		}

		this.reportSearch(key,searchMode,searchFrom,null);
	}


	public void setSearchMode(SearchMode searchMode) {
		this.searchMode = searchMode;
	}
	
	public void setTipsInfo(LogRecord tipsInfo) {
		this.tipsInfo = tipsInfo;
	}

	public enum HotwordType {
		playlist,//歌单热词
		album,//专辑热词
		link,//链接热词
		singer,//歌手热词
		assort,//分类热词
		common,//普通热词
		radio,//电台热词
	}

}
