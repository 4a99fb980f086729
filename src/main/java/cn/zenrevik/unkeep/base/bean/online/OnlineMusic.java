package cn.zenrevik.unkeep.base.bean.online;

import cn.zenrevik.base.bean.online.BaseOnlineSection;

/**
 * 在线结果中装单曲条目的一节。
 */
public class OnlineMusic extends BaseOnlineSection {
}
