package cn.zenrevik.base.log.sevicelevel.bean;

/**
 * 服务质量埋点事件类<br>
 */
public abstract class ServiceLogBean extends MusicLog {
}
