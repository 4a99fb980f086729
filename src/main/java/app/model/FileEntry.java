package app.model;

public class FileEntry {
    public String name;
    public int size;
    public String path;
}
