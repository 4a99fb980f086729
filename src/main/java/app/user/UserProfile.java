/*
 * Holds a signed-in user's identity, mapped from JSON by Gson through the SerializedName keys. The
 * setters turn null input into empty strings for the nickname and display name. getDisplayName
 * falls back to the nickname and stores it, so the fallback sticks.
 */
package app.user;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
  @SerializedName("uid")
  private String userId = "";
  private String nickName = "";
  /**
   * Gson fills avatar from an "avatar", "head" or "pic" key and writes it back as "avatar".
   */
  @SerializedName(
      alternate = {"head", "pic"},
      value = "avatar")
  private String avatar = "";
  @SerializedName("sid")
  private String sessionId = "";
  @SerializedName("isNewUser")
  private boolean isNewUser;
  /**
   * Unlike the other strings, this starts as null, which getDisplayName treats like empty.
   */
  @SerializedName("name")
  private String displayName;

  public String getNickName() {
    return this.nickName;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  public String getUserId() {
    return this.userId;
  }

  public String getDisplayName() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1393] >> 7 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11152);
      if (swordProxyResult.isSupported) {
        return (String) swordProxyResult.result;
      }
    }

    // falls back to the nickname when no display name is set
    if (TextUtils.isEmpty(this.displayName)) {
      // The fallback is written into the field and not recomputed: with no display name and
      // nickname "Ann", this returns "Ann", and a later setNickName("Bo") still leaves "Ann".
      this.displayName = this.nickName;
    }
    return this.displayName;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setNewUser(boolean newUser) {
    this.isNewUser = newUser;
  }

  public void setNickName(String nickname) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1342] >> 1 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(nickname, this, 10738);
      if (swordProxyResult.isSupported) {
        return;
      }
    }

    // isEmpty is true for both null and "", so either stores "" and the field is never null after
    // this call.
    if (!TextUtils.isEmpty(nickname)) {
      this.nickName = nickname;
    } else {
      this.nickName = "";
    }
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setDisplayName(String name) {
    // Only null is replaced; an empty name is kept, and getDisplayName will still fall back to the
    // nickname.
    if (name == null) {
      this.displayName = "";
    } else {
      this.displayName = name;
    }
  }

  @Override
  public String toString() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1394] >> 2 & 1) > 0) {
      SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 11155);
      if (swordProxyResult.isSupported) {
        return (String) swordProxyResult.result;
      }
    }

    // displayName is left out of this text.
    return "UserInfo{userId='"
        + this.userId
        + '\''
        + ", nickName='"
        + this.nickName
        + '\''
        + ", avatar='"
        + this.avatar
        + '\''
        + ", sessionId='"
        + this.sessionId
        + '\''
        + ", isNewUser="
        + this.isNewUser
        + '}';
  }
}
