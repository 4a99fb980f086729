/*
 * Adds only two static aliases: both pass page number, page size and callback through unchanged
 * and return the same kind of Cancelable handle, so either can be cancelled the same way.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.open.base.Cancelable;

import java.util.List;

/**
 * The name the presenters use for the open API: every call is OpenApi's (inherited statics), and
 * the two radio-list names they use are OpenApi.fetchZoneMusicRadioMore.
 */
public class KwOpenApi extends OpenApi {

    public static Cancelable fetchRadioList(int pageNum, int pageSize, DataCallback<List<RadioInfo>> callback) {
        return fetchZoneMusicRadioMore(pageNum, pageSize, callback);
    }

    public static Cancelable requestRadioList(int pageNum, int pageSize, DataCallback<List<RadioInfo>> callback) {
        return fetchZoneMusicRadioMore(pageNum, pageSize, callback);
    }
}
