package cn.zenrevik.mod.lyric;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.FileUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 用于歌词下载
 *
 */
public class LyricsDownloadTask2 extends LyricTaskBase {
    public LyricsDownloadTask2(Music music) {
        this.music = music;
        this.loaded = false;
        this.nextMusic = null;
    }

    public LyricsDownloadTask2(Music music, boolean loaded, Music nextMusic) {
        this.music = music;
        this.loaded = loaded;
        this.nextMusic = nextMusic;
    }

    private void processLyrics(LyricsDefine.LyricsResult r) {
        if((SwordSwitches.switches1 != null) && (((SwordSwitches.switches1[724] >> 7) & 1) > 0) && SwordProxy.proxyOneArg(r, this, 5800).isSupported) {
            return;
        }
        boolean finish = false;
        long start = System.currentTimeMillis();
        int[] code = new int[1];
        int time = 2;
        int timeout = 0;
        for (;;) {
            if (r != null)
                break;
            if (time == 0)
                break;
            if (timeout != 0)
                break;
            r = LyricsLoader.downloadLyrics(this.music, this.loaded, this.nextMusic, code);
            long end = System.currentTimeMillis();
            time--;
            if ((end - start) > (15 * 1000L)) {
                code[0] = 2;
                timeout = 1;
            }
            if (this.cancelled)
                finish = true;
            if (finish)
                return;
        }
        if ((this.loaded == false) && (r == null)) {
            r = LyricsLoader.buildLocalLyrics(this.music);
        }
        if (this.cancelled)
            finish = true;
        if (finish) {
            return;
        }
        if (r != null) {
            LyricsContent content = null;
            boolean successLrcxAndError = false;
            if (r.type != null) {
                if (r.type.isLrcx()) {
                    content = new LrcxParser().createParser(r.text);
                } else {
                    content = new LrcParser().createParser(r.text);
                }
            }
            if (this.cancelled)
                successLrcxAndError = true;
            if (successLrcxAndError) {
                return;
            }
            if (content != null) {
                LyricsContent with = content.withOffset(getLyricsWidth());
                LyricsEvents.notifyLyricsLoaded(this.music, LyricsDefine.DownloadStatus.SUCCESS, content, with, this.loaded);
                return;
            }  else {
                FileUtils.deletePath(r.key);
            }
        }
        if (code[0] == 0) {
            LyricsEvents.notifyStatusOnly(this.music, LyricsDefine.DownloadStatus.FAILED, this.loaded);
        } else if ((code[0] == 1) || (code[0] == 2)) {
            LyricsEvents.notifyStatusOnly(this.music, LyricsDefine.DownloadStatus.FAILED, this.loaded);
        } else if (code[0] == 3) {
            LyricsEvents.notifyStatusOnly(this.music, LyricsDefine.DownloadStatus.NONE, this.loaded);
        }
    }

    /**
     * 解析缓存的歌词，然后再次请求网络歌词
     *
     */
    private void processCachedLyrics(LyricsDefine.LyricsResult r) {
        if((SwordSwitches.switches1 != null) && ((SwordSwitches.switches1[723] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(r, this, 5787).isSupported) {
            return;
        }
        boolean finished = false;
    if (r != null) {
            LyricsContent content = null;
            if (r.type.isLrcx()) {
                content = new LrcxParser().createParser(r.text);
            } else {
                content = new LrcParser().createParser(r.text);
            }
            if (this.cancelled)
                finished = true;
            if (finished)
                return;
            if (content == null) {
                processLyrics(null);
                return;
            }
            LyricsContent with = content.withOffset(getLyricsWidth());
            LyricsEvents.notifyLyricsLoaded(this.music, LyricsDefine.DownloadStatus.SUCCESS, content, with, this.loaded);
        }
        long start = System.currentTimeMillis();
        int[] code = new int[1];
        int time = 2;
        int timeout = 0;
        LyricsDefine.LyricsResult newresult = null;
        for (;;) {
            if (newresult != null)
                break;
            if (time == 0)
                break;
            if (timeout != 0)
                break;
            newresult = LyricsLoader.downloadLyrics(this.music, this.loaded, this.nextMusic, code);
            long end = System.currentTimeMillis();
            time--;
            if ((end - start) > (15 * 1000L)) {
                code[0] = 2;
                timeout = 1;
            }
            if (this.cancelled)
                finished = true;
            if (finished)
                return;
        }
    }

    public void loadLyrics() {
        if((SwordSwitches.switches1 != null) && ((SwordSwitches.switches1[722] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5783).isSupported) {
            return;
        }
        LyricsDefine.LyricsResult r = null;
        if (!this.loaded) {
            r = LyricsLoader.loadCachedLyrics(this.music);
        }
        boolean finished = false;
        if (this.cancelled)
            finished = true;
        if (finished)
            return;
        boolean cached = false;
        if ((r != null) && (r.text != null) && r.complete)
            cached = true;
        if (cached) {
            processCachedLyrics(r);
        } else {
            processLyrics(r);
        }
    }

    public int getLyricsWidth() {
        if((SwordSwitches.switches1 != null) && ((SwordSwitches.switches1[726] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 5816);
            if(proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        LyricsDefine.lyricBufferSize = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.x480);
        return LyricsDefine.lyricBufferSize;
    }

    @Override
    public void run() {
        if((SwordSwitches.switches1 != null) && ((SwordSwitches.switches1[722] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 5778).isSupported) {
            return;
        }
        if (!this.cancelled) {
            LyricsEvents.notifyStatusOnly(this.music, LyricsDefine.DownloadStatus.BEGIN, this.loaded);
        }
        if (!this.cancelled) {
            if (this.music == null) {
                LyricsEvents.notifyStatusOnly(this.music, LyricsDefine.DownloadStatus.FAILED, this.loaded);
                return;
            }
        }
        if (!this.cancelled) {
            loadLyrics();
        }
    }
}
