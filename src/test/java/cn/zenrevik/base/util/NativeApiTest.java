/*
 * Checks NativeApi.buildUrl. The host comes from the KuwoHost setting for the request's service,
 * or a built-in host when that setting is empty. The request's values are carried in the query
 * with encoding, together with the device id. A request with no known url produces null, and
 * HttpRequestWorker turns that into code 1001 without making a call.
 */
package cn.zenrevik.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.cgi.BaseCgiRequest;
import app.cgi.PaySwitchCgiProperties;
import app.cgi.SearchAllDetailCgi;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.open.inner.runnable.HttpRequestWorker;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The open API's urls: each service on its own host, taken from the "safeurl" settings when they
 * name one, with the request's values encoded into the query; a request with no url fails as a
 * url error without a call.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeApiTest {

    @Test
    public void urlsFollowTheHostSettingsAndCarryTheEncodedQuery() {
        SearchAllDetailCgi search = new SearchAllDetailCgi();
        // The name includes & and = so that missing encoding would split the query at those
        // characters.
        search.setName("风 & 雨=晴");
        search.setType("");
        search.setKeyword("");
        search.setPn(2);
        search.setRn(30);
        // no host setting: the built-in host
        ConfigManager2.putString(KuwoHost.CONFIG_GROUP, KuwoHost.Host.WBD.getConfigKey(), "", false);
        ConfigManager2.putString(KuwoHost.CONFIG_GROUP, KuwoHost.Host.WAPI.getConfigKey(), "", false);
        String url = NativeApi.buildUrl(search);
        assertTrue(url, url.startsWith("http://wbd.musicapp.example/api/bd/music/search_music?"));
        Uri uri = Uri.parse(url);
        // getQueryParameter decodes the value, so getting back the exact original string shows the
        // value was encoded and not cut at & or =.
        assertEquals("风 & 雨=晴", uri.getQueryParameter("name"));
        assertEquals("2", uri.getQueryParameter("pn"));
        assertEquals("30", uri.getQueryParameter("rn"));
        assertEquals(DeviceUtils.getDeviceId(), uri.getQueryParameter("devId"));

        // A setting given as host:port replaces the host, and the path stays the same.
        ConfigManager2.putString(KuwoHost.CONFIG_GROUP, KuwoHost.Host.WBD.getConfigKey(), "127.0.0.1:8081", false);
        url = NativeApi.buildUrl(search);
        assertTrue(url, url.startsWith("http://127.0.0.1:8081/api/bd/music/search_music?"));
        // another service keeps its own host
        url = NativeApi.buildUrl(new PaySwitchCgiProperties());
        assertTrue(url, url.startsWith("http://wapi.musicapp.example/openapi/v1/car/lazy/pay/switch?"));
    }

    @Test
    public void requestWithNoUrlFailsAsUrlError() {
        BaseCgiRequest unknown = new BaseCgiRequest();
        // A bare BaseCgiRequest maps to no url.
        assertNull(NativeApi.buildUrl(unknown));
        AtomicReference<ApiResponse<Object>> got = new AtomicReference<>();
        // run is called on the test thread, so the callback has already stored the response when
        // the next line reads it.
        new HttpRequestWorker<Object>(unknown, got::set).run();
        assertEquals(1001, got.get().getCode());
    }
}
