/*
 * Checks the LRC rules the lyrics depend on: LrcParser turns the LRC fixture into texts sorted by
 * time, with their times, and addLine finds the line of a given moment. LyricsLoader reads a local
 * .lrc file that has a UTF-8 byte-order mark. LyricsResponse decodes a cut-off deflated stream to
 * null, which runs on a daemon thread under a time limit so that a hang fails the test instead of
 * stalling it.
 */
package cn.zenrevik.mod.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.bean.Music;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LRC rules the lyrics rest on. */
@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {

    /**
     * The fixture is out of order and holds a line with no time, a line with a malformed tag, and
     * one line with two time tags.
     */
    private static final String LRC = "[00:20.500]第二句\n"
            + "这一行没有时间\n"
            + "[0x:1y]坏的时间标签\n"
            + "[00:03.00][01:00.10]重复的一句\n"
            + "[00:00.00]归途";

    @Test
    public void linesAreSortedByTimeAndAMalformedLineIsLeftOut() {
        LrcLyrics lyrics = (LrcLyrics) new LrcParser().createParser(LRC);
        // The untimed line and the malformed one are dropped, and the two-tag line appears once
        // for each of its times.
        assertEquals(Arrays.asList("归途", "重复的一句", "第二句", "重复的一句"), lyrics.getTexts());
        // two-digit fractions are hundredths, three-digit ones thousandths
        assertEquals(Arrays.asList(0, 3000, 20500, 60100), lyrics.getTimes());
    }

    @Test
    public void theLineOfAMomentIsTheLastThatStartedBeforeIt() {
        LrcLyrics lyrics = (LrcLyrics) new LrcParser().createParser(LRC);
        LyricsDefine.LyricsRange range = new LyricsDefine.LyricsRange();
        // At 21000 ms the last line that started at or before it is index 2 (20500 ms), which
        // range.start reports.
        assertTrue(lyrics.addLine(21000, range));
        assertEquals(2, range.start);
        // 2999 ms comes just before 3000, so the line is index 0, which starts at 0 ms.
        assertTrue(lyrics.addLine(2999, range));
        assertEquals(0, range.start);
    }

    /** A local .lrc saved as UTF-8 with a byte-order mark is read as UTF-8, not GBK. */
    @Test
    public void aLocalLrcWithAUtf8ByteOrderMarkIsReadAsUtf8() throws Exception {
        File lrc = File.createTempFile("song", ".lrc");
        lrc.deleteOnExit();
        byte[] text = "[00:01.00]你好\n".getBytes(StandardCharsets.UTF_8);
        // The array is three bytes longer than the text, so the byte-order mark can be written in
        // front of it.
        byte[] withBom = new byte[text.length + 3];
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(text, 0, withBom, 3, text.length);
        Files.write(lrc.toPath(), withBom);
        Music music = new Music();
        // The music path shares the temp file's base name, with .mp3 in place of .lrc.
        music.filePath = lrc.getPath().replace(".lrc", ".mp3");
        LyricsDefine.LyricsResult result = LyricsLoader.buildLocalLyrics(music);
        assertTrue(result.text, result.text.contains("[00:01.00]你好"));
    }

    /** Cut-off compressed lyrics decode to nothing instead of inflating forever. */
    @Test
    public void truncatedCompressedLyricsDecodeToNull() throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(LRC.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        byte[] packed = new byte[1024];
        // deflate returns the compressed length, and 1024 bytes are enough for this fixture.
        int size = deflater.deflate(packed);
        deflater.end();
        // Dropping the last 6 bytes ends the stream early, so it never completes.
        byte[] cut = Arrays.copyOf(packed, size - 6);
        // a busy loop ignores Robolectric's test timeout, so the decoding runs on a daemon thread
        FutureTask<String> decode = new FutureTask<>(() -> new LyricsResponse().decodeLyrics(cut, LyricsDefine.LyricsType.LRC));
        Thread thread = new Thread(decode);
        thread.setDaemon(true);
        thread.start();
        // get waits at most 10 s; a hang throws TimeoutException and fails the test, and as a
        // daemon the thread does not keep the JVM alive.
        assertNull(decode.get(10, TimeUnit.SECONDS));
    }
}
