/*
 * Sets up the audiobook services once the app has booted, so it only sees services already
 * started. The play service is created and answers binds. The started-service queue is then
 * drained: only the audiobook MainService is created and started here, and every other intent is
 * put back for PlaybackHost.install, which runs last.
 */
package cn.zenrevik.tingshu.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.zenrevik.changtingkit.service.MainService;
import cn.zenrevik.changtingkit.service.RemoteService;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the system's part for the audiobook tests: the audiobook services the app started and
 * binds (its MainService, and the play service that runs in its own process on a device) are
 * created as Android would, next to the music play service and the media framework that
 * PlaybackHost provides.
 */
public final class BookHost {

    private BookHost() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        // RemoteService is registered with the shadow application first, so a bindService with
        // this intent receives its onBind binder.
        RemoteService remote = Robolectric.buildService(RemoteService.class).create().get();
        Intent bind = new Intent(app, RemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, RemoteService.class),
                remote.onBind(bind));
        // the audiobook MainService the app started; other services go back to the queue for PlaybackHost
        List<Intent> others = new ArrayList<>();
        Intent intent;
        // Start ids count up from 1 for each MainService intent found, as the system would number
        // startCommand calls.
        int id = 1;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An intent without a component gets the empty name, so it never matches and is
            // re-queued.
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (cls.equals(MainService.class.getName())) {
                Robolectric.buildService(MainService.class, intent).create().startCommand(0, id++);
            } else {
                others.add(intent);
            }
        }
        // getNextStartedService emptied the shadow's queue. Starting the others again refills it
        // for PlaybackHost.install to read.
        for (Intent other : others) {
            app.startService(other);
        }
        // Runs whatever MainService posted while starting before PlaybackHost takes over.
        ShadowLooper.idleMainLooper();
        PlaybackHost.install();
    }
}
