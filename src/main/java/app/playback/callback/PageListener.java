package app.playback.callback;

import observer.UserInfoMgrObserver;

/**
 * 页面监听器接口
 * 定义页面相关的基本回调方法
 */
public interface PageListener extends UserInfoMgrObserver {}
