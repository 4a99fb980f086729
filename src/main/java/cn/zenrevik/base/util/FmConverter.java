package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmInfo;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.bean.PlayContent;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fm.FmCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import util.StringDecoder;

public class FmConverter {
    public static final String categoryId;
    public static final String channelId;
    public static final String frequency;
    public static final String listenerCount;
    public static final String locationId;
    public static final String name;
    public static final String picUrl;
    public static final String programHost;
    public static final String programId;
    public static final String programName;
    public static final String url;

    static {
        StringDecoder.decrypt("", "");
        listenerCount = "listenerCount";
        frequency = "hz";
        programName = "programName";
        locationId = "locationId";
        picUrl = "pic";
        programHost = "programCompere";
        categoryId = "categoryId";
        programId = "programId";
        channelId = "channelId";
        name = "name";
        url = "url";
        StringDecoder.decrypt("", "");
    }

    public static PlayContent toPlayContent(FMContent fm) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1111] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fm, null, 8890);
            if (result.isSupported) {
                return (PlayContent) result.result;
            }
        }
        PlayContent pc = new PlayContent();
        pc.contentType = PlayContent.TYPE_FM;
        pc.put(listenerCount, fm.getListenerCount());
        pc.put(frequency, fm.getHz());
        pc.put(programName, fm.getProgramName());
        pc.put(locationId, fm.getLocationId());
        pc.name = fm.getName();
        pc.put(picUrl, fm.getPic());
        pc.put(programHost, fm.getProgramCompere());
        pc.put(categoryId, fm.getCategoryId());
        pc.url = fm.getUrl();
        pc.put(programId, fm.getProgramId());
        pc.put(channelId, fm.getChannelId());
        return pc;
    }

    public static boolean isPlayable(FMContent fm) {
        return false;
    }

    public static FMContent parseFmContent(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1112] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 8898);
            if (result.isSupported) {
                return (FMContent) result.result;
            }
        }
        FMContent fm = new FMContent();
        fm.setListenerCount(obj.optInt(listenerCount));
        fm.setHz(obj.optString(frequency));
        fm.setProgramName(obj.optString(programName));
        fm.setLocationId(obj.optInt(locationId));
        fm.setName(obj.optString(name));
        fm.setPic(obj.optString(picUrl));
        fm.setProgramCompere(obj.optInt(programHost));
        fm.setCategoryId(obj.optInt(categoryId));
        fm.setUrl(obj.optString(url));
        fm.setProgramId(obj.optInt(programId));
        fm.setChannelId(obj.optString(channelId));
        return fm;
    }

    public static FMContent parseFmContentV2(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1112] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 8900);
            if (result.isSupported) {
                return (FMContent) result.result;
            }
        }
        FMContent fm = new FMContent();
        fm.setListenerCount(obj.optInt("listener_count"));
        fm.setHz(obj.optString(frequency));
        fm.setProgramName(obj.optString("program_name"));
        fm.setLocationId(obj.optInt("location_key"));
        fm.setName(obj.optString("channel_name"));
        fm.setPic(obj.optString("channel_image_url"));
        fm.setProgramCompere(obj.optInt("program_compere"));
        fm.setCategoryId(obj.optInt("category_key"));
        fm.setUrl(obj.optString("flow_url"));
        fm.setProgramId(obj.optInt("program_key"));
        fm.setChannelId(obj.optString("channel_key"));
        return fm;
    }

    public static FmCategory parseProgramItem(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1112] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 8903);
            if (result.isSupported) {
                return (FmCategory) result.result;
            }
        }
        FmCategory program = new FmCategory();
        program.setId(obj.optLong(categoryId));
        program.setName(obj.optString(name));
        return program;
    }

    public static FmInfo parseFmInfo(JSONObject obj, Long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1113] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{obj, id}, null, 8911);
            if (result.isSupported) {
                return (FmInfo) result.result;
            }
        }
        FmInfo info = new FmInfo();
        info.setId(id);
        info.setListenerCount(obj.optInt("listener_count"));
        info.setHz(obj.optString(frequency));
        info.setProgramName(obj.optString("program_name"));
        info.setLocationId(obj.optInt("location_key"));
        info.setName(obj.optString("channel_name"));
        info.setPic(obj.optString("channel_image_url"));
        info.setProgramCompere(obj.optString("program_compere"));
        info.setCategoryId(obj.optInt("category_key"));
        info.setUrl(obj.optString("flow_url"));
        info.setProgramId(obj.optInt("program_key"));
        info.setChannelId(obj.optString("channel_key"));
        JSONObject nextProgram = obj.optJSONObject("next_program");
        if (nextProgram != null) {
            FmProgramInfo.FmProgramItem item = new FmProgramInfo.FmProgramItem();
            item.setTitle(nextProgram.optString("program_name"));
            item.setSummary(nextProgram.optString("program_time"));
            info.setNextProgram(item);
        }
        return info;
    }

    public static FmProgramInfo parseFmChannel(JSONObject resultObj, Long id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1113] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{resultObj, id}, null, 8908);
            if (result.isSupported) {
                return (FmProgramInfo) result.result;
            }
        }
        FmProgramInfo fm = new FmProgramInfo();
        fm.setId(id);
        fm.setTitle(resultObj.optString("date_time"));
        fm.setCursor(resultObj.optString("time_zone"));
        fm.setPageSize(resultObj.optInt("state_code"));
        fm.setPageIndex(resultObj.optInt("channel_key"));
        List<FmProgramInfo.FmProgramItem> programs = new ArrayList<>();
        JSONArray fmlist = resultObj.optJSONArray("program_list");
        if (fmlist != null && fmlist.length() != 0) {
            for (int i = 0; i < fmlist.length(); i++) {
                JSONObject obj = fmlist.optJSONObject(i);
                FmProgramInfo.FmProgramItem item = new FmProgramInfo.FmProgramItem();
                item.setSummary(obj.optString("program_time"));
                item.setTitle(obj.optString("program_name"));
                programs.add(item);
            }
        }
        fm.setPrograms(programs);
        return fm;
    }

    public static Location parseLocation(JSONObject obj) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1113] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 8905);
            if (result.isSupported) {
                return (Location) result.result;
            }
        }
        Location location = new Location();
        location.setId(obj.optInt(locationId));
        location.setName(obj.optString(name));
        return location;
    }

    public static FMContent fromPlayContent(PlayContent pc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1111] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pc, null, 8889);
            if (result.isSupported) {
                return (FMContent) result.result;
            }
        }
        FMContent fm = new FMContent();
        fm.setListenerCount(pc.getInt(listenerCount));
        fm.setHz(pc.getString(frequency));
        fm.setProgramName(pc.getString(programName));
        fm.setLocationId(pc.getInt(locationId));
        fm.setName(pc.name);
        fm.setPic(pc.getString(picUrl));
        fm.setProgramCompere(pc.getInt(programHost));
        fm.setCategoryId(pc.getInt(categoryId));
        fm.setUrl(pc.url);
        fm.setProgramId(pc.getInt(programId));
        fm.setChannelId(pc.getString(channelId));
        return fm;
    }
}
