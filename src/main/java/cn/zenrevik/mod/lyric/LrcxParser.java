/*
 * Parses LRCX text into an LrcxLyrics: each row is either a time-tagged lyric line, optionally
 * carrying <a,b> or <a,b,c> word tags, or a metadata tag. Rows are read in order into LyricEntry
 * objects held in parser fields, which createParser resets on each call, then sorts by time and
 * hands over as parallel lists. A kuwo tag sets the two tick divisors that createWord applies to
 * every later word tag, so it must come before the lines it governs. A malformed word tag or kuwo
 * tag stops parsing and makes the result null.
 */
package cn.zenrevik.mod.lyric;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LrcxParser implements LyricsParserFactory {
    /**
     * Matches one [m:s], [m:s.f] or [m:s.f:x] tag with one- or two-digit minutes and seconds and
     * up to four fraction digits; the part after a second colon is ignored.
     */
    private static final String TIME_PATTERN = "\\[(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,4}))?(?::\\d{1,4})?\\]";
    private LrcxLyrics lyrics = null;
    private List<String> lines = null;
    private List<Integer> times = null;
    private List<List<LyricsDefine.LyricsMetrics>> words = null;
    /**
     * Entries collected from all rows before sorting; the list fields are only filled from them at
     * the end of createParser.
     */
    private List<LyricEntry> entries = null;
    private String timeTag = null;
    private String text = null;
    /**
     * Divisors for word tags, reset to 1 for each parse and replaced when a kuwo tag is read.
     */
    private int tickMajor = 0;
    private int tickMinor = 0;
    /**
     * Cleared by a bad word tag or kuwo tag; ends the row loop and makes createParser return null.
     */
    private boolean valid = true;

    /**
     * Ordered by time only; Collections.sort is stable, so entries with equal times keep their
     * file order.
     */
    private class LyricEntry implements Comparable<LyricEntry> {
        Integer time;
        String text;
        List<LyricsDefine.LyricsMetrics> words;

        private LyricEntry() {
        }

        @Override // java.lang.Comparable
        public int compareTo(LyricEntry entry) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[726] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(entry, this, 5811);
                if (proxyResult.isSupported) {
                    return ((Integer) proxyResult.result).intValue();
                }
            }
            return this.time.compareTo(entry.time);
        }
    }

    /**
     * Adds one entry and rewrites its word metrics in place: total becomes each word's start index
     * in the tag-free text and matched its end index, and score is clamped so a word ends no later
     * than the next word starts, but not before its own start. Example: tags at 0 to 7 and 12 to
     * 21 around "Hello" and "World" give Hello 0 to 5 and World 5 to 10. Entries without a time
     * are dropped.
     */
    private void addEntry(Integer time, String text, List<LyricsDefine.LyricsMetrics> words) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[736] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{time, text, words}, this, 5892).isSupported) {
            return;
        }
        if (time == null) {
            return;
        }
        LyricEntry entry = new LyricEntry();
        entry.time = time;
        if (text == null) {
            entry.text = "";
        } else {
            entry.text = text;
        }
        entry.words = words;
        // A lone word simply spans to the end of the text.
        if (words.size() < 2) {
            if (!words.isEmpty()) {
                words.get(0).matched = Integer.valueOf(entry.text.length());
            }
            this.entries.add(entry);
            return;
        }
        LyricsDefine.LyricsMetrics last = words.get(0);
        for (int i = 1; i < words.size(); i++) {
            LyricsDefine.LyricsMetrics metrics = words.get(i);
            if (metrics.duration.intValue() < last.score.intValue()) {
                last.score = metrics.duration;
                if (last.score.intValue() < last.duration.intValue()) {
                    last.score = last.duration;
                }
            }
            last.matched = Integer.valueOf((last.total.intValue() + metrics.total.intValue()) - last.matched.intValue());
            metrics.total = last.matched;
            last = metrics;
        }
        last.matched = Integer.valueOf(entry.text.length());
        this.entries.add(entry);
    }

    /**
     * Turns the two numbers of a word tag into its start (duration) and end (score) within the
     * line using the tick divisors; with both divisors 1, values 300 and 100 give duration
     * (300+100)/2 = 200 and score 200 + (300-100)/2 = 300. Values too large for an int throw
     * NumberFormatException, which parseLine turns into an invalid parse.
     */
    private LyricsDefine.LyricsMetrics createWord(int offset, String duration, String score, int total, int matched) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[737] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(offset), duration, score, Integer.valueOf(total), Integer.valueOf(matched)}, this, 5901);
            if (proxyResult.isSupported) {
                return (LyricsDefine.LyricsMetrics) proxyResult.result;
            }
        }
        Integer dstart = Integer.valueOf(duration);
        Integer dend = Integer.valueOf(score);
        Integer deta = Integer.valueOf((dstart.intValue() + dend.intValue()) / (this.tickMajor * 2));
        Integer deta2 = Integer.valueOf(deta.intValue() + ((dstart.intValue() - dend.intValue()) / (this.tickMinor * 2)));
        LyricsDefine.LyricsMetrics metrics = new LyricsDefine.LyricsMetrics();
        metrics.total = total;
        metrics.matched = matched;
        metrics.offset = offset;
        metrics.duration = deta;
        metrics.score = deta2;
        return metrics;
    }

    /**
     * Fractions of one or two digits are scaled by 10 and longer ones used as is: 01:02.5 gives
     * 62050 ms and 03:15.123 gives 195123 ms.
     */
    private int parseTime(String minute, String second, String millisecond) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[735] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{minute, second, millisecond}, this, 5884);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int m = Integer.parseInt(minute);
        int s = Integer.parseInt(second);
        int ms = 0;
        if (millisecond != null) {
            ms = Integer.parseInt(millisecond);
            if (millisecond.length() <= 2) {
                ms *= 10;
            }
        }
        return (m * 60 * 1000) + (s * 1000) + ms;
    }

    private void parseLine(String line) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[732] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(line, this, 5857).isSupported) {
            return;
        }
        // Rows shorter than 6 characters cannot hold a tag and are skipped.
        if (line == null || line.length() < 6) {
            return;
        }
        // The greedy time block runs from the first "[digits:" to the last "digits]", so repeated
        // tags such as [00:10.00][01:20.00] share one text; the trimmed rest is the lyric text.
        Matcher m = Pattern.compile("(\\[\\d{1,2}:.*\\d{1,4}\\])\\s*(\\S+(?:\\s+\\S+)*)?\\s*").matcher(line);
        if (m.find()) {
            this.timeTag = m.group(1);
            this.text = m.group(2);
            if (this.text == null) {
                this.text = "";
            }
            // Word tags are recorded with their raw match positions before being stripped;
            // addEntry later converts those positions to the tag-free text.
            Matcher n = Pattern.compile("<(-?\\d+),(-?\\d+)(?:,-?\\d+)?>").matcher(this.text);
            List<LyricsDefine.LyricsMetrics> calcWords = new ArrayList<>();
            while (n.find()) {
                try {
                    LyricsDefine.LyricsMetrics w = createWord(calcWords.size(), n.group(1), n.group(2), n.start(0), n.end(0));
                    calcWords.add(w);
                } catch (Exception e) {
                    this.valid = false;
                }
            }
            this.text = this.text.replaceAll("<-?\\d+,-?\\d+(,-?\\d+)?>", "");
            // Each time tag in the block becomes its own entry with the same text.
            n = Pattern.compile(TIME_PATTERN).matcher(this.timeTag);
            boolean converted = false;
            while (n.find()) {
                Integer t = parseTime(n.group(1), n.group(2), n.group(3));
                if (!converted) {
                    addEntry(t, this.text, calcWords);
                    converted = true;
                } else {
                    // Later copies get an empty list so addEntry does not rewrite the already
                    // converted metrics a second time, which would shift their positions again;
                    // they then share the first entry's list.
                    addEntry(t, this.text, new ArrayList<LyricsDefine.LyricsMetrics>());
                    this.entries.get(this.entries.size() - 1).words = calcWords;
                }
            }
            return;
        }
        // Only ver, ti, ar, al, by and kuwo tags are recognised here, and LrcxLyrics.applyTag
        // ignores ver.
        Matcher m2 = Pattern.compile("\\[(ver|ti|ar|al|by|kuwo):\\s*(\\S+(?:\\s+\\S+)*)\\s*\\]").matcher(line);
        if (m2.find()) {
            if (m2.group(1).equals("kuwo")) {
                try {
                    // The value is read as octal and split into its last decimal digit (tickMinor)
                    // and the rest (tickMajor); a zero part would make createWord divide by zero,
                    // so the parse is marked invalid instead.
                    Integer ver = Integer.valueOf(m2.group(2), 8);
                    this.tickMajor = ver.intValue() / 10;
                    this.tickMinor = ver.intValue() % 10;
                    if (this.tickMajor == 0 || this.tickMinor == 0) {
                        this.valid = false;
                        return;
                    }
                    return;
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    this.valid = false;
                    return;
                }
            }
            this.lyrics.applyTag(m2.group(1), m2.group(2));
        }
    }

    @Override // cn.zenrevik.mod.lyric.LyricsParserFactory
    public LyricsContent createParser(String data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[730] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, this, 5847);
            if (proxyResult.isSupported) {
                return (LyricsContent) proxyResult.result;
            }
        }
        // Empty or null input yields no lyrics at all.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        this.lyrics = new LrcxLyrics();
        this.lines = new ArrayList();
        this.times = new ArrayList();
        this.words = new ArrayList();
        this.entries = new LinkedList();
        this.timeTag = null;
        this.text = null;
        // Default divisors apply until a kuwo tag appears.
        this.tickMajor = 1;
        this.tickMinor = 1;
        // A trailing \r left by the split is whitespace, so it falls outside the captured lyric
        // text.
        String[] rows = data.split("\\n");
        this.valid = true;
        for (String line : rows) {
            if (!this.valid) {
                break;
            }
            parseLine(line);
        }
        // Entries are sorted by start time, so times reach LrcxLyrics in ascending order as seek
        // requires.
        Collections.sort(this.entries);
        for (LyricEntry x : this.entries) {
            this.times.add(x.time);
            this.lines.add(x.text);
            this.words.add(x.words);
        }
        this.lyrics.setData(this.lines, this.times, this.words);
        // lyrics now holds these list objects, so the fields are only dropped, not cleared.
        this.entries = null;
        this.lines = null;
        this.times = null;
        this.words = null;
        this.entries = null;
        this.timeTag = null;
        this.text = null;
        if (!this.valid) {
            this.lyrics = null;
        }
        return this.lyrics;
    }
}
