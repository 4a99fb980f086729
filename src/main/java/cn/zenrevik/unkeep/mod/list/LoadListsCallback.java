/*
 * Applies the lists that a LoadListsTask read from the database to the manager's in-memory set. It
 * re-reads the signed-in user and merges shared-type lists for which the manager has no list of
 * that type. It applies user-type lists only when the current uid still equals the uid the load
 * started with. When it applies them, it records the user, clears loading, sets initComplete once
 * and creates the init and refresh listeners.
 */
package cn.zenrevik.unkeep.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.mod.userinfo.UserManagerProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import musiclist.MusicListSet;

class LoadListsCallback extends MessageDispatcher.MessageTask {
    final LoadListsTask task;
    final MusicListSet lists;

    LoadListsCallback(LoadListsTask task2, MusicListSet lists2) {
        this.task = task2;
        this.lists = lists2;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[1662] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 13301).isSupported) {
            KwLogManager.info("ListMgrImpl", "loadMv uithread(start):" + this.task.uid);
            // A null user name becomes an empty string. currentUser stays empty unless
            // UserInfoManager reports a login, and uid is forced to 0 when logged out, so the
            // logged-out state compares as uid 0.
            String userName = UserManagerProvider.getInstance().getUserInfo().getUserName();
            String currentUser = "";
            if (userName == null) {
                userName = "";
            }
            int uid = UserManagerProvider.getInstance().getUserInfo().getUserId();
            if (!UserInfoManager.isLogin()) {
                uid = 0;
            } else {
                currentUser = userName;
            }
            Iterator it = this.lists.iterator();
            while (it.hasNext()) {
                MusicListInner musicList = (MusicListInner) it.next();
                if (musicList != null) {
                    // Shared lists are merged before the user check, so they are added even when
                    // the rest of the load is about to be discarded. If the manager already holds
                    // a list of that type, it keeps that list and drops the loaded one.
                    if (ListType.SHARED_TYPES.contains(musicList.getType()) && this.task.manager.musicLists.getListByType(musicList.getType()) == null) {
                        this.task.manager.musicLists.add(musicList);
                    }
                    KwLogManager.info("ListMgrImpl", StringUtils.format("loadMv 歌单:%s 类型:%s 歌曲数量:%s", musicList.getDisplayName(), musicList.getType(), Integer.valueOf(musicList.size())));
                }
            }
            // The user changed after the load began, for example task.uid 0 from init while the
            // user now reads as uid 42. The loaded user lists are discarded and the manager's
            // owner, loading and init fields are left untouched.
            if (uid != this.task.uid) {
                KwLogManager.info("ListMgrImpl", StringUtils.format("loadMv uithread(return):user change:%s currentUid:%s uid:%s", currentUser, Integer.valueOf(uid), Integer.valueOf(this.task.uid)));
                return;
            }
            // Every user-type list is removed first, so the previous user's lists cannot remain
            // beside the new ones.
            for (ListType type : ListType.USER_TYPES) {
                this.task.manager.musicLists.removeListsByType(type);
            }
            Iterator it2 = this.lists.iterator();
            while (it2.hasNext()) {
                MusicListInner musicList2 = (MusicListInner) it2.next();
                if (ListType.USER_TYPES.contains(musicList2.getType())) {
                    KwLogManager.info("ListMgrImpl", "loadMv uithread(mid):add " + musicList2.getName());
                    this.task.manager.musicLists.add(musicList2);
                }
            }
            // The owner changes only on an applied load; a discarded load leaves the previous
            // currentUser and currentUid in place.
            this.task.manager.currentUser = currentUser;
            this.task.manager.currentUid = uid;
            this.task.manager.loading = false;
            KwLogManager.info("ListMgrImpl", "loadMv(ok):" + this.task.manager.currentUid);
            // LoadListsTask may already have set initComplete; whichever of the two checks runs
            // first creates the onInitComplete listener.
            if (!this.task.manager.initComplete) {
                KwLogManager.infoPlain("ListMgrImpl", "initComplete 1");
                this.task.manager.initComplete = true;
                MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new InitCompleteTask(this));
            }
            // Unlike the init listener, this one is created after every applied load;
            // RefreshListsTask calls onListsLoaded.
            MessageDispatcher.getInstance().removeTypedListener(MessageType.listObserverType, new RefreshListsTask(this));
        }
    }
}
