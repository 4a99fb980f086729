package cn.zenrevik.mod.list.cloud.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import util.StringDecoder;

/**
 * 云同步中同步的歌单信息
 */
public class CloudMusicList implements Serializable {

    private long listId;
    private int version;
    private String type = "UNKNOWN";
    private String tags;
    private String image;
    private String title;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 歌曲数量
     */
    private int musicNum;
    /**
     * 描述
     */
    private String info;


    public String getImage() {
        return image;
    }

    public long getListId() {
        return listId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /*
        Function  : 打印内容
        Param     : NULL
     */
    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1455] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11642);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "CloudMusicList{" +
                "listId=" + listId +
                ", ver=" + version +
                ", type='" + type + '\'' +
                ", tags='" + tags + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", musicNum=" + musicNum +
                ", info='" + info + '\'' +
                '}';
    }

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
}
