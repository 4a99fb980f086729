package cn.zenrevik.unkeep.base.bean.online;

import cn.zenrevik.base.bean.online.BaseOnlineSection;

/**
 * 在线结果中装列表类条目（歌单、专辑、歌手、电台等）的一节。
 */
public class OnlineList extends BaseOnlineSection {
}
