package cn.zenrevik.base.thread;

public class EmptyHolder {
}
