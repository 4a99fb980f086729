package cn.zenrevik.base.bean.fm;

import java.util.List;

public class FmProgramInfo {

    public static class FmProgramItem {
        private String title;
        private String summary;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
    private Long id;
    private List<FmProgramItem> programs;

    public void setPageIndex(int pageIndex) {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
    }

    public void setPrograms(List<FmProgramItem> programs) {
        this.programs = programs;
    }

    public List<FmProgramItem> getPrograms() {
        return programs;
    }

    public void setPageSize(int pageSize) {
    }

    public void setCursor(String cursor) {
    }
}
