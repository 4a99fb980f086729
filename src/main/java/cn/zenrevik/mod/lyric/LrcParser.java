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

public final class LrcParser implements LyricsParserFactory {

    // [mm:ss.fff] time tag with captured minutes, seconds and fraction
    private static final String TIME_TAG_PATTERN = "\\[(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,4}))?(?::\\d{1,4})?\\]";
    private LrcLyrics lyricsResult = null;
    private List<String> lyricTexts = null;
    private List<Integer> timestamps = null;
    private List<LyricLine> lines = null;
    private String timeTag = null;
    private String lineText = null;

    private class LyricLine implements Comparable<LyricLine> {
        Integer startTime;
        String lyricText;

        @Override
        public int compareTo(LyricLine lyricLine) {
            byte[] __sword_switches__ = SwordSwitches.switches1;
            if (__sword_switches__ != null && (__sword_switches__[712] >> 7 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(lyricLine, this, 5704);
                if (proxyOneArg.isSupported) {
                    return (Integer) proxyOneArg.result;
                }
            }
            return startTime.compareTo(lyricLine.startTime);
        }
    }

    private void addLine(Integer startTime, String text) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[719] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{startTime, text}, this, 5759).isSupported) {
            return;
        }
        if (startTime == null) {
            return;
        }
        LyricLine lyricLine = new LyricLine();
        lyricLine.startTime = startTime;
        if (text == null) {
            lyricLine.lyricText = "";
        } else {
            lyricLine.lyricText = text;
        }
        this.lines.add(lyricLine);
    }

    private void parseLine(String line) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[717] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(line, this, 5740).isSupported) {
            return;
        }
        if (line != null && line.length() >= 6) {
            Matcher matcher = Pattern.compile("(\\[\\d{1,2}:.*\\d{1,4}\\])\\s*(\\S+(?:\\s+\\S+)*)?\\s*").matcher(line);
            if (matcher.find()) {
                this.timeTag = matcher.group(1);
                this.lineText = matcher.group(2);
                if (this.lineText == null) {
                    return;
                }
                Matcher matcher2 = Pattern.compile(TIME_TAG_PATTERN).matcher(this.timeTag);
                while (matcher2.find()) {
                    addLine(toMillis(matcher2.group(1), matcher2.group(2), matcher2.group(3)), this.lineText);
                }
                return;
            }
            Matcher matcher3 = Pattern.compile("\\[(ver|ti|ar|al|by):\\s*(\\S+(?:\\s+\\S+)*)\\s*\\]").matcher(line);
            if (matcher3.find()) {
                this.lyricsResult.parseTag(matcher3.group(1), matcher3.group(2));
            }
        }
    }

    private int toMillis(String str, String str2, String str3) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[719] >> 0 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3}, this, 5753);
            if (proxyMoreArgs.isSupported) {
                return (Integer) proxyMoreArgs.result;
            }
        }
        int parseInt = Integer.parseInt(str) * 60 * 1000;
        int parseInt2 = Integer.parseInt(str2) * 1000;
        int parseInt3 = str3 != null ? Integer.parseInt(str3) : 0;
        if (!(str3 == null || str3.length() > 2)) {
            parseInt3 *= 10;
        }
        return parseInt + parseInt2 + parseInt3;
    }

    @Override
    public LyricsContent createParser(final String rawLyrics) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[715] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(rawLyrics, this, 5728);
            if (proxyOneArg.isSupported) {
                return (LyricsContent) proxyOneArg.result;
            }
        }
        if (TextUtils.isEmpty(rawLyrics)) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (String str : rawLyrics.split("\\n")) {
            Matcher matcher = Pattern.compile("\\[\\d{1,2}:\\d{1,2}(?:\\.\\d{1,4})?(?::\\d{1,4})?\\]").matcher(str);
            String trim = str.replaceAll("\\[\\d{1,2}:\\d{1,2}(?:\\.\\d{1,4})?(?::\\d{1,4})?\\]", "");
            while (matcher.find()) {
                stringBuffer.append(matcher.group());
                stringBuffer.append(trim);
                stringBuffer.append("\r\n");
            }
        }
        String lyricText = insertLineBreaks(stringBuffer.toString());
        this.lyricsResult = new LrcLyrics();
        this.lyricTexts = new ArrayList<>();
        this.timestamps = new ArrayList<>();
        this.lines = new LinkedList<>();
        this.timeTag = null;
        this.lineText = null;
        for (String line : lyricText.split("\\n")) {
            parseLine(line);
        }
        Collections.sort(this.lines);
        for (LyricLine lyricLine : this.lines) {
            this.timestamps.add(lyricLine.startTime);
            this.lyricTexts.add(lyricLine.lyricText);
        }
        this.lyricsResult.setLines(this.lyricTexts, this.timestamps);
        this.lines = null;
        this.lyricTexts = null;
        this.timestamps = null;
        this.lines = null;
        this.timeTag = null;
        this.lineText = null;
        return this.lyricsResult;
    }

    public String insertLineBreaks(String str) {
        byte[] __sword_switches__ = SwordSwitches.switches1;
        if (__sword_switches__ != null && (__sword_switches__[715] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 5723);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        Matcher matcher = Pattern.compile("(?<=[^\\n])\\[\\d{1,2}:\\d{1,2}(?:\\.\\d{1,4})?(?::\\d{1,4})?\\]").matcher(str);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            while (matcher.find()) {
                matcher.appendReplacement(stringBuffer, "\r\n$0");
            }
            matcher.appendTail(stringBuffer);
            return stringBuffer.toString();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return str;
        }
    }
}
