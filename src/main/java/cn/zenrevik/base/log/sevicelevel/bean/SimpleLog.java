package cn.zenrevik.base.log.sevicelevel.bean;

public class SimpleLog {

    public SimpleLog() {
    }
}
