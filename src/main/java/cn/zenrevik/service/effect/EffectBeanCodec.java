/*
 * Stores an effect bean as a small JSON object and rebuilds it, using the same numeric tags as the
 * parcel format. encode writes "kind" plus the fields that kind needs, and decode switches on
 * "kind" to rebuild the matching bean with setters. For example, a viper bean with effect id 7
 * encodes to {"kind":2,"id":7} and decodes back to a ViperSoundEffectBean with effect id 7.
 */
package cn.zenrevik.service.effect;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenrevik.service.effect.car.AIEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;
import cn.zenrevik.service.effect.vipersound.ViperSoundEffectBean;

/**
 * Effect beans to and from a JSON string for storage. "kind" uses the beans' parcel tags (1 super
 * sound, 2 viper, 3 car tuning, 4 AI by artist); an empty object or anything unreadable decodes to
 * null.
 */
public class EffectBeanCodec {

    /**
     * A null or unknown bean matches no branch and yields "{}", which decode turns back into null.
     */
    public static String encode(IEffectBean bean) {
        JSONObject json = new JSONObject();
        try {
            if (bean instanceof SuperSoundEffectBean) {
                json.put("kind", 1);
                json.put("type", ((SuperSoundEffectBean) bean).getType());
                json.put("id", ((SuperSoundEffectBean) bean).getId());
            } else if (bean instanceof ViperSoundEffectBean) {
                json.put("kind", 2);
                json.put("id", ((ViperSoundEffectBean) bean).getEffectId());
            } else if (bean instanceof PeldeFenBean) {
                json.put("kind", 3);
                json.put("id", ((PeldeFenBean) bean).getId());
                json.put("name", ((PeldeFenBean) bean).getName());
                json.put("description", ((PeldeFenBean) bean).getDescription());
            } else if (bean instanceof AIEffectBean) {
                json.put("kind", 4);
                json.put("artist", ((AIEffectBean) bean).getArtist());
            }
        } catch (JSONException e) {
            // On a put failure the partly filled object is thrown away and an empty one returned,
            // so the result never carries a kind without its fields.
            return "{}";
        }
        return json.toString();
    }

    public static IEffectBean decode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // A missing or non-numeric "kind" gives 0 and falls to default, returning null.
            switch (json.optInt("kind", 0)) {
                case 1: {
                    SuperSoundEffectBean bean = new SuperSoundEffectBean();
                    // A missing field reads as 0, so {"kind":1} rebuilds a super sound bean with
                    // type 0 and id 0.
                    bean.setType(json.optInt("type"));
                    bean.setId(json.optInt("id"));
                    return bean;
                }
                case 2: {
                    ViperSoundEffectBean bean = new ViperSoundEffectBean();
                    bean.setEffectId(json.optInt("id"));
                    return bean;
                }
                case 3: {
                    PeldeFenBean bean = new PeldeFenBean();
                    bean.setId(json.optInt("id"));
                    // A missing name or description comes back as null rather than a string.
                    bean.setName(json.optString("name", null));
                    bean.setDescription(json.optString("description", null));
                    return bean;
                }
                case 4: {
                    AIEffectBean bean = new AIEffectBean();
                    bean.setArtist(json.optString("artist", null));
                    return bean;
                }
                default:
                    return null;
            }
        } catch (JSONException e) {
            // Text that is not a JSON object also yields null, so callers treat unreadable storage
            // the same as no effect.
            return null;
        }
    }
}
