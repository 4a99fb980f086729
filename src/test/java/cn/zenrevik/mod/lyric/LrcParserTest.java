package cn.zenrevik.mod.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LRC rules the lyrics rest on (job 36). */
@RunWith(RobolectricTestRunner.class)
public class LrcParserTest {

    private static final String LRC = "[00:20.500]第二句\n"
            + "这一行没有时间\n"
            + "[0x:1y]坏的时间标签\n"
            + "[00:03.00][01:00.10]重复的一句\n"
            + "[00:00.00]归途";

    @Test
    public void linesAreSortedByTimeAndAMalformedLineIsLeftOut() {
        LrcLyrics lyrics = (LrcLyrics) new LrcParser().createParser(LRC);
        assertEquals(Arrays.asList("归途", "重复的一句", "第二句", "重复的一句"), lyrics.getTexts());
        // two-digit fractions are hundredths, three-digit ones thousandths
        assertEquals(Arrays.asList(0, 3000, 20500, 60100), lyrics.getTimes());
    }

    @Test
    public void theLineOfAMomentIsTheLastThatStartedBeforeIt() {
        LrcLyrics lyrics = (LrcLyrics) new LrcParser().createParser(LRC);
        LyricsDefine.LyricsRange range = new LyricsDefine.LyricsRange();
        assertTrue(lyrics.addLine(21000, range));
        assertEquals(2, range.start);
        assertTrue(lyrics.addLine(2999, range));
        assertEquals(0, range.start);
    }
}
