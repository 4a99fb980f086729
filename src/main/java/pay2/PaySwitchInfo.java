package pay2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PaySwitchInfo {
    private int payRecordSwitch;
    private int payMusicVipSwitch;
    private int payAlbumVipSwitch;
    private int payVipSuperSwitch;
    private int payChildVipSwitch;
    private int payVipCatalogSwitch;
    private int payContentVipSwitch;
    private int payContentVinylSwitch;
    private int contentSwitch;
    private int payVipVehicleSwitch;
    private int payContent501Switch;
    private int payContentTingShuSwitch;
    private int payVipCustomSwitch;
    private int payContentDigestAlbumSwitch;
    private int status;
    private String vipState;

    public int getPayMusicVipSwitch() {
        return this.payMusicVipSwitch;
    }

    public int getPayRecordSwitch() {
        return this.payRecordSwitch;
    }

    public int getPayChildVipSwitch() {
        return this.payChildVipSwitch;
    }

    public int getPayVipCatalogSwitch() {
        return this.payVipCatalogSwitch;
    }

    public int getPayAlbumVipSwitch() {
        return this.payAlbumVipSwitch;
    }

    public int getPayContentDigestAlbumSwitch() {
        return this.payContentDigestAlbumSwitch;
    }

    public int getPayVipSuperSwitch() {
        return this.payVipSuperSwitch;
    }

    public void setPayMusicVipSwitch(int value) {
        this.payMusicVipSwitch = value;
    }

    public void setContentSwitch(int value) {
        this.contentSwitch = value;
    }

    public void setPayRecordSwitch(int value) {
        this.payRecordSwitch = value;
    }

    public void setPayChildVipSwitch(int value) {
        this.payChildVipSwitch = value;
    }

    public void setPayVipCatalogSwitch(int value) {
        this.payVipCatalogSwitch = value;
    }

    public void setPayAlbumVipSwitch(int value) {
        this.payAlbumVipSwitch = value;
    }

    public void setPayContent501Switch(int value) {
        this.payContent501Switch = value;
    }

    public void setPayContentDigestAlbumSwitch(int value) {
        this.payContentDigestAlbumSwitch = value;
    }

    public void setPayContentTingShuSwitch(int value) {
        this.payContentTingShuSwitch = value;
    }

    public void setPayContentVinylSwitch(int value) {
        this.payContentVinylSwitch = value;
    }

    public void setPayVipCustomSwitch(int value) {
        this.payVipCustomSwitch = value;
    }

    public void setPayVipSuperSwitch(int value) {
        this.payVipSuperSwitch = value;
    }

    public void setPayVipVehicleSwitch(int value) {
        this.payVipVehicleSwitch = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setVipState(String value) {
        this.vipState = value;
    }

    public String toString() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[983] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResultProxyOneArg = SwordProxy.proxyOneArg(null, this, 7870);
            if (swordProxyResultProxyOneArg.isSupported) {
                return (String) swordProxyResultProxyOneArg.result;
            }
        }
        return "PaySwitchInfo{payVipSuperSwitch=" + this.payVipSuperSwitch + ", payContentDigestAlbumSwitch=" + this.payContentDigestAlbumSwitch + ", payContentTingShuSwitch=" + this.payContentTingShuSwitch + ", payContentVipSwitch=" + this.payContentVipSwitch + ", payContentVinylSwitch=" + this.payContentVinylSwitch + ", payContent501Switch=" + this.payContent501Switch + ", contentSwitch=" + this.contentSwitch + ", payVipVehicleSwitch=" + this.payVipVehicleSwitch + ", payVipCustomSwitch=" + this.payVipCustomSwitch + ", status=" + this.status + ", vipState='" + this.vipState + "'}";
    }
}
