package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public class ClickLog extends SourcedLog {

    private String clickTarget;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }


    public void setClickTarget(String target) {
        clickTarget = target;
    }


    @Override
    public String toLogString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1067] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 8542);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder bb = new StringBuilder();
        bb.append(super.toLogString());
        if (clickTarget != null) {
            if (pageSource != null) {
                bb.append("|PSRC:").append(pageSource);
            }
            bb.append("|CLICK:").append(clickTarget);
        }
        return bb.toString();
    }

    @Override
    public String getTypeName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1905] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15246);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "USER_CLICK";
    }
}
