/*
 * Defines radio-channel playback: the current channel, its index and the channel list, a status,
 * and transport calls, where playAt hands over a new list and starts at an index. What is playing
 * as Music, and its list, come from the ModuleProvider play queue instead.
 */
package cn.zenrevik.mod.playcontrol;

import core.BaseComponent;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

import java.util.List;

public interface FmPlayControl extends BaseComponent {

    FMContent getCurrentFm();

    int getCurrentIndex();

    List<FMContent> getPlayList();

    boolean continuePlay();

    PlayDelegate.Status getStatus();

    boolean playPrevious();
    boolean playNext();

    void pause();

    void stop();

    boolean playAt(List<FMContent> newList, int index);

    /**
     * The radio side plays no Music of its own: the music is the music queue's.
     */
    default Music getNowPlayingMusic() {
        return ModuleProvider.getPlayQueue().getCurrentMusic();
    }

    /**
     * Like getNowPlayingMusic, this reads the play queue, so the list is a MusicList of songs and
     * not the channel list that getPlayList returns.
     */
    default MusicList getCurrentList() {
        return ModuleProvider.getPlayQueue().getCurrentList();
    }
}
