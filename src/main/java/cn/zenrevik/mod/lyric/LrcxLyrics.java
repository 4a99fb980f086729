package cn.zenrevik.mod.lyric;

import android.graphics.Paint;
import android.text.TextUtils;

import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public final class LrcxLyrics implements LyricsContent {
    private String title = null;
    private String album = null;
    private String artist = null;
    private String creator = null;
    /**
     * Milliseconds subtracted from every position given to seek and addLine; only applyTag sets it
     * from text.
     */
    private long offset = 0;
    /**
     * Parallel lists: entry i of lines, times and words describe the same lyric line, and times
     * must ascend for the forward scan in seek to find the right line.
     */
    private List<String> lines = null;
    private List<Integer> times = null;
    private List<List<LyricsDefine.LyricsMetrics>> words = null;
    /**
     * Window of the line at currentIndex; Integer.MAX_VALUE means there is no data or no following
     * line, so the last line's window never closes.
     */
    private Integer startTime = Integer.MAX_VALUE;
    private Integer endTime = Integer.MAX_VALUE;
    private int currentIndex = 0;
    /**
     * Stays true until copyAndWrap has produced wrapped data; withOffset refuses to wrap an
     * instance where it is false.
     */
    private boolean needSplit = true;

    public void setData(List<String> lines, List<Integer> times, List<List<LyricsDefine.LyricsMetrics>> words) {
        // When this bit of the shared switch table is set and SwordProxy reports the call as
        // supported, the proxy handles it and the body is skipped; the methods below that do work
        // repeat this check with their own bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[750] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{lines, times, words}, this, 6005).isSupported) {
            return;
        }
        // Any new data restarts the seek cache at the first line.
        this.currentIndex = 0;
        // The three lists are kept or cleared together, so the getters never expose a partial set.
        if (lines == null || times == null || words == null) {
            this.lines = null;
            this.times = null;
            this.words = null;
            this.startTime = Integer.valueOf(Integer.MAX_VALUE);
            this.endTime = Integer.valueOf(Integer.MAX_VALUE);
            return;
        }
        this.lines = lines;
        this.times = times;
        this.words = words;
        // With a single line, timeAt(1) is out of range and endTime becomes MAX_VALUE; times
        // [1000, 4000] give the window 1000 to 4000.
        if (times.isEmpty()) {
            this.startTime = Integer.valueOf(Integer.MAX_VALUE);
            this.endTime = Integer.valueOf(Integer.MAX_VALUE);
        } else {
            this.startTime = times.get(this.currentIndex);
            this.endTime = timeAt(this.currentIndex + 1);
        }
    }

    /**
     * Returns the start time of the line at index, or Integer.MAX_VALUE past either end, which
     * keeps the window after the last line open.
     */
    private Integer timeAt(int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[748] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 5991);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (index < 0 || index >= this.times.size()) {
            return Integer.MAX_VALUE;
        }
        return this.times.get(index);
    }

    /**
     * Keys other than ti, al, ar, by and offset are ignored, and an empty key or value changes
     * nothing.
     */
    void applyTag(String key, String value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[749] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 5997).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (key.equals("ti")) {
            this.title = value;
            return;
        }
        if (key.equals("al")) {
            this.album = value;
            return;
        }
        if (key.equals("ar")) {
            this.artist = value;
            return;
        }
        if (key.equals("by")) {
            this.creator = value;
            return;
        }
        if (key.equals("offset")) {
            try {
                // Long.valueOf accepts a sign, so "-250" gives an offset of -250 and seek then
                // adds 250 ms to each position; unparsable text resets the offset to 0.
                this.offset = Long.valueOf(value).longValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.offset = 0L;
            }
        }
    }

    /**
     * Returns a copy whose lines are wrapped to a width measured by Paint, or null when there is
     * no data, when this instance is already a wrapped copy, or when copyAndWrap reports failure.
     */
    @Override
    public LyricsContent withOffset(int width) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[755] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(width), this, 6042);
            if (proxyResult.isSupported) {
                return (LyricsContent) proxyResult.result;
            }
        }
        if (this.lines == null || this.times == null || !this.needSplit) {
            return null;
        }
        LrcxLyrics ret = new LrcxLyrics();
        if (ret.copyAndWrap(this, width)) {
            return ret;
        }
        return null;
    }

    @Override
    public List<Integer> getTimes() {
        return this.times;
    }

    @Override
    public List<String> getTexts() {
        return this.lines;
    }

    @Override
    public LyricsDefine.LyricsType getType() {
        return LyricsDefine.LyricsType.LRCX;
    }

    public String getAlbum() {
        return this.album;
    }

    public String getArtist() {
        return this.artist;
    }

    public String getCreator() {
        return this.creator;
    }

    public boolean seek(long value, LyricsDefine.LyricsRange range) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[746] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(value), range}, this, 5969);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Positions are shifted by the tag offset before comparing them with line times.
        long position = value - this.offset;
        if (range == null) {
            return false;
        }
        if (position < 0) {
            range.start = 0;
            range.end = 0;
            return false;
        }
        if (position >= this.startTime.intValue()) {
            if (position < this.endTime.intValue()) {
                range.start = this.currentIndex;
                if (this.endTime.intValue() - this.startTime.intValue() == 0) {
                    range.end = 100;
                } else {
                    // Example: window 1000 to 4000 and position 2500 give 100*1500/3000 + 0.5 =
                    // 50.5, truncated to 50; a zero-length window reports 100 instead of dividing
                    // by zero.
                    Float perc = Float.valueOf(SafeMath.divideFloat(100.0f * ((float) (position - this.startTime.intValue())), this.endTime.intValue() - this.startTime.intValue()) + 0.5f);
                    range.end = perc.intValue();
                }
                return true;
            }
            // Past the cached window, so the scan starts at the next line.
            this.currentIndex++;
        } else if (this.currentIndex == 0) {
            range.start = 0;
            range.end = 0;
            return false;
        } else {
            // Time moved backwards, so rescan from the beginning.
            this.currentIndex = 0;
        }
        for (int i = this.currentIndex; i < this.times.size(); i++) {
            this.endTime = this.times.get(i);
            if (position < this.endTime.intValue()) {
                if (i == 0) {
                    this.startTime = this.endTime;
                    this.endTime = timeAt(this.currentIndex + 1);
                    range.start = this.currentIndex;
                    range.end = 100;
                    return false;
                }
                this.currentIndex = i - 1;
                this.startTime = this.times.get(this.currentIndex);
                range.start = this.currentIndex;
                if (this.endTime.intValue() - this.startTime.intValue() == 0) {
                    range.end = 100;
                } else {
                    range.end = (int) (SafeMath.divideFloat(100.0f * ((float) (position - this.startTime.intValue())), this.endTime.intValue() - this.startTime.intValue()) + 0.5f);
                }
                return true;
            }
        }
        // Position is at or after the last start: the last line is current and its window ends at
        // MAX_VALUE, so its progress stays near 0.
        this.currentIndex = this.times.size() - 1;
        this.startTime = this.times.get(this.currentIndex);
        this.endTime = timeAt(this.currentIndex + 1);
        range.start = this.currentIndex;
        if (this.endTime.intValue() - this.startTime.intValue() == 0) {
            range.end = 100;
        } else {
            range.end = (int) (SafeMath.divideFloat(100.0f * ((float) (position - this.startTime.intValue())), this.endTime.intValue() - this.startTime.intValue()) + 0.5f);
        }
        return true;
    }

    @Override
    public boolean addLine(long value, LyricsDefine.LyricsRange range) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[743] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(value), range}, this, 5950);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (!seek(value, range)) {
            return false;
        }
        // Lines without word data keep the time-based progress from seek.
        if (range.start >= this.words.size()) {
            return true;
        }
        // Uses the shifted position, as seek does, by subtracting the offset.
        long match = value - this.offset - this.startTime.intValue();
        List<LyricsDefine.LyricsMetrics> chars = this.words.get(range.start);
        // Example: 4 words, word 1 spanning 500 to 1000, match 750 gives (1*100 + 100*250/500) / 4
        // + 0.5 = 38.0, so range.end is 38.
        for (LyricsDefine.LyricsMetrics metrics : chars) {
            // Before this word starts, only the earlier words count as done.
            if (match < metrics.duration.intValue()) {
                range.end = (int) (SafeMath.divideFloat(metrics.offset.intValue() * 100.0f, chars.size()) + 0.5f);
                return true;
            }
            if (match <= metrics.score.intValue()) {
                // A zero-length word counts as fully sung.
                if (metrics.score.intValue() - metrics.duration.intValue() == 0) {
                    Float perc = Float.valueOf(SafeMath.divideFloat((metrics.offset.intValue() + 1) * 100.0f, chars.size()) + 0.5f);
                    range.end = perc.intValue();
                } else {
                    Float perc2 = Float.valueOf(SafeMath.divideFloat(metrics.offset.intValue() * 100 + SafeMath.divideFloat(100.0f * ((float) (match - metrics.duration.intValue())), metrics.score.intValue() - metrics.duration.intValue()), chars.size()) + 0.5f);
                    range.end = perc2.intValue();
                }
                return true;
            }
        }
        // Past every word's end, the line is complete.
        range.end = 100;
        return true;
    }

    public long getOffset() {
        return this.offset;
    }

    public List<List<LyricsDefine.LyricsMetrics>> getWords() {
        return this.words;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * One wrapped piece of a line; end is the exclusive character index in the source line where
     * the piece stops.
     */
    class LyricSegment {
        int end;
        String text;

        LyricSegment() {
        }
    }

    /**
     * Returns how many characters from start fit within width, moved back to just after the last
     * character that StringUtils.isAsciiLetter rejects so runs of such letters stay whole. Returns
     * 0 when there is no break: null input, start at or past the end, the rest already fits,
     * nothing fits, or the fitting part holds only such letters.
     */
    public int findLineBreak(String text, int start, int width, Paint paint) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[751] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{text, Integer.valueOf(start), Integer.valueOf(width), paint}, this, 6012);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (text == null || paint == null) {
            return 0;
        }
        if (start >= text.length()) {
            return 0;
        }
        // A negative start is clamped to the beginning of the text.
        if (start < 0) {
            start = 0;
        }
        String sub = text.substring(start);
        // breakText measures forwards and returns the count of characters whose width does not
        // exceed width.
        int index = paint.breakText(sub, true, width, null);
        if (index < sub.length() && index > 0) {
            // step back so that a word is not split in the middle
            do {
                // Example: "hello world foo" with 13 characters fitting: index 13 follows 'f',
                // index 12 follows the space, so 12 is returned and "foo" goes to the next piece.
                char c = sub.charAt(index - 1);
                if (!StringUtils.isAsciiLetter(c)) {
                    return index;
                }
                index--;
            } while (index > 0);
            return 0;
        }
        return 0;
    }

    /**
     * Cuts src into pieces that each fit width, ending with the remaining tail. Returns null when
     * the first findLineBreak gives 0, which copyAndWrap reads as keeping the line whole. Example:
     * "hello world foo" becomes "hello world " with end 12 and "foo" with end 15.
     */
    public List<LyricSegment> wrapText(String src, int width, Paint paint) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[751] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{src, Integer.valueOf(width), paint}, this, 6016);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<LyricSegment> list = null;
        int start = 0;
        while (true) {
            int next = findLineBreak(src, start, width, paint);
            if (next == 0) {
                break;
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            LyricSegment segment = new LyricSegment();
            SafeMath.divideFloat(1.0f * next, src.length());
            // findLineBreak counts from start, so end is turned into an absolute index in src.
            int end = next + start;
            segment.end = end;
            if (end == src.length()) {
                segment.text = src.substring(start);
                list.add(segment);
                return list;
            }
            segment.text = src.substring(start, end);
            list.add(segment);
            if (end == 0) {
                return list;
            }
            start = end;
        }
        // The tail that fits on its own becomes the last piece; start is still 0 only when no
        // break was made, and then list is null.
        if (start != 0) {
            LyricSegment segment2 = new LyricSegment();
            segment2.text = src.substring(start);
            SafeMath.divideFloat((src.length() - start) * 1.0f, src.length());
            segment2.end = src.length();
            list.add(segment2);
        }
        return list;
    }

    /**
     * Fills this instance from lyrics with each line wrapped to width, keeping metadata and
     * offset. Unwrapped lines keep their time and word list objects; wrapped lines become several
     * lines, each starting at the time of its first word. Returns false only for a null source,
     * and a source without data gives an empty instance that is still marked for splitting.
     */
    public boolean copyAndWrap(LrcxLyrics lyrics, int width) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[752] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{lyrics, Integer.valueOf(width)}, this, 6021);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (lyrics == null) {
            return false;
        }
        this.title = lyrics.getTitle();
        this.album = lyrics.getAlbum();
        this.artist = lyrics.getArtist();
        this.creator = lyrics.getCreator();
        this.offset = lyrics.getOffset();
        List<String> srcLines = lyrics.getTexts();
        List<Integer> srcTimes = lyrics.getTimes();
        List<List<LyricsDefine.LyricsMetrics>> srcWords = lyrics.getWords();
        if (srcLines == null || srcTimes == null || srcWords == null) {
            setData(null, null, null);
            this.needSplit = true;
            return true;
        }
        List<String> newLines = new ArrayList<>();
        List<Integer> newTimes = new ArrayList<>();
        List<List<LyricsDefine.LyricsMetrics>> newWords = new ArrayList<>();
        Paint paint = new Paint();
        // Text is measured 2 units larger than the lyric_textSize dimension, so pieces break
        // somewhat before the drawn size would need to.
        paint.setTextSize(KwApp.getInstance().getResources().getDimension(R.dimen.lyric_textSize) + 2.0f);
        LyricsDefine.LyricsMetrics lastWord = null;
        int index = 0;
        while (index < srcLines.size()) {
            String orig = srcLines.get(index);
            List<LyricSegment> segments = wrapText(orig, width, paint);
            if (segments == null) {
                newLines.add(orig);
                newTimes.add(srcTimes.get(index));
                newWords.add(srcWords.get(index));
            } else {
                Integer curTime = srcTimes.get(index);
                List<LyricsDefine.LyricsMetrics> calcWords = srcWords.get(index);
                // midx is the index of the first word of the current piece, shift that word's
                // start time from the line start, and segTime the absolute start of the piece.
                int midx = 0;
                Integer shift = 0;
                Integer segTime = curTime;
                lastWord = null;
                for (LyricSegment seg : segments) {
                    List<LyricsDefine.LyricsMetrics> outWords = new ArrayList<>();
                    int i = midx;
                    while (true) {
                        if (i >= calcWords.size()) {
                            break;
                        }
                        lastWord = calcWords.get(i);
                        // matched is the word's end index in the tag-free line text; a word ending
                        // past this piece's end belongs to a later piece.
                        if (seg.end < lastWord.matched.intValue()) {
                            midx = i;
                            break;
                        }
                        // word timings become relative to the start of this segment
                        LyricsDefine.LyricsMetrics trans = new LyricsDefine.LyricsMetrics();
                        trans.total = lastWord.total;
                        trans.matched = lastWord.matched;
                        // offset becomes the index within the piece, since addLine divides by the
                        // piece's word count.
                        trans.offset = lastWord.offset.intValue() - midx;
                        trans.duration = lastWord.duration.intValue() - shift.intValue();
                        trans.score = lastWord.score.intValue() - shift.intValue();
                        outWords.add(trans);
                        i++;
                    }
                    newLines.add(seg.text);
                    newTimes.add(segTime);
                    newWords.add(outWords);
                    // When the scan broke early, lastWord is the first word of the next piece, so
                    // that piece starts at its start: a line at 10000 whose next word starts 2500
                    // in gives a piece at 12500 with shift 2500.
                    if (lastWord != null) {
                        segTime = Integer.valueOf(curTime.intValue() + lastWord.duration.intValue());
                        shift = lastWord.duration;
                    }
                }
            }
            index++;
        }
        // setData resets the seek cache on the new lists, and needSplit false keeps withOffset
        // from wrapping this copy again.
        setData(newLines, newTimes, newWords);
        this.needSplit = false;
        return true;
    }
}
