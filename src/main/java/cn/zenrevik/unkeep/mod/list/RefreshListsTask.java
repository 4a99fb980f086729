/*
 * TypedListener that LoadListsCallback creates after each applied load. Its call() invokes
 * onListsLoaded on its observer, unless switches1 has its bit set and SwordProxy reports the call
 * as supported.
 */
package cn.zenrevik.unkeep.mod.list;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import observer.IListObserver;

class RefreshListsTask extends MessageDispatcher.TypedListener<IListObserver> {
    RefreshListsTask(LoadListsCallback task) {
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1661] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13289).isSupported) {
            this.observer.onListsLoaded();
        }
    }
}
