package pay2;

public class AlbumInfo2 {
    private String label;

    public String getLabel() {
        return this.label;
    }

    public void setCount(int count) {
    }

    public void setLabel(String value) {
        this.label = value;
    }
}
