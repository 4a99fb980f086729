/*
 * Getter-only request bean; this class never assigns its fields, so the three ints and the long
 * tagId all default to 0.
 */
package app.book.model;

/**
 * 排行榜请求：rank 为页码，score 为每页条数，votes 为 tab id，tagId 小于 0 时不带。
 */
public class RankInfo extends BaseBean {
    private int rank;
    private int score;
    private int votes;
    private long tagId;

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public int getVotes() {
        return votes;
    }

    public long getTagId() {
        return tagId;
    }
}
