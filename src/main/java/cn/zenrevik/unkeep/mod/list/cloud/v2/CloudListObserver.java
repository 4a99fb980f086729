/*
 * Turns local playlist events into cloud sync tasks and hands each one to the TaskController given
 * at construction through its addListener method. When a user playlist is created with no cloud
 * id, the task carries the list name. When a user-created list with a positive cloud id is
 * removed, a removal task is queued. Song changes in the favorites or user-created lists queue
 * separate delete and insert tasks that carry song ids. Renames only reach the parent listener.
 * Each handler first checks a SwordSwitches bit, and when that bit is set and SwordProxy reports
 * support, the proxy handles the call instead of the body.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLog;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.unkeep.mod.list.MusicListInner;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.TaskController;

import cloudtask.CloudTask;
import app.listener.NoOpMusicListListener;
import observer.IListDeleteObserver;
import app.list.ListMgrProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CloudListObserver extends NoOpMusicListListener implements IListDeleteObserver {

    private static final String TAG = "CloudListObserver";
    /**
     * Receives every task this observer builds. CloudManager passes its own task manager here, so
     * tasks queued by this class go to the controller that CloudManager later starts.
     */
    private TaskController taskController;

    public CloudListObserver(TaskController taskController) {
        this.taskController = taskController;
    }

    /**
     * Collects the rid of every song whose musicType is 0, in input order, and drops songs of any
     * other type. Example: songs with (type, rid) of (0, 10), (1, 20) and (0, 30) give [10, 30].
     * An empty result comes back as a zero-length array, which callers treat as nothing to sync.
     */
    private Long[] getMusicIds(List<Music> musicArrayList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1668] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(musicArrayList, this, 13348);
            if (result.isSupported) {
                return (Long[]) result.result;
            }
        }
        List<Long> rids = new ArrayList();

        for(int i = 0; i < musicArrayList.size(); ++i) {
            Music music = musicArrayList.get(i);
            if (music.musicType == 0) {
                rids.add(music.rid);
            }
        }

        // Because the array is sized to the list, toArray fills it directly and returns that same
        // array.
        Long[] ridArrays = new Long[rids.size()];
        return (Long[])rids.toArray(ridArrays);
    }

    @Override
    public void onListRemoved(MusicList musicList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1667] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(musicList, this, 13338).isSupported) {
            return;
        }
        // The cast requires every removed list to be a MusicListInner; any other MusicList type
        // throws ClassCastException here.
        long cloudId = ((MusicListInner)musicList).getCloudId();
        KwLog.info(TAG, "IListObserver_deleteListV2： " + musicList + " listId:" + cloudId);
        // Only user-created lists that already have a cloud id above 0 get a removal task; every
        // other case is only logged.
        if (cloudId > 0L && musicList.getType() == ListType.LIST_USER_CREATE) {
            CloudTask task = new CloudTask();
            task.cloudId = cloudId;
            // opType 2 marks a removed list. This class uses 1 for a created list, 3 for added
            // songs and 4 for removed songs.
            task.opType = 2;
            taskController.addListener(task);
        } else {
            KwLog.info(TAG, "歌单类型不是LIST_USER_CREATE 或者是本地歌单不要云同步");
        }
    }

    @Override
    public void onListChanged(String listName, List<Music> deleteMusicArray, List<Music> insertMusicArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1667] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{listName, deleteMusicArray, insertMusicArray}, this, 13344).isSupported) {
            return;
        }
        super.onListChanged(listName, deleteMusicArray, insertMusicArray);
        KwLog.info(TAG, "IListObserver_updateMusic: " + listName);
        // The list is looked up by name. A null result means no list has that name, and the event
        // is only logged.
        MusicListInner musicListInner = (MusicListInner)ListMgrProvider.getListMgr().getList(listName);
        if (musicListInner == null) {
            KwLog.info(TAG, "IListObserver_updateMusic musicList is null");
        } else {
            long listId = musicListInner.getCloudId();
            // Only the favorites list and user-created lists are synced; any other type stops
            // here.
            if (musicListInner.getType() != ListType.LIST_MY_FAVORITE && musicListInner.getType() != ListType.LIST_USER_CREATE) {
                KwLog.info(TAG, "IListObserver_updateMusic unsupport listtype:" + musicListInner.getType());
            } else {
                CloudTask task;
                // Deletions need a cloud id above 0. With an id of 0 or less they are skipped
                // without a log entry.
                if (listId > 0L && deleteMusicArray != null && deleteMusicArray.size() > 0) {
                    KwLog.info(TAG, "deleteMusic: " + deleteMusicArray.size());
                    task = new CloudTask();
                    task.cloudId = listId;
                    task.opType = 4;
                    task.setMusicIds(this.getMusicIds(deleteMusicArray));
                    // If every deleted song has a non-zero musicType, no ids are collected and no
                    // task is queued.
                    if (task.musicIds != null && task.musicIds.length > 0) {
                        taskController.addListener(task);
                    } else {
                        KwLog.info(TAG, "deleteMusic empty");
                    }
                }

                // Insertions are not gated on the cloud id, so this task may carry an id of 0 or
                // less. When both kinds of change are present, the delete task is queued before
                // the insert task.
                if (insertMusicArray != null && insertMusicArray.size() > 0) {
                    KwLog.info(TAG, "insertMusic: " + insertMusicArray.size());
                    task = new CloudTask();
                    task.cloudId = listId;
                    task.opType = 3;
                    task.setMusicIds(this.getMusicIds(insertMusicArray));
                    if (task.musicIds != null && task.musicIds.length > 0) {
                        taskController.addListener(task);
                    } else {
                        KwLog.info(TAG, "insertMusic empty");
                    }
                }

            }
        }
    }

    @Override
    public void onListRenamed(String oldName, String newName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1667] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{oldName, newName}, this, 13343).isSupported) {
            return;
        }
        super.onListRenamed(oldName, newName);
    }

    @Override
    public void onListInserted(String listName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1666] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(listName, this, 13333).isSupported) {
            return;
        }
        super.onListInserted(listName);
        new CloudMusicList().setTitle(listName);
        // Uses the same MusicListInner cast as the other handlers, so a list of another type
        // throws here.
        MusicListInner musicList = (MusicListInner)ListMgrProvider.getListMgr().getList(listName);
        if (musicList == null) {
            KwLog.info(TAG, "IListObserver_insertList： " + listName + " list: " + musicList);
        } else {
            KwLog.info(TAG, "IListObserver_insertList： " + listName + " listType: " + musicList.getType() + " id: " + musicList.getCloudId());
            // Only a user-created list with no cloud id yet (0 or less) gets a create task. That
            // task carries the list name, because there is no id to send.
            if (musicList.getType() == ListType.LIST_USER_CREATE && musicList.getCloudId() <= 0L) {
                CloudTask task = new CloudTask();
                task.name = listName;
                task.opType = 1;
                taskController.addListener(task);
            }

        }
    }
}
