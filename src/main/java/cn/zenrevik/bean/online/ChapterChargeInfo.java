/*
 * Stores one chapter's play and download permission codes as ints and exposes each one as a
 * boolean. Each boolean is true only when the code equals HAS_Right, which is 1. toString prints
 * the raw codes, so it shows values that the getters collapse to false.
 */
package cn.zenrevik.bean.online;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

/**
 * 单个章节权限信息
 */
public class ChapterChargeInfo implements Serializable {
    private long chapterId;
    private int playRight;
    private int playable;
    private int downRight;
    /**
     * Any code other than 1 counts as no right: setPlayRight(2) and setPlayRight(0) both make
     * getPlayRight return false.
     */
    private static final int HAS_Right = 1;
    private int downable;

    public void setPlayable(int playable) {
        this.playable = playable;
    }

    public void setDownable(int downable) {
        this.downable = downable;
    }

    public void setPlayRight(int playRight) {
        this.playRight = playRight;
    }

    public void setDownRight(int downRight) {
        this.downRight = downRight;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public boolean getPlayRight() {
        return playRight == HAS_Right;
    }

    public boolean getDownRight() {
        return downRight == HAS_Right;
    }

    public boolean getPlayable() {
        return playable == HAS_Right;
    }

    public boolean getDownable() {
        return downable == HAS_Right;
    }

    @Override
    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        // If bit 0 of switches1[1242] is set and the proxy reports support, its string is returned
        // instead of the built one.
        if (switches1 != null && (switches1[1242] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 9937);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "chapterId: " + this.chapterId + " playRight: " + this.playRight
                + " playable: " + this.playable + " downRight: "
                + this.downRight + " downable: " + this.downable;
    }
}
