/*
 * Serializable generic wrapper around a list of items, a separate count (also reachable as total)
 * and a tag. count is never derived from the items: size() reports the real number of items, while
 * getCount and getTotal return whatever was last set. addAll creates the backing list on first
 * use, while clear leaves a null list as null.
 */
package cn.zenrevik.base.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KwList<T> implements Serializable {
  private List<T> items;
  private int count;
  private String tag;

  public KwList() {
  }

  /**
   * Shares the other wrapper's items list instead of copying it, so changes made through either
   * wrapper show up in both. A null other leaves every field at its default.
   */
  public KwList(KwList<T> other) {
    if (other != null) {
      this.items = other.getItems();
      this.count = other.getCount();
       this.tag = other.tag;
    }
  }

  public KwList(List<T> items) {
    this.items = items;
  }

  public void addAll(Collection<T> collection) {
    if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[970] >> 6) & 1) <= 0 ||
            !SwordProxy.proxyOneArg(collection, this, 7767).isSupported) {
      // If items is null, a new ArrayList is stored before adding, so addAll works on a KwList
      // made with the no-argument constructor. A null collection still makes List.addAll throw.
      List<T> list = getItems();
      if (list == null) {
        list = new ArrayList<>();
        setItems(list);
      }
      list.addAll(collection);
    }
  }

  public void clear() {
    if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[970] >> 2) & 1) <= 0 ||
            !SwordProxy.proxyOneArg(null, this, 7763).isSupported) {
      List<T> list = getItems();
      // A null list is left as null rather than being replaced by an empty one.
      if (list != null)
        list.clear();
    }
  }

  public List<T> getItems() {
    return this.items;
  }

  public String getTag() {
    return this.tag;
  }

  public int getCount() {
    return this.count;
  }

  public void setItems(List<T> items) {
    this.items = items;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int size() {
    if ((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[971] >> 0) & 1) > 0)) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7769);
      if (proxyResult.isSupported)
        return ((Integer)proxyResult.result).intValue();
    }
    // A null items list counts as 0. For example, a wrapper built with setCount(50) and three
    // items reports size 3 and getCount 50.
    return (this.items == null) ? 0 : this.items.size();
  }

  public List<T> getList() {
    return getItems();
  }

  public int getTotal() {
    return getCount();
  }

  public void setTotal(int total) {
    setCount(total);
  }
}
