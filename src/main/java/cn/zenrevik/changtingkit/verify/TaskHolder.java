/*
 * Pairs a URL with the chapter task it serves; ChargeVerifier reads chapterTask directly to reach
 * the chapters.
 */
package cn.zenrevik.changtingkit.verify;

public class TaskHolder {
    private String url;
    public ChapterTask chapterTask;
    
    public TaskHolder(String url, ChapterTask chapterTask) {
        this.url = url;
        this.chapterTask = chapterTask;
    }
    
    public String getUrl() {
        return url;
    }
}
