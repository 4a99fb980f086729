package cn.zenrevik.base.bean.fm;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class FMContent implements Serializable {
    private int categoryId;
    private String channelId;
    private String hz;
    private int listenerCount;
    private int locationId;
    private String name;
    private String pic;
    private int programCompere;
    private int programId;
    private String programName;
    private String url;

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getHz() {
        return this.hz;
    }

    public int getListenerCount() {
        return this.listenerCount;
    }

    public int getLocationId() {
        return this.locationId;
    }

    public String getName() {
        return this.name;
    }

    public String getPic() {
        return this.pic;
    }

    public int getProgramCompere() {
        return this.programCompere;
    }

    public int getProgramId() {
        return this.programId;
    }

    public String getProgramName() {
        return this.programName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProgramCompere(int programCompere) {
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
        if (switches1 != null && (switches1[978] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7825);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "FMContent{listenerCount=" + this.listenerCount + ", hz='" + this.hz + '\'' + ", programName='" + this.programName + '\'' + ", locationId=" + this.locationId + ", name='" + this.name + '\'' + ", pic='" + this.pic + '\'' + ", programCompere=" + this.programCompere + ", categoryId=" + this.categoryId + ", url='" + this.url + '\'' + ", programId=" + this.programId + ", channelId='" + this.channelId + '\'' + '}';
    }
}
