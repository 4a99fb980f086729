package app.module;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.unkeep.mod.playcontrol.PlayControlImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class PlayMusicHelper {
    public static int RESULT_EMPTY = 2;
    public static int RESULT_INVALID_INDEX = 8;
    public static int RESULT_NO_STORAGE = 3;
    public static int RESULT_PLAYED = 4;
    public static int RESULT_QUEUED = 5;

    public static int playMusic(Music music) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1391] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(music, null, 11129);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        ArrayList<Music> arrayList = new ArrayList<>();
        arrayList.add(music);
        return playMusicList(arrayList, 0);
    }

    public static int playMusicList(List<Music> list, int i) {
        int found;
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1393] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(i)}, null, 11145);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        if (list != null && list.size() != 0) {
            if (DeviceUtils.isAModeEnabled() && !StorageUtils.isSdCardMounted()) {
                KwLogManager.error("PlayMusicHelper", "play sdcard not available");
                return RESULT_NO_STORAGE;
            }
            PlayControlImpl playControlImpl = (PlayControlImpl) ModuleProvider.getPlayQueue();
            if (i < 0) {
                i = 0;
            }
            if (i >= list.size()) {
                KwLogManager.error("PlayMusicHelper", "playMusicList pos is invalid:" + i + ",music size:" + list.size());
                return RESULT_INVALID_INDEX;
            }
            Music music = list.get(i);
            KwLogManager.infoPlain("kwtest", "playhelper == " + music.is2496);
            MusicList currentList = ModuleProvider.getListManager().getList("list.temporary");
            if (currentList == null || currentList.size() == 0) {
                KwLogManager.infoPlain("kwtest", "playmusichelper == run here");
                ModuleProvider.getListManager().setList("list.temporary", list);
                ModuleProvider.getListManager().getList("list.temporary");
            } else {
                KwLogManager.infoPlain("kwtest", "playmusichelper == run here11");
                int bufferedPos = ModuleProvider.getPlayQueue().getBufferedPos() + 1;
                if (bufferedPos > currentList.size()) {
                    ModuleProvider.getListManager().setList("list.temporary", list);
                } else {
                    ModuleProvider.getListManager().insertMusics("list.temporary", list, bufferedPos);
                }
            }
            MusicList playList = ModuleProvider.getListManager().getList("list.temporary");
            int indexOfMusic = playList.indexOfMusic(music);
            if (indexOfMusic < 0) {
                found = 0;
                indexOfMusic = 0;
            } else {
                found = 1;
            }
            KwLogManager.infoPlain("is2496", "music is2496 = " + playList.getMusic(indexOfMusic).is2496 + ",music name = " + playList.getMusic(indexOfMusic).name + ",music ext = " + playList.getMusic(indexOfMusic).ext);
            ModuleProvider.getPlayQueue().playMusicListAt(playList, indexOfMusic);
            if (found != 0) {
                return RESULT_PLAYED;
            }
            return RESULT_QUEUED;
        }
        KwLogManager.error("PlayMusicHelper", "play music list is null or empty");
        return RESULT_EMPTY;
    }

    public static void replaceAndPlay(List<Music> list, int i) {
        int playIndex;
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1391] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{list, Integer.valueOf(i)}, null, 11133).isSupported) {
            if (list == null || list.isEmpty()) {
                KwLogManager.error("PlayMusicHelper", "replaceAndPlay failed, musics is null or is empty");
            } else if (i < 0 || i >= list.size()) {
                KwLogManager.error("PlayMusicHelper", "replaceAndPlay pos invalid, pos:" + i + ",music size:" + list.size());
            } else {
                MusicList oldList = ModuleProvider.getListManager().getList("list.temporary");
                if (oldList != null) {
                    ModuleProvider.getListManager().removeList(oldList.getName());
                }
                Music music = list.get(i);
                ModuleProvider.getListManager().setList("list.temporary", list);
                MusicList newList = ModuleProvider.getListManager().getList("list.temporary");
                if (newList != null && newList.size() > i) {
                    if (newList.getMusic(i).equals(music)) {
                        playIndex = i;
                    } else {
                        playIndex = newList.indexOfMusic(music);
                    }
                    ((PlayControlImpl) ModuleProvider.getPlayQueue()).playMusicListAt(newList, playIndex);
                }
            }
        }
    }
}
