/*
 * Overrides only the log properties; everything else comes from SoundSceneRequest.
 */
package app.cgi;

import cgi.SoundSceneRequest;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;

/**
 * Request of the sound-scene list (SoundScenePresenter): no parameters of its own, logged as
 * "SOUND_SCENE".
 */
public class EmptyCgiC extends SoundSceneRequest {

    @Override
    public CgiRequestLog.Builder getCgiProperties() {
        // A new Builder on every call, so one caller's additions never reach another's.
        return new CgiRequestLog.Builder("SOUND_SCENE");
    }
}
