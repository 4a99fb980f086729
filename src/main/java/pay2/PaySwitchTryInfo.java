package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PaySwitchTryInfo {
  private String endTime;
  
  private String guideButton;
  
  private int guideDuration;
  
  private int guideFrequency;
  
  private String guideText;
  
  private int guideId;
  
  private String name;
  
  private String startTime;
  
  private int status;
  
  private int tryDuration;
  
  private int tryShowDuration;
  
  private String tryText;
  
  private String tryType;
  
  private String version;
  
  private String vipState;
  
  public String getGuideButton() {
    return this.guideButton;
  }
  
  public String getGuideText() {
    return this.guideText;
  }
  
  public int getTryDuration() {
    return this.tryDuration;
  }
  
  public int getTryShowDuration() {
    return this.tryShowDuration;
  }
  
  public String getTryText() {
    return this.tryText;
  }
  
  public String getTryType() {
    return this.tryType;
  }
  
  public void setEndTime(String value) {
    this.endTime = value;
  }
  
  public void setGuideButton(String value) {
    this.guideButton = value;
  }
  
  public void setGuideDuration(int value) {
    this.guideDuration = value;
  }
  
  public void setGuideFrequency(int value) {
    this.guideFrequency = value;
  }
  
  public void setGuideText(String value) {
    this.guideText = value;
  }
  
  public void setGuideId(int value) {
    this.guideId = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public void setStartTime(String value) {
    this.startTime = value;
  }
  
  public void setStatus(int value) {
    this.status = value;
  }
  
  public void setTryDuration(int value) {
    this.tryDuration = value;
  }
  
  public void setTryShowDuration(int value) {
    this.tryShowDuration = value;
  }
  
  public void setTryText(String value) {
    this.tryText = value;
  }
  
  public void setTryType(String value) {
    this.tryType = value;
  }
  
  public void setVersion(String value) {
    this.version = value;
  }
  
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && ((switches1[1092] >> 3) & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 8740);
      if (swordProxyResult.isSupported)
        return (String)swordProxyResult.result;
    }
    return "PaySwitchTryInfo{endTime='" + this.endTime + "', guideButton='" + this.guideButton + "', guideDuration=" + this.guideDuration + ", guideFrequency=" + this.guideFrequency + ", guideText='" + this.guideText + "', id=" + this.guideId + ", name='" + this.name + "', startTime='" + this.startTime + "', status=" + this.status + ", tryDuration=" + this.tryDuration + ", tryShowDuration=" + this.tryShowDuration + ", tryText='" + this.tryText + "', tryType='" + this.tryType + "', version='" + this.version + "', vipState='" + this.vipState + '\'' + '}';
  }
  
  public void setVipState(String value) {
    this.vipState = value;
  }
}
