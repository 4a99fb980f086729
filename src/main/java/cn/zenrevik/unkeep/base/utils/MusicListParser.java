/*
 * Turns the text into UTF-8 bytes and hands them to a MusicListParser2 built on a bare request, so
 * both paths share one parser.
 */
package cn.zenrevik.unkeep.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.cgi.BareCgiRequest;
import app.parser.MusicListParser2;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;

/**
 * The songs an old-API fetch by ids answers: the same body the open API's music list parser reads.
 */
public class MusicListParser {

    public static ApiResponse<List<Music>> parse(String text) {
        // Null text becomes an empty body here rather than an exception.
        byte[] data = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        return new MusicListParser2(new BareCgiRequest()).parse(data);
    }
}
