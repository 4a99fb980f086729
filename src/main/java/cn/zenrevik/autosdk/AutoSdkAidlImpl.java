/*
 * Serves the remote calls of the auto SDK interface by forwarding them to shared singletons:
 * PlayerStateManager for state, the play queue and list manager from ModuleProvider,
 * UserInfoManager for login, and KwPlayController or KwCarPlay for playback. collectCurrent and
 * getPlaylistJson branch on PlayerState.getPlayMode2(), treating mode 1 as songs and mode 4 as
 * subscribed books. Song arguments arrive as strings and pass through parseMusic. Methods above
 * parseMusic first test one bit of SwordSwitches.switches1; if it is set and SwordProxy supports
 * the call, the proxy's result is returned and the body is skipped.
 */
package cn.zenrevik.autosdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.valrolio.ActionDispatcher;
import app.valrolio.ActionResult;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.application.App;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeCallbacks;
import cn.zenrevik.changtingkit.mgr.subscribe.SubscribeManager;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.LocalHomeFragment;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.util.AppActivityManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import app.module.ModuleProvider;
import app.base2.MessageDispatcher;
import app.base2.MessageType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import observer.PlayEventListener;

/**
 * Holds no state besides TAG, so everything read or changed here lives in the singletons it calls.
 */
public class AutoSdkAidlImpl extends IAutoSdkService.AutoSdkBinder {
    private static final  String TAG = "AutoSdkAidlImpl";

    //收藏当前
    @Override
    public int collectCurrent() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[15] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 121);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        // With no player state there is nothing to favorite, so -1 is returned before the login
        // check.
        if (state == null) {
            return -1;
        }

        //看是否登录
        if (!UserInfoManager.isLoggedIn()) {
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                DialogUtils.showLoginDialog(mainActivity);
            }
            return  -100;
        }

        // Return codes by case: -101 when mode 1 has no current song, 0 when it is already
        // favorited, otherwise the toggleFavorite result. Modes 0, 2, 3 and any other value change
        // nothing and return 0.
        switch (state.getPlayMode2()) {
            case 1:
                Music music = ModuleProvider.getPlayQueue().getCurrentMusic();
                if (music != null) {
                    //是否已经收藏了
                    if (MusicOperationUtil.isFavorited(music)) {
                        return 0;
                    } else {
                        // Only reached when isFavorited is false, so toggleFavorite is never
                        // applied to a song already in favorites.
                        int result = MusicOperationUtil.toggleFavorite(music, 1);
                        return result;
                    }

                }

                return  -101;
            case 4:
                //听书
                BookBean book = TingShuPlayHelper.getInstance().getBook();
                if (book != null) {
                    // Subscribing is asynchronous: the method returns 0 right after starting it,
                    // so the caller never learns the outcome, which only appears as a toast. A
                    // null book also returns 0 without doing anything.
                    SubscribeManager.getInstance().subscribe(book, new SubscribeCallbacks.SubscribeCallback() {
                        @Override
                        public void onFailure() {
                            // The gates inside these callbacks pass the anonymous callback, not
                            // this object, as the proxy target.
                            byte[] switches = SwordSwitches.switches1;
                            if (switches != null) {
                                if (((switches[2] >> 5) & 1) > 0) {
                                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 22);
                                    if (result.isSupported) {
                                        return;
                                    }
                                }
                            }
                            ToastUtil.postToast("收藏失败");
                        }

                        @Override
                        public void onSuccess(boolean z) {
                            byte[] switches = SwordSwitches.switches1;
                            if (switches != null) {
                                if (((switches[1] >> 3) & 1) > 0) {
                                    SwordProxyResult result = SwordProxy.proxyOneArg(z, this, 12);
                                    if (result.isSupported) {
                                        return;
                                    }
                                }
                            }
                            ToastUtil.postToast("收藏成功");

                        }
                    });
                }
                return 0;

            case 0:
            case 2:
            case 3:
            default:
                return 0;
        }
    }

    @Override
    public void reserved(String data) throws RemoteException {

    }


    //调整播放进度
    @Override
    public void seek(int pos) throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[10] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(pos, this, 81);
                if (result.isSupported) {
                    return;
                }
            }
        }
        //快进或快退
        PlayControl control = ModuleProvider.getPlayQueue();
        if (control != null) {
            // A position of 0 is ignored, so this call never seeks to the very start; a null play
            // queue is skipped silently.
            if (pos != 0) {
                control.seek(pos);
            }
        }

    }

    @Override
    public void search(String param) throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[27] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 220);
                if (result.isSupported) {
                    return;
                }
            }
        }

        // The caller's string is handed unchanged to SdkLoginController.setLoginJson; no other
        // work is done here.
        SdkLoginController.getInstance().setLoginJson(param);
    }

    //获取车机状态
    @Override
    public int getCarStatus() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[2] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 21);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        return KwCarPlay.getStatus();
    }

    //刷新列表
    @Override
    public void refreshList() throws RemoteException {


        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[11] >> 2) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 91);
                if (result.isSupported) {
                    return;
                }
            }
        }
        // The typed listener built here is handed to removeTypedListener for
        // MessageType.PLAY_EVENT; its call() passes null to the listener's onListRefresh.
        MessageDispatcher.getInstance().removeTypedListener(MessageType.PLAY_EVENT, new MessageDispatcher.TypedListener<PlayEventListener>() {
            @Override
            public void call() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null) {
                    if (((switches[1] >> 4) & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13);
                        if (result.isSupported) {
                            return;
                        }
                    }
                }
                listener.onListRefresh(null);
            }
        });
    }

    //应用在前台时返回1，否则返回0
    @Override
    public int isOnline() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[31] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 252);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        // Foreground gives 1 and anything else 0.
        if (AppActivityManager.getInstance().isForeground()) {
            return 1;
        }
        return 0;


    }


    //获取收藏列表json
    @Override
    public String getPlaylistJson() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[11] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 95);
                if (result.isSupported) {
                    return (String)result.result;
                }
            }
        }
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        if (state == null) {
            return "";
        }
        // Mode 1 exports the song list named 我喜欢听, mode 4 the subscribed books; every other mode
        // or a missing list yields an empty string rather than "[]".
        switch (state.getPlayMode2()) {
            case 1:
                MusicList myList = ModuleProvider.getListManager().getList("我喜欢听");
                if (myList != null) {
                    JSONArray musicListArray = new JSONArray();
                    for (int i = 0, number = myList.size(); i < number; i++) {
                        JSONObject musicJSONObject = new JSONObject();
                        // A JSONException is caught per entry and the possibly partial object is
                        // still appended, so the array keeps one element per list entry.
                        try {
                            musicJSONObject.put("name", myList.getMusic(i).name);
                            musicJSONObject.put("artist", myList.getMusic(i).artist);
                            musicJSONObject.put("album", myList.getMusic(i).album);
                            musicJSONObject.put("rid", myList.getMusic(i).rid);
                            musicJSONObject.put("filePath", myList.getMusic(i).filePath);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        musicListArray.put(musicJSONObject);
                    }
                    // A two-song list gives a string like [{"name":...,"rid":...},{...}], whose
                    // objects parseMusic below accepts back one at a time.
                    return musicListArray.toString();
                } else {
                    return "";
                }

            case 4:
                List<BookBean> bookList = SubscribeManager.getInstance().getSubscribeList();
                if (bookList != null) {
                    JSONArray bookArray = new JSONArray();
                    for (int i = 0, number = bookList.size(); i < number; i++) {
                        JSONObject musicJSONObject = new JSONObject();
                        try {
                            // Books reuse the song layout: the book name fills name, artist and
                            // album, mBookId becomes rid, and filePath is always empty, so both
                            // lists can be read the same way.
                            musicJSONObject.put("name", bookList.get(i).mName);
                            musicJSONObject.put("artist", bookList.get(i).mName);
                            musicJSONObject.put("album", bookList.get(i).mName);
                            musicJSONObject.put("rid", bookList.get(i).mBookId);
                            musicJSONObject.put("filePath", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        bookArray.put(musicJSONObject);
                    }
                    return bookArray.toString();
                } else {
                    return "";
                }
            case 0:
            case 2:
            case 3:
            default:
                return "";
        }
    }

    //获取总时长
    @Override
    public int getDuration() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[0] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        //总时长
        return PlayerStateManager.getInstance().getDuration();
    }

    //获取当前播放位置
    @Override
    public int getCurrentPos() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[5] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 44);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        //当前播放位置
        return PlayerStateManager.getInstance().getCurrentPos();
    }

    //判断是否登录
    @Override
    public boolean isLogin() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[14] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 117);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }
        return UserInfoManager.isLoggedIn();
    }

    //获取播放模式
    @Override
    public int getPlayMode() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[9] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }
        return PlayerStateManager.getInstance().getPlayMode();
    }

    @Override
    public Map execute(Map params) throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[17] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(params, this, 141);
                if (result.isSupported) {
                    return (Map)result.result;
                }
            }
        }

        KwLogManager.infoPlain(TAG, "execute params : " + params);
        // Logging before and after dispatch means the request params are logged even when the
        // action itself throws.
        ActionResult actionResult = ActionDispatcher.execute(params);
        KwLogManager.infoPlain(TAG, "execute result : " + actionResult);
        // The ActionResult is converted back to a Map because that is what this interface method
        // returns.
        return ActionResult.resultToMap(actionResult);
    }

    //用户信息
    @Override
    public UserInfo getUserInfo() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[16] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 135);
                if (result.isSupported) {
                    return (UserInfo)result.result;
                }
            }
        }

        return UserInfoManager.getUserInfo();

    }


    //获取播放状态
    @Override
    public int getPlayStatus() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[5] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 47);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }

        return PlayerStateManager.getInstance().getPlayStatus();
    }


    @Override
    public boolean playByName(String musicName) throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[8] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(musicName, this, 65);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }

        // The name is only used for the isNotPaused check; when it passes, KwCarPlay is prepared,
        // playPrevious is called with the external-operations source, and true is returned.
        // Otherwise nothing is played and false is returned.
        if (KwApp.isNotPaused(musicName)) {
            KwCarPlay.prepare();
            KwPlayController.getInstance().playPrevious(PlayFrom.EXTERNALOPERATIONS.getValue());
        } else {
            return false;
        }
        return true;
    }

    //获取播放列表
    @Override
    public List<Music> getPlaylist() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[4] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39);
                if (result.isSupported) {
                    return (List<Music>)result.result;
                }
            }
        }

        return PlayerStateManager.getInstance().getPlayList();
    }

    //获取当前播放音乐
    @Override
    public Music getCurrentMusic() throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[4] >> 0) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 33);
                if (result.isSupported) {
                    return (Music)result.result;
                }
            }
        }

        return PlayerStateManager.getInstance().getCurrentMusic();
    }

    //退出登录
    @Override
    public void logout() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[28] >> 3) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 228);
                if (result.isSupported) {
                    return;
                }
            }
        }
        UserInfoManager.logout();
    }

    //播放下一首
    @Override
    public boolean playNext(String param) throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[7] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 58);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }

        // Same gate as playByName, but the action is playNext after KwCarPlay.prepare().
        if (KwApp.isNotPaused(param)) {
            KwCarPlay.prepare();
            KwPlayController.getInstance().playNext(PlayFrom.EXTERNALOPERATIONS.getValue());
        } else {
            return false;
        }
        return true;
    }


    //暂停当前播放
    @Override
    public boolean play(String param) throws RemoteException {

        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[6] >> 5) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 54);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }

        // Passing the isNotPaused check pauses the current track, with no KwCarPlay.prepare()
        // step, and reports true.
        if (KwApp.isNotPaused(param)) {
            KwPlayController.getInstance().pauseCurrent();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean playByVoice(String voice) throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[6] >> 1) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(voice, this, 50);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }
        // Resumes from the saved player state after preparing KwCarPlay; false means nothing was
        // resumed.
        if (KwApp.isNotPaused(voice)) {
            KwCarPlay.prepare();
            KwPlayController.getInstance().continuePlayFromState();
        } else {
            return false;
        }
        return true;
    }


    @Override
    public boolean playWithKeyword(String keyword, String source) throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[8] >> 6) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {keyword, source }, this, 71);
                if (result.isSupported) {
                    return (boolean)result.result;
                }
            }
        }

        // keyword only gates the call; the lookup itself uses source, and its boolean result is
        // passed back.
        if (KwApp.isNotPaused(keyword)) {
            return PlayerStateManager.getInstance().playByKeyword(source);
        } else {
            return false;
        }
    }

    /**
     * 获取当前页面id
     *
     * @return 获取当前页面id，如果页面对应不上，返回-1
     */
    @Override
    public int getCurrentPageId() throws RemoteException {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[20] >> 4) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 165);
                if (result.isSupported) {
                    return (int)result.result;
                }
            }
        }

        // Page ids by top fragment: anything that is not a BaseFragment gives -1, album and
        // local-home pages share 601, MainFragment tabs 0–4 map to 1001–1005 (tab 2 gives 1003),
        // and NowPlayingFragment gives 1008.
        Fragment fragment = NavControllerUtils.getTopFragment();
        if (!(fragment instanceof BaseFragment)) {
            return -1;
        }
        BaseFragment currentFrag = (BaseFragment) fragment;
        if (currentFrag instanceof AlbumMusicFragment) {
            return 601;
        }
        if (currentFrag instanceof LocalHomeFragment) {
            return 601;
        }
        if (currentFrag instanceof MainFragment) {
            int index = ((MainFragment) currentFrag).getTabIndexFromName();
            if (index == 0) {
                return 1001;
            } else if (index == 1) {
                return 1002;
            } else if (index == 2) {
                return 1003;
            } else if (index == 3) {
                return 1004;
            } else if (index == 4) {
                // A MainFragment tab index outside 0–4 falls out of this chain to the log line
                // below and -1.
                return 1005;
            }
        } else if (currentFrag instanceof NowPlayingFragment) {
            //正在播放
            return 1008;
        }
        KwLegacyLog.errorLegacy("sdk", "当前页面未知:" + currentFrag.getClass().getSimpleName());
        return -1;
    }

    /**
     * A music the caller names: a JSON object in the form getPlaylistJson writes (rid, name,
     * artist, album, filePath) or a bare rid. The song of the play list with the same rid is used
     * when there is one, so its flags and sources come along.
     */
    private static Music parseMusic(String text) {
        // Null or empty text yields null, as do malformed JSON and a non-numeric rid. Surrounding
        // whitespace is trimmed first, so " 42 " parses to rid 42.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Music music = new Music();
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                // optLong gives 0 when rid is missing or not numeric, and a rid of 0 skips the
                // play-list lookup below, so such input returns the freshly built Music.
                music.rid = json.optLong("rid");
                music.name = json.optString("name");
                music.artist = json.optString("artist");
                music.album = json.optString("album");
                music.filePath = json.optString("filePath");
            } catch (JSONException e) {
                return null;
            }
        } else {
            try {
                music.rid = Long.parseLong(trimmed);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        MusicList list = ModuleProvider.getPlayQueue().getCurrentList();
        if (list != null && music.rid > 0) {
            // Example: rid 42 found at index 3 of the current list returns list.getMusic(3), the
            // queue's own object, instead of the partial copy built above.
            int index = list.indexOfId(music.rid);
            if (index >= 0) {
                return list.getMusic(index);
            }
        }
        return music;
    }

    //缓冲进度
    @Override
    public int getBufferProgress() throws RemoteException {
        // From here on, methods call the player singletons directly, with no switch gate.
        return PlayerStateManager.getInstance().getPlayerState().getBufferProgress();
    }

    //播放指定歌曲
    @Override
    public void playMusic(String music) throws RemoteException {
        Music target = parseMusic(music);
        if (target == null) {
            // Unparseable text returns silently; otherwise KwCarPlay is prepared before the single
            // song is played, as in the other play methods.
            return;
        }
        KwCarPlay.prepare();
        KwPlayController.getInstance().playSingle(target);
    }

    //同 execute
    @Override
    public Map handleRequest(Map request) throws RemoteException {
        // Goes through execute, including its switch gate and logging.
        return execute(request);
    }

    //歌曲是否不可播放（已下架或所在地区无版权）
    @Override
    public boolean isBlocked(String music) throws RemoteException {
        Music target = parseMusic(music);
        // Unparseable text counts as not blocked.
        return target != null && (target.isDisabled() || target.isRestricted());
    }

    //把歌曲加入指定列表
    @Override
    public boolean addMusicToList(String music, String list) throws RemoteException {
        Music target = parseMusic(music);
        // An unparseable song or an empty list name returns false without touching the list
        // manager.
        if (target == null || TextUtils.isEmpty(list)) {
            return false;
        }
        return ModuleProvider.getListManager().addMusic(list, target);
    }

    //媒体音量
    @Override
    public int getVolume() throws RemoteException {
        AudioManager audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return 0;
        }
        // This is the stream's volume index, from 0 to the maximum for STREAM_MUSIC, not a
        // percentage; a missing AudioManager yields 0.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //是否已下载
    @Override
    public boolean isDownloaded(String music) throws RemoteException {
        return MusicOperationUtil.isDownloaded(parseMusic(music));
    }

    //是否有播放缓存
    @Override
    public boolean isCached(String music) throws RemoteException {
        Music target = parseMusic(music);
        // Songs without a positive rid can't be looked up in the cache, so they count as not
        // cached.
        if (target == null || target.rid <= 0) {
            return false;
        }
        List<Music> cached = DownloadCacheManager.getPlayCacheMusics(target.rid);
        // Either a non-null result for the cache file paths or a non-empty play-cache list for the
        // rid counts as cached.
        return DownloadCacheManager.getCacheFilePaths(target.rid) != null || (cached != null && !cached.isEmpty());
    }

    //设置循环模式
    @Override
    public void setPlayMode(int mode) throws RemoteException {
        // Writes the repeat mode on the play queue, which getRepeatMode reads back; getPlayMode
        // reads PlayerStateManager instead.
        ModuleProvider.getPlayQueue().setRepeatMode(mode);
    }

    //登录会话
    @Override
    public String getSessionId() throws RemoteException {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no user info, the session id is an empty string.
        return userInfo != null ? userInfo.getSid() : "";
    }

    //停止播放
    @Override
    public void stop() throws RemoteException {
        ModuleProvider.getPlayQueue().stop();
    }

    //暂停
    @Override
    public void pause() throws RemoteException {
        // Pauses unconditionally, unlike play(String), which first runs the isNotPaused check.
        KwPlayController.getInstance().pauseCurrent();
    }

    //循环模式
    @Override
    public int getRepeatMode() throws RemoteException {
        return ModuleProvider.getPlayQueue().getRepeatMode();
    }

    //播放列表长度
    @Override
    public int getPlaylistSize() throws RemoteException {
        return PlayerStateManager.getInstance().getPlaylistSize();
    }

    //是否已收藏
    @Override
    public boolean isMusicFavorite(String music) throws RemoteException {
        Music target = parseMusic(music);
        return target != null && MusicOperationUtil.isFavorited(target);
    }

    //加到播放队列末尾
    @Override
    public void addToQueue(String music) throws RemoteException {
        Music target = parseMusic(music);
        MusicList list = ModuleProvider.getPlayQueue().getCurrentList();
        if (target == null || list == null) {
            return;
        }
        // The song is added under the current list's name through the list manager; nothing
        // happens when parsing fails or there is no current list.
        ModuleProvider.getListManager().addMusic(list.getName(), target);
    }
}
