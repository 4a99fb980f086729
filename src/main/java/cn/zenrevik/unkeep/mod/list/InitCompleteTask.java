/*
 * Observer listener that LoadListsCallback creates the first time an applied load sets
 * initComplete. Its call() invokes onInitComplete on its observer, unless switches1 has its bit
 * set and SwordProxy reports the call as supported.
 */
package cn.zenrevik.unkeep.mod.list;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import observer.IListObserver;

class InitCompleteTask extends MessageDispatcher.TypedListener<IListObserver> {
    InitCompleteTask(LoadListsCallback task) {
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1660] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13288).isSupported) {
            this.observer.onInitComplete();
        }
    }
}
