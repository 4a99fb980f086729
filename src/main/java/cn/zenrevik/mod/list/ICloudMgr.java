package cn.zenrevik.mod.list;

import core.BaseComponent;

public interface ICloudMgr extends BaseComponent {

    enum CloudStatus {
        CLOUD_IDLE,         // 空闲
        CLOUD_REQUEST,      // 请求
        CLOUD_PROCESS_RESPONSE // 处理响应
    }

    CloudStatus getCloudStatus();
}
