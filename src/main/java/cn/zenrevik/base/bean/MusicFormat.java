/*
 * Enum of audio file formats, where each constant returns its file extension from getExtension.
 * fromString and fromNonEmptyString map an extension back to a constant by testing every constant
 * in declaration order with a case-sensitive equals. Both return NONE when nothing matches. A
 * SwordProxy hook can answer any getExtension call or either lookup instead.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum MusicFormat {
	NONE {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1899]>>7)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15200);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    // NONE's extension is the upper-case text "NONE", so fromString("NONE") finds NONE in the
    // loop, while "none" matches nothing and reaches the NONE fallback instead.
    return "NONE";
  }
},

    AAC {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1899]>>6)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15199);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "aac";
  }
},

    MP3 {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>0)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15201);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "mp3";
  }
},

    MP4 {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>1)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15202);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "mp4";}
},

    WMA {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>2)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15203);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "wma";
  }
},

    APE {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>4)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15205);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "ape";
  }
},

    FLAC {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>3)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15204);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    return "flac";
  }
},

    MFLAC {
  @Override
  public String getExtension() {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[1900]>>5)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,15206);
      if(proxyResult.isSupported){ return (String)proxyResult.result;}}
    // The comparison is exact, so "mflac" matches only MFLAC and "flac" matches only FLAC, even
    // though one contains the other.
    return "mflac";
  }
};




	/**
	 * 获取类型扩展名
	 */
  public abstract String getExtension();

	/**
	 * 获取类型
	 */
  public static MusicFormat fromString(String value) {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[973]>>1)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(value,null,7786);
      if(proxyResult.isSupported){ return (MusicFormat)proxyResult.result;}}
    // A null value returns NONE before the loop, where calling equals with null would simply fail
    // to match anyway.
    if (value == null) {
      return NONE;
    }
    MusicFormat[] formats = values();
    int length = formats.length;
    for (int j = 0; j < length; j++) {
      MusicFormat format = formats[j];
      // The extension is the receiver of equals, so value never has its methods called. Matching
      // is case-sensitive: "mp3" gives MP3, but "MP3" gives NONE.
      if (format.getExtension().equals(value)) {
        return format;
      }
    }
    return NONE;
  }


  /**
   * 获取类型
   */
  public static MusicFormat fromNonEmptyString(String value) {
    if(SwordSwitches.switches1 != null && ((( SwordSwitches.switches1[973]>>2)&1)>0)){
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(value,null,7787);
      if(proxyResult.isSupported){ return (MusicFormat)proxyResult.result;}}
    // TextUtils.isEmpty is true for both null and "", so both return NONE without scanning. The
    // results equal fromString's for the same inputs.
    if(TextUtils.isEmpty(value)) {
      return NONE;
    }
    MusicFormat[] values = MusicFormat.values();
    int length = values.length;
    for (int i = 0; i < length; i++) {
      MusicFormat fileFormat = values[i];
      if(fileFormat.getExtension().equals(value)) {
        return fileFormat;
      }
    }
    return NONE;
  }
}
