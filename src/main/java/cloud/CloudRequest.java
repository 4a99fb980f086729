/*
 * Base of the cloud song-list requests: it adds to BaseCgiRequest one CloudMusicList, the list the
 * request acts on, which subclasses share.
 */
package cloud;

import app.cgi.BaseCgiRequest;

import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;

/**
 * Root of the cloud song-list requests: each one works on one of the user's cloud lists.
 */
public class CloudRequest extends BaseCgiRequest {
    /**
     * Null until setCloudList is called; the setter stores the reference as given.
     */
    private CloudMusicList cloudList;

    public CloudMusicList getCloudList() {
        return cloudList;
    }

    public void setCloudList(CloudMusicList cloudList) {
        this.cloudList = cloudList;
    }
}
