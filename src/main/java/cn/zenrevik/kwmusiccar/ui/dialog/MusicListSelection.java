package cn.zenrevik.kwmusiccar.ui.dialog;

import cn.zenrevik.base.bean.MusicList;

/**
 * 歌单及其选中状态
 */
public class MusicListSelection {
    public MusicList musicList;
    private boolean checked;   // 是否选中

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
