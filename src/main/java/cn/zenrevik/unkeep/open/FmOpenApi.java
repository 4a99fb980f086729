/*
 * Declares the FM radio operations offered to open API callers: favorite status and changes,
 * program details, contents by category or channel, locations, channels and recommendations.
 * Results arrive through ResponseCallback. Every call except setHandler returns a Cancelable for
 * the request, and setHandler takes an Android Handler.
 */
package cn.zenrevik.unkeep.open;

import android.os.Handler;

import app.fm.FmCategory;
import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.open.ResponseCallback;
import cn.zenrevik.open.base.Cancelable;

import java.util.List;

public interface FmOpenApi {
    Cancelable checkStatus(String userId, ResponseCallback<Boolean> callback);

    Cancelable addFavorite(String userId, ResponseCallback<Boolean> callback);

    Cancelable removeFavorite(String userId, ResponseCallback<Boolean> callback);

    Cancelable getDetail(String id, ResponseCallback<FmProgramInfo> callback);

    Cancelable getContents(int bizType, int categoryId, ResponseCallback<List<FMContent>> callback);

    Cancelable getLocations(ResponseCallback<List<Location>> callback);

    Cancelable getChannels(ResponseCallback<List<FmCategory>> callback);

    Cancelable getContentsByChannel(long categoryId, ResponseCallback<List<FMContent>> callback);

    void setHandler(Handler handler);

    Cancelable getRecommend(long radioId, ResponseCallback<List<FMContent>> callback);
}
