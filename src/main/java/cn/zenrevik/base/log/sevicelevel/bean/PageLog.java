/*
 * Records a page being entered or left as a service-level log entry. The caller sets the page
 * name, source, time and LogType. getTypeName gives PAGE_IN or PAGE_OUT from that type, and
 * toLogString adds the page fields to the parent's text, with the time only for leaving. Each
 * getName, getTypeName and toLogString first checks a bit of SwordSwitches.switches1 and, when it
 * is set, returns a supported SwordProxy result instead.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 页面进入离开打点
 */
public class PageLog extends ServiceLevelLogBean
{
    /**
     * 日志类型
     */
    public static enum LogType
    {
	/* 离开 */
	PageOut
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 2 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15267);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PAGE_OUT";
	    }
	},
	/* 进入 */
	PageIn
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 3 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15268);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PAGE_IN";
	    }
	};
	abstract public String getName();
    }

    private String pageName;
    /**
     * Written only for records that are not PageIn; its unit is not fixed by this class.
     */
    private long pageTime;
    /**
     * Must be set before getTypeName, which calls getName on it directly; in toLogString a null
     * type takes the PAGE_TIME branch.
     */
    private LogType logType;
    private String pageSource;

    public void setPageName(String pageName)
    {
	this.pageName = pageName;
    }

    public LogType getLogType()
    {
        return this.logType;
    }

    public void setPageTime(long pageTime)
    {
	this.pageTime = pageTime;
    }

    public void setPageSource(String pageSource)
    {
	this.pageSource = pageSource;
    }

    public void setLogType(LogType pagePertionType)
    {
	this.logType = pagePertionType;
    }

    @Override
    public String getTypeName()
    {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1080] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8641);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.getLogType().getName();
    }

    @Override
    public String toLogString()
    {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1080] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8645);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null or empty source falls back to the page name; the field itself is overwritten, so
        // later calls also see the name as the source.
        if (TextUtils.isEmpty(this.pageSource))
        {
            this.pageSource = this.pageName;
        }

        StringBuilder builder = new StringBuilder(super.toLogString());
        // PageIn with name Home and no source gives |NAME:Home|PSRC:Home; any other type adds the
        // time first, e.g. |PAGE_TIME:1200|NAME:Home|PSRC:Home.
        if (this.getLogType() == LogType.PageIn)
        {
            builder.append("|NAME:");
            builder.append(this.pageName);
            builder.append("|PSRC:");
            builder.append(this.pageSource);
        }
        else
        {
            builder.append("|PAGE_TIME:");
            builder.append(this.pageTime);
            builder.append("|NAME:");
            builder.append(this.pageName);
            builder.append("|PSRC:");
            builder.append(this.pageSource);
        }
        return builder.toString();
    }
}
