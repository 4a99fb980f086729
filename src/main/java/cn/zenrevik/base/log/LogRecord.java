package cn.zenrevik.base.log;

public class LogRecord {
    public String content;
    public int errorCode;
    public int subErrorCode;
}
