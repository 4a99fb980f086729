/*
 * The test pushes one JSON page of songs through the same steps a server answer takes on the wire:
 * it encrypts the JSON under a key with UrlUtils.encrypt, URL-encodes the result, and hands the
 * UTF-8 bytes to a MusicListParser built for a song list request. With the key HttpSupport
 * supplies, every field comes back. With a different key, or with a body whose own code refuses
 * the call, the parser returns a failed response carrying its own codes.
 */
package app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cgi.SongListRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wire protection of the open API's answers: a body the app's cipher protected under its key,
 * URL-encoded as it travels, comes back whole through the app's parser; the same body under
 * another key, or a refusal inside it, fails as the parser defines.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseParserTest {

    /**
     * The second song's name holds a space, a slash and a plus, characters URLEncoder rewrites
     * (space as '+', '+' as %2B), so the round trip also checks that the parser reverses the URL
     * encoding exactly.
     */
    private static final String PAGE = "{\"code\":200,\"msg\":\"success\",\"data\":{\"total\":7,\"list\":["
            + "{\"id\":1001,\"name\":\"夜色公路\",\"artist\":\"林远\",\"artistId\":101,\"album\":\"城市夜行\",\"albumId\":201,\"duration\":180},"
            + "{\"id\":1002,\"name\":\"霓虹 / Neon+\",\"artist\":\"林远\",\"artistId\":101,\"album\":\"城市夜行\",\"albumId\":201,\"duration\":195}]}}";

    private static ApiResponse<KwList<Music>> parse(String json, String key) throws Exception {
        // Order matters: encryption first, then URL encoding, the reverse of what the parser
        // undoes.
        String body = URLEncoder.encode(UrlUtils.encrypt(json, key), "UTF-8");
        return new MusicListParser(new SongListRequest()).parse(body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void protectedBodyRoundTripsThroughTheParser() throws Exception {
        ApiResponse<KwList<Music>> r = parse(PAGE, HttpSupport.getDecryptKey());
        assertTrue(r.getReason(), r.isOk());
        assertEquals(7, r.getData().getTotal());
        assertEquals(2, r.getData().size());
        Music second = r.getData().getList().get(1);
        assertEquals(1002L, second.rid);
        assertEquals("霓虹 / Neon+", second.name);
        assertEquals("城市夜行", second.album);
        assertEquals(195, second.duration);

        // The wrong key gives code 3004 with no data rather than an exception.
        r = parse(PAGE, HttpSupport.getDecryptKey() + "-other");
        assertFalse(r.isOk());
        assertEquals(3004, r.getCode());
        assertNull(r.getData());

        // A body that decrypts but carries code 401 is mapped to 3003; the body's msg becomes the
        // reason and its code, as text, the message.
        r = parse("{\"code\":401,\"msg\":\"未授权\",\"reqId\":\"q9\"}", HttpSupport.getDecryptKey());
        assertEquals(3003, r.getCode());
        assertEquals("未授权", r.getReason());
        assertEquals("401", r.getMessage());
    }
}
