/*
 * Takes Android's side of playback under Robolectric. install wires ShadowMediaPlayer to read each
 * data source's length from its WAV header, and marks external storage mounted with free space. It
 * also builds RemoteService for bindService and creates the MainService instances the app asked to
 * start. Later calls to giveSurfaces, connectMediaSession, sessionCommand and mediaKey deliver
 * what a display or media controller would, reaching the session's framework callback stub by
 * reflection. Most entry points idle the main looper afterwards, so the work they post has run
 * before the test checks.
 */
package cn.zenrevik.kwmusiccar.playback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.session.MediaSession;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.os.Environment;

import cn.zenrevik.mod.mediaSession.KwMediaSessionService;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.remote.RemoteService;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the system's part for the playback tests: creates the services the app starts or binds
 * (MainService, the play service RemoteService) as Android would, and gives Robolectric's media
 * player the facts of the audio it is handed (the length of the stand-in server's WAV), so the
 * player prepares, plays and completes on the app's clock.
 */
public final class PlaybackHost {

    /**
     * Every service built here is added and kept, so each stays referenced for the rest of the
     * run.
     */
    private static final List<Service> created = new ArrayList<>();

    private PlaybackHost() {
    }

    /** Sets up the media framework's part and the play service's bind; call before the app plays. */
    public static void install() {
        // Set first, so any data source handed to a media player from now on is measured by
        // mediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(PlaybackHost::mediaInfo);
        // a car head unit has its storage mounted
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The broadcast plus the idle lets receivers listening for a mount react before anything
        // reads storage state.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        ShadowLooper.idleMainLooper();
        // and room on it: 4 GB free
        ShadowStatFs.registerStats("/", 2_000_000, 1_000_000, 1_000_000);
        // the play service is bound with BIND_AUTO_CREATE: the system creates it on the bind
        RemoteService remote = Robolectric.buildService(RemoteService.class).create().get();
        created.add(remote);
        ComponentName name = new ComponentName(app, RemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, remote.onBind(new Intent(app, RemoteService.class)));
        // Serves the start requests made before install.
        startServices();
    }

    /** Creates and starts each service the app asked the system to start since the last call. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int id = 1;
        // getNextStartedService removes each request as it returns it, so a later call sees only
        // newer ones; requests for other classes are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An intent without a component gets the empty class name and is skipped.
            String cls = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (cls.equals(MainService.class.getName())) {
                // Start ids count from 1 within one call.
                created.add(Robolectric.buildService(MainService.class, intent).create().startCommand(0, id++).get());
            }
        }
    }

    /**
     * The display gives each video view shown under root its surface, as the system's renderer
     * does once the view is attached to a hardware-accelerated window.
     */
    public static void giveSurfaces(View root) {
        if (root instanceof TextureView) {
            TextureView view = (TextureView) root;
            // Hidden views, views without a listener and views that already report a surface are
            // left alone.
            if (view.isShown() && view.getSurfaceTextureListener() != null && !view.isAvailable()) {
                // Hands the listener a 1280×720 surface.
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
        // The idle runs at every level of the recursion, so work a listener posts runs before the
        // next view is visited and before the caller continues.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A head unit's media browser connects: the system creates the app's media browser service.
     */
    public static KwMediaSessionService connectMediaSession() {
        // Only onCreate is run; the returned service is what sessionCommand and mediaKey then
        // reach into.
        KwMediaSessionService service = Robolectric.buildService(KwMediaSessionService.class).create().get();
        created.add(service);
        return service;
    }

    /**
     * A media controller's command (onPlay, onPause, onNext, onPrevious) as the system's session
     * service delivers it to the app's session: through the session's callback binder.
     */
    public static void sessionCommand(KwMediaSessionService service, String command) {
        // The three trailing arguments fill the stub method's caller package, pid and uid
        // parameters.
        invokeStub(service, command, new Class<?>[]{String.class, int.class, int.class}, "headunit", 1, 1000);
    }

    /** A media key pressed on the head unit, as the system hands it to the active session. */
    public static void mediaKey(KwMediaSessionService service, int keyCode) {
        // A press is a down event then an up event, each in its own media-button intent.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            // The trailing 0 and null fill the sequence number and result receiver, so no reply is
            // asked for.
            invokeStub(service, "onMediaButton", new Class<?>[]{String.class, int.class, int.class, Intent.class, int.class,
                    ResultReceiver.class}, "headunit", 1, 1000, key, 0, null);
        }
    }

    private static void invokeStub(KwMediaSessionService service, String method, Class<?>[] types, Object... args) {
        try {
            // Reads the service's private mediaSession field, unwraps the framework MediaSession,
            // and takes its private mCbStub, so commands enter the app's callback by the same
            // binder path as system calls.
            Field session = KwMediaSessionService.class.getDeclaredField("mediaSession");
            session.setAccessible(true);
            Object framework = ((MediaSessionCompat) session.get(service)).getMediaSession();
            Field stub = MediaSession.class.getDeclaredField("mCbStub");
            stub.setAccessible(true);
            Object callbacks = stub.get(framework);
            // Looked up by name and exact parameter types; a different signature on the running
            // platform ends in the IllegalStateException below.
            callbacks.getClass().getMethod(method, types).invoke(callbacks, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** What the media framework would read from the stream: its length, from the WAV header. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String where = path(source);
        try (InputStream in = open(where)) {
            int duration = wavDurationMs(in);
            // The second argument is the preparation delay in ms, so prepare completes 10 ms of
            // app time after it starts.
            return new ShadowMediaPlayer.MediaInfo(duration, 10);
        } catch (IOException e) {
            // not audio the framework can read: setDataSource fails
            return null;
        }
    }

    private static String path(DataSource source) {
        try {
            // DataSource keeps the string it was built from in a private field; reading it gives
            // back the URL or path the app passed.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream open(String where) throws IOException {
        // http and https sources are fetched, and any status other than 200 becomes an
        // IOException, so the source counts as unreadable.
        if (where.startsWith("http://") || where.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(where).openConnection();
            if (c.getResponseCode() != 200) {
                throw new IOException("http " + c.getResponseCode());
            }
            return c.getInputStream();
        }
        return new FileInputStream(new File(where.startsWith("file://") ? where.substring(7) : where));
    }

    /** The length in ms of a PCM WAV, from its fmt and data chunks. */
    static int wavDurationMs(InputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        byte[] head = new byte[12];
        in.readFully(head);
        if (head[0] != 'R' || head[1] != 'I' || head[8] != 'W') {
            throw new IOException("not a wav");
        }
        int byteRate = 0;
        // Walks chunks until data; if the stream ends first, readFully throws EOFException, an
        // IOException, and mediaInfo returns null.
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            // WAV sizes are little-endian while readInt reads big-endian, so the bytes are
            // reversed.
            int size = Integer.reverseBytes(in.readInt());
            String chunk = new String(id, java.nio.charset.StandardCharsets.US_ASCII);
            if (chunk.equals("fmt ")) {
                byte[] fmt = new byte[size];
                in.readFully(fmt);
                // Bytes 8 to 11 of the fmt chunk hold the byte rate, assembled here little-endian.
                byteRate = (fmt[8] & 0xff) | (fmt[9] & 0xff) << 8 | (fmt[10] & 0xff) << 16 | (fmt[11] & 0xff) << 24;
            } else if (chunk.equals("data")) {
                if (byteRate <= 0) {
                    throw new IOException("no fmt chunk");
                }
                // Duration is data size over byte rate: 16-bit stereo at 44100 Hz is 176400
                // bytes/s, so a 1764000-byte data chunk gives 10000 ms; the long product keeps
                // size*1000 from overflowing.
                return (int) (size * 1000L / byteRate);
            } else {
                // Other chunks are skipped by their declared size.
                in.skipBytes(size);
            }
        }
    }
}
