package com.lordaren.ixvato.crash.comm.utils;

import java.net.Proxy;

public class ProxyHolder {
    private static Proxy proxy = null;

    public static Proxy getProxy() {
        return proxy;
    }
}
