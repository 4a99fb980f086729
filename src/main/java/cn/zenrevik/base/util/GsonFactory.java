package cn.zenrevik.base.util;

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

public class GsonFactory {
    // Builds a Gson that reads empty or "null" strings as 0 for long and int values
    public static Gson createGson() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1110] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 8885);
            if (result.isSupported) {
                return (Gson) result.result;
            }
        }
        JsonDeserializer longAdapter = new JsonDeserializer<Long>() {
            @Override
            public Long deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1110] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonElement, type, context}, this, 8882);
                    if (result.isSupported) {
                        return (Long) result.result;
                    }
                }
                try {
                    if ("".equals(jsonElement.getAsString()) || "null".equals(jsonElement.getAsString())) {
                        return 0L;
                    }
                } catch (Exception e) {
                }
                try {
                    return Long.valueOf(jsonElement.getAsLong());
                } catch (NumberFormatException e2) {
                    throw new JsonSyntaxException(e2);
                }
            }
        };
        JsonDeserializer intAdapter = new JsonDeserializer<Integer>() {
            @Override
            public Integer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1110] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonElement, type, context}, this, 8884);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                try {
                    if ("".equals(jsonElement.getAsString()) || "null".equals(jsonElement.getAsString())) {
                        return 0;
                    }
                } catch (Exception e) {
                }
                try {
                    return Integer.valueOf(jsonElement.getAsInt());
                } catch (NumberFormatException e2) {
                    throw new JsonSyntaxException(e2);
                }
            }
        };
        return new GsonBuilder().registerTypeAdapter(Long.TYPE, longAdapter).registerTypeAdapter(Long.class, longAdapter).registerTypeAdapter(Integer.TYPE, intAdapter).registerTypeAdapter(Integer.class, intAdapter).create();
    }
}
