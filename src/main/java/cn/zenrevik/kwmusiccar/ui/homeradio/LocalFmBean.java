/*
 * A serializable holder for a local FM entry's type and title, exposed only through getters.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import java.io.Serializable;

public class LocalFmBean implements Serializable {
    public enum  LocalFmType {
        FM_COLLECT, FM_CATEGORY, FM_NATIONAL, FM_CITY,
    }
    private LocalFmType type; // 0收藏 1分类 2国家台 3 地区台
    private String title;

    public LocalFmType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

}
