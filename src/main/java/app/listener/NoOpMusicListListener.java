/*
 * Implements MusicListListener with empty callback bodies, so a subclass overrides only the list
 * events it needs and inherits do-nothing handling for the rest. Insert, load, clear, remove, sync
 * and update notifications, along with their keys, lists and content strings, are all received and
 * dropped here.
 */
package app.listener;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;

import java.util.List;

import observer.MusicListListener;

/**
 * MusicListListener 空实现，便于按需重写。
 */
public class NoOpMusicListListener implements MusicListListener {
    @Override
    public void onListInserted(String key) {
    }

    @Override
    public void onListLoaded() {
    }

    @Override
    public void onHotWordsLoaded(String content, String hotWords) {
    }

    @Override
    public void onListCleared() {
    }

    @Override
    public void onMusicInfoLoaded(String infokey, List<Music> showList, List<Music> moreList) {
    }

    @Override
    public void onListRemoved(String key) {
    }

    @Override
    public void onPlaylistChanged(String pid) {
    }

    @Override
    public void onMusicListUpdated(MusicList list) {
    }

    @Override
    public void onListSynced() {
    }
}
