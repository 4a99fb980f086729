/*
 * Adds alias and tag setters to the BaseQukuItemList item list; neither changes the object.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.quku.BaseQukuItemList;

import java.util.List;

public class ArtistTagData extends BaseQukuItemList {
  public void setAlias(String alias) {
  }

  public void setTags(List<Tag> tags) {
  }
}
