package cn.zenrevik.base.bean.quku;

import java.io.Serializable;

public class CarRecListInfo implements Serializable {

    public void setCount(int i) {
    }

    public void setUpdateTime(long j) {
    }

    public void setPageSize(int i) {
    }

    public void setPicUrl(String str) {
    }

    public void setPosition(int i) {
    }
}
