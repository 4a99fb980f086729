/*
 * Wraps java.util.Date with formatting and strict parsing in three fixed patterns. Parsing changes
 * this object in place; formatting and getDayStartMillis use the device's default locale and time
 * zone, and every call builds its own SimpleDateFormat.
 */
package cn.zenrevik.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A Date with the formats the app stores: "yyyy-MM-dd HH:mm:ss" for records (createtime columns),
 * "yyyy-MM-dd" for day marks and "yyyyMMdd" for compact day keys.
 */
public class KwDate extends Date {
    private static final long serialVersionUID = 1L;
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_COMPACT = "yyyyMMdd";

    public KwDate() {
        super();
    }

    public KwDate(long time) {
        super(time);
    }

    /**
     * Parses a text written by formatDateTime or formatDate. Text in neither form leaves the
     * current time.
     */
    public KwDate(String text) {
        super();
        // Order matters: DateFormat.parse(String) ignores text after a match, so the date-only
        // pattern would accept a date-time text and drop its time; trying the longer pattern first
        // keeps it.
        if (!parseWithPattern(text, PATTERN_DATE_TIME)) {
            parseWithPattern(text, PATTERN_DATE);
        }
    }

    /**
     * Adds amount times unitSeconds seconds, e.g. (3600, 24) is one day and (2592000, 1) is 30 days.
     */
    public KwDate addDuration(int amount, int unitSeconds) {
        // The long casts come before the multiply, since 2592000 * 1000 overflows an int; (3600,
        // 24) adds 86400000 ms, and a negative amount moves the date back.
        setTime(getTime() + (long) amount * (long) unitSeconds * 1000L);
        return this;
    }

    public String formatWithPattern(String pattern) {
        // SimpleDateFormat is not thread-safe, so a new one per call lets any thread format a
        // KwDate.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(this);
    }

    /**
     * Sets this date from text in the given pattern; returns false and keeps the time if the text
     * does not match.
     */
    public boolean parseWithPattern(String text, String pattern) {
        if (text == null || pattern == null) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects out-of-range fields such as month 13 or hour 25 instead of
            // rolling them into the next unit.
            format.setLenient(false);
            Date date = format.parse(text);
            if (date == null) {
                return false;
            }
            setTime(date.getTime());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public String formatDateTime() {
        return formatWithPattern(PATTERN_DATE_TIME);
    }

    public String formatDate() {
        return formatWithPattern(PATTERN_DATE);
    }

    /**
     * This date as yyyyMMdd; callers use a new KwDate, i.e. today.
     */
    public String formatTodayCompact() {
        return formatWithPattern(PATTERN_DATE_COMPACT);
    }

    /**
     * Local midnight of the day holding the given time.
     */
    public static long getDayStartMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
