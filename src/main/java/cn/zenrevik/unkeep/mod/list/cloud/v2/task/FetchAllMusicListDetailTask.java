/*
 * Refreshes every local music list flagged pending by running one FetchMusicListDetailTask per
 * list, with this task as each sub-task's listener. run builds and starts the sub-tasks.
 * onTaskFinished records each outcome under the list's cloud id. When the number of finished
 * callbacks equals the number of sub-tasks, it delivers the map through onResult to this task's
 * own listener. With no pending lists it reports at once with only a reason set.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.unkeep.mod.list.MusicListInner;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.CancellableTask.TaskCallback;

import app.list.ListMgrProvider;
import app.kuwo.fetch.DecodedBean;

import cn.zenrevik.base.log.KwLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子任务的监听 根据子任务的结果来返回结果
 */
public class FetchAllMusicListDetailTask extends BaseCloudTask<Map<Long, Boolean>> implements TaskCallback{
    private static final String TAG = "FetchAllMusicListDetailTask";

    /**
     * Keyed by cloud list id; a list whose id is not positive is counted but never gets an entry.
     */
    Map<Long, Boolean> results = new HashMap<>();

    List<FetchMusicListDetailTask> detailTasks;
    /**
     * Reset at the start of run and compared with detailTasks.size() to recognise the last
     * callback.
     */
    private int finishedCount = 0;

    public FetchAllMusicListDetailTask(long userId) {
        super(userId);
    }

    @Override
    public void onTaskFinished(CancellableTask task, boolean result, String msg) {
        FetchMusicListDetailTask fetchTask = (FetchMusicListDetailTask) task;
        // Example: sub-tasks for ids 11, 12 and 0 give a map holding 11 and 12 after three
        // callbacks, while the one with id 0 only advances the count. A later result for an id
        // already present replaces the earlier one.
        Long key = 0L;
        if (fetchTask != null) {
            CloudMusicList list = fetchTask.getMusicList();
            if (list != null) {
                key = list.getListId();
            }
        }
        if (key > 0) {
            results.put(key, result);
        }
        finishedCount++;
        if (finishedCount == detailTasks.size()) {
            ApiResponse<Map<Long, Boolean>> decodedBean = new DecodedBean<>();
            decodedBean.setData(results);
            onResult(decodedBean);
        }
    }

    @Override
    public void handleResult(ApiResponse<Map<Long, Boolean>> response) {
        KwLogManager.infoPlain(TAG, "更新结果: "  + response);
    }

    @Override
    public void run() {
        KwLogManager.infoPlain(TAG, "start");
        finishedCount = 0;
        if (isInactive()) {
            KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃1");
            return;
        }
        // If the list manager returns null, no sub-tasks are built and no result is reported.
        List<MusicList> musicLists = ListMgrProvider.getListMgr().getSortedLists();
        if (musicLists != null) {
            detailTasks = new ArrayList<>();
            for (MusicList item: musicLists) {
                MusicListInner listInner = (MusicListInner) item;
                if (listInner.isPending()) {
                    FetchMusicListDetailTask detailTask = new FetchMusicListDetailTask(getUserId());
                    CloudMusicList musicList = new CloudMusicList();
                    musicList.setListId(listInner.getCloudId());
                    musicList.setTitle(listInner.getName());
                    detailTask.setMusicList(musicList);
                    detailTasks.add(detailTask);
                } else {
                    KwLogManager.warn(TAG, "musiclist " + listInner.getName() + " " + listInner.getType() + "不需要更新");
                }
            }

            if (detailTasks.size() > 0) {
                for (FetchMusicListDetailTask detailTask: detailTasks) {
                    // Checked before each start, so a cancel or user change skips the remaining
                    // sub-tasks; the count then stays below the total and the combined result is
                    // not delivered.
                    if (isInactive()) {
                        KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃2");
                        return;
                    }
                    CloudMusicList musicList = detailTask.getMusicList();
                    KwLogManager.infoPlain(TAG, "task " + musicList.getTitle() + " " + musicList.getListId() + " start update");
                    detailTask.setListener(this);
                    detailTask.run();
                }
            } else {
                ApiResponse<Map<Long, Boolean>> decodedBean = new DecodedBean<>();
                decodedBean.setReason("没有需要更新的歌单");
                onResult(decodedBean);
            }
        }
    }
}
