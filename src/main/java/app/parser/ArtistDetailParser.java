/*
 * Reads a single artist profile from the "data" object of a JSON response into one ArtistInfo and
 * wraps it in an ApiResponse. It runs the same SwordProxy check as the other parsers first. Fields
 * are copied with opt* lookups, so absent keys become empty strings or zero rather than errors.
 * Only a missing "data" object throws, and then an empty ArtistInfo is returned.
 */
package app.parser;

import app.cgi.BaseCgiRequest;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

//歌手详情
public class ArtistDetailParser extends BaseParser<ArtistInfo> {

    /**
     * The request is ignored; no state is kept between calls.
     */
    public ArtistDetailParser(BaseCgiRequest source) {
    }

    @Override
    public ApiResponse<ArtistInfo> parseObject(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of switches1[1522] routes the call to SwordProxy with id 12184; an unsupported
        // result falls through to normal parsing.
        if (switches1 != null && (switches1[1522] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, this, 12184);
            if (result.isSupported) {
                return (ApiResponse<ArtistInfo>) result.result;
            }
        }
        ArtistInfo artistInfo = new ArtistInfo();
        try {
            JSONObject data = obj.optJSONObject("data");
            artistInfo.setCountry(data.optString("birthday"));
            artistInfo.setFollowCount(data.optInt("playcnt"));
            artistInfo.setConstellation(data.optString("country"));
            artistInfo.setAlias(data.optString("englishName"));
            artistInfo.setSchool(data.optString("gener"));
            artistInfo.setOrder(data.optInt("albumNum"));
            artistInfo.setRankNo(data.optInt("musicNum"));
            artistInfo.setDebut(data.optString("weight"));
            artistInfo.setRegion(data.optString("language"));

            // The cover prefers "pic"; when that is null or blank, "headPic" is used instead. For
            // example, pic "" and headPic "h.jpg" give cover "h.jpg".
            artistInfo.setCover(data.optString("pic"));
            if (StringUtils.isNullOrBlank(artistInfo.getCover()))
                artistInfo.setCover(data.optString("headPic"));

            artistInfo.setRemark(data.optString("headPic"));
            artistInfo.setBirthday(data.optString("birthplace"));
            artistInfo.setBloodType(data.optString("constellation"));
            artistInfo.setIntro(data.optString("tall"));

            // The id is read as a number and turned into text, so a missing or non-numeric id
            // becomes "0" rather than an empty string.
            artistInfo.setId(String.valueOf(data.optLong("id")));
            artistInfo.setName(data.optString("name"));

            artistInfo.setSummary(data.optString("desc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is built even after a failure, so callers always get data, possibly with
        // every field unset.
        ApiResponse<ArtistInfo> response = new ApiResponse<>();
        response.setData(artistInfo);
        return response;
    }
}
