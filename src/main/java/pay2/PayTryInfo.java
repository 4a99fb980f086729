package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import util.StringDecoder;

import java.util.List;

public class PayTryInfo {
  private List<PaySwitchTryInfo> guides;
  
  private String tryEndPause;
  
  private String playStart;
  
  private String playSuperStart;
  
  private String playEnd;
  
  private String playPause;
  
  static {
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
    StringDecoder.decode("", "");
  }
  
  public List<PaySwitchTryInfo> getGuides() {
    return this.guides;
  }
  
  public String getPlayPause() {
    return this.playPause;
  }
  
  public String getPlaySuperStart() {
    return this.playSuperStart;
  }
  
  public String getPlayEnd() {
    return this.playEnd;
  }
  
  public String getTryEndPause() {
    return this.tryEndPause;
  }
  
  public PayTryInfo setGuides(List<PaySwitchTryInfo> value) {
    this.guides = value;
    return this;
  }
  
  public PayTryInfo setPlayStart(String value) {
    this.playStart = value;
    return this;
  }
  
  public void setPlayPause(String value) {
    this.playPause = value;
  }
  
  public PayTryInfo setPlaySuperStart(String value) {
    this.playSuperStart = value;
    return this;
  }
  
  public void setPlayEnd(String value) {
    this.playEnd = value;
  }
  
  public PayTryInfo setTryEndPause(String value) {
    this.tryEndPause = value;
    return this;
  }
  
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && ((switches1[984] >> 4) & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 7877);
      if (swordProxyResult.isSupported)
        return (String)swordProxyResult.result;
    }
    return "PaySwitchTryInfo{tryEndPause='" + this.tryEndPause + "', playStart='" + this.playStart + "', playSuperStart='" + this.playSuperStart + '\'' + '}';
  }
}
