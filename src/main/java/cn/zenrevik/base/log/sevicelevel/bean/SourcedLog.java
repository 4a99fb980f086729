package cn.zenrevik.base.log.sevicelevel.bean;

public abstract class SourcedLog extends ServiceLevelLogBean {

    protected String pageSource;


    public void setPageSource(String source) {
        this.pageSource = source;
    }

}
