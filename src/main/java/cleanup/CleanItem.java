package cleanup;

public interface CleanItem {
    String getName();

    long getSize();

    boolean isChecked();

    void setChecked(boolean checked);

    boolean isSelectable();

    CleanItem setSize(long size);

    void clear();
}
