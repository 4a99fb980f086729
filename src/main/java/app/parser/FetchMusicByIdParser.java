package app.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import adapter.BannerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchMusicByIdParser extends PlainJsonParser<Music> {
    private static final String TAG = "FetchMusicByIdParser";

    public FetchMusicByIdParser(BaseCgiRequest baseCgiRequest) {
    }

    @Override
    public ApiResponse<Music> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1520] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(obj, this, 12162);
            if (proxy.isSupported)
                return (ApiResponse<Music>) proxy.result;
        }
        Music music = new Music();
        ApiResponse<Music> response = new ApiResponse<>();
        JSONArray array = obj.optJSONArray("abslist");
        if (array != null && array.length() > 0) {
            JSONObject musicInfo = array.optJSONObject(0);
            String SONGNAME = musicInfo.optString("SONGNAME");
            String ARTIST = musicInfo.optString("ARTIST");
            String ALBUM = musicInfo.optString("ALBUM");
            String ALBUMID = musicInfo.optString("ALBUMID");
            String ARTISTID = musicInfo.optString("ARTISTID");
            int DURATION = musicInfo.optInt("DURATION");
            int PAY = musicInfo.optInt("PAY");
            String MUSICRID = musicInfo.optString("MUSICRID").replace("MUSIC_", "");
            String overseas_copyright = musicInfo.optString("overseas_copyright");
            int overseas_pay = musicInfo.optInt("overseas_pay");
            long musicRid = StringUtils.toLong(MUSICRID);
            String minfo = musicInfo.optString("minfo");
            String releaseDate = musicInfo.optString("releaseDate");
            int tpay = musicInfo.optInt("tpay");
            int isdownload = musicInfo.optInt("isdownload");
            music = new Music();
            music.payVersion = tpay;
            if (tpay != 0) {
                music.payInfoValid = true;
            }
            music.rid = musicRid;
            music.name = SONGNAME;
            music.artist = ARTIST;
            music.album = ALBUM;
            if (!TextUtils.isEmpty(ALBUMID)) {
                music.albumId = StringUtils.toLong(ALBUMID);
            }
            if (!TextUtils.isEmpty(ARTISTID)) {
                music.artistId = StringUtils.toLong(ARTISTID);
            }
            music.duration = DURATION;
            music.setResourceSummary(BannerAdapter.encode("kuwo" + PAY));
            music.setPayFlag(PAY);
            music.overseasCopyright = overseas_copyright;
            music.overseasPay = overseas_pay;
            music.parseQukuResources(minfo);
        } else {
            KwLogManager.warn(TAG, "abslist is empty");
        }
        response.setData(music);
        return response;
    }
}
