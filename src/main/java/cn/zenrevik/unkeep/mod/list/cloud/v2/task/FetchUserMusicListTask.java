/*
 * Fetches the logged-in user's cloud playlists and reconciles the local lists with them. run
 * checks the login and submits the task to CloudListTaskExecutor; handleResult takes the response,
 * discards it if isInactive() reports a user change or cancel, and otherwise calls syncWithServer.
 * The sync matches each server GENERAL list to a local list, first by name and then by cloud id,
 * and resolves name clashes. It creates missing lists and refreshes three built-in lists, then
 * deletes uploaded user lists that the server no longer returns. Lists created during the sync are
 * recorded in newLocalLists, so handleResult can remove them by name if the task became inactive
 * while syncing.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import app.list.ListMgrProvider;
import taskexec.CloudListTaskExecutor;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.unkeep.mod.list.MusicListInner;
import cn.zenrevik.unkeep.mod.list.MusicListManagerImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchUserMusicListTask extends BaseCloudTask<List<CloudMusicList>> {
    private static final String TAG = "FetchUserMusicListTask";

    //所有新建的本地歌单，删除在登陆不同用户时用到
    List<MusicListInner> newLocalLists = null;

    /**
     * The requester value is passed unchanged to BaseCloudTask.
     */
    public FetchUserMusicListTask(long requester) {
        super(requester);
    }

    @Override
    public void run() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1677] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13420).isSupported) {
            return;
        }

        //判断一下有没有登录用户，没有登陆，返回
        boolean loggedIn = checkLoggedIn(TAG, "用户未登录，获取用户歌单列表不执行");
        // No request is submitted when no user is logged in.
        if (!loggedIn) {
            return;
        }

        // Submitting this task to the executor is the only step here; nothing is fetched in run
        // itself.
        CloudListTaskExecutor.execute(this);
    }

    @Override
    public void handleResult(ApiResponse<List<CloudMusicList>> result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1678] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(result, this, 13426).isSupported) {
            return;
        }
        // A failed response is only logged, and local lists are left untouched.
        if (result.isOk()) {

            // isInactive() is true when the user changed or the task was cancelled, so a stale
            // response is dropped before it touches local lists.
            if (isInactive()) {
                KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃");
                return;
            }

            //请求成功
            newLocalLists = new ArrayList<>();
            syncWithServer(result.getData());

            // This second check catches a user change or cancel that happened while syncWithServer
            // was running. Lists it created for the old user are then deleted by their local name,
            // which is the generated unique name.
            if (isInactive()) {
                int size = newLocalLists.size();
                if (size > 0) {
                    for (MusicListInner musicList: newLocalLists) {
                        ListMgrProvider.getListMgr().deleteListByName(musicList.getName());
                    }
                    KwLogManager.infoPlain(TAG, "清楚插入到新登录用户列表的歌单");
                }
            }

        } else {
            //请求失败
            KwLogManager.infoPlain(TAG, "获取用户歌单列表失败: " + result.toString());
        }
    }



    /**
     * 保持本地歌单与服务端一致
     * 
     * @param list 服务端歌单列表，空或者NULL表示服务器无歌单
     */
    private void syncWithServer(final List<CloudMusicList> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1680] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 13444).isSupported) {
            return;
        }
        // An empty or null server list returns before the deletion pass. For example, a server
        // reply with zero lists deletes no local user list.
        if (list == null || list.isEmpty()) {
            KwLogManager.infoPlain(TAG, "list is null or empty");
            return;
        }

        // The map collects server GENERAL lists keyed by server title, and the deletion pass uses
        // it to decide which local user lists survive. If two entries share a title, the later one
        // wins.
        Map<String, CloudMusicList> map = new HashMap<>();
        for (CloudMusicList cd : list) {


            // Stopping here mid-loop leaves any lists already added in newLocalLists, where
            // handleResult removes them.
            if (isInactive()) {
                KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃2");
                return;
            }

            if ("GENERAL".equals(cd.getType())) {
                String name = cd.getTitle();
                MusicListInner musicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName(name);

                boolean addLocal = false;//标记是否本地添加歌单
                // If no local list has this name but one has this cloud id, the list was renamed
                // on the server. The local list takes the server title, and its image and version
                // are copied.
                if (musicList == null) {
                    //按名称未找到，再按云端id查找
                    long listId = cd.getListId();
                    musicList = (MusicListInner) ((MusicListManagerImpl) ListMgrProvider.getListMgr()).getListById(listId);
                    if (musicList == null) {
                        //本地不存在，服务端存在，添加该歌单
                        addLocal = true;
                    } else {
                        KwLogManager.infoPlain(TAG, "服务端修改了名称；旧名称为 " + musicList.getName() + " 新名称为: " + cd.getTitle());

                        ListMgrProvider.getListMgr().changeListName2(musicList.getName(), cd.getTitle());

                        musicList.setAlias(cd.getImage());
                        musicList.setVersion(cd.getVersion());
                    }
                } else {
                    // The names match but the ids differ. A local cloud id of zero or less means
                    // the list was never uploaded, so it is renamed with a "[1]" suffix to free
                    // the name. Otherwise the local list is deleted. In both cases addLocal is set
                    // so the server copy is created. For example, local "Road" with id 0 and
                    // server "Road" with id 42 gives "Road[1]" plus a new "Road" with id 42.
                    if (musicList.getCloudId() != cd.getListId()) {
                        if (musicList.getCloudId() != cd.getListId()) {
                            // 本地和服务器存在同名歌单，但是id不一样
                            KwLogManager.infoPlain(TAG, "本地和服务器出现同名歌单，但是id不一样；" + name + " local: " + musicList.getCloudId() + " SERVER: " + cd.getListId());

                            //如果是本地添加的歌单，更名
                            if (musicList.getCloudId() <= 0) {
                                //更名
                                final String newName = name + "[1]";
                                KwLogManager.infoPlain(TAG, "歌单是本地创建的，更名为: " + newName);
                                ListMgrProvider.getListMgr().changeListName2(name, newName);

                            } else {
                                //服务端删除了这个歌单，直接删除本地
                                ((MusicListManagerImpl) ListMgrProvider.getListMgr()).deleteListInternal(name, false);
                                KwLogManager.infoPlain(TAG, "服务器已删除: " + name + " id: " + musicList.getCloudId());
                            }
                        }
                        addLocal = true;
                    } else {
                        //匹配了
                        int localVer = musicList.getVersion();
                        int versionOnServer = cd.getVersion();

                        KwLogManager.infoPlain(TAG, name + " SERVER: " + versionOnServer + " local: " + localVer);
                        musicList.setAlias(cd.getImage());
                        musicList.setVersion(versionOnServer);
                    }
                }

                if (addLocal) {
                    // generateUniqueName may return a name other than the server title. The list
                    // is recorded in newLocalLists before it is inserted, so a later rollback
                    // covers it.
                    MusicListInner inner = new MusicListInner(ListType.LIST_USER_CREATE, ListMgrProvider.getListMgr().generateUniqueName(cd.getTitle()));
                    inner.setVersion(cd.getVersion());
                    inner.setCloudId(cd.getListId());
                    inner.setAlias(cd.getImage());
                    inner.setPending(true);
                    newLocalLists.add(inner);
                    ((MusicListManagerImpl) ListMgrProvider.getListMgr()).addListInternal(inner, false);
                    KwLogManager.infoPlain(TAG, "本地不存在歌单:" + cd.getTitle() + " 已添加");
                }

                // The key is the server title, even when the list was created locally under a
                // generated unique name.
                map.put(name, cd);

            } else if ("MOBI_DEFAULT".equals(cd.getType())) {
                MusicListInner musicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName("默认列表");
                KwLogManager.infoPlain(TAG, "musicList " + musicList);
                if (musicList != null) {
                    int localVer = musicList.getVersion();
                    int versionOnServer = cd.getVersion();

                    KwLogManager.infoPlain(TAG, "默认列表:  SERVER: " + versionOnServer + " local: " + localVer);
                    musicList.setAlias(cd.getImage());
                    musicList.setVersion(versionOnServer);
                    musicList.setCloudId(cd.getListId());
                }
            } else if ("MYFAVORITE".equals(cd.getType())) {
                MusicListInner musicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName("我喜欢听");
                KwLogManager.infoPlain(TAG, "musicList " + musicList);
                if (musicList != null) {
                    int localVer = musicList.getVersion();
                    int versionOnServer = cd.getVersion();

                    KwLogManager.infoPlain(TAG, "我喜欢:  SERVER: " + versionOnServer + " local: " + localVer);
                    musicList.setAlias(cd.getImage());
                    musicList.setVersion(versionOnServer);
                    musicList.setCloudId(cd.getListId());
                }
            } else if ("PC_DEFAULT".equals(cd.getType())) {

                MusicListInner musicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName("PC默认列表");
                KwLogManager.infoPlain(TAG, "musicList " + musicList);
                if (musicList != null) {
                    int localVer = musicList.getVersion();
                    int versionOnServer = cd.getVersion();

                    KwLogManager.infoPlain(TAG, "pc默认列表:  SERVER: " + versionOnServer + " local: " + localVer);
                    musicList.setAlias(cd.getImage());
                    musicList.setVersion(versionOnServer);
                    musicList.setCloudId(cd.getListId());
                }
            }
        }

        // 处理服务端已删除的歌单
        KwLogManager.infoPlain(TAG, "开始处理服务器删除的数据");

        // Checking here prevents deletions from running for a user who is no longer current.
        if (isInactive()) {
            KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃3");
            return;
        }


        // In the deletion pass, each local user-created list whose name is not a server GENERAL
        // title is examined.
        Collection<MusicList> userCreateList = ListMgrProvider.getListMgr().getListsByType(ListType.LIST_USER_CREATE);
        if (userCreateList != null && userCreateList.size() > 0) {
            for (MusicList musicList : userCreateList) {

                if (isInactive()) {
                    KwLogManager.infoPlain(TAG, "登录用户改变或者用户取消，操作抛弃3");
                    return;
                }

                MusicListInner AP = (MusicListInner) musicList;
                if (map.containsKey(AP.getName())) {
                    CloudMusicList CD = map.get(AP.getName());
                    KwLogManager.info(TAG, "无需删除 " + AP.getName() + ": " + AP.getVersion() + " SERVER: " + CD.getVersion());
                    AP.getVersion();
                    CD.getVersion();
                } else {
                    // A positive cloud id means the list was uploaded, so its absence from the
                    // server reply means it was deleted there. Lists with an id of zero or less
                    // are kept, because they have not been uploaded yet.
                    if (AP.getCloudId() > 0) {
                        //说明已经提交到服务器了
                        ((MusicListManagerImpl) ListMgrProvider.getListMgr()).deleteListInternal(AP.getName(), false);
                        KwLogManager.info(TAG, "服务器已删除: " + AP.getName());
                    } else {
                        KwLogManager.info(TAG, "还未提交到服务器: " + AP.getName());
                    }
                }
            }
        }
    }
}
