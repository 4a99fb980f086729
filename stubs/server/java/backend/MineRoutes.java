/*
 * Stand-in backend (test support): the services behind the Mine tab's jobs, in the forms the app's
 * parsers read. A song's qualities (music.pay op=resource, QualityChecker and Music.parseQukuResources:
 * "level:CODE,bitrate:N,format:F,size:NKB" entries split by ';'): the one quality the stand-in
 * has, the tone Tone makes for every song (named mp3: the app knows no wav format). Song downloads then go through the play url service
 * (mobi.s convert_url), which refuses a song the catalogue marks "pay" unless a test paid for it.
 * The feedback QR code (/api/bd/feedback/qrcode, QrCodeWorker decodes the body as an image): a
 * generated black-and-white PNG. The log upload (FeedbackUploader's multipart POST to
 * /api/upload?type=xlog): keeps the file and answers its log id the way FeedbackDialog reads it
 * (data ".../<id>_decode.zip"). Every upload is kept for the tests (uploads()).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class MineRoutes {

    private final BackendServer server;
    private final Catalogue catalogue;
    /** The log uploads received, as their raw request bodies. */
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    MineRoutes(BackendServer server, Catalogue catalogue) {
        this.server = server;
        this.catalogue = catalogue;
    }

    BackendServer.Reply route(String path, Map<String, String> q, String body) throws Exception {
        if ("/music.pay".equals(path) && "resource".equals(q.get("op"))) {
            return resources(BackendServer.l(q, "rid"));
        }
        switch (path) {
            case "/api/bd/feedback/qrcode":
                return new BackendServer.Reply(200, "image/png", qrImage());
            case "/api/upload":
                if (!"xlog".equals(q.get("type")) || body.isEmpty()) {
                    return BackendServer.error(400, "no log file");
                }
                uploads.add(body);
                String id = "log" + uploads.size();
                return BackendServer.text(200, new JSONObject().put("code", 200).put("msg", "success")
                        .put("data", server.base() + "/xlog/" + id + "_decode.zip").toString());
            default:
                return null;
        }
    }

    /** The log uploads received so far (multipart bodies). */
    public List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    /** A 64x64 black-and-white checker as PNG: a stand-in QR code. */
    private static byte[] qrImage() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The qualities a song has: the stand-in's one tone, in the fluent quality (code "s", MusicQuality.fromCode). */
    private BackendServer.Reply resources(long rid) throws Exception {
        JSONObject s = catalogue.song(rid);
        if (s == null) {
            return BackendServer.error(404, "no such song");
        }
        int bytes = Tone.wav(rid, 3).length;
        String line = "level:s,bitrate:" + (Tone.SAMPLE_RATE * 16 / 1000) + ",format:mp3,size:"
                + Math.max(1, bytes / 1024) + "KB";
        return BackendServer.text(200, line);
    }
}
