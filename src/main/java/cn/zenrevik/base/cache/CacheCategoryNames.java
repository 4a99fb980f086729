/*
 * Each constant names a cache directory and gives an entry's lifetime as a count of units times a
 * unit length in seconds; e.g. CATEGORY_QUKU_TYPE lives 24 × 3600 = 86400 seconds, and
 * CATEGORY_LYRICS_TYPE 30 × 86400 seconds. Several getters are aliases: getName and
 * getCategoryName return the directory name, getTimeValue and getExpireTime return the count, and
 * getExpireUnit and getCacheTime return the unit length.
 */
package cn.zenrevik.base.cache;

/**
 * Cache categories: the directory name under the cache root and how long an entry lives. The
 * lifetime is timeAmount units of timeUnit seconds each, as FileCache takes it.
 */
public enum CacheCategoryNames {
    /** Online library (quku) answers: one day. */
    CATEGORY_QUKU_TYPE("QUKU_CACHE", 24, 3600),
    /** Remote configuration: one hour. */
    CATEGORY_CONFIG_TYPE("CONFIG_CACHE", 1, 3600),
    /** Artist pictures: 30 days. */
    CATEGORY_ARTISTPIC_TYPE("ARTISTPIC_CACHE", 30, 86400),
    /** Small pictures: 30 days. */
    CATEGORY_SMALLPIC_TYPE("SMALLPIC_CACHE", 30, 86400),
    /** Lyrics: 30 days. */
    CATEGORY_LYRICS_TYPE("LYRICS_CACHE", 30, 86400);

    /**
     * Directory name under the cache root.
     */
    private final String categoryName;
    private final int timeAmount;
    /**
     * Unit length in seconds as a plain int, not a TimeUnit: 3600 for hour-scale entries, 86400
     * for day-scale ones.
     */
    private final int timeUnit;

    CacheCategoryNames(String categoryName, int timeAmount, int timeUnit) {
        this.categoryName = categoryName;
        this.timeAmount = timeAmount;
        this.timeUnit = timeUnit;
    }

    public String getName() {
        return categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /** Number of units an entry lives. */
    public int getTimeAmount() {
        return timeAmount;
    }

    public int getTimeValue() {
        return timeAmount;
    }

    public int getExpireTime() {
        return timeAmount;
    }

    /** Seconds per unit. */
    public int getTimeUnit() {
        return timeUnit;
    }

    public int getExpireUnit() {
        return timeUnit;
    }

    public int getCacheTime() {
        return timeUnit;
    }
}
