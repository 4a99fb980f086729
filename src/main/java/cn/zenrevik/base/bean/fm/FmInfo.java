package cn.zenrevik.base.bean.fm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class FmInfo implements Serializable {
    private Long dateTime;
    private int listenerCount;
    private String hz;
    private String programName;
    private int locationId;
    private String name;
    private String pic;
    private String programCompere;
    private int categoryId;
    private String url;
    private int programId;
    private String channelId;
    private FmProgramInfo.FmProgramItem nextProgram;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public void setHz(String hz) {
        this.hz = hz;
    }

    public void setListenerCount(int listenerCount) {
        this.listenerCount = listenerCount;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextProgram(FmProgramInfo.FmProgramItem nextProgram) {
        this.nextProgram = nextProgram;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProgramCompere(String programCompere) {
        this.programCompere = programCompere;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[980] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7844);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        return "FmInfo{dateTime='" + this.dateTime + '\'' + ", listenerCount=" + this.listenerCount + ", hz='" + this.hz + '\'' + ", programName='" + this.programName + '\'' + ", locationId=" + this.locationId + ", name='" + this.name + '\'' + ", pic='" + this.pic + '\'' + ", programCompere=" + this.programCompere + ", categoryId=" + this.categoryId + ", url='" + this.url + '\'' + ", programId=" + this.programId + ", channelId='" + this.channelId + '\'' + ", nextProgram=" + this.nextProgram + '}';
    }

    private Long id;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
