/*
 * Records playback of a song, MV, radio, background audio or vinyl as a service-level log entry.
 * LogType names the content for getTypeName, and Result encodes why playback ended as the number
 * written after ENDTYPE. toLogString appends source, quality, song id and name with play length,
 * end code and repeat count to the parent's text. Each getName, getTypeName and toLogString first
 * checks a bit of SwordSwitches.switches1 and, when it is set, returns a supported SwordProxy
 * result instead.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import cn.zenrevik.base.bean.Music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放打点
 */
public class PlayLog extends ServiceLevelLogBean
{
    /**
     * 播放内容类型
     */
    public enum LogType
    {
	/* 歌曲 */
	Music
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 4 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15269);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PLAY_MUSIC";
	    }
	},
	/* mv */
	Mv
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 5 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15270);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PLAY_MV";
	    }
	},
	/* radio */
	Radio
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 6 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15271);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PLAY_RADIO";
	    }
	},
	/* 配乐音频 */
	AudioMaterial
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1909] >> 0 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15273);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PLAY_AUDIO_MATERIAL";
	    }
	},
	/* 唱片 */
	Vinyl
	{
	    @Override
	    public String getName()
	    {
		if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1908] >> 7 & 1) > 0) {
		    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15272);
		    if (result.isSupported) {
			return (String) result.result;
		    }
		}
		return "PLAY_LP";
	    }
	};
	/**
	 * Each constant gives the label that getTypeName returns for this record.
	 */
	abstract public String getName();
    }

    /**
     * 结束类型
     */
    public enum Result
    {
	/* 用户切歌 */
	User
	{
	    @Override
	    public int getCode()
	    {
		return 0;
	    }
	},
	/* 播放失败 */
	Fail
	{
	    @Override
	    public int getCode()
	    {
		return 1;
	    }
	},
	/* 播放完成 */
	End
	{
	    @Override
	    public int getCode()
	    {
		return 2;
	    }
	};
	/**
	 * Codes are fixed per constant (User 0, Fail 1, End 2) and are written after |ENDTYPE:.
	 */
	abstract public int getCode();
    }

    /**
     * When null, toLogString leaves MUSIC empty and skips MUSICNAME and PLAYLENGTH.
     */
    private Music music;
    private int quality;
    /**
     * Appended as-is; StringBuilder writes a null source as the text null.
     */
    private String source;
    /**
     * Must be non-null when toLogString runs, since its code is read without a check.
     */
    private Result endType;
    private long playLength;
    private LogType logType;
    private long repeatTime;

    public long getPlayLength()
    {
	return playLength;
    }

    public long getRepeatTime()
    {
	return repeatTime;
    }

    public Result getEndType()
    {
	return endType;
    }

    public LogType getLogType()
    {
	return logType;
    }

    public void setPlayLength(long playLength)
    {
	this.playLength = playLength;
    }

    @Override
    public String toLogString()
    {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1091] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8734);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
	StringBuilder builder = new StringBuilder();
	builder.append(super.toLogString());
	builder.append("|LSRC:");
	builder.append(source);
	builder.append("|QUALITY:");
	builder.append(quality);
	// The MUSIC label is always written, but its value follows only when music is set; with null
	// music, quality 0, End and no repeats this gives |MUSIC:|ENDTYPE:2|RPT:0.
	builder.append("|MUSIC:");

	if (music != null)
	{
	    builder.append(music.rid);
	    builder.append("|MUSICNAME:");
	    builder.append(music.name);
	    builder.append("|PLAYLENGTH:");
	    builder.append(playLength);
	}

	builder.append("|ENDTYPE:");
	builder.append(getEndType().getCode());
	builder.append("|RPT:");
	builder.append(getRepeatTime());
	return builder.toString();
    }

    @Override
    public String getTypeName()
    {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1092] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8744);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Requires logType to be set; a null type throws here.
        return this.getLogType().getName();
    }
}
