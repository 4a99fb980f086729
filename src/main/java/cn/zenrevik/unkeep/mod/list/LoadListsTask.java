/*
 * Runnable that loadLists submits to KwThreadPool. It reads the lists for uid from the database
 * into a fresh MusicListSet, adds the default lists, and passes a LoadListsCallback carrying that
 * set to MessageDispatcher.clearMessages. The first run that finds initComplete unset also sets it
 * and creates an onInitComplete listener; loading is then cleared.
 */
package cn.zenrevik.unkeep.mod.list;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import musiclist.MusicListSet;
import observer.IListObserver;

class LoadListsTask implements Runnable {
    final MusicListManagerImpl manager;
    final int uid;
    /**
     * True when the manager held no LIST_LOCAL_ALL list at the moment loadLists was called, as on
     * the call from init.
     */
    final boolean firstLoad;

    LoadListsTask(MusicListManagerImpl m, int uid2, boolean firstLoad2) {
        this.manager = m;
        this.uid = uid2;
        this.firstLoad = firstLoad2;
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1661] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13293).isSupported) {
            KwLogManager.info("ListMgrImpl", "ListSet.loadMv(start):" + this.uid + "," + this.firstLoad);
            final MusicListSet lists = new MusicListSet();
            lists.loadFromDb(this.uid, this.firstLoad);
            KwLogManager.info("ListMgrImpl", "ListSet.loadMv(ok): list num " + lists.size());
            // The flag is true for any non-zero uid and false for uid 0, the value the manager
            // uses when nobody is logged in.
            lists.createDefaultLists(this.uid != 0);
            MessageDispatcher.getInstance().clearMessages(new LoadListsCallback(this, lists));
            // This check can run before the callback's own initComplete check, so the first
            // finished load sets the flag here even if its user lists are later discarded.
            if (!this.manager.initComplete) {
                KwLogManager.infoPlain("ListMgrImpl", "initComplete 2");
                this.manager.initComplete = true;
                MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new MessageDispatcher.TypedListener<IListObserver>() {
                    @Override
                    public void call() {
                        byte[] switches2 = SwordSwitches.switches1;
                        if (switches2 == null || ((switches2[1661] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13290).isSupported) {
                            this.observer.onInitComplete();
                        }
                    }
                });
            }
            this.manager.loading = false;
        }
    }
}
