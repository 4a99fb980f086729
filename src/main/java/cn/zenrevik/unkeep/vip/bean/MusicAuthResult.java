package cn.zenrevik.unkeep.vip.bean;

import cn.zenrevik.unkeep.vip.charge.MusicChargeConstant;

import java.io.Serializable;

public class MusicAuthResult implements Serializable {
    public MusicChargeConstant.MusicChargeType chargeType;
    public int errorCode = -1;
    public int fullTime;
    public double price;
    public int previewTime;
    public String reason;
    public int status;
    public int bitrate;
    public MusicChargeConstant.MusicChargeType payType;
    public long pid;
}
