package cn.zenrevik.unkeep.base.bean.online;

import cn.zenrevik.base.bean.online.BaseOnlineSection;

/**
 * 在线结果中装MV条目的一节。
 */
public class OnlineMv extends BaseOnlineSection {
}
