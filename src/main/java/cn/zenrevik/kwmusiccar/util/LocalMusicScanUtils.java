package cn.zenrevik.kwmusiccar.util;

import android.os.Environment;
import android.text.TextUtils;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import app.scan.MusicScanner;
import app.slots.Slots;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import observer.MusicListListener;
import observer.ScanCallbackAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local songs ("local.all") grouped by artist and by folder, for the local music pages; scans
 * the storage for songs and keeps the groups in step with the local list.
 */
public class LocalMusicScanUtils {

    private static final String TAG = "LocalMusicScanUtils";

    private static volatile LocalMusicScanUtils instance;

    private final List<MusicListMem> artistLists = new ArrayList<>();
    private final List<MusicListMem> pathLists = new ArrayList<>();

    private LocalMusicScanUtils() {
    }

    public static LocalMusicScanUtils getInstance() {
        if (instance == null) {
            synchronized (LocalMusicScanUtils.class) {
                if (instance == null) {
                    instance = new LocalMusicScanUtils();
                }
            }
        }
        return instance;
    }

    public synchronized List<MusicListMem> getArtistLists() {
        return new ArrayList<>(artistLists);
    }

    public synchronized List<MusicListMem> getPathLists() {
        return new ArrayList<>(pathLists);
    }

    /**
     * The folder (LIST_LOCAL_DISK) or artist group with this name, or null.
     */
    public synchronized MusicList findList(String name, ListType type) {
        if (name == null) {
            return null;
        }
        List<MusicListMem> lists = type == ListType.LIST_LOCAL_DISK ? pathLists : artistLists;
        for (MusicListMem list : lists) {
            if (name.equals(list.getName())) {
                return list;
            }
        }
        return null;
    }

    /**
     * Regroups the songs of the local list by artist and by folder.
     */
    public synchronized void updateAll() {
        artistLists.clear();
        pathLists.clear();
        MusicList localList = ModuleProvider.getListManager().getListByType(ListType.LIST_LOCAL_ALL);
        if (localList == null) {
            return;
        }
        Map<String, MusicListMem> byArtist = new LinkedHashMap<>();
        Map<String, MusicListMem> byPath = new LinkedHashMap<>();
        for (Music music : localList) {
            if (music == null) {
                continue;
            }
            String artist = TextUtils.isEmpty(music.artist) ? "未知歌手" : music.artist;
            MusicListMem artistList = byArtist.get(artist);
            if (artistList == null) {
                artistList = new MusicListMem(ListType.LIST_LOCAL_ALL);
                artistList.setName(artist);
                artistList.setArtist(artist);
                byArtist.put(artist, artistList);
            }
            artistList.addMusic2(music);

            String parent = music.filePath == null ? null : new File(music.filePath).getParent();
            if (!TextUtils.isEmpty(parent)) {
                MusicListMem pathList = byPath.get(parent);
                if (pathList == null) {
                    // A folder's songs, so a tap opens them (a LIST_LOCAL_DISK list would open
                    // the folder browser instead); the row shows the folder's name and path.
                    pathList = new MusicListMem(ListType.LIST_LOCAL_ALL);
                    pathList.setName(parent);
                    pathList.setArtist(new File(parent).getName());
                    pathList.setImageUrl(parent);
                    byPath.put(parent, pathList);
                }
                pathList.addMusic2(music);
            }
        }
        artistLists.addAll(byArtist.values());
        pathLists.addAll(byPath.values());
        KwLogManager.infoPlain(TAG, "updateAll artists:" + artistLists.size() + " paths:" + pathLists.size());
    }

    /**
     * The user removed this song from the local list: drop it from the local-all list, the page's
     * list and the groups.
     */
    public void addMusic(MusicList list, Music music, ListType type) {
        if (music == null) {
            return;
        }
        addMusics(list, Collections.singletonList(music), type);
    }

    /**
     * The user removed these songs from the local lists: drop them from the local-all list (when
     * that is the type given), from the page's list and from the artist and folder groups; groups
     * left empty go.
     */
    public synchronized void addMusics(MusicList list, List<Music> musics, ListType type) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        KwLogManager.infoPlain(TAG, "removed " + musics.size() + " songs of " + type);
        if (type == ListType.LIST_LOCAL_ALL) {
            ModuleProvider.getListManager().removeMusics(type.getName(), musics);
        }
        if (list instanceof MusicListMem && !artistLists.contains(list) && !pathLists.contains(list)) {
            ((MusicListMem) list).removeMusics(musics);
        }
        removeFromGroups(artistLists, musics);
        removeFromGroups(pathLists, musics);
        // The pages showing the list (the batch page of a folder) refresh now that it is in step;
        // the local lists' own change events came before.
        final String name = list == null ? null : list.getName();
        MessageDispatcher.getInstance().asyncNotify(MessageType.LIST_OBSERVER, new MessageDispatcher.TypedListener<MusicListListener>() {
            @Override
            public void call() {
                listener.onListUpdated(name);
            }
        });
    }

    private static void removeFromGroups(List<MusicListMem> groups, List<Music> musics) {
        for (int i = groups.size() - 1; i >= 0; i--) {
            MusicListMem group = groups.get(i);
            group.removeMusics(musics);
            if (group.isEmpty()) {
                groups.remove(i);
            }
        }
    }

    /**
     * Scans the external storage for songs, adds the new ones to the local list and regroups.
     */
    public void startScan() {
        MusicScanner scanner = ModuleProvider.getScanner();
        if (scanner.isRunning()) {
            KwLogManager.infoPlain(TAG, "scan already running");
            return;
        }
        List<String> folders = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            folders.add(root.getAbsolutePath());
        }
        scanner.scanFolders(folders, false, new MusicScanner.ScanCallback() {
            @Override
            public void onStart() {
                KwLogManager.infoPlain(TAG, "scan started");
                MessageDispatcher.getInstance().asyncNotify(Slots.slotK, new MessageDispatcher.TypedListener<ScanCallbackAdapter>() {
                    @Override
                    public void call() {
                        listener.onStart();
                    }
                });
            }

            @Override
            public void onResult(boolean cancelled, int count, int total, ArrayList<Music> musics) {
                KwLogManager.infoPlain(TAG, "scan result cancelled:" + cancelled + " found:" + count);
                if (musics != null && !musics.isEmpty()) {
                    IListMgr listMgr = ModuleProvider.getListManager();
                    MusicList localList = listMgr.getListByType(ListType.LIST_LOCAL_ALL);
                    List<Music> added = new ArrayList<>();
                    for (Music music : musics) {
                        if (localList == null || localList.indexOfMusic(music) < 0) {
                            added.add(music);
                        }
                    }
                    if (!added.isEmpty()) {
                        listMgr.addMusics(ListType.LIST_LOCAL_ALL.getName(), added);
                    }
                }
                updateAll();
                // The channel gets its own copy of the list.
                final ArrayList<Music> found = musics == null ? null : new ArrayList<>(musics);
                MessageDispatcher.getInstance().asyncNotify(Slots.slotK, new MessageDispatcher.TypedListener<ScanCallbackAdapter>() {
                    @Override
                    public void call() {
                        listener.onResult(cancelled, count, total, found);
                    }
                });
            }
        }, null);
    }
}
