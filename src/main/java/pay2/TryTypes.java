package pay2;

public class TryTypes {
    private int tryId;
    private String tryTitle;
    private int tryDuration;
    private int tryShowDuration;
    private String tryText;
    public static String VIP_MUSIC_TRY = "VIP_MUSIC_TRY";
    public static String VINYL_MUSIC_TRY = "VINYL_MUSIC_TRY";
    public static String SUPER_QUALITY_TRY = "SUPER_QUALITY_TRY";
    public static String AL_QUALITY_TRY = "AL_QUALITY_TRY";
    public static String HR_QUALITY_TRY = "HR_QUALITY_TRY";

    public int getTryId() {
        return this.tryId;
    }

    public String getTryTitle() {
        return this.tryTitle;
    }

    public int getTryDuration() {
        return this.tryDuration;
    }

    public int getTryShowDuration() {
        return this.tryShowDuration;
    }

    public String getTryText() {
        return this.tryText;
    }

    public void setTryLevel(int level) {
    }

    public void setTryRank(int rank) {
    }

    public void setTryId(int value) {
        this.tryId = value;
    }

    public void setTryNote(String note) {
    }

    public void setTryTitle(String value) {
        this.tryTitle = value;
    }

    public void setTryDuration(int value) {
        this.tryDuration = value;
    }

    public void setTryShowDuration(int value) {
        this.tryShowDuration = value;
    }

    public void setTryText(String value) {
        this.tryText = value;
    }
}
