/*
 * Adds one abstract callback to IListObserver, so every implementer must supply onListRemoved.
 */
package observer;

import cn.zenrevik.base.bean.MusicList;

/**
 * A list observer that also wants the removed list itself, not only its name.
 */
public interface IListDeleteObserver extends IListObserver {
    void onListRemoved(MusicList list);
}
