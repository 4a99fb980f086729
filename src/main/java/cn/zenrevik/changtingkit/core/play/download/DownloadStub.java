package cn.zenrevik.changtingkit.core.play.download;

import config.DownloadConfig;

public final class DownloadStub {
    public DownloadStub(DownloadConfig config) {}
}
