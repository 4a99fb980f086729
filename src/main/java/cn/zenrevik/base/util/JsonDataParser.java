package cn.zenrevik.base.util;

import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.RecentBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import v2.StringDecoder;

public class JsonDataParser {
	
	static {
		StringDecoder.decode("",
            "");
	}
	
	/**
	 * create gson object that reads empty and "null" strings as 0 for long and int values
	 * @return the gson object
	 */
	public static Gson createGson(){

		if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1122] >> 0) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null,8977);
            if(result.isSupported){
                return (Gson) result.result;
            }
        }

		JsonDeserializer longTypeAdapter = new JsonDeserializer<Long>() {
			@Override
			public Long deserialize(JsonElement json, Type typeOfT,
                          JsonDeserializationContext context) throws JsonParseException {
				if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1107] >> 5) & 0x01)){
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, typeOfT, context},this,8862);
                    if(result.isSupported){
                        return (Long) result.result;
                    }
                }

				try {
					if ("".equals(json.getAsString())
							|| "null".equals(json.getAsString())) {
						return 0L;
					}
				} catch (Exception e) {
					LogManager.error("DataParser", " m:deserialize "
							+ e.getMessage());
				}
				
				try {
					return json.getAsLong();
				} catch (NumberFormatException e) {
					throw new JsonSyntaxException(e);
				}
			}

		};

		JsonDeserializer intTypeAdapter = new JsonDeserializer<Integer>() {
			@Override
			public Integer deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context) throws JsonParseException {

				if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1108] >> 4) & 0x01)){
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, typeOfT, context},this,8869);
                    if(result.isSupported){
                        return (Integer) result.result;
                    }
                }

				try {
					if ("".equals(json.getAsString())
							|| "null".equals(json.getAsString())) {
						return 0;
					}
				} catch (Exception e) {
					LogManager.error("DataParser", " m:deserialize "
							+ e.getMessage());
				}
				try {
					return json.getAsInt();
				} catch (NumberFormatException e) {
				     throw new JsonSyntaxException(e);
				}
			}
		};

		return new GsonBuilder().registerTypeAdapter(long.class, longTypeAdapter)
				.registerTypeAdapter(Long.class, longTypeAdapter)
				.registerTypeAdapter(int.class, intTypeAdapter).registerTypeAdapter(Integer.class, intTypeAdapter)
				.create();
	}

	public static List<BookBean> parseBookList(JSONObject json) {
        if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1153] >> 3) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null,9228);
            if(result.isSupported){
                return (List<BookBean>) result.result;
            }
        }

        List<BookBean> recentcat = new ArrayList<BookBean>();
        try {
            if (json.has("data")) {
                JSONObject dataObj = json.optJSONObject("data");
                if (dataObj == null || !dataObj.has("data")) {
                    return recentcat;
                }
                JSONArray jcat = dataObj.optJSONArray("data");
                if (jcat == null) {
                    return recentcat;
                }
                for (int i = 0; i < jcat.length(); i++) {
                    JSONObject jo = jcat.optJSONObject(i);
                    if (jo == null) {
                        continue;
                    }
                    BookBean rb = new BookBean();
                    rb.mName = jo.optString("name");
                    rb.mCount = jo.optInt("songTotal");
                    rb.mBookId = jo.optLong("albumId");
                    rb.mArtist = jo.optString("artist");
                    rb.mImgUrl = jo.optString("coverImg");
                    rb.mTitle = jo.optString("subtitle");
                    rb.mPlayCount = jo.optLong("listenCnt");
                    recentcat.add(rb);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return recentcat;
	}
	
	public static List<RecentBean> parseRecentList(JSONObject json) {
        if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1152] >> 2) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(json, null,9219);
            if(result.isSupported){
                return (List<RecentBean>) result.result;
            }
        }

		List<RecentBean> recentcat = new ArrayList<RecentBean>();
		try {
			if (json.has("data")) {
				JSONObject dataObj = json.optJSONObject("data");
				if (dataObj == null || !dataObj.has("data")) {
					return recentcat;
				}
				JSONArray jcat = dataObj.optJSONArray("data");
				if (jcat == null) {
					return recentcat;
				}
				for (int i = 0; i < jcat.length(); i++) {
					JSONObject jo = jcat.optJSONObject(i);
					if (jo == null) {
						continue;
					}
					RecentBean rb = new RecentBean();
					rb.chapterName = jo.optString("songName");
					rb.bookName = jo.optString("name");
					rb.chapterId = jo.optLong("songId");
					rb.bookId = jo.optLong("albumId");
					rb.progress = jo.optInt("currentTime");
					rb.duration = jo.optInt("duration");
					rb.img = jo.optString("coverImg");
					rb.lastAccessTime = jo.optInt("lastAccessTime");
					recentcat.add(rb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recentcat;
	}
}
