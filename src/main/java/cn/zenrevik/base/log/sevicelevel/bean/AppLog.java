/*
 * Record for app lifecycle events that adds one timing field to the shared ServiceLevelLogBean
 * output, chosen by event type. LogReporter.logAppStatus fills the fields before enqueueing.
 * toLogString appends at most one extra pair, and getTypeName returns the label that each enum
 * constant supplies from behind the same switch-and-proxy guard used throughout.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppLog extends ServiceLevelLogBean {

	/**
	 * Device uptime in milliseconds, set and printed only for Start.
	 */
	private long devTime;
	/**
	 * Run duration, printed only for Exit.
	 */
	private long runTime;
	/**
	 * Show duration, printed only for Hide.
	 */
	private long showTime;
	private LogType logType;

	public LogType getLogType() {
		return logType;
	}

	public void setDevTime(long devTime) {
		this.devTime = devTime;
	}

	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public void setLogType(LogType logType) {
		this.logType = logType;
	}

	@Override
	public String toLogString() {
		if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1067] >> 6 & 1) > 0) {
			SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8543);
			if(spr.isSupported) {
				return (String) spr.result;
			}
		}
		// Begins with the base fields and appends one pipe-separated KEY:value pair. For example,
		// Exit with runTime 5000 ends in |RUNTIME:5000, while Show, Install and UNKNOWN add
		// nothing.
		StringBuilder sb = new StringBuilder(super.toLogString());
		if (getLogType() == LogType.Start) {
			sb.append("|DEVTIME:").append(devTime);
		}
		if (getLogType() == LogType.Exit) {
			sb.append("|RUNTIME:").append(runTime);
		}
		if (getLogType() == LogType.Hide) {
			sb.append("|SHOWTIME:").append(showTime);
		}
		return sb.toString();
	}

	@Override
	public String getTypeName() {
		if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1068] >> 0 & 1) > 0) {
			SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 8545);
			if(spr.isSupported) {
				return (String) spr.result;
			}
		}
		// Throws NullPointerException if no type was set.
		return getLogType().getLabel();
	}

	/**
	 * The labels differ from the constant names (Start reports APP_START), so reported names come
	 * from getLabel and not from name().
	 */
	public enum LogType {
		UNKNOWN {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1904] >> 7 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15240);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_UNKNOWN_STATUS";
			}
		},
		Start {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1905] >> 1 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15242);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_START";
			}
		},
		Exit {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1905] >> 0 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15241);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_EXIT";
			}
		},
		Show {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1905] >> 3 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15244);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_SHOW";
			}
		},
		Hide {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1905] >> 2 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15243);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_HIDE";
			}
		},

		Install {

			@Override
			public String getLabel() {
				if(SwordSwitches.switches1 != null && (SwordSwitches.switches1[1905] >> 4 & 1) > 0) {
					SwordProxyResult spr = SwordProxy.proxyOneArg(null, this, 15245);
					if(spr.isSupported) {
						return (String) spr.result;
					}
				}
				return "APP_INSTALL";
			}
		};

		public abstract String getLabel();
	}
}
