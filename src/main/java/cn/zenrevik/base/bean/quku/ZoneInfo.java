package cn.zenrevik.base.bean.quku;

public class ZoneInfo extends BaseQukuItem {
    public void setRegion(String str) {
    }

    public void setZoneName(String str) {
    }

    public void setZoneCode(String str) {
    }

    public void setLevel(int i) {
    }

    public void setStatus(int i) {
    }

    public void setOrder(int i) {
    }

    public void setAddress(String str) {
    }

    public void setCount(int i) {
    }

    public void setUpdateType(int i) {
    }
}
