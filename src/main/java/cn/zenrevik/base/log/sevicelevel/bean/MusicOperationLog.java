/*
 * Describes one music operation (delete, add to list, remove from list, like, unlike, song or MV
 * download) as a service log entry. The caller sets the operation type, list and quality.
 * getTypeName takes its label from the type's getName, and toLogString appends list and quality
 * fields to the parent's text. Each getName, toLogString and getTypeName first checks one bit of
 * SwordSwitches.switches1; when it is set and SwordProxy reports the call supported, that result
 * is returned instead.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.MusicList;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音乐操作记录
 */
public class MusicOperationLog extends ServiceLogBean
{
    /**
     * 音乐操作类型
     */
    public enum OperationType
    {
	/* 删除 */
	Delete
	{
	    // Returns MUSIC_DELETE unless the switch bit is set and SwordProxy reports support; an
	    // unsupported result falls through to the constant, as in every constant below.
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 4 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15261);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_DELETE";
	    }
	},
	/* 添加到 */
	AddTo
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 3 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15260);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_ADD_TO_LIST";
	    }
	},
	/* 从...移除 */
	Remove_From
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 5 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15262);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_REMOVE_FROM_LIST";
	    }
	},
	/* 喜欢 */
	Like
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 7 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15264);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_ADD_TO_LIKE";
	    }
	},
	/* 不喜欢 */
	UnLike
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1907] >> 6 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15263);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_REMOVE_FORM_LIKE";
	    }
	},
	/* 下载 */
	Download
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 0 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15265);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MUSIC_DOWNLOAD";
	    }
	},
	/* mv下载 */
	MvDownload
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 1 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15266);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "MV_DOWNLOAD";
	    }
	};
	/**
	 * Each constant overrides this with the label that getTypeName reports for the record.
	 */
	abstract public String getName();
    }

    public OperationType getOperationType()
    {
	return operationType;
    }

    /**
     * Optional; when null, toLogString writes no LSRC field.
     */
    private MusicList musicList;
    /**
     * Starts at 0, so QUALITY is written unless a negative value is set: setQuality(-1) drops the
     * field, while 0 gives |QUALITY:0.
     */
    private int quality;
    /**
     * Must be set before getTypeName, which calls getName on it without a null check.
     */
    private OperationType operationType;

    public void setMusicList(MusicList musicList)
    {
	this.musicList = musicList;
    }

    public void setOperationType(OperationType operationType)
    {
	this.operationType = operationType;
    }

    public void setQuality(int quality)
    {
	this.quality = quality;
    }
    
    @Override
    public String toLogString()
    {
        // When this bit is set and SwordProxy reports support, its string replaces the whole
        // record, including the parent's part.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1078] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8632);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Starts from the parent's text, so the fields below follow it as |KEY:value pairs.
        StringBuilder builder = new StringBuilder(super.toLogString());
	if (musicList != null)
	{
	    builder.append("|LSRC:");
            MusicList musicList2 = musicList;
            // LSRC carries the list's display name, not an id.
            builder.append(musicList2.getDisplayName());
	}
	if (quality >= 0)
	{
	    builder.append("|QUALITY:");
	    builder.append(quality);
	}
	return builder.toString();
    }
    
    @Override
    public String getTypeName()
    {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1078] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8628);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // With type AddTo this yields MUSIC_ADD_TO_LIST unless that constant's own switch bit
        // redirects it.
        return getOperationType().getName();
    }
}
