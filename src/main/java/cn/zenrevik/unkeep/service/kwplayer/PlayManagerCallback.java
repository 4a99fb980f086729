/*
 * Implements PlayerListener by relaying each event to a ContentPlayDelegate, whose calls can throw
 * RemoteException. Every method copies the delegate field to a local, does nothing when it is
 * null, and swallows RemoteException; only setPreStart logs the failure. The listener names map
 * onto different delegate calls: setPlaying sends a mute flag and onStatusChanged sends a volume.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import android.os.RemoteException;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.service.remote.ContentPlayDelegate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayManagerCallback
  implements PlayerListener
{
  private static final String TAG;
  /**
   * May be null, in which case every notification is dropped.
   */
  private ContentPlayDelegate delegate;

  static
  {
    TAG = "BasePlayManagerCallback";
  }

  public PlayManagerCallback(ContentPlayDelegate paramContentPlayDelegate)
  {
    this.delegate = paramContentPlayDelegate;
  }

  @Override
  public void setPlaying(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1786] >> 3 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14292).isSupported)
      return;
    ContentPlayDelegate delegate = this.delegate;
    if (delegate != null)
    {
      try
      {
        // The boolean is forwarded as the mute state; AbstractPlayManager passes its mute flag
        // here from setMute and updateVolume.
        delegate.PlayDelegate_SetMute(paramBoolean);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
  }

  @Override
  public void onError(int paramInt, ErrorExtraInfo paramErrorExtraInfo)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1785] >> 5 & 0x1) > 0
        && SwordProxy.proxyMoreArgs(new Object[] { paramInt, paramErrorExtraInfo }, this, 14286).isSupported)
      return;
    ContentPlayDelegate delegate = this.delegate;
    if (delegate != null)
    {
      try
      {
        // Error code and extra info, which is null when the error came through notifyError, are
        // passed through unchanged.
        delegate.PlayDelegate_Failed(paramInt, paramErrorExtraInfo);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
  }

  @Override
  public void setPreStart(boolean paramBoolean)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1785] >> 1 & 0x1) > 0 && SwordProxy.proxyOneArg(paramBoolean, this, 14282).isSupported)
      return;
    ContentPlayDelegate delegate = this.delegate;
    if (delegate != null)
    {
      try
      {
        delegate.PlayDelegate_PreStart(paramBoolean);
      }
      catch (RemoteException localRemoteException)
      {
        KwLogManager.infoPlain(TAG, "notifyPreStart fail:" + localRemoteException);
      }
    }
  }

  @Override
  public void onStatusChanged(int paramInt)
  {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[1786] >> 2 & 0x1) > 0 && SwordProxy.proxyOneArg(paramInt, this, 14291).isSupported)
      return;
    ContentPlayDelegate delegate = this.delegate;
    if (delegate != null)
    {
      try
      {
        // The int is sent as a volume level, the value that AbstractPlayManager's setVolume and
        // updateVolume supply.
        delegate.PlayDelegate_SetVolume(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
  }
}
