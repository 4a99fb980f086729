/*
 * Request callback that receives a loaded list of TSTagInfo tags.
 */
package callbacks;

import cn.zenrevik.bean.TSTagInfo;

import java.util.List;

public interface TagListCallback extends BaseCallback {

    void onTagsLoaded(List<TSTagInfo> tagList);
}
