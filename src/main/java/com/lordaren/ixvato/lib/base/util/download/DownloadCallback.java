package com.lordaren.ixvato.lib.base.util.download;

public interface DownloadCallback {

    void onDownloadResult(int errCode, String errMsg, boolean success);
}
